/*
 * Feeds a list view with one row per bill in list order, showing its number, date, scanned count,
 * area and a submitted or unsubmitted status. getView inflates each row once and caches its five
 * text views in a ViewHolder set as the view tag. When the list view passes a recycled row back,
 * getView rebinds the cached views. getItem and getItemId both apply the position directly to the
 * caller's list, with no reordering.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillBean;

import java.util.List;

public class BillDateShowAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference from the constructor; the adapter itself never adds to or removes from it.
     */
    private List<DateBillBean> dateBillBeanList;

    public BillDateShowAdapter(Context context, List<DateBillBean> dateBillBeanList) {
        this.context = context;
        this.dateBillBeanList = dateBillBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dateBillBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateBillBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row gets its holder here; the cast in the else branch relies on a
        // recycled row carrying that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_date_show, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_item_djbh = convertView.findViewById(R.id.tv_item_djbh);
            viewHolder.tv_item_rq = convertView.findViewById(R.id.tv_item_rq);
            viewHolder.tv_item_sms = convertView.findViewById(R.id.tv_item_sms);
            viewHolder.tv_item_tjzt = convertView.findViewById(R.id.tv_item_tjzt);
            viewHolder.tv_item_qw = convertView.findViewById(R.id.tv_item_qw);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_item_djbh.setText("单据号：" + dateBillBeanList.get(position).getDjbh());
        viewHolder.tv_item_rq.setText("日期：" + dateBillBeanList.get(position).getRq());
        viewHolder.tv_item_sms.setText("已扫描：" + dateBillBeanList.get(position).getSl());
        viewHolder.tv_item_qw.setText("区位：" + dateBillBeanList.get(position).getQw());
        // Only the exact string "1" counts as submitted, so "01", " 1" or any other value shows
        // the unsubmitted text. A null getTjzt result throws before either branch runs.
        if (dateBillBeanList.get(position).getTjzt().equals("1")) {
            viewHolder.tv_item_tjzt.setText("已提交");
        } else {
            viewHolder.tv_item_tjzt.setText("未提交");
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_item_djbh, tv_item_rq, tv_item_tjzt, tv_item_sms, tv_item_qw;
    }
}
