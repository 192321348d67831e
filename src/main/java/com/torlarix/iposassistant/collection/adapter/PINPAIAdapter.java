/*
 * Feeds PinPaiBean entries to a list widget as item_choose_barcode rows, with PPDM in the
 * sp_barCode view and PPMC in the sp_name view. Count, items and ids come straight from the list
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
import com.torlarix.iposassistant.home.bean.PinPaiBean;

import java.util.List;

public class PINPAIAdapter extends BaseAdapter {
    private List<PinPaiBean> pinPaiBeanList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Holds the caller's list reference as passed, so edits to it need notifyDataSetChanged before
     * the list widget shows them.
     */
    public PINPAIAdapter(Context context, List<PinPaiBean> pinPaiBeanList) {
        this.context = context;
        this.pinPaiBeanList = pinPaiBeanList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pinPaiBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return pinPaiBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled row is offered; both fields are set on every bind so a
        // reused row never shows a stale entry.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_barcode, null);
            viewHolder = new ViewHolder();
            viewHolder.sp_name = (TextView) convertView.findViewById(R.id.sp_name);
            viewHolder.sp_barCode = (TextView) convertView.findViewById(R.id.sp_barCode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.sp_barCode.setText(pinPaiBeanList.get(position).getPPDM());
        viewHolder.sp_name.setText(pinPaiBeanList.get(position).getPPMC());
        return convertView;
    }

    class ViewHolder {

        private TextView sp_name;
        private TextView sp_barCode;
    }

}
