/*
 * Feeds a ListView with one row per ResultBean, showing its bill number, message, a success or
 * failure icon and, only when the isTHD flag passed at construction is true, a labelled result
 * bill number. getView recycles rows through a ViewHolder stored as the row's tag, so the inflate
 * and findViewById lookups run once per row view rather than on every bind.
 */
package com.torlarix.iposassistant.jinhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.jinhuo.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateResultAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private boolean isTHD;
	/**
	 * This empty list is replaced in the constructor, which keeps the caller's list by reference;
	 * passing null makes getCount throw, and later changes to the caller's list appear after
	 * notifyDataSetChanged.
	 */
	private List<ResultBean> resultBeanArrayList = new ArrayList<ResultBean>();

	public UpdateResultAdapter(Context context,
			List<ResultBean> resultBeanArrayList, boolean isTHD) {
		this.context = context;
		this.resultBeanArrayList = resultBeanArrayList;
		this.inflater = LayoutInflater.from(context);
		this.isTHD = isTHD;
	}

	@Override
	public int getCount() {
		return resultBeanArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultBeanArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_update_bill_date_show, null);
			viewHolder = new ViewHolder();
			viewHolder.img_show_result = (ImageView) convertView
					.findViewById(R.id.img_show_result);
			viewHolder.tv_show_billNumber = (TextView) convertView
					.findViewById(R.id.tv_show_billNumber);
			viewHolder.tv_show_message = (TextView) convertView
					.findViewById(R.id.tv_show_message);
			viewHolder.tv_show_result_bill_number = (TextView) convertView
					.findViewById(R.id.tv_show_result_bill_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_show_billNumber.setText(resultBeanArrayList.get(position)
				.getBillNumber());
		viewHolder.tv_show_message.setText(resultBeanArrayList.get(position)
				.getMessage());
		if (!resultBeanArrayList.get(position).isResult()) {
			viewHolder.img_show_result.setImageResource(R.drawable.close_28_28_icon);
		} else {
			viewHolder.img_show_result.setImageResource(R.drawable.icon_right);
		}

		// isTHD is fixed for the adapter's lifetime, so a recycled row never needs its visibility
		// switched back; in the false branch the view is hidden and its text is left untouched.
		if (isTHD)
			viewHolder.tv_show_result_bill_number.setText("转入单号：" + resultBeanArrayList.get(position).getResultBillNumber());
		else
			viewHolder.tv_show_result_bill_number.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		private ImageView img_show_result;
		private TextView tv_show_billNumber;
		private TextView tv_show_message;
		private TextView tv_show_result_bill_number;
	}

}
