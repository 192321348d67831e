/*
 * Lists bills as rows showing bill number, date and scanned count, one row per element in the
 * caller's list and in the same order. Rows are inflated from the download layout once, with their
 * text views cached in a ViewHolder tag for reuse when the list view recycles them. The raw getRq
 * value goes through NumberUtils.getMyDate before display, and the layout's status view is hidden
 * on every bind.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.system.bean.PdrwdBean;

import java.util.List;

public class BillForDownLoadAdapter extends BaseAdapter {

    private Context context;
    private List<PdrwdBean> pdrwdBeanList;
    private LayoutInflater inflater;

    public BillForDownLoadAdapter(Context context, List<PdrwdBean> pdrwdBeanList) {
        this.context = context;
        this.pdrwdBeanList = pdrwdBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pdrwdBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return pdrwdBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_download_bill, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_djbh = convertView.findViewById(R.id.tv_djbh);
            viewHolder.tv_rq = convertView.findViewById(R.id.tv_rq);
            viewHolder.tv_tjzt = convertView.findViewById(R.id.tv_tjzt);
            viewHolder.tv_sl = convertView.findViewById(R.id.tv_sl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_djbh.setText("单据号：" + pdrwdBeanList.get(position).getDjbh());
        // The date text is whatever NumberUtils.getMyDate returns for the bean's raw getRq value,
        // placed after the label prefix.
        viewHolder.tv_rq.setText("日期：" + NumberUtils.getMyDate(pdrwdBeanList.get(position).getRq()));
        viewHolder.tv_sl.setText("已扫数：" + pdrwdBeanList.get(position).getSl());
        // Hidden on each bind rather than once at inflation. Nothing in this adapter makes it
        // visible, so new and recycled rows look the same.
        viewHolder.tv_tjzt.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_djbh, tv_rq, tv_sl, tv_tjzt;
    }
}
