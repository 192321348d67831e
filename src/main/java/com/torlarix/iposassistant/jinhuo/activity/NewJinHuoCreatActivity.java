/*
 * Lets the user create a new supplier goods-in bill or edit an existing one, held in jinHuoBean.
 * initData reads the "isModify" extra. In edit mode it fills the fields from the passed bean. For
 * a new bill it builds a bill number from the terminal code, the date digits, the device id and
 * the next stored serial, and pre-fills the bean. Taps on the fields open a type dialog, a date
 * picker or ChooseCreatTHActivity, and onActivityResult swaps in the bean that comes back. Confirm
 * either updates the stored bill or inserts it with its serial and a DateBillBean, then opens
 * CreatGoodsInMXActivity.
 */
package com.torlarix.iposassistant.jinhuo.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.ChooseCreatTHActivity;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.DateTimePickDialogUtil;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 供货商发货入库单新建页面
 *
 */
public class NewJinHuoCreatActivity extends BaseActivity {
	@ViewInject(R.id.edt_creat_djbh)
	private EditText edt_creat_djbh;
	@ViewInject(R.id.edt_creat_pdrq)
	private EditText edt_creat_pdrq;
	@ViewInject(R.id.edt_creat_cklx)
	private EditText edt_creat_cklx;
	@ViewInject(R.id.edt_creat_strq)
	private EditText edt_creat_strq;
	@ViewInject(R.id.edt_creat_pp)
	private EditText edt_creat_pp;
	@ViewInject(R.id.edt_creat_shfck)
	private EditText edt_creat_shfck;
	@ViewInject(R.id.edt_creat_shfkw)
	private EditText edt_creat_shfkw;
	@ViewInject(R.id.edt_creat_bz)
	private EditText edt_creat_bz;
	@ViewInject(R.id.edt_creat_zdr)
	private EditText edt_creat_zdr;
	@ViewInject(R.id.edt_creat_tzd)
	private EditText edt_creat_tzd;
	@ViewInject(R.id.btn_creat_sure)
	private Button btn_creat_sure;
	@ViewInject(R.id.img_creat_tzd)
	private ImageView img_creat_tzd;

	/**
	 * Database helper used for the serial lookup and save, the bill insert or update, and the
	 * task-status and count rows.
	 */
	private DBManager dbManager;
	private BarCodeDBManager barCodeDBManager;

	private JinHuoBean jinHuoBean;

	/**
	 * Set from the "isModify" extra; on confirm it routes to modityTHBill instead of addTHBill.
	 */
	private boolean isModity;
	/**
	 * Serial assigned by the latest getEndString call and written back by addTHBill, so the saved
	 * serial matches the one in the displayed bill number.
	 */
	private int lsh;
	/**
	 * CK, KW and PP are sent both as the "Choose" extra and as the request code; onActivityResult
	 * branches on the code.
	 */
	private static final int CK = 1001;
	private static final int CKLX = 1;
	private static final int KW = 1002;
	private static final int PP = 1003;
	private static final int THLX = 1004;
	private static final int YHSD = 1005;
	private static final int TZD = 1008;
	private String zddm;
	/**
	 * Index into the bill-type list; 0 takes the receiving name from orgmc_ck, any other value
	 * from yh_zdmc. A new bill starts at 2.
	 */
	private int djlx;
	private String deviceId;
	private String djTitle;
	private String pDDMC;
	private boolean djlxAlter;
	/**
	 * Only broadcasts with this action update the date fields of jinHuoBean.
	 */
	private final String ACTION_NAME = "ipos_jinhuo_creatTime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_creat_goods_in);
		// Injection must run before initView, which dereferences every injected view.
		ViewUtils.inject(this);

