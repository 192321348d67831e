/*
 * Feeds a list view with KCQueryBean rows. Each row shows the shop name and code, two spec
 * code-name pairs, a quantity and, when the Config value read by getJEXSKZ is 0, a unit price.
 * Count, item and id all come straight from the list given to the constructor. getView inflates a
 * row once, caches its TextViews in a ViewHolder stored as the view's tag, and rebinds recycled
 * rows from that holder.
 */
package com.torlarix.iposassistant.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.home.bean.KCQueryBean;

import java.util.List;

public class KCQueryAdapter extends BaseAdapter {

    private Context context;
    private List<KCQueryBean> kcQueryBeanList;
    private LayoutInflater inflater;

    public KCQueryAdapter(Context context, List<KCQueryBean> kcQueryBeanList) {
        this.context = context;
        // The list is kept by reference, not copied, so a null list makes getCount throw and later
        // edits to the list change what the adapter reports.
        this.kcQueryBeanList = kcQueryBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return kcQueryBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return kcQueryBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot in the list rather than a particular
        // bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null root means the row layout's own layout_ parameters are not
            // resolved against the parent.
            convertView = inflater.inflate(R.layout.item_kcquery, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_kc_shopName = (TextView) convertView.findViewById(R.id.tv_kc_shopName);
            viewHolder.tv_kc_shopCode = (TextView) convertView.findViewById(R.id.tv_kc_shopCode);
            viewHolder.tv_kc_gg1 = (TextView) convertView.findViewById(R.id.tv_kc_gg1);
            viewHolder.tv_kc_gg2 = (TextView) convertView.findViewById(R.id.tv_kc_gg2);
            viewHolder.tv_kc_sl = (TextView) convertView.findViewById(R.id.tv_kc_sl);
            viewHolder.tv_kc_dj = (TextView) convertView.findViewById(R.id.tv_kc_dj);
            // The holder rides on the view's tag, so any recycled convertView handed back here
            // must be one this adapter created.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Joins name and code with a slash, e.g. name A and code 01 give A/01; a null part prints
        // as the text null.
        viewHolder.tv_kc_shopName.setText(kcQueryBeanList.get(position).getShopName() + "/" + kcQueryBeanList.get(position).getShopDm());
        viewHolder.tv_kc_gg1.setText(kcQueryBeanList.get(position).getGg1dm() + "-" + kcQueryBeanList.get(position).getGg1mc());
        viewHolder.tv_kc_gg2.setText(kcQueryBeanList.get(position).getGg2dm() + "-" + kcQueryBeanList.get(position).getGg2mc());
        viewHolder.tv_kc_sl.setText("数量：" + kcQueryBeanList.get(position).getSl());
        // The config is read again for every row bound; any value other than 0 hides the price
        // view instead of filling it.
        if (Config.Config(context).getJEXSKZ() == 0) {
            viewHolder.tv_kc_dj.setText("单价：" + kcQueryBeanList.get(position).getBzj());
        } else {
            viewHolder.tv_kc_dj.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_kc_shopName, tv_kc_shopCode, tv_kc_gg1, tv_kc_gg2, tv_kc_sl, tv_kc_dj;
    }
}
