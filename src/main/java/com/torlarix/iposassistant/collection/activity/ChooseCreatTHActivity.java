/*
 * Shows one kind of lookup record from the local barcode database as a pickable list, chosen by
 * the "Choose" int extra (titled warehouse, location, brand, return type or friendly store),
 * copies the tapped row's code and name into the JinHuoBean passed in under "CHUKU", and returns
 * that same bean as the "Choose" result extra. onCreate must call initView before initData,
 * because initData uses the database manager and list fields created there. The search button
 * re-queries by the typed text, but only in the CK, PP and YHSD modes.
 */
package com.torlarix.iposassistant.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.CKAdapter;
import com.torlarix.iposassistant.collection.adapter.KWAdapter;
import com.torlarix.iposassistant.collection.adapter.PINPAIAdapter;
import com.torlarix.iposassistant.collection.adapter.THLXAdapter;
import com.torlarix.iposassistant.collection.adapter.YHSDAdapter;
import com.torlarix.iposassistant.collection.bean.THLXBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.CangKuBean;
import com.torlarix.iposassistant.home.bean.KehuBean;
import com.torlarix.iposassistant.home.bean.KuWeiBean;
import com.torlarix.iposassistant.home.bean.PinPaiBean;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChooseCreatTHActivity extends BaseActivity {

	@ViewInject(R.id.lin_choose_barcode_sp)
	private LinearLayout lin_choose_barcode_sp;
	@ViewInject(R.id.tv_dm_number)
	private TextView tv_dm_number;
	@ViewInject(R.id.tv_dm_name)
	private TextView tv_dm_name;
	@ViewInject(R.id.edt_choose_barcode)
	private EditText edt_choose_barcode; 
	@ViewInject(R.id.tv_choose_barcode)
	private TextView tv_choose_barcode;
	@ViewInject(R.id.lv_choose_barcode)
	private ListView lv_choose_barcode;
	@ViewInject(R.id.tv_choose_barcode_spdm)
	private TextView tv_choose_barcode_spdm;
	@ViewInject(R.id.tv_choose_barcode_spmc)
	private TextView tv_choose_barcode_spmc;
	@ViewInject(R.id.lin_choose_barcode_spgg)
	private LinearLayout lin_choose_barcode_spgg;
	
	/**
	 * Mode chosen by the caller; only 1001 to 1005 are handled, and any other value leaves the
	 * list with no adapter and the title untouched.
	 */
	private int choose;
	private static final int CK = 1001;
	private static final int KW = 1002;
	private static final int PP = 1003;
	private static final int THLX = 1004;
	private static final int YHSD = 1005;
	/**
	 * Received from the caller, changed in place by the click handler and returned whole; KW mode
	 * also reads its djlx field, so that field must be non-null then.
	 */
	private JinHuoBean jinHuoBean;
	private BarCodeDBManager barCodeDBManager;
	
	/**
	 * The click handler reads the list of the current mode by position, so each list must stay the
	 * one its adapter was built on; CK and YHSD replace the list and the adapter together.
	 */
	private List<CangKuBean> cangKuBeanList;
	private List<KuWeiBean> kuWeiBeanList;
	private List<KehuBean> kehuBeanList;
	private List<PinPaiBean> pinPaiBeanList;
	private List<THLXBean> thlxBeanList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_choose_barcode);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		barCodeDBManager = new BarCodeDBManager(this);
		tv_choose_barcode.setOnClickListener(this);
		cangKuBeanList = new ArrayList<>();
		kuWeiBeanList = new ArrayList<>();
		kehuBeanList = new ArrayList<>();
		pinPaiBeanList = new ArrayList<>();
		thlxBeanList = new ArrayList<>();
	}

	@Override
	protected void initData() {
		lin_choose_barcode_spgg.setVisibility(View.VISIBLE);
		// getExtras() must be non-null and carry both "Choose" and "CHUKU".
		choose = getIntent().getExtras().getInt("Choose");
		jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable("CHUKU");
		tv_choose_barcode_spdm.setVisibility(View.GONE);
		tv_choose_barcode_spmc.setVisibility(View.GONE);
		setMyTitle(choose);
		if (choose == CK) {
			cangKuBeanList = barCodeDBManager.queryCK();
			lv_choose_barcode.setAdapter(new CKAdapter(this, cangKuBeanList));
		}else if (choose == KW) {
			lin_choose_barcode_sp.setVisibility(View.GONE);
			// A default-constructed entry takes position 0, so tapping the first row copies that
			// entry's code and name into the bean.
			kuWeiBeanList.add(new KuWeiBean());
			// When djlx is "0" the locations are looked up by org_ck, otherwise by yh_zddm; the
			// +"" turns either value into a string, and a null becomes "null".
			if (jinHuoBean.getDjlx().equals("0")) {
				kuWeiBeanList.addAll(barCodeDBManager.queryKW(jinHuoBean.getOrg_ck()+""));
			}else{
				kuWeiBeanList.addAll(barCodeDBManager.queryKW(jinHuoBean.getYh_zddm()+""));
			}
			lv_choose_barcode.setAdapter(new KWAdapter(this, kuWeiBeanList));
		}else if (choose == PP) {
			pinPaiBeanList.add(new PinPaiBean());
			pinPaiBeanList.addAll(barCodeDBManager.queryPP());
			lv_choose_barcode.setAdapter(new PINPAIAdapter(this, pinPaiBeanList));
		}else if (choose == THLX) {
			lin_choose_barcode_sp.setVisibility(View.GONE);
			thlxBeanList = barCodeDBManager.queryTHLX();
			lv_choose_barcode.setAdapter(new THLXAdapter(this, thlxBeanList));
		}else if (choose == YHSD) {
			kehuBeanList = barCodeDBManager.queryKH(Config.Config(this).getZDDM());
			lv_choose_barcode.setAdapter(new YHSDAdapter(this, kehuBeanList));
		}
		
		// One listener serves every mode; it branches on choose again and indexes the same list
		// the adapter shows.
		lv_choose_barcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (choose == CK) {
					jinHuoBean.setOrg_ck(cangKuBeanList.get(position).getCKDM());
					jinHuoBean.setOrgmc_ck(cangKuBeanList.get(position).getCKMC());
				}else if (choose == KW) {
					jinHuoBean.setYhkwdm(kuWeiBeanList.get(position).getKWDM());
					jinHuoBean.setYhkwmc(kuWeiBeanList.get(position).getKWMC());
				}else if (choose == PP) {
					jinHuoBean.setPpmc(pinPaiBeanList.get(position).getPPMC());
					jinHuoBean.setPpdm(pinPaiBeanList.get(position).getPPDM());
				}else if (choose == THLX) {
					jinHuoBean.setThlxdm(thlxBeanList.get(position).getLXDM());
					jinHuoBean.setThlxmc(thlxBeanList.get(position).getLXMC());
				}else if (choose == YHSD) {
					jinHuoBean.setYh_zddm(kehuBeanList.get(position).getKHDM());
					jinHuoBean.setYh_zdmc(kehuBeanList.get(position).getKHMC());
				}
				// The result key is "Choose", not the "CHUKU" key the bean arrived under, so the
				// caller must read it back under "Choose".
				Intent intent = new Intent();
				intent.putExtra("Choose", jinHuoBean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Sets the screen title and the two column headers for the mode; an unknown mode leaves the
	 * layout's defaults.
	 */
	private void setMyTitle(int choose) {
		switch (choose) {
		case CK:
			setMiddleTitle("选择仓库");
			tv_dm_name.setText("仓库名称");
			tv_dm_number.setText("仓库代码");
			break;
		case KW:
			setMiddleTitle("选择库位");
			tv_dm_name.setText("库位名称");
			tv_dm_number.setText("库位代码");
			break;
		case PP:
			setMiddleTitle("选择品牌");
			tv_dm_name.setText("品牌名称");
			tv_dm_number.setText("品牌代码");
			break;
		case THLX:
			setMiddleTitle("选择退货类型");
			tv_dm_name.setText("退货类型名称");
			tv_dm_number.setText("退货类型代码");
			break;
		case YHSD:
			setMiddleTitle("选择友好商店");
			tv_dm_name.setText("友好商店名称");
			tv_dm_number.setText("友好商店代码");
			break;
		}
	}

	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_barcode:
			// Empty or whitespace-only input shows a toast and leaves the current list as it is.
			if (Tools.isNull(edt_choose_barcode.getText().toString().trim())) {
				toastMsg("查询内容不能为空");
				break;
			}
			// KW and THLX have no branch here, so the button does nothing in those modes; both
			// modes also hide lin_choose_barcode_sp in initData.
			if (choose == CK) {
				cangKuBeanList = barCodeDBManager.queryCK(edt_choose_barcode.getText().toString().trim());
				lv_choose_barcode.setAdapter(new CKAdapter(this, cangKuBeanList));
			}else if (choose == PP) {
				// The brand list is cleared and refilled instead of replaced; unlike initData, no
				// blank entry goes first, so position 0 is the first search hit.
				pinPaiBeanList.clear();
				pinPaiBeanList.addAll(barCodeDBManager.queryPP(edt_choose_barcode.getText().toString().trim()));
				lv_choose_barcode.setAdapter(new PINPAIAdapter(this, pinPaiBeanList));
			}else if (choose == YHSD) {
				kehuBeanList = barCodeDBManager.queryKH(edt_choose_barcode.getText().toString().trim(),Config.Config(this).getZDDM());
				lv_choose_barcode.setAdapter(new YHSDAdapter(this, kehuBeanList));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty, so this screen adds no action of its own to the base class's back-key hook.
	 */
	@Override
	public void onKeyDownBack() {
		
	}

}
