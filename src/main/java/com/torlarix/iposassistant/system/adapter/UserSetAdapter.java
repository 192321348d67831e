/*
 * Lists UserBean entries in an Android list view, each as an item_user_set row showing the user
 * code, the value from getUser_name2 and the zddm value. getView inflates a row only when no
 * recycled view is offered and caches its three TextViews in a ViewHolder on the view's tag.
 * Otherwise it reuses that holder, and in both cases it then fills in the texts for the given
 * position.
 */
package com.torlarix.iposassistant.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.system.bean.UserBean;

import java.util.List;

public class UserSetAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference: a null list makes getCount throw, and changes to it show only
     * after notifyDataSetChanged.
     */
    private List<UserBean> userBeenList;

    public UserSetAdapter(Context context, List<UserBean> userBeenList) {
        this.context = context;
        this.userBeenList = userBeenList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return userBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_set, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_item_user_code = (TextView) convertView.findViewById(R.id.tv_item_user_code);
            viewHolder.tv_item_user_name = (TextView) convertView.findViewById(R.id.tv_item_user_name);
            viewHolder.tv_item_user_zddm = (TextView) convertView.findViewById(R.id.tv_item_user_zddm);

            convertView.setTag(viewHolder);
        } else {
            // The cast relies on every recycled view having been built by this method. That holds
            // because the adapter has a single view type.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_item_user_code.setText(userBeenList.get(position).getUser_code());
        viewHolder.tv_item_user_name.setText(userBeenList.get(position).getUser_name2());
        viewHolder.tv_item_user_zddm.setText(userBeenList.get(position).getZddm());

        return convertView;
    }

    class ViewHolder {
        private TextView tv_item_user_code;
        private TextView tv_item_user_name;
        private TextView tv_item_user_zddm;
    }
}
