/*
 * Feeds KehuBean entries to a list widget as item_choose_barcode rows, putting KHDM in the
 * sp_barCode view and KHMC in the sp_name view. Count, items and ids come straight from the list
 * given at construction, and rows are recycled through a ViewHolder stored as the view tag.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.home.bean.KehuBean;

import java.util.List;

public class YHSDAdapter extends BaseAdapter {
    private List<KehuBean> kehuBeanList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Stores the caller's list reference as passed, so the caller calls notifyDataSetChanged after
     * editing it.
     */
    public YHSDAdapter(Context context, List<KehuBean> kehuBeanList) {
        this.context = context;
        this.kehuBeanList = kehuBeanList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return kehuBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return kehuBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled row is offered; code and name are rewritten on every bind
        // so a reused row never keeps the previous entry.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_barcode, null);
            viewHolder = new ViewHolder();
            viewHolder.sp_name = (TextView) convertView.findViewById(R.id.sp_name);
            viewHolder.sp_barCode = (TextView) convertView.findViewById(R.id.sp_barCode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.sp_barCode.setText(kehuBeanList.get(position).getKHDM());
        viewHolder.sp_name.setText(kehuBeanList.get(position).getKHMC());
        return convertView;
    }

    class ViewHolder {

        private TextView sp_name;
        private TextView sp_barCode;
    }

}
