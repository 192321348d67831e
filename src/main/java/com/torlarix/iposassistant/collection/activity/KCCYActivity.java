/*
 * Shows a list of rows for one bill and picks the data source from the integer "From" extra. Mode
 * 1 calls queryKC with the configured ZDDM and the bill's Rwdh. Mode 5 loads THRWDMX rows for the
 * "TZD" extra. Any other value calls queryJHDMX with the Rwdh. initData reads the extras and sets
 * the flags all and isCY, then calls setMyListView, which rebuilds the adapter from those flags.
 * The chooser dialog changes one flag and calls setMyListView again.
 */
package com.torlarix.iposassistant.collection.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.KCCYAdapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.adapter.THRWDAdapter;
import com.torlarix.iposassistant.jinhuo.bean.THRWDMX;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class KCCYActivity extends BaseActivity {

	private KCCYAdapter kccyAdapter;
	@ViewInject(R.id.lv_kccy)
	private ListView lv_kccy;

	@ViewInject(R.id.baseac_title_right_tv)
	private TextView 	baseac_title_right_tv;
	
	@ViewInject(R.id.tv_kccy_choose)
	private TextView 	tv_kccy_choose;
	@ViewInject(R.id.lin_kccy_choose)
	private LinearLayout lin_kccy_choose;

	/**
	 * Mode from the "From" extra: 1, 5 or any other value; it picks the query, the adapter class
	 * and which constant list labels the chooser.
	 */
	private int from;
	private DateBillBean dateBillBean;
	/**
	 * Read and used only when from is 5.
	 */
	private String tzd;// 差异按照通知单查询
	/**
	 * Passed to queryKC and queryJHDMX, and picks index 1 (true) or 0 (false) of the chooser label
	 * list.
	 */
	private boolean all;//false 差异     true 全部     默认差异
	/**
	 * In the fallback mode, true keeps only rows whose SL differs from SL1; initData sets it true
	 * for every mode except 1.
	 */
	private boolean isCY;
	private List<KuCunBean> kuCunBeanList;
	private List<THRWDMX> thrwdmxList;
	private DBManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_kccy);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	@Override
	protected void initView() {
		kuCunBeanList = new ArrayList<KuCunBean>();
		dbManager = new DBManager(KCCYActivity.this);
		
		all = false;
		
		lin_kccy_choose.setOnClickListener(this);
		
		thrwdmxList = new ArrayList<THRWDMX>();
	}

	@Override
	protected void initData() {
		// Assumes the starting intent carries extras; dateBillBean must be non-null because every
		// query in setMyListView reads its Rwdh.
		from = getIntent().getExtras().getInt("From");
		dateBillBean = (DateBillBean) getIntent().getExtras().getSerializable("dateBillBean");
		if (from == 1) {
			setMiddleTitle("预盈亏");
		} else if (from == 5){
			tzd = getIntent().getExtras().getString("TZD");
			setMiddleTitle("查看差异");
			
			// With the chooser row hidden the dialog cannot be opened, so all and isCY keep the
			// values set here.
			lin_kccy_choose.setVisibility(View.GONE);
			
			all = true;
			isCY = true;
			
		} else{
			setMiddleTitle("查看差异");
			
			lin_kccy_choose.setVisibility(View.GONE);
			
			all = true;
			isCY = true;
		}
		
		setMyListView();
	}

	/**
	 * Each call rebuilds the list: it sets the chooser label, runs the query for the current mode
	 * and attaches a new adapter. Example: from=1 with all=false shows LIST_KC_CY.get(0) and calls
	 * queryKC(..., false).
	 */
	private void setMyListView() {
		if (from == 1) {
			if (all) {
				tv_kccy_choose.setText(Contances.LIST_KC_CY.get(1));
			} else {
				tv_kccy_choose.setText(Contances.LIST_KC_CY.get(0));
			}
		} else {
			if (all) {
				tv_kccy_choose.setText(Contances.LIST_JH_CY.get(1));
			} else {
				tv_kccy_choose.setText(Contances.LIST_JH_CY.get(0));
			}
		}
		
		if (from == 1) {
			kuCunBeanList = dbManager.queryKC(Config.Config(KCCYActivity.this).getZDDM(), dateBillBean.getRwdh(), all);
			lv_kccy.setAdapter(new KCCYAdapter(this, kuCunBeanList, from));
		} else if (from == 5){
			// Cleared first so that repeated calls do not keep rows from the last load.
			thrwdmxList.clear();
			
			List<THRWDMX> thrwdmxList1 = dbManager.queryTHRWDMX(dateBillBean.getRwdh(), tzd);
			for (int i = 0; i < thrwdmxList1.size(); i++) {
				// Keeps a row only when equals() finds Sl_sm and Sl different; this needs
				// getSl_sm() to be non-null.
				if (!thrwdmxList1.get(i).getSl_sm().equals(thrwdmxList1.get(i).getSl())) {
					thrwdmxList.add(thrwdmxList1.get(i));
				}
			}
			lv_kccy.setAdapter(new THRWDAdapter(KCCYActivity.this, thrwdmxList, from));
		} else{
			// Emptied before refilling, so a reload after a dialog choice replaces the rows
			// instead of adding to them.
			kuCunBeanList.clear();
			
			List<KuCunBean> kuCunBeanList1 = dbManager.queryJHDMX(dateBillBean.getRwdh(), all);
			if (isCY) {
				for (int i = 0; i < kuCunBeanList1.size(); i++) {
					if (!kuCunBeanList1.get(i).getSL().equals(kuCunBeanList1.get(i).getSL1())) {
						kuCunBeanList.add(kuCunBeanList1.get(i));
					}
				}
			} else{
				// Without isCY the query's own list becomes the field, unfiltered.
				kuCunBeanList = kuCunBeanList1;
			}
			
			lv_kccy.setAdapter(new KCCYAdapter(this, kuCunBeanList, from));
		}
	}

	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		case R.id.lin_kccy_choose:
			showMyDialog();
			break;

		default:
			break;
		}
	}

	/** 	选择类型*/
	private void showMyDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_chose, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题  
		// The dialog is shown before its window attributes and content view are set, so both are
		// applied to a live window.
		dialog.show();
		
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高

		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Only the width is changed, to the full screen width; the height stays at its current
		// value.
		p.width = d.getWidth(); // 宽度设置为屏幕宽度

		dialog.getWindow().setAttributes(p); // 设置生效
		dialog.getWindow().setContentView(view);// 设置布局
		
		/* 	自定义dialog	*/
		ListView grid1 = (ListView) view.findViewById(R.id.grid1);
		if (from == 1) {
			grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_KC_CY));
		} else {
			grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_JH_CY));
		}
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In mode 2, position 0 sets isCY so only differing rows remain, and the right
				// title comes from LIST_JH_CY. Any other mode sets all instead, where position 0
				// means false.
				if (from == 2) {
					if (position == 0) {
						isCY = true;
					} else {
						isCY = false;
					}
					setRightTitle(Contances.LIST_JH_CY.get(position));
				} else {
					if (position == 0) {
						all = false;
					} else {
						all = true;
					}
				}
				// Reloads with the new flag before the dialog is closed.
				setMyListView();
				dialog.cancel();
			}
		});
	}

	@Override
	public void onKeyDownBack() {

	}

}
