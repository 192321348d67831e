/*
 * Lists GoodRes entries using the bill detail row layout, one row per element in list order. Each
 * row shows the item code, name, colour and size lines. The shared layout also holds quantity and
 * pm views, which this adapter hides on each bind. Rows are inflated once with their text views
 * cached in a ViewHolder tag, and getItem returns the element at the unchanged position.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.bean.GoodRes;

import java.util.List;

public class ChooseSPAdapter extends BaseAdapter {

    private Context context;
    private List<GoodRes> goodResList;
    private LayoutInflater inflater;

    public ChooseSPAdapter(Context context, List<GoodRes> goodResList) {
        this.context = context;
        this.goodResList = goodResList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodResList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout's je view is never looked up here, so it keeps whatever visibility and
            // text the layout file gives it.
            convertView = inflater.inflate(R.layout.item_bill_date_detail_show, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_item_detail_tm = convertView.findViewById(R.id.tv_item_detail_tm);
            viewHolder.tv_item_detail_sl = convertView.findViewById(R.id.tv_item_detail_sl);
            viewHolder.tv_item_detail_hh = convertView.findViewById(R.id.tv_item_detail_hh);
            viewHolder.tv_item_detail_pm = convertView.findViewById(R.id.tv_item_detail_pm);
            viewHolder.tv_item_detail_ys = convertView.findViewById(R.id.tv_item_detail_ys);
            viewHolder.tv_item_detail_cm = convertView.findViewById(R.id.tv_item_detail_cm);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, not only at inflation, and never made visible again in this
        // adapter.
        viewHolder.tv_item_detail_sl.setVisibility(View.GONE);
        viewHolder.tv_item_detail_pm.setVisibility(View.GONE);
        viewHolder.tv_item_detail_tm.setText("货号：" + goodResList.get(position).getSPDM());
        viewHolder.tv_item_detail_hh.setText("品名：" + goodResList.get(position).getSPMC());
        // Each spec line joins code and name with a dash. For example, GGDM_GG1 "01" and GGMC_GG1
        // "Blue" give "01-Blue" after the label. A null part prints as "null" through string
        // concatenation.
        viewHolder.tv_item_detail_ys.setText("颜色：" + goodResList.get(position).getGGDM_GG1() + "-" + goodResList.get(position).getGGMC_GG1());
        // The size line follows the same code-dash-name format as the colour line, using the GG2
        // pair.
        viewHolder.tv_item_detail_cm.setText("尺码：" + goodResList.get(position).getGGDM_GG2() + "-" + goodResList.get(position).getGGMC_GG2());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_item_detail_tm, tv_item_detail_sl, tv_item_detail_hh, tv_item_detail_pm, tv_item_detail_ys, tv_item_detail_cm;
    }
}
