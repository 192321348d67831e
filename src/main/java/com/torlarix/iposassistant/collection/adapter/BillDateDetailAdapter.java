/*
 * Feeds a list view with the detail lines of one bill, showing the last list element first.
 * getCount, getItem and getView all read the same caller-owned list, and getView binds each row in
 * reversed index order. Each row view is inflated once, and its text views are cached in a
 * ViewHolder stored as the view's tag, so recycled rows skip the lookups. Whether the price line
 * appears depends on a Config setting read on every bind.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.config.Config;

import java.util.List;

public class BillDateDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    private List<DateBillDetailBean> dateBillDetailBeanList;

    public BillDateDetailAdapter(Context context, List<DateBillDetailBean> dateBillDetailBeanList) {
        this.context = context;
        this.dateBillDetailBeanList = dateBillDetailBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dateBillDetailBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Maps the screen position to the reversed list index, so a click handler gets the same
        // bean the row displays. With 3 items, position 0 returns index 2.
        return dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the screen position, not the reversed index, so ids and getItem indices match
        // only at the middle row of an odd-length list. With 5 items, position 2 gives id 2 and
        // index 2, but position 0 gives id 0 and index 4.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of a row inflates it and caches its text views in a holder kept as the tag. A
        // reused convertView must carry a holder set here, or the cast in the else branch fails.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_date_detail_show, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_item_detail_tm = convertView.findViewById(R.id.tv_item_detail_tm);
            viewHolder.tv_item_detail_sl = convertView.findViewById(R.id.tv_item_detail_sl);
            viewHolder.tv_item_detail_hh = convertView.findViewById(R.id.tv_item_detail_hh);
            viewHolder.tv_item_detail_pm = convertView.findViewById(R.id.tv_item_detail_pm);
            viewHolder.tv_item_detail_ys = convertView.findViewById(R.id.tv_item_detail_ys);
            viewHolder.tv_item_detail_cm = convertView.findViewById(R.id.tv_item_detail_cm);
            viewHolder.tv_item_detail_je = convertView.findViewById(R.id.tv_item_detail_je);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are bound in reverse. With 5 items, position 0 shows index 4 and position 4 shows
        // index 0. getItem follows the same order; getItemId uses the unreversed position.
        viewHolder.tv_item_detail_tm.setText("货号：" + dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position).getSPDM());
        viewHolder.tv_item_detail_sl.setText("数量：" + dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position).getSl());
        viewHolder.tv_item_detail_hh.setText("品名：" + dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position).getSPMC());
        // The pm text view is hidden on every bind and never filled by this adapter.
        viewHolder.tv_item_detail_pm.setVisibility(View.GONE);
        // Code and name are joined with a dash. For example, GGDM_GG1 "01" and GGMC_GG1 "Blue"
        // give "01-Blue" after the label. A null getter result prints as "null" through string
        // concatenation.
        viewHolder.tv_item_detail_ys.setText("颜色：" + dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position).getGGDM_GG1() + "-" + dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position).getGGMC_GG1());
        viewHolder.tv_item_detail_cm.setText("尺寸：" + dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position).getGGDM_GG2() + "-" + dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position).getGGMC_GG2());
        // A JEXSKZ value of 0 shows the BZSJ value as the price line, and any other value hides
        // that line. The setting is fetched through Config on each bind rather than cached in the
        // adapter.
        if (Config.Config(context).getJEXSKZ() == 0) {
            viewHolder.tv_item_detail_je.setText("单价：" + dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position).getBZSJ());
        } else {
            viewHolder.tv_item_detail_je.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_item_detail_tm, tv_item_detail_sl, tv_item_detail_hh, tv_item_detail_pm, tv_item_detail_ys, tv_item_detail_cm, tv_item_detail_je;
    }
}
