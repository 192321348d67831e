/*
 * Shows JinHuoBean records as ListView rows using the item_jinhuo layout with one fixed
 * arrangement. Each row shows the number, date, scanned count, submit status and the byzd4 number.
 * Rows are recycled through a ViewHolder kept in each view's tag. getCount, getItem and getItemId
 * read straight from the list held by reference.
 */
package com.torlarix.iposassistant.jinhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;

import java.util.List;

/**
 * 类名： NewJinHuoAdapter
 * 类描述： 进货适配器
 */
public class NewJinHuoAdapter extends BaseAdapter {
    /**
     * Held by reference; getView indexes it directly by position, so it must not shrink without
     * notifyDataSetChanged being called.
     */
    private List<JinHuoBean> jinHuoBeanList;
    private LayoutInflater inflater;
    private Context context;
    private int from;
    private boolean isEditor;


    public NewJinHuoAdapter(Context context, List<JinHuoBean> jinHuoBeanList, int from, boolean isEditor) {
        this.context = context;
        this.jinHuoBeanList = jinHuoBeanList;
        inflater = LayoutInflater.from(context);
        this.from = from;
        this.isEditor = isEditor;
    }

    @Override
    public int getCount() {
        return jinHuoBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return jinHuoBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, not a value taken from the bean.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflate and look up the children only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_jinhuo, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_djbh = (TextView) view.findViewById(R.id.tv_djbh);
            viewHolder.tv_rq = (TextView) view.findViewById(R.id.tv_rq);
            viewHolder.tv_tzs = (TextView) view.findViewById(R.id.tv_tzs);
            viewHolder.tv_sl = (TextView) view.findViewById(R.id.tv_sl);
            viewHolder.tv_fhf = (TextView) view.findViewById(R.id.tv_fhf);
            viewHolder.tv_tjzt = (TextView) view.findViewById(R.id.tv_tjzt);
            viewHolder.tv_result_djbh = view.findViewById(R.id.tv_result_djbh);
            viewHolder.lin_jinhuo = view.findViewById(R.id.lin_jinhuo);
            viewHolder.lin_result_djbh = view.findViewById(R.id.lin_result_djbh);
            viewHolder.img_item_check = view.findViewById(R.id.img_item_check);
            viewHolder.lin_result_tzdh = view.findViewById(R.id.lin_result_tzdh);
            viewHolder.tv_result_tzdh = view.findViewById(R.id.tv_result_tzdh);
            viewHolder.tv_result_tzs = view.findViewById(R.id.tv_result_tzs);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // tv_tzs is forced visible and here carries the submit status text rather than a count.
        viewHolder.tv_tzs.setVisibility(View.VISIBLE);
        viewHolder.tv_djbh.setText("单据号：" + jinHuoBeanList.get(i).getDjbh());
        viewHolder.tv_rq.setText("日期：" + NumberUtils.getMyDate(jinHuoBeanList.get(i).getLastChanged()));
        viewHolder.tv_sl.setText("已扫数：" + jinHuoBeanList.get(i).getSl());

        // A tjzt of exactly 1 shows the submitted text; any other value shows the not-submitted
        // text.
        if (jinHuoBeanList.get(i).getTjzt() == 1) {
            viewHolder.tv_tzs.setText("已提交");
        } else {
            viewHolder.tv_tzs.setText("未提交");
        }

        // The check icon is hidden on every row, with no selection state shown.
        viewHolder.img_item_check.setVisibility(View.GONE);

        // The notice row is always shown and filled from byzd4. When byzd4 is null, Java string
        // concatenation writes the text "null" after the label.
        viewHolder.lin_result_tzdh.setVisibility(View.VISIBLE);
        viewHolder.tv_result_tzdh.setVisibility(View.VISIBLE);
        viewHolder.tv_result_tzdh.setText("随货单号：" + jinHuoBeanList.get(i).getByzd4());
        // The result number row is hidden on every bind.
        viewHolder.lin_result_djbh.setVisibility(View.GONE);
        return view;
    }

    /**
     * Child views of one row, cached so rebinding skips findViewById.
     */
    class ViewHolder {
        private TextView tv_djbh;
        private TextView tv_rq;
        private TextView tv_tzs;
        private TextView tv_sl;
        private TextView tv_fhf;
        private TextView tv_result_djbh;
        private TextView tv_tjzt;
        private LinearLayout lin_jinhuo, lin_result_djbh, lin_result_tzdh;
        private ImageView img_item_check;
        private TextView tv_result_tzdh;
        private TextView tv_result_tzs;

    }
}
