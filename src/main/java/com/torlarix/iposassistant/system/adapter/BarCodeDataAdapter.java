/*
 * Supplies TM records to an Android list view as rows of the item_barcode_data layout, each row
 * showing six values of one record. The list view calls getCount and then getView for each visible
 * position. getView either inflates a new row and caches its TextViews in a ViewHolder on the
 * view's tag, or reuses a recycled row and its holder, and then fills in the texts.
 */
package com.torlarix.iposassistant.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.bean.TM;

import java.util.List;

public class BarCodeDataAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor stores this list as given, without copying it. If the caller changes it, the
     * caller must call notifyDataSetChanged so that the count and the rows are read again.
     */
    private List<TM> tmList;

    public BarCodeDataAdapter(Context context,List<TM> tmList){
        this.context = context;
        this.tmList = tmList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tmList.size();
    }

    @Override
    public Object getItem(int position) {
        return tmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted or
        // removed before it; hasStableIds keeps its default of false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Only a freshly inflated row needs findViewById. A recycled row gets the same holder back
        // from its tag, which works because setTag runs before the row is first returned.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_barcode_data,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_item_bill_date_id = (TextView) convertView.findViewById(R.id.tv_item_bill_date_id);
            viewHolder.tv_item_bill_date_len_max =(TextView) convertView.findViewById(R.id.tv_item_bill_date_len_max);
            viewHolder.tv_item_bill_date_len_min = (TextView) convertView.findViewById(R.id.tv_item_bill_date_len_min);
            viewHolder.tv_item_bill_date_len1 = (TextView) convertView.findViewById(R.id.tv_item_bill_date_len1);
            viewHolder.tv_item_bill_date_len2 = (TextView) convertView.findViewById(R.id.tv_item_bill_date_len2);
            viewHolder.tv_item_bill_date_len3 = (TextView) convertView.findViewById(R.id.tv_item_bill_date_len3);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string always produces a String, so setText never receives
        // an int that it would treat as a resource id. A null value is shown as the text null.
        viewHolder.tv_item_bill_date_id.setText(""+tmList.get(position).getTmId());
        viewHolder.tv_item_bill_date_len_max.setText(""+tmList.get(position).getMaxlen());
        viewHolder.tv_item_bill_date_len_min.setText(""+tmList.get(position).getMinlen());
        viewHolder.tv_item_bill_date_len1.setText(""+tmList.get(position).getL1());
        viewHolder.tv_item_bill_date_len2.setText(""+tmList.get(position).getL2());
        viewHolder.tv_item_bill_date_len3.setText(""+tmList.get(position).getL3());

        return convertView;
    }
    class ViewHolder{
        private TextView tv_item_bill_date_id;
        private TextView tv_item_bill_date_len_max;
        private TextView tv_item_bill_date_len_min;
        private TextView tv_item_bill_date_len1;
        private TextView tv_item_bill_date_len2;
        private TextView tv_item_bill_date_len3;
    }
}