		initView();
		initData();
	}

	@Override
	protected void initView() {

		// These fields are not focusable, so a tap fires the click listener instead of opening a
		// keyboard and the values come only from pickers.
		edt_creat_djbh.setFocusableInTouchMode(false);
		edt_creat_djbh.setFocusable(false);
		edt_creat_djbh.setOnClickListener(this);

		edt_creat_pdrq.setFocusableInTouchMode(false);
		edt_creat_pdrq.setFocusable(false);
		edt_creat_pdrq.setOnClickListener(this);

		edt_creat_cklx.setFocusableInTouchMode(false);
		edt_creat_cklx.setFocusable(false);
		edt_creat_cklx.setOnClickListener(this);

		edt_creat_strq.setFocusableInTouchMode(false);
		edt_creat_strq.setFocusable(false);
		edt_creat_strq.setOnClickListener(this);

		edt_creat_pp.setFocusableInTouchMode(false);
		edt_creat_pp.setFocusable(false);
		edt_creat_pp.setOnClickListener(this);

		edt_creat_shfck.setFocusableInTouchMode(false);
		edt_creat_shfck.setFocusable(false);
		edt_creat_shfck.setOnClickListener(this);

		edt_creat_shfkw.setFocusableInTouchMode(false);
		edt_creat_shfkw.setFocusable(false);
		edt_creat_shfkw.setOnClickListener(this);

		btn_creat_sure.setOnClickListener(this);

		// Blank default bean; initData replaces it with the passed bean in edit mode.
		jinHuoBean = new JinHuoBean();
		dbManager = new DBManager(this);
		barCodeDBManager = new BarCodeDBManager(this);
		djlxAlter = false;
		img_creat_tzd.setVisibility(View.INVISIBLE);

		// 注册广播
		registerBoradcastReceiver();
	}

	/**
	 * Registered from initView and paired with the unregister in onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);
	}

	// 这是个广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Copies the date field text into both thlxdm and thlxmc, so the same string serves as
			// code and name.
			if (intent.getAction().equals(ACTION_NAME)) {
				jinHuoBean.setThlxdm(NewJinHuoCreatActivity.this.edt_creat_strq
						.getText().toString());
				jinHuoBean.setThlxmc(NewJinHuoCreatActivity.this.edt_creat_strq
						.getText().toString());
			}

		}
	};

	@Override
	protected void initData() {
		setMiddleTitle("供货商发货入库单");
		// 获取是否是更新的标志
		Bundle bundle = getIntent().getExtras();
		// A missing "isModify" extra reads as false, so the new-bill branch runs.
		isModity = bundle.getBoolean("isModify");
		if (isModity) {
			jinHuoBean = (JinHuoBean) bundle.getSerializable("JHBean");
			edt_creat_djbh.setText(jinHuoBean.getDjbh());
			edt_creat_zdr.setText(jinHuoBean.getZdr());
			edt_creat_pdrq.setText(NumberUtils.getMyDate(jinHuoBean.getRq()));
			if (!Tools.isNull(jinHuoBean.getDjlx())) {
				// The stored type string is parsed to an index and displayed through
				// LIST_DATE_SHOW_CKLX, while the type dialog lists LIST_DATE_SHOW_TCDJLX.
				djlx = Integer.valueOf(jinHuoBean.getDjlx());
				edt_creat_cklx
						.setText(""
								+ Contances.LIST_DATE_SHOW_CKLX.get(Integer
										.valueOf(jinHuoBean.getDjlx())));
			}

			if (!Tools.isNull(jinHuoBean.getThlxmc())) {
				edt_creat_strq.setText("" + jinHuoBean.getThlxmc());
			}
			if (!Tools.isNull(jinHuoBean.getPpmc())) {
				edt_creat_pp.setText("" + jinHuoBean.getPpmc());
			}

			if (djlx == 0) {
				if (!Tools.isNull(jinHuoBean.getOrgmc_ck())) {
					edt_creat_shfck.setText("" + jinHuoBean.getOrgmc_ck());
				}
			} else {
				if (!Tools.isNull(jinHuoBean.getYh_zdmc())) {
					edt_creat_shfck.setText("" + jinHuoBean.getYh_zdmc());
				}
			}

			if (!Tools.isNull(jinHuoBean.getYhkwmc())) {
				edt_creat_shfkw.setText("" + jinHuoBean.getYhkwmc());
			}
			if (!Tools.isNull(jinHuoBean.getBz())) {
				edt_creat_bz.setText("" + jinHuoBean.getBz());
			}
			
			if (!Tools.isNull(jinHuoBean.getByzd4())) {
				edt_creat_tzd.setText(jinHuoBean.getByzd4());
			}
		} else {
			// 在getEndString()前类型要改变
			pDDMC = "RWD_DJ";
			// djTitle and djlx are fixed for new bills; pDDMC, set just above, is the key
			// getEndString uses to look up the serial.
			djTitle = "J";
			djlx = 2;
			// Keeps the last four characters, so "AB123456" gives "3456"; a null or shorter id
			// falls back to "0000".
			if (!Tools.isNull(getDeviceID()) && getDeviceID().length() >= 4) {
				deviceId = getDeviceID().substring(getDeviceID().length() - 4);
			} else {
				deviceId = "0000";
			}

			zddm = Config.Config(this).getZDDM();
			edt_creat_pdrq.setText(DateUtils.getCurrentDate());
			// Number = terminal code + "_" + "J" + the date digits minus their first two
			// characters + the four-character device part + the formatted serial. With zddm "S01",
			// device "3456" and serial part "001", it reads "S01_J" + date part + "3456001".
			edt_creat_djbh.setText(zddm
					+ "_"
					+ djTitle
					+ NumberUtils.getNumber(
							edt_creat_pdrq.getText().toString().trim())
							.substring(2) + deviceId + getEndString());
			// This debug print calls getEndString again, which queries and reassigns lsh.
			System.out.println(zddm
					+ "======="
					+ djTitle
					+ "======="
					+ NumberUtils.getNumber(
							edt_creat_pdrq.getText().toString().trim())
							.substring(2) + "=======" + getEndString());
			edt_creat_cklx.setText("请选择");
			// The date field starts at today, stored as both code and name, just as the broadcast
			// receiver stores it.
			jinHuoBean.setThlxdm(DateUtils.getCurrentDate());
			jinHuoBean.setThlxmc(DateUtils.getCurrentDate());
			edt_creat_strq.setText("" + jinHuoBean.getThlxmc());
			jinHuoBean.setRq(NumberUtils.getNumber(DateUtils.getCurrentDate()));// 日期
			jinHuoBean.setZdrq(DateUtils.getStringToDate(DateUtils
					.getCurrentDate2()));
			jinHuoBean.setLastChanged(NumberUtils.getNumber(DateUtils
					.getCurrentDate()));// 更新日期
			jinHuoBean.setDjbh(edt_creat_djbh.getText().toString().trim());// 单据编号
			// Reads whatever the maker field holds now; addTHBill reads it again on confirm.
			jinHuoBean.setZdr(edt_creat_zdr.getText().toString().trim());
			jinHuoBean.setByzd1(Config.Config(this).getAdminUser());// 操作员
			jinHuoBean.setZddm(Config.Config(this).getZDDM());
			jinHuoBean.setZdmc(Config.Config(this).getZDMC());
			// Operator-flow flag "1" and an empty byzd3 are the starting values for a new bill.
			jinHuoBean.setByzd2("1");// 操作员操作流程标志
			jinHuoBean.setByzd3("");
		}
	}

	@Override
	public void onAlertDialogConfirm(int type) {
		// 18 is the id given to the offline "continue anyway" prompt; confirming it saves the bill
		// without a network.
		if (type == 18) {
			addTHBill();
		}
	}

	private String getEndString() {
		// Next serial = stored serial for pDDMC and today + 1, e.g. stored 4 gives lsh 5. It is
		// only read here and saved later by addTHBill.
		lsh = dbManager.queryLSH(pDDMC,
				DateUtils.getCurrentDate()) + 1;
		return NumberUtils.getEndString2(lsh);
	}

	@Override
	protected void initClickListener(View v) {
		// Built on every click but used only by the pick cases.
		Intent intent = new Intent(this, ChooseCreatTHActivity.class);
		Bundle bundlem = new Bundle();
		switch (v.getId()) {
		case R.id.edt_creat_cklx:
			// 出库类型
			showMyDialog();
			break;

		case R.id.edt_creat_strq:// 日期选择
			// The picker opens at the date currently shown in the field.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					NewJinHuoCreatActivity.this, NumberUtils.getDate(NumberUtils
							.getNumber(edt_creat_strq.getText().toString().trim())));
			dateTimePicKDialog.dateTimePicKDialog(edt_creat_strq, 5);

			break;
		case R.id.edt_creat_pp:
			bundlem.putInt("Choose", PP);
			bundlem.putSerializable("CHUKU", jinHuoBean);
			intent.putExtras(bundlem);
			startActivityForResult(intent, PP);
			break;
		case R.id.edt_creat_shfck:
			bundlem.putInt("Choose", CK);
			bundlem.putSerializable("CHUKU", jinHuoBean);
			intent.putExtras(bundlem);
			startActivityForResult(intent, CK);
			break;
		case R.id.edt_creat_shfkw:
			// A location list needs a warehouse code or a terminal code, so the pick is blocked
			// until one of them is set.
			if (Tools.isNull(jinHuoBean.getOrg_ck())
					&& Tools.isNull(jinHuoBean.getYh_zddm())) {
				showAlertDialog("请先选择仓库", 0);
				break;
			} else {
				bundlem.putInt("Choose", KW);
				bundlem.putSerializable("CHUKU", jinHuoBean);
				intent.putExtras(bundlem);
				startActivityForResult(intent, KW);
			}

			break;
		case R.id.btn_creat_sure:
			// Stamped before the branch, so both the update and the insert carry the submit time.
			jinHuoBean.setByzd5(
					String.valueOf(DateUtils.getStringToDate(DateUtils
							.getCurrentDate2()))); // 保存提交时的系统时间
			if (isModity) {
				modityTHBill();
			} else {
				// FKCKZ 2 refuses to save offline and FKCKZ 1 asks first. Any other value skips
				// both checks. The required-field checks run between the two network checks.
				if (Config.Config(this).getFKCKZ() == 2
						&& !isConnected(this)) {
					showAlertDialog("网络未连接", 0);
					break;
				}

				if (Tools.isNull(edt_creat_tzd)) {
					toastMsg("随货单号不能为空");
					break;
				}
				if (Tools.isNull(edt_creat_zdr)) {
					toastMsg("制单人不能为空");
					break;
				}
				// 未联网情况是否进行流程判定
				if (Config.Config(this).getFKCKZ() == 1
						&& !isConnected(this)) {
					showAlertDialogDouble("网络未连接，是否进行录入", 0,
							18);
					break;
				}
				addTHBill();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Requires a bill type and a receiving warehouse. It then copies remarks, slip number and
	 * maker into the bean, updates it in ipos_new_zdjhd and closes.
	 */
	private void modityTHBill() {

		// A bill saved without a type has none stored until one is picked here.
		if (Tools.isNull(jinHuoBean.getDjlx())) {
			toastMsg("单据类型不能为空");

		} else {
			if (Tools.isNull(edt_creat_shfck)) {
				toastMsg("收货方仓库不能为空");

			} else {
				jinHuoBean.setBz(edt_creat_bz.getText().toString().trim());
				jinHuoBean.setByzd4(edt_creat_tzd.getText().toString().trim());
				jinHuoBean.setZdr(edt_creat_zdr.getText().toString().trim());
				dbManager.updatethd(jinHuoBean, "ipos_new_zdjhd");
				finish();
			}

		}
	}

	/**
	 * Saves the bill and its task status, then the serial, so the next new bill gets lsh + 1. It
	 * builds the count record, reading tjzt back from the status just added.
	 */
	private void addTHBill() {
		jinHuoBean.setBz(edt_creat_bz.getText().toString().trim());// 备注
		jinHuoBean.setByzd4(edt_creat_tzd.getText().toString().trim()); // 随货单号
		jinHuoBean.setZdr(edt_creat_zdr.getText().toString().trim());// 制单人

		dbManager.addjhd_new(jinHuoBean);
		dbManager.addrwdzt(jinHuoBean.getDjbh());
		dbManager.addLSH(pDDMC, String.valueOf(lsh),
				DateUtils.getCurrentDate());
		DateBillBean dateBillBean = new DateBillBean();
		dateBillBean.setSl(jinHuoBean.getSl());
		dateBillBean.setDjbh(jinHuoBean.getDjbh());
		dateBillBean.setRwdh(jinHuoBean.getDjbh());
		dateBillBean.setTjzt(String.valueOf(dbManager.queryrwdzt(dateBillBean
				.getRwdh())));
		dateBillBean.setPdlx("0");

		// The count record is added only if queryPdd finds none for this task number with "2",
		// which keeps a second insert from duplicating it.
		if (dbManager.queryPdd(dateBillBean.getRwdh(), "2").isEmpty()) {
			dbManager.addPdd(dateBillBean);
		}

		Bundle bundle = new Bundle();
		// "From" 3 and the two beans tell CreatGoodsInMXActivity which detail flow to open.
		bundle.putInt("From", 3);
		bundle.putSerializable("PDDJ", dateBillBean);
		bundle.putSerializable("THRWD", jinHuoBean);
		openActivity(CreatGoodsInMXActivity.class, bundle);
		finish();
	}

	/**
	 * Each chooser returns a whole bean under "Choose", and it replaces jinHuoBean outright.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == CK) {
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_shfck.setText(jinHuoBean.getOrgmc_ck());
			// The first location of the chosen warehouse is filled in; when there is none, the
			// location code, name and field are cleared.
			if (!barCodeDBManager.queryKW(jinHuoBean.getOrg_ck()).isEmpty()) {
				jinHuoBean.setYhkwdm(barCodeDBManager.queryKW(
						jinHuoBean.getOrg_ck()).get(0).getKWDM());
				jinHuoBean.setYhkwmc(barCodeDBManager.queryKW(
						jinHuoBean.getOrg_ck()).get(0).getKWMC());
				edt_creat_shfkw.setText(barCodeDBManager.queryKW(
						jinHuoBean.getOrg_ck()).get(0).getKWMC());
			} else {
				jinHuoBean.setYhkwdm("");
				jinHuoBean.setYhkwmc("");
				edt_creat_shfkw.setText("");
			}

		} else if (resultCode == RESULT_OK && requestCode == KW) {
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_shfkw.setText(jinHuoBean.getYhkwmc());
		} else if (resultCode == RESULT_OK && requestCode == PP) {
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");
			edt_creat_pp.setText(jinHuoBean.getPpmc());
		} else if (resultCode == RESULT_OK && requestCode == YHSD) {
			// Same auto-fill as the warehouse branch, keyed on the terminal code yh_zddm.
			jinHuoBean = (JinHuoBean) data.getSerializableExtra("Choose");

			edt_creat_shfck.setText(jinHuoBean.getYh_zdmc());
			if (!barCodeDBManager.queryKW(jinHuoBean.getYh_zddm()).isEmpty()) {
				jinHuoBean.setYhkwdm(barCodeDBManager.queryKW(
						jinHuoBean.getYh_zddm()).get(0).getKWDM());
				jinHuoBean.setYhkwmc(barCodeDBManager.queryKW(
						jinHuoBean.getYh_zddm()).get(0).getKWMC());
				edt_creat_shfkw.setText(barCodeDBManager.queryKW(
						jinHuoBean.getYh_zddm()).get(0).getKWMC());
			} else {
				jinHuoBean.setYhkwdm("");
				jinHuoBean.setYhkwmc("");
				edt_creat_shfkw.setText("");
			}

		}
	}

	/**
	 * Shows a full-width, untitled dialog listing LIST_DATE_SHOW_TCDJLX; a tap sets djlx, the type
	 * field and the bean's djlx string.
	 */
	private void showMyDialog() {
		View view = LayoutInflater.from(this).inflate(
 R.layout.dialog_chose, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(view);
		final ListView grid1 = (ListView) view.findViewById(R.id.grid1);

		grid1.setAdapter(new BillDetailSetDialogAdapter(this,
				Contances.LIST_DATE_SHOW_TCDJLX));
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Warehouse, terminal and location picks depend on the type, so a changed choice
				// clears them; for example, going from 2 to 0 empties both fields.
				if (djlx != position) {
					jinHuoBean.setOrg_ck("");
					jinHuoBean.setOrgmc_ck("");
					jinHuoBean.setYh_zddm("");
					jinHuoBean.setYh_zdmc("");
					jinHuoBean.setYhkwdm("");
					jinHuoBean.setYhkwmc("");
					edt_creat_shfck.setText("");
					edt_creat_shfkw.setText("");
				}
				djlx = position;
				edt_creat_cklx.setText(Contances.LIST_DATE_SHOW_TCDJLX
						.get(djlx));
				jinHuoBean.setDjlx(position + "");
				dialog.cancel();
			}
		});
	}


	/**
	 * The body is empty, so nothing runs from this hook.
	 */
	@Override
	public void onKeyDownBack() {

	}

}
