/*
 * Turns THRWDBean entries into list rows showing djbh, sl, rq as a date, and either ckmc or
 * yh_zdmc depending on djlx. Rows with isYxz set are drawn in font_sh and bold; all others are
 * drawn in font_gray_drak without bold. Row views are reused through a ViewHolder kept in each
 * row's tag.
 */
package com.torlarix.iposassistant.jinhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.jinhuo.bean.THRWDBean;

import java.util.List;

public class ChooseTZDNumberAdapter extends BaseAdapter {

	private Context context;
	private List<THRWDBean> thrwdBeanList;
	private LayoutInflater inflater;

	public ChooseTZDNumberAdapter(Context context,
			List<THRWDBean> thrwdBeanList) {
		this.context = context;
		// The list is held by reference; THTZDActivity builds a new adapter after each refill.
		this.thrwdBeanList = thrwdBeanList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return thrwdBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return thrwdBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choose_tzd_number,
					null);
			holder = new ViewHolder();
			holder.tv_tzd_number = (TextView) convertView
					.findViewById(R.id.tv_tzd_number);
			holder.tv_tzd_sl = (TextView) convertView
					.findViewById(R.id.tv_tzd_sl);
			holder.tv_tzd_rq = (TextView) convertView
					.findViewById(R.id.tv_tzd_rq);
			holder.tv_tzd_qd = (TextView) convertView
					.findViewById(R.id.tv_tzd_qd);
			holder.tv_tzd_dm1 = (TextView) convertView
					.findViewById(R.id.tv_tzd_dm1);
			holder.tv_tzd_dm2 = (TextView) convertView
					.findViewById(R.id.tv_tzd_dm2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_tzd_number
				.setText("通知单号：" + thrwdBeanList.get(position).getDjbh());
		// Both branches set the colour and bold flag because a recycled row keeps the styling of
		// the row it last showed.
		if (thrwdBeanList.get(position).isYxz()) {
			holder.tv_tzd_number.setTextColor(context.getResources().getColor(
					R.color.font_sh));
			holder.tv_tzd_number.getPaint().setFakeBoldText(true);
		} else {
			holder.tv_tzd_number.setTextColor(context.getResources().getColor(
					R.color.font_gray_drak));
			holder.tv_tzd_number.getPaint().setFakeBoldText(false);
		}
		holder.tv_tzd_sl.setText("数量：" + thrwdBeanList.get(position).getSl());
		// Appending "000" multiplies rq by 1000 before DateUtils formats it; for example, rq 1234
		// becomes 1234000. A non-numeric rq makes Long.valueOf throw NumberFormatException.
		holder.tv_tzd_rq.setText("日期："
				+ DateUtils.getDateToString(Long.valueOf(thrwdBeanList.get(
						position).getRq() + "000")));
		// A djlx of exactly "0" shows ckmc under the warehouse label; any other value shows
		// yh_zdmc under the store label. djlx must be non-null here.
		if (thrwdBeanList.get(position).getDjlx().equals("0"))
			holder.tv_tzd_dm1.setText("仓库："
					+ thrwdBeanList.get(position).getCkmc());
		else
			holder.tv_tzd_dm1.setText("商店："
					+ thrwdBeanList.get(position).getYh_zdmc());

		return convertView;
	}

	class ViewHolder {
		private TextView tv_tzd_number, tv_tzd_sl, tv_tzd_rq, tv_tzd_qd,
				tv_tzd_dm1, tv_tzd_dm2;
	}
}
