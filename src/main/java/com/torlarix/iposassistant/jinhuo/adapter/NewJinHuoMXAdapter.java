/*
 * Lists KuCunBean detail lines as ListView rows from the item_bill_date_detail_show layout, one
 * per list entry. getView recycles rows through a ViewHolder kept in the view tag. It fills code,
 * name, received count, colour and size, and shows the price only when the Config setting JEXSKZ
 * is 0.
 */
package com.torlarix.iposassistant.jinhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.home.bean.KuCunBean;

import java.util.List;

/**
 * 类名： NewJinHuoMXAdapter
 * 类描述： 进货单明细适配器
 */
public class NewJinHuoMXAdapter extends BaseAdapter {
    /**
     * Held by reference, so row count and contents follow the list as it stands when the ListView
     * asks.
     */
    private List<KuCunBean> kuCunBeanList;
    private LayoutInflater inflater;
    private Context context;
    private int from;

    public NewJinHuoMXAdapter(Context context, List<KuCunBean> kuCunBeanList, int from) {
        this.context = context;
        this.kuCunBeanList = kuCunBeanList;
        inflater = LayoutInflater.from(context);
        this.from = from;
    }

    @Override
    public int getCount() {
        return kuCunBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return kuCunBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New row: inflate once and cache each child in a holder stored as the tag; recycled rows
        // take the holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_bill_date_detail_show, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_item_detail_tm = (TextView) view.findViewById(R.id.tv_item_detail_tm);
            viewHolder.tv_item_detail_sl = (TextView) view.findViewById(R.id.tv_item_detail_sl);
            viewHolder.tv_item_detail_hh = (TextView) view.findViewById(R.id.tv_item_detail_hh);
            viewHolder.tv_item_detail_pm = (TextView) view.findViewById(R.id.tv_item_detail_pm);
            viewHolder.tv_item_detail_ys = (TextView) view.findViewById(R.id.tv_item_detail_ys);
            viewHolder.tv_item_detail_cm = (TextView) view.findViewById(R.id.tv_item_detail_cm);
            viewHolder.tv_item_detail_je = (TextView) view.findViewById(R.id.tv_item_detail_je);
            viewHolder.lin_item_show = (LinearLayout) view.findViewById(R.id.lin_item_show);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Fields are placed by code, not by view name: tv_item_detail_tm carries SPDM and
        // tv_item_detail_hh carries SPMC.
        viewHolder.tv_item_detail_tm.setText("货号：" + kuCunBeanList.get(i).getSPDM());
        viewHolder.tv_item_detail_hh.setText("品名：" + kuCunBeanList.get(i).getSPMC());
        viewHolder.tv_item_detail_sl.setText("入库数：" + kuCunBeanList.get(i).getSL1());
        // Colour and size join code and name with a hyphen; for example GG1DM "01" and GG1MC "Red"
        // show as 01-Red after the label.
        viewHolder.tv_item_detail_ys.setText("颜色：" + kuCunBeanList.get(i).getGG1DM() + "-" + kuCunBeanList.get(i).getGG1MC());
        viewHolder.tv_item_detail_cm.setText("尺码：" + kuCunBeanList.get(i).getGG2DM() + "-" + kuCunBeanList.get(i).getGG2MC());
        // tv_item_detail_pm is hidden on every row.
        viewHolder.tv_item_detail_pm.setVisibility(View.GONE);
        // The setting is read on each bind. A value of 0 fills the price from BZJ; any other value
        // hides the price view.
        if (Config.Config(context).getJEXSKZ() == 0) {
            viewHolder.tv_item_detail_je.setText("单价：" + kuCunBeanList.get(i).getBZJ());
        } else {
            viewHolder.tv_item_detail_je.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Child views of one detail row, cached so rebinding skips findViewById.
     */
    class ViewHolder {
        private TextView tv_item_detail_tm, tv_item_detail_sl, tv_item_detail_hh, tv_item_detail_pm, tv_item_detail_ys
                , tv_item_detail_cm, tv_item_detail_je;
        private LinearLayout lin_item_show;
    }
}
