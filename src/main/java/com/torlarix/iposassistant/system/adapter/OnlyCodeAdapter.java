/*
 * Feeds a list of OnlyCodeBean entries to an Android list view, with one item_only_code row per
 * entry showing its id, first code, char length and barcode length. Rows are recycled through a
 * ViewHolder kept in each view's tag, so the four TextViews are looked up only when a row is first
 * inflated.
 */
package com.torlarix.iposassistant.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;

import java.util.List;

public class OnlyCodeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OnlyCodeBean> onlyCodeBeanList;

    public OnlyCodeAdapter(Context context,List<OnlyCodeBean> onlyCodeBeanList){

        this.context = context;
        this.onlyCodeBeanList = onlyCodeBeanList;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return onlyCodeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return onlyCodeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){

            // With a null root the row is not attached here; the list view attaches the returned
            // row itself.
            convertView = inflater.inflate(R.layout.item_only_code,null);
            viewHolder = new ViewHolder();
            viewHolder.item_id = (TextView) convertView.findViewById(R.id.item_id);
            viewHolder.item_first_code = (TextView) convertView.findViewById(R.id.item_first_code);
            viewHolder.item_char_length = (TextView) convertView.findViewById(R.id.item_char_length);
            viewHolder.item_barcode_length = (TextView) convertView.findViewById(R.id.item_barcode_length);

            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // get_id returns an int, so it goes through String.valueOf first. Passing the int straight
        // to setText would pick the resource-id overload and fail to find such a string.
        viewHolder.item_id.setText(String.valueOf(onlyCodeBeanList.get(position).get_id()));
        // The other three values are already Strings and are shown exactly as stored in the bean,
        // with no formatting.
        viewHolder.item_first_code.setText(onlyCodeBeanList.get(position).getFirstCode());
        viewHolder.item_char_length.setText(onlyCodeBeanList.get(position).getCharLength());
        viewHolder.item_barcode_length.setText(onlyCodeBeanList.get(position).getCodeLength());

        return convertView;
    }

    class ViewHolder{
        private TextView item_id;
        private TextView item_first_code;
        private TextView item_char_length;
        private TextView item_barcode_length;
    }
}
