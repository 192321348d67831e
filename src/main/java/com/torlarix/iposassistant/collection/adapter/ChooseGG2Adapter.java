/*
 * Backs a picker list of GuiGe2 entries, drawing each as a row from the shared picker layout with
 * getGgdm in the sp_barCode view and getGgmc in sp_name. Rows follow list order, and getItem
 * returns the entry at the unchanged position. A row is inflated only when no recycled view is
 * offered, with both text views cached in a ViewHolder tag. Later binds read that tag and reset
 * the two texts.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.bean.GuiGe2;

import java.util.List;

public class ChooseGG2Adapter extends BaseAdapter{

    private Context context;
    private List<GuiGe2> guiGe2s;
    private LayoutInflater inflater;

    public ChooseGG2Adapter(Context context, List<GuiGe2> guiGe2s) {
        this.context = context;
        this.guiGe2s = guiGe2s;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return guiGe2s.size();
    }

    @Override
    public Object getItem(int position) {
        return guiGe2s.get(position);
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
        // Values are shown without label prefixes, in the same row format as the GuiGe1 picker,
        // and both are reset on each bind.
        viewHolder.sp_barCode.setText(guiGe2s.get(position).getGgdm());
        viewHolder.sp_name.setText(guiGe2s.get(position).getGgmc());
        return convertView;
    }

    class ViewHolder {
        private TextView sp_name, sp_barCode;
    }
}
