/*
 * Binds a list of KuCunBean rows to a list widget, one item_bill_date_detail_show row per bean,
 * showing code, name, two counts (SL and SL1), colour, size and an optional unit price. The from
 * value set at construction picks which label pair the two counts carry. getView colours the
 * second count by comparing SL1 with SL. Rows are recycled through a ViewHolder kept as the view
 * tag, so getView rewrites every field on each bind; whether the price line shows is read from
 * Config each time.
 */
package com.torlarix.iposassistant.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.home.bean.KuCunBean;

import java.util.List;

/**
 * 库存数与扫描数（或发货数与入库数）对比的适配器
 */
public class KCCYAdapter extends BaseAdapter {
	//数据源
	private List<KuCunBean> kuCunBeanList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Label mode: 1 gives the stock and scan labels, any other value gives the shipped and
	 * received labels; the colour rule is the same in both modes.
	 */
	private int from;


	/**
	 * Keeps the caller's list reference as passed, so later changes to that list show after
	 * notifyDataSetChanged.
	 */
	public KCCYAdapter(Context context, List<KuCunBean> kuCunBeanList, int from) {
		this.context = context;
		this.kuCunBeanList = kuCunBeanList;
		inflater = LayoutInflater.from(context);
		this.from = from;
	}

	@Override
	public int getCount() {
		return kuCunBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return kuCunBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates only when no recycled row is offered; the holder caches the view lookups so
		// later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bill_date_detail_show, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_item_detail_tm = (TextView) convertView.findViewById(R.id.tv_item_detail_tm);
			viewHolder.tv_item_detail_sl = (TextView) convertView.findViewById(R.id.tv_item_detail_sl);
			viewHolder.tv_item_detail_hh = (TextView) convertView.findViewById(R.id.tv_item_detail_hh);
			viewHolder.tv_item_detail_pm = (TextView) convertView.findViewById(R.id.tv_item_detail_pm);
			viewHolder.tv_item_detail_ys = (TextView) convertView.findViewById(R.id.tv_item_detail_ys);
			viewHolder.tv_item_detail_cm = (TextView) convertView.findViewById(R.id.tv_item_detail_cm);
			viewHolder.tv_item_detail_je = (TextView) convertView.findViewById(R.id.tv_item_detail_je);
			viewHolder.lin_item_show = (LinearLayout) convertView.findViewById(R.id.lin_item_show);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_item_detail_tm.setText("货号：" + kuCunBeanList.get(position).getSPDM());
		viewHolder.tv_item_detail_hh.setText("品名：" + kuCunBeanList.get(position).getSPMC());
		if (from == 1) {
			viewHolder.tv_item_detail_pm.setText("库存数：" + kuCunBeanList.get(position).getSL());
			viewHolder.tv_item_detail_sl.setText("扫描数：" + kuCunBeanList.get(position).getSL1());
		} else {
			viewHolder.tv_item_detail_pm.setText("发货数：" + kuCunBeanList.get(position).getSL());
			viewHolder.tv_item_detail_sl.setText("入库数：" + kuCunBeanList.get(position).getSL1());
		}
		// Colours the second count by how SL1 compares with SL: with SL 10, an SL1 of 12 turns
		// red, 8 takes refund_success and 10 takes font_gray_drak. Every branch sets a colour, so
		// a recycled row never keeps the last row's colour.
		if (Integer.valueOf(kuCunBeanList.get(position).getSL1()) > Integer.valueOf(kuCunBeanList.get(position).getSL())) {//扫描数量超出库存数量
			viewHolder.tv_item_detail_sl.setTextColor(context.getResources().getColor(R.color.text_red));
		} else if (Integer.valueOf(kuCunBeanList.get(position).getSL1()) < Integer.valueOf(kuCunBeanList.get(position).getSL())) {//扫描数量低于库存数量
			viewHolder.tv_item_detail_sl.setTextColor(context.getResources().getColor(R.color.refund_success));
		} else {
			viewHolder.tv_item_detail_sl.setTextColor(context.getResources().getColor(R.color.font_gray_drak));
		}
		// Colour and size lines each join the code and the name with a hyphen.
		viewHolder.tv_item_detail_ys.setText("颜色：" + kuCunBeanList.get(position).getGG1DM() + "-" + kuCunBeanList.get(position).getGG1MC());
		viewHolder.tv_item_detail_cm.setText("尺码：" + kuCunBeanList.get(position).getGG2DM() + "-" + kuCunBeanList.get(position).getGG2MC());
		// The price line shows only when the JEXSKZ setting equals 0; any other value hides the
		// view.
		if (Config.Config(context).getJEXSKZ() == 0 ) {
			viewHolder.tv_item_detail_je.setText("单价：" + kuCunBeanList.get(position).getBZJ());
		}
		else
		{
			viewHolder.tv_item_detail_je.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_item_detail_tm;// 货号
		private TextView tv_item_detail_hh;// 品名
		private TextView tv_item_detail_pm;// 库存数/发货数
		private TextView tv_item_detail_ys;// 颜色
		private TextView tv_item_detail_cm;// 尺码
		private TextView tv_item_detail_je;// 单价
		private TextView tv_item_detail_sl;// 扫描数/入库数
		private LinearLayout lin_item_show;
	}
}
