/*
 * Turns a list of strings into ListView rows, one TextView per entry, built in code with 14dp
 * padding and 16sp text. A null list counts as empty, and each item id is just its row position.
 */
package com.torlarix.iposassistant.system.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per option for the pick-list dialogs (dialog_chose). The row is a TextView made
 * in code; the dialogs handle the item clicks themselves.
 */
public class BillDetailSetDialogAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public BillDetailSetDialogAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the list can be shown before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled row is reused only when it is a TextView.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // Converts dp to pixels for the screen density; 14dp becomes 28px at density 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // ListView rows need AbsListView.LayoutParams: full width, height fitted to the text.
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(list.get(position));
        return textView;
    }
}
