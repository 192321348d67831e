/*
 * Backs a picker list of GuiGe1 entries, drawing each as a row from the shared picker layout with
 * getGgdm in the sp_barCode view and getGgmc in sp_name. Rows follow list order, and getItem
 * returns the entry at the unchanged position. The first bind of a row inflates it and caches both
 * text views in a ViewHolder tag. Later binds of a recycled row read that tag and only reset the
 * two texts.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.bean.GuiGe1;

import java.util.List;

public class ChooseGG1Adapter extends BaseAdapter {

    private Context context;
    private List<GuiGe1> guiGe1s;
    private LayoutInflater inflater;

    public ChooseGG1Adapter(Context context, List<GuiGe1> guiGe1s) {
        this.context = context;
        this.guiGe1s = guiGe1s;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return guiGe1s.size();
    }

    @Override
    public Object getItem(int position) {
        return guiGe1s.get(position);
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
        // Unlike the bill adapters, no label prefix is added; the code and name appear exactly as
        // the getters return them.
        viewHolder.sp_barCode.setText(guiGe1s.get(position).getGgdm());
        viewHolder.sp_name.setText(guiGe1s.get(position).getGgmc());
        return convertView;
    }

    class ViewHolder {
        private TextView sp_name, sp_barCode;
    }
}
