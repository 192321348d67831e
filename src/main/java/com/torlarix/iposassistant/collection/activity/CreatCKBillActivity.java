/*
 * Creates or edits a return-to-warehouse bill whose data lives in one shared JinHuoBean. initData
 * either fills the read-only fields from a bean passed in for editing, or builds a new bill number
 * and default values. Each field click opens a chooser activity with the current bean.
 * onActivityResult replaces the bean with the returned one and refreshes the text fields. The djlx
 * field (2 = not yet chosen, 0 = warehouse receiver, 1 = supplier receiver) decides which receiver
 * chooser runs. Confirming saves through DBManager and, for new bills, opens a detail screen and
 * closes this one.
 */
package com.torlarix.iposassistant.collection.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.activity.CKDetailActivity;
import com.torlarix.iposassistant.jinhuo.activity.THTZDActivity;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 终端退仓单
 */
public class CreatCKBillActivity extends BaseActivity{
	/**
	 * Request codes for startActivityForResult; the same value is also passed as the "Choose"
	 * extra so ChooseCreatTHActivity knows which list to show, and onActivityResult dispatches on
	 * it.
	 */
	private static final int CK=1001;   //选择仓库返回值
	private static final int CKLX=1;
	private static final int KW=1002;   //选择库位返回值
	private static final int PP=1003;   //选择品牌返回值
	private static final int THLX=1004; //选择退货类型返回值
	private static final int YHSD=1005; //选择仓库返回值（供应商）
	private static final int TZD=1008; //选择通知单返回值
	
	@ViewInject(R.id.edt_creat_djbh)
	private EditText edt_creat_djbh;   //单据编号
	@ViewInject(R.id.edt_creat_pdrq)
	private EditText edt_creat_pdrq;   //盘点日期
	@ViewInject(R.id.edt_creat_tzd)
	private EditText edt_creat_tzd;   //下发通知单号
	@ViewInject(R.id.edt_creat_cklx)
	private EditText edt_creat_cklx; //出库类型
	@ViewInject(R.id.edt_creat_thlx)
	private EditText edt_creat_thlx; //退货类型
	@ViewInject(R.id.edt_creat_pp)
	private EditText edt_creat_pp;  //品牌
	@ViewInject(R.id.edt_creat_zdr)
	private EditText edt_creat_zdr; //制单人
	@ViewInject(R.id.edt_creat_shfck)
	private EditText edt_creat_shfck; //收货方仓库
	@ViewInject(R.id.edt_creat_shfkw)
	private EditText edt_creat_shfkw; //收货方库位
	@ViewInject(R.id.edt_creat_bz)
	private EditText edt_creat_bz;   //备注 
	@ViewInject(R.id.btn_creat_sure)   //确定、保存 
	private Button btn_creat_sure; 
	
	/**
	 * Holds bills, serial numbers and task state; barCodeDBManager supplies return-type defaults
	 * and storage locations.
	 */
	private DBManager dbManager;
	private BarCodeDBManager barCodeDBManager;
	/**
	 * Serial reserved in getEndString when the number is built; it is only stored back through
	 * addLSH once addTHBill saves, so abandoning the screen does not use it up.
	 */
	private int lsh;// 流水号
	/**
	 * Starts at 2 for new bills so the savers reject the bill until a type is picked; also chooses
	 * which receiver chooser the warehouse field opens.
	 */
	private int djlx;//单据类型，2为未选择
	/**
	 * Carries every chosen value; choosers get it under "CHUKU" and return a replacement under
	 * "Choose".
	 */
	private JinHuoBean jinHuoBean;
	private String djTitle; // 单据号拼接字符串
	private String zddm;   //终端代码
	private String pDDMC;  //盘点单名称
	private String deviceId;
	private boolean djlxAlter;//单据类型是否改变
	private boolean isModity;//是否是修改单据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_creat_ck_bill);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		
		edt_creat_djbh.setFocusableInTouchMode(false);
		edt_creat_djbh.setFocusable(false);
		edt_creat_djbh.setOnClickListener(this);
		
