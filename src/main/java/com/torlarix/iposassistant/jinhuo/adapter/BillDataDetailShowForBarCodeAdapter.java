/*
 * Adapts a list of DateBillDetailBean entries for a ListView, showing each entry's bar code and
 * quantity. The list is read back to front, so its last element appears in the top row. Row views
 * are reused through a ViewHolder kept in each row's tag.
 */
package com.torlarix.iposassistant.jinhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;

import java.util.List;

public class BillDataDetailShowForBarCodeAdapter extends BaseAdapter {

	private Context context;
	private List<DateBillDetailBean> billDetailBeanList;
	private LayoutInflater inflater;

	public BillDataDetailShowForBarCodeAdapter(Context context,
			List<DateBillDetailBean> billDetailBeanList) {
		this.context = context;
		// The caller's list is held by reference, not copied.
		this.billDetailBeanList = billDetailBeanList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return billDetailBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return billDetailBeanList.get(billDetailBeanList.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the display position, not the index into billDetailBeanList, which runs the
		// other way.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its two TextViews looked up; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_bill_data_detail_for_barcode, null);
			holder = new ViewHolder();
			holder.tv_bar = (TextView) convertView.findViewById(R.id.tv_bar);
			holder.tv_sl = (TextView) convertView.findViewById(R.id.tv_sl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows map back to front. For example, with 5 items position 0 shows index 4 and position
		// 4 shows index 0. getItem(position) applies the same reversal.
		holder.tv_bar
				.setText("条码："
						+ billDetailBeanList.get(
								billDetailBeanList.size() - 1 - position)
								.getBarCode());

		holder.tv_sl
				.setText("数量："
						+ billDetailBeanList.get(
								billDetailBeanList.size() - 1 - position)
								.getSl());

		return convertView;
	}

	class ViewHolder {
		private TextView tv_bar, tv_sl;
	}
}
