/*
 * Lists THRWDMX lines as ListView rows from the shared detail layout, recycling rows through a
 * ViewHolder kept in the tag. Each row shows code, name, a reference count from sl and the scanned
 * count from sl_sm. The scanned count is coloured by comparing it with sl, so over-scan,
 * under-scan and exact match look different. The from value only changes the label on sl, and the
 * price line depends on the Config setting JEXSKZ.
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
import com.torlarix.iposassistant.jinhuo.bean.THRWDMX;

import java.util.List;

/**
 * 类名： THRWDAdapter
 * 类描述： 退货任务单适配器
 */
public class THRWDAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount and getItem follow its current contents.
     */
    private List<THRWDMX> thrwdmxList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * A value of 1 labels sl as the stock count; any other value labels it as the notice count.
     */
    private int from;

    public THRWDAdapter(Context context, List<THRWDMX> thrwdmxList, int from) {
        this.context = context;
        this.thrwdmxList = thrwdmxList;
        inflater = LayoutInflater.from(context);
        this.from = from;
    }

    @Override
    public int getCount() {
        return thrwdmxList.size();
    }

    @Override
    public Object getItem(int i) {
        return thrwdmxList.get(i);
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
        // take it back from the tag.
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

        viewHolder.tv_item_detail_tm.setText("货号：" + thrwdmxList.get(i).getSpdm());
        viewHolder.tv_item_detail_hh.setText("品名：" + thrwdmxList.get(i).getSpmc());
        // Both branches show the same sl and sl_sm values and differ only in the label placed
        // before sl.
        if (from == 1) {
            viewHolder.tv_item_detail_pm.setText("库存数：" + thrwdmxList.get(i).getSl());
            viewHolder.tv_item_detail_sl.setText("扫描数：" + thrwdmxList.get(i).getSl_sm());
        }else{
            viewHolder.tv_item_detail_pm.setText("通知数：" + thrwdmxList.get(i).getSl());
            viewHolder.tv_item_detail_sl.setText("扫描数：" + thrwdmxList.get(i).getSl_sm());
        }

        // Both values go through Integer.valueOf before they are compared. For example, with sl 5,
        // an sl_sm of 7 turns red, 3 takes the refund_success colour and 5 takes font_gray_drak.
        // Each branch sets a colour, so a recycled row never keeps the previous row's colour.
        if (Integer.valueOf(thrwdmxList.get(i).getSl_sm()) > Integer.valueOf(thrwdmxList.get(i).getSl())) {
            viewHolder.tv_item_detail_sl.setTextColor(context.getResources().getColor(R.color.text_red));
        }else if (Integer.valueOf(thrwdmxList.get(i).getSl_sm()) < Integer.valueOf(thrwdmxList.get(i).getSl())){
            viewHolder.tv_item_detail_sl.setTextColor(context.getResources().getColor(R.color.refund_success));
        }else{
            viewHolder.tv_item_detail_sl.setTextColor(context.getResources().getColor(R.color.font_gray_drak));
        }

        // Colour and size join code and name with a hyphen after their labels.
        viewHolder.tv_item_detail_ys.setText("颜色：" + thrwdmxList.get(i).getGg1dm() + "-" + thrwdmxList.get(i).getGg1mc());
        viewHolder.tv_item_detail_cm.setText("尺码：" + thrwdmxList.get(i).getGg2dm() + "-" + thrwdmxList.get(i).getGg2mc());
        // The setting is read on each bind. A value of 0 fills the price from bzj; any other value
        // hides the price view.
        if (Config.Config(context).getJEXSKZ() == 0) {
            viewHolder.tv_item_detail_je.setText("单价：" + thrwdmxList.get(i).getBzj());
        } else {
            viewHolder.tv_item_detail_je.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Child views of one row, cached so rebinding skips findViewById.
     */
    class ViewHolder {
        private TextView tv_item_detail_tm, tv_item_detail_sl, tv_item_detail_hh, tv_item_detail_pm, tv_item_detail_ys
                , tv_item_detail_cm, tv_item_detail_je;
        private LinearLayout lin_item_show;
    }
}