		edt_creat_pdrq.setFocusableInTouchMode(false);
		edt_creat_pdrq.setFocusable(false);
		edt_creat_pdrq.setOnClickListener(this);
		
		edt_creat_tzd.setFocusableInTouchMode(false);
		edt_creat_tzd.setFocusable(false);
		edt_creat_tzd.setOnClickListener(this);
		
		edt_creat_cklx.setFocusableInTouchMode(false);
		edt_creat_cklx.setFocusable(false);
		edt_creat_cklx.setOnClickListener(this);
		
		edt_creat_thlx.setFocusableInTouchMode(false);
		edt_creat_thlx.setFocusable(false);
		edt_creat_thlx.setOnClickListener(this);
		
		edt_creat_pp.setFocusableInTouchMode(false);
		edt_creat_pp.setFocusable(false);
		edt_creat_pp.setOnClickListener(this);
		
		edt_creat_zdr.setFocusableInTouchMode(false);
		edt_creat_zdr.setFocusable(false);
		edt_creat_zdr.setOnClickListener(this);
		
		edt_creat_shfck.setFocusableInTouchMode(false);
		edt_creat_shfck.setFocusable(false);
		edt_creat_shfck.setOnClickListener(this);
		
		edt_creat_shfkw.setFocusableInTouchMode(false);
		edt_creat_shfkw.setFocusable(false);
		edt_creat_shfkw.setOnClickListener(this);
		
		btn_creat_sure.setOnClickListener(this);
		
