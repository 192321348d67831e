/*
 * Backs a picker list of ShangPin items, one row per element in list order, with getSpdm shown in
 * the sp_barCode view and getSpmc in sp_name. getView inflates the shared picker row layout only
 * when no recycled view is offered, and keeps its two text views in a ViewHolder tag. getItem and
 * getItemId both index the caller's list with the unchanged position, so a click at position 3
 * maps to element 3.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.bean.ShangPin;

import java.util.List;

public class ChooseBarCodeAdapter extends BaseAdapter {

    private Context context;
    private List<ShangPin> shangPins;
    private LayoutInflater inflater;

    public ChooseBarCodeAdapter(Context context, List<ShangPin> shangPins) {
        this.context = context;
        this.shangPins = shangPins;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shangPins.size();
    }

    @Override
    public Object getItem(int position) {
        return shangPins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_barcode, null);
            viewHolder = new ViewHolder();
            viewHolder.sp_name = convertView.findViewById(R.id.sp_name);
            viewHolder.sp_barCode = convertView.findViewById(R.id.sp_barCode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row never keeps the previous item's
        // values.
        viewHolder.sp_barCode.setText(shangPins.get(position).getSpdm());
        viewHolder.sp_name.setText(shangPins.get(position).getSpmc());
        return convertView;
    }

    class ViewHolder {
        private TextView sp_name, sp_barCode;
    }
}
