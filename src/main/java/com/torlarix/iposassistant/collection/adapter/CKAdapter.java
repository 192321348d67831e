/*
 * Shows one row per CangKuBean in list order, reusing the barcode-picker row layout. The CKDM code
 * goes in the sp_barCode view and the CKMC name in sp_name. Views are inflated once and cached in
 * a ViewHolder tag, so recycled rows only need their text reset. getItem returns the bean at the
 * same index, so a selection handler receives the bean the row shows.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.home.bean.CangKuBean;

import java.util.List;

public class CKAdapter extends BaseAdapter{

    private Context context;
    private List<CangKuBean> cangKuBeanList;
    private LayoutInflater inflater;

    public CKAdapter(Context context, List<CangKuBean> cangKuBeanList) {
        this.context = context;
        this.cangKuBeanList = cangKuBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cangKuBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return cangKuBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row must carry the holder tag set in this branch, because the cast below
        // relies on it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_barcode, null);
            viewHolder = new ViewHolder();
            viewHolder.sp_name = convertView.findViewById(R.id.sp_name);
            viewHolder.sp_barCode = convertView.findViewById(R.id.sp_barCode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.sp_barCode.setText(cangKuBeanList.get(position).getCKDM());
        viewHolder.sp_name.setText(cangKuBeanList.get(position).getCKMC());
        return convertView;
    }

    class ViewHolder {
        private TextView sp_name, sp_barCode;
    }
}