		jinHuoBean=new JinHuoBean();
		dbManager = new DBManager(this);
		barCodeDBManager = new BarCodeDBManager(this);
		// Created here rather than in initData so the new-bill branch can fill a fresh bean, while
		// the edit branch later replaces it with the one passed in.
		djlxAlter=false;
	}

	@Override
	protected void initData() {
		setMiddleTitle("终端退仓单");
		Bundle extras = getIntent().getExtras();
		// Read from the launching intent's extras; the edit flag and, when editing, "JHBean" must
		// be supplied or the lookups below have nothing to read.
		isModity=extras.getBoolean("isModify");
		if (isModity) {
			jinHuoBean=(JinHuoBean) extras.getSerializable("JHBean");
			edt_creat_djbh.setText(jinHuoBean.getDjbh());
			edt_creat_zdr.setText(jinHuoBean.getZdr());
			edt_creat_pdrq.setText(NumberUtils.getMyDate(jinHuoBean.getRq()));
			if (!Tools.isNull(jinHuoBean.getDjlx())) {
				// The stored type string becomes djlx, so editing keeps the original type check
				// and receiver chooser.
				djlx=Integer.valueOf(jinHuoBean.getDjlx());
				edt_creat_cklx.setText(""+Contances.LIST_DATE_SHOW_CKLX.get(Integer.valueOf(jinHuoBean.getDjlx())));
			}
			if (!Tools.isNull(jinHuoBean.getThlxmc())) {
				edt_creat_thlx.setText(""+jinHuoBean.getThlxmc());
			}
			if (!Tools.isNull(jinHuoBean.getPpmc())) {
				edt_creat_pp.setText(""+jinHuoBean.getPpmc());
			}
			// A warehouse-type bill shows the receiving warehouse name; any other type shows the
			// supplier terminal name.
			if (djlx==0) {
				if (!Tools.isNull(jinHuoBean.getOrgmc_ck())) {
					edt_creat_shfck.setText(""+jinHuoBean.getOrgmc_ck());
				}
			}else {
				if (!Tools.isNull(jinHuoBean.getYh_zdmc())) {
					edt_creat_shfck.setText(""+jinHuoBean.getYh_zdmc());
				}
			}
			if (!Tools.isNull(jinHuoBean.getYhkwmc())) {
				edt_creat_shfkw.setText(""+jinHuoBean.getYhkwmc());
			}
			if (!Tools.isNull(jinHuoBean.getBz())) {
				edt_creat_bz.setText(""+jinHuoBean.getBz());
			}
			if (!Tools.isNull(jinHuoBean.getByzd4())) {
				edt_creat_tzd.setText(jinHuoBean.getByzd4());
			}
		}else {
			// Serial numbers are counted under this key per date, both when read and when saved in
			// addTHBill.
			pDDMC="RWD_DJ";
			djTitle="T";  //退货单
			djlx=2;
			// Uses only the last four characters of the device ID, e.g. "A1B2C3D4" gives "C3D4"; a
			// missing or shorter ID falls back to "0000".
			if (!Tools.isNull(getDeviceID())&&getDeviceID().length()>=4) {
				deviceId=getDeviceID().substring(getDeviceID().length()-4);
			}else {
				deviceId="0000";
			}
			zddm = Config.Config(this).getZDDM();
			edt_creat_pdrq.setText(DateUtils.getCurrentDate());  //当前日期
			// Bill number is terminal code, "_", "T", the date digits from NumberUtils, the device
			// suffix and the padded serial from getEndString.
			edt_creat_djbh.setText(zddm+"_"+djTitle+
					NumberUtils.getNumber(edt_creat_pdrq.getText().toString().trim())+deviceId+getEndString());
			edt_creat_cklx.setText("请选择");
			edt_creat_zdr.setText(Config.Config(this).getAdminUserName());
			// Default return type comes from the barcode database; when it has no code, "000" /
			// "未定义" is used so the return-type field is never empty.
			if (!Tools.isNull(barCodeDBManager.queryTHLXMR().getLXDM())) {
				jinHuoBean.setThlxdm(barCodeDBManager.queryTHLXMR().getLXDM());
				jinHuoBean.setThlxmc(barCodeDBManager.queryTHLXMR().getLXMC());
			}else {
				jinHuoBean.setThlxdm("000");
				jinHuoBean.setThlxmc("未定义");
			}
			edt_creat_thlx.setText(""+jinHuoBean.getThlxmc());
			// The bill date and last-changed date are both set from today's date; the creation
			// time is stored separately.
			jinHuoBean.setRq(NumberUtils.getNumber(DateUtils.getCurrentDate()));
			jinHuoBean.setZdrq(DateUtils.getStringToDate(DateUtils.getCurrentDate2()));
			jinHuoBean.setLastChanged(NumberUtils.getNumber(DateUtils.getCurrentDate()));
			jinHuoBean.setDjbh(edt_creat_djbh.getText().toString().trim());
			jinHuoBean.setZdr(edt_creat_zdr.getText().toString().trim());
			jinHuoBean.setByzd1(Config.Config(this).getAdminUser());
			jinHuoBean.setZddm(Config.Config(this).getZDDM());
			jinHuoBean.setZdmc(Config.Config(this).getZDMC());
			jinHuoBean.setByzd2("1");
			jinHuoBean.setByzd3("");
		}
	}
	
	/**
	 * 弹框选中确定返回
	 */
	@Override
	public void onAlertDialogConfirm(int type) {
		// Type 18 is the code passed to showAlertDialogDouble when the network is down, so
		// confirming that dialog saves the bill anyway.
		if (type==18) {
			addTHBill();
		}
	}

	/**
	 * 得到单据流水号
	 * 
	 * @return
	 */
	private String getEndString() {
		// Next serial is one above the highest recorded for this key today, e.g. 4 stored gives 5,
		// formatted by NumberUtils.getEndString.
		lsh = dbManager.queryLSH(pDDMC, DateUtils.getCurrentDate())
				+ 1;
		return NumberUtils.getEndString(lsh);
	}
	
	@Override
	public void onKeyDownBack() {
		
	}

	@Override
	protected void initClickListener(View v) {
		// The chooser intent is built up front and only filled and started by the branches that
		// need it.
		Intent intent = new Intent(this, ChooseCreatTHActivity.class);
		Bundle bundlem = new Bundle();
		switch (v.getId()) {
		case R.id.edt_creat_tzd:
			// A notice can only be picked for a new bill; when editing, the notice field stays as
			// loaded.
			if (!isModity) {
				Intent intent1 = new Intent(this, THTZDActivity.class);
				Bundle bundlem1 = new Bundle();
				System.out.println(jinHuoBean!=null?false:true);
				bundlem1.putSerializable("CHUKU",jinHuoBean);
				intent1.putExtras(bundlem1);
				startActivityForResult(intent1, TZD);
			}else {
				toastMsg("通知单状态无法选择");
			}
			break;
		case R.id.edt_creat_cklx:
			// Each chooser below is gated by Tools.isNull on the notice field; otherwise it shows
			// the notice-state toast, so fields copied from a notice are not changed one by one.
			if (Tools.isNull(edt_creat_tzd)) {
				showMyDialog();	
			}else {
				toastMsg("通知单状态无法选择");
			}
			break;
		case R.id.edt_creat_thlx:
			if (Tools.isNull(edt_creat_tzd)) {
				bundlem.putInt("Choose", THLX);
				bundlem.putSerializable("CHUKU",jinHuoBean);
				intent.putExtras(bundlem);
				startActivityForResult(intent, THLX);
			}else {
				toastMsg("通知单状态无法选择");
			}
			break;
		case R.id.edt_creat_pp:
			if (Tools.isNull(edt_creat_tzd)) {
				bundlem.putInt("Choose", PP);
				bundlem.putSerializable("CHUKU",jinHuoBean);
				intent.putExtras(bundlem);
				startActivityForResult(intent, PP);
			}else {
				toastMsg("通知单状态无法选择");
			}
			break;
		case R.id.edt_creat_shfck:
			if (Tools.isNull(edt_creat_tzd)) {
				// Receiver type 0 opens the warehouse list and 1 the supplier list; djlx 2
				// (nothing chosen) only warns.
				if (djlx==0) {
					bundlem.putInt("Choose", CK);
					bundlem.putSerializable("CHUKU",jinHuoBean);
					intent.putExtras(bundlem);
					startActivityForResult(intent, CK);
				}else if (djlx==1) {
					bundlem.putInt("Choose", YHSD);
					bundlem.putSerializable("CHUKU",jinHuoBean);
					intent.putExtras(bundlem);
					startActivityForResult(intent, YHSD);
				}else {
					showAlertDialog("请先选择单据类型", 0);
				}
			}else {
				toastMsg("通知单状态无法选择");
			}
			break;
		case R.id.edt_creat_shfkw:
			if (Tools.isNull(edt_creat_tzd)) {
				// Storage locations need a receiving warehouse or supplier first, because
				// onActivityResult looks locations up by that code.
				if (!Tools.isNull(jinHuoBean.getOrg_ck())||!Tools.isNull(jinHuoBean.getYh_zddm())) {
					bundlem.putInt("Choose", KW);
					bundlem.putSerializable("CHUKU",jinHuoBean);
					intent.putExtras(bundlem);
					startActivityForResult(intent, KW);
				}else {
					showAlertDialog("请先选择仓库", 0);
				}
			}else {
				toastMsg("通知单状态无法选择");
			}
			break;
		case R.id.btn_creat_sure:
			// The submit time is stamped on every press, before the edit or add branch runs.
			jinHuoBean.setByzd5(String.valueOf(DateUtils.getStringToDate(DateUtils.getCurrentDate2())));
			if (isModity) {
				// 修改完成
				modityTHBill();
			}else {
				// 新增单据
				if (Config.Config(this).getFKCKZ() == 2
						&& !isConnected(this)) {
					showAlertDialog("网络未连接", 0);
				} else if (Config.Config(this).getFKCKZ() == 1
						&& !isConnected(this)) {
					showAlertDialogDouble("网络未连接，是否进行录入", 0, 18);
				} else {
					addTHBill();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 修改完成
	 */
	private void modityTHBill() {
		// Checks run in this order and only the first failure is shown; the two text checks go
		// through Tools.isNull on the field.
		if (djlx==2) {
			toastMsg("单据类型不能为空");
		} else if (Tools.isNull(edt_creat_thlx)){
			toastMsg("退货类型不能为空");
		} else if (Tools.isNull(edt_creat_shfck)){
			toastMsg("收货方仓库不能为空");
		}else {
			jinHuoBean.setBz(edt_creat_bz.getText().toString().trim());
			// Only the remark is copied from the screen; every other value is already in the bean
			// from the choosers.
			dbManager.updatethd(jinHuoBean);
			finish();
		}
		
	}

	/**
	 * 添加退仓单据
	 */
	private void addTHBill() {
		if (djlx==2) {
			toastMsg("单据类型不能为空");
		} else if (Tools.isNull(edt_creat_thlx)){
			toastMsg("退货类型不能为空");
		} else if (Tools.isNull(edt_creat_shfck)){
			toastMsg("收货方仓库不能为空");
		}else {
			jinHuoBean.setBz(edt_creat_bz.getText().toString().trim());
			// Saves the bill, its task-state row and the serial from getEndString, so the next new
			// bill gets the following number.
			dbManager.addthd(jinHuoBean);
			dbManager.addrwdzt(jinHuoBean.getDjbh());
			dbManager.addLSH(pDDMC, String.valueOf(lsh),
					DateUtils.getCurrentDate());// 保存本次使用的单据流水号
			DateBillBean dateBillBean = new DateBillBean();
			dateBillBean.setSl(jinHuoBean.getSl());
			dateBillBean.setDjbh(jinHuoBean.getDjbh());
			dateBillBean.setRwdh(jinHuoBean.getDjbh());
			// The submit state is read back from the task-state row just written for this bill
			// number.
			dateBillBean.setTjzt(String.valueOf(dbManager.queryrwdzt(dateBillBean.getRwdh())));
			dateBillBean.setPdlx("0");
			// Adds the count record only when none exists for this task number with "2", so saving
			// twice does not duplicate it.
			if (dbManager.queryPdd(dateBillBean.getRwdh(), "2").isEmpty()) {
				dbManager.addPdd(dateBillBean);
			}
			
			Bundle bundle = new Bundle();
			// The detail screen gets the origin code 3 plus both the count record and the full
			// bill.
			bundle.putInt("From", 3);
			bundle.putSerializable("PDDJ", dateBillBean);
			bundle.putSerializable("THRWD",jinHuoBean);
			// Bills without a notice go to the free-entry detail screen; bills based on a notice
			// go to the outbound detail screen.
			if (Tools.isNull(edt_creat_tzd)) {
				openActivity(BillDateDetailActivity.class, bundle);
			}else {
				openActivity(CKDetailActivity.class, bundle);
			}
			finish();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser changes nothing, because every branch also needs RESULT_OK.
		if (resultCode==RESULT_OK&&requestCode==CK) {
			// The returned bean replaces jinHuoBean entirely; the first storage location of the
			// chosen warehouse becomes the default, or the location is cleared if it has none.
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_shfck.setText(jinHuoBean.getOrgmc_ck());
			if (!barCodeDBManager.queryKW(jinHuoBean.getOrg_ck()).isEmpty()) {
				jinHuoBean.setYhkwdm(barCodeDBManager.queryKW(jinHuoBean.getOrg_ck()).get(0).getKWDM());
				jinHuoBean.setYhkwmc(barCodeDBManager.queryKW(jinHuoBean.getOrg_ck()).get(0).getKWMC());
				edt_creat_shfkw.setText(barCodeDBManager.queryKW(jinHuoBean.getOrg_ck()).get(0).getKWMC());
			}else {
				jinHuoBean.setYhkwdm("");
				jinHuoBean.setYhkwmc("");
				edt_creat_shfkw.setText("");
			}
		}else if (resultCode==RESULT_OK&&requestCode==KW) {
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_shfkw.setText(jinHuoBean.getYhkwmc());
		}else if (resultCode==RESULT_OK&&requestCode==PP) {
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_pp.setText(jinHuoBean.getPpmc());
		}else if (resultCode==RESULT_OK&&requestCode==THLX) {
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_thlx.setText(jinHuoBean.getThlxmc());
		}else if (resultCode==RESULT_OK&&requestCode==YHSD) {
			// Same as the warehouse branch, but the location list is looked up by supplier
			// terminal code.
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_shfck.setText(jinHuoBean.getYh_zdmc());
			if (!barCodeDBManager.queryKW(jinHuoBean.getYh_zddm()).isEmpty()) {
				jinHuoBean.setYhkwdm(barCodeDBManager.queryKW(jinHuoBean.getYh_zddm()).get(0).getKWDM());
				jinHuoBean.setYhkwmc(barCodeDBManager.queryKW(jinHuoBean.getYh_zddm()).get(0).getKWMC());
				edt_creat_shfkw.setText(barCodeDBManager.queryKW(jinHuoBean.getYh_zddm()).get(0).getKWMC());
			}else {
				jinHuoBean.setYhkwdm("");
				jinHuoBean.setYhkwmc("");
				edt_creat_shfkw.setText("");
			}
		}else if (resultCode==RESULT_OK&&requestCode==TZD) {
			// A notice fills the type, return type, brand, receiver and location at once, and djlx
			// is taken from it so the savers' type check passes.
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_tzd.setText(jinHuoBean.getByzd4());//通知单
			edt_creat_cklx.setText(Contances.LIST_DATE_SHOW_CKLX.get(Integer.valueOf(jinHuoBean.getDjlx())));//出库类型
			edt_creat_thlx.setText(jinHuoBean.getThlxmc());//退货类型
			edt_creat_pp.setText(jinHuoBean.getPpmc());//品牌
			djlx=Integer.valueOf(jinHuoBean.getDjlx());
			// Compared as the string "0" to match the numeric djlx check in initData and in the
			// warehouse click.
			if (jinHuoBean.getDjlx().equals("0")) {
				edt_creat_shfck.setText(jinHuoBean.getOrgmc_ck());
			}
			else {
				edt_creat_shfck.setText(jinHuoBean.getYh_zdmc());
            }
			edt_creat_shfkw.setText(jinHuoBean.getYhkwmc());
		}
	}
	
	/**
	 * 显示单据类型选择框
	 */
	private void showMyDialog() {
		
		View view = LayoutInflater.from(CreatCKBillActivity.this).inflate(
				R.layout.dialog_chose, null);

		// The dialog is shown before its width is set, then widened to the full display width and
		// given the inflated list layout.
		final android.app.Dialog dialog = new android.app.Dialog(CreatCKBillActivity.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏宽
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p); // 设置生效宽度
		dialog.getWindow().setContentView(view);
		ListView grid1 = (ListView) view.findViewById(R.id.grid1);
		BillDetailSetDialogAdapter adapter = new BillDetailSetDialogAdapter(
				this, Contances.LIST_DATE_SHOW_TCDJLX);
		grid1.setAdapter(adapter);
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 列表项被单击时的监听器
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Changing type clears the receiver warehouse, supplier and location, since a code
				// chosen under the other type would not fit; picking the same type keeps them.
				if (djlx!=position) {
					jinHuoBean.setOrg_ck(""); //退货单清空退货方仓库
					jinHuoBean.setOrgmc_ck("");
					jinHuoBean.setYh_zddm("");//退货单清空退货方供应商
					jinHuoBean.setYh_zdmc("");
					jinHuoBean.setYhkwdm("");//退货单清空退货库位
					jinHuoBean.setYhkwmc("");
					edt_creat_shfck.setText("");
					edt_creat_shfkw.setText("");
				}
				// The list position is used directly as the type code, so the order of
				// LIST_DATE_SHOW_TCDJLX must match 0 = warehouse, 1 = supplier.
				djlx=position; 
				edt_creat_cklx.setText(Contances.LIST_DATE_SHOW_TCDJLX.get(djlx));
				jinHuoBean.setDjlx(""+position);
				dialog.cancel();
			}
		});
	}

}
