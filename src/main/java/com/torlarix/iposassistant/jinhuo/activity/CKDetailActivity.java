/*
 * Drives a scan-entry screen that records goods against a bill held in the local database and
 * checks each barcode against a list of expected task lines (THRWDMX rows). A barcode can be
 * typed, scanned by camera or picked on another screen. It goes through setDateComparison, which
 * resolves it to a GoodRes and filters by the bill's brand, then chooseAdd and kcIsHave, which
 * check the task list and the configured over-quantity rule, and finally updateBarCode, which adds
 * or subtracts the fixed quantity in the detail table and the bill total. The fields goodRes,
 * mxBean, fiexdNumber and isRemove carry state between these steps, so they must be set before
 * updateBarCode runs. With from == 3, a network connection and stock control on, stock is first
 * downloaded page by page, and later additions are checked against it.
 */
package com.torlarix.iposassistant.jinhuo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillDateDetailSetActivity;
import com.torlarix.iposassistant.collection.activity.ChooseBarCodeActivity;
import com.torlarix.iposassistant.collection.activity.ChooseSPActivity;
import com.torlarix.iposassistant.collection.activity.KCCYActivity;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.BarCodeUtil2;
import com.torlarix.iposassistant.common.utils.BarCodeUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PingYinUtil;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.adapter.THRWDAdapter;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.bean.THRWDMX;
import com.torlarix.iposassistant.scan.BSScanActivity;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CKDetailActivity extends BaseActivity {

	/**
	 * Shows thrwdmxList through THRWDAdapter, so a clicked position indexes straight into that
	 * list.
	 */
	@ViewInject(R.id.lv_bill_date_collection_bar_show)
	private ListView lv_bill_date_collection_bar_show;

	@ViewInject(R.id.div_er_code)
	private TextView div_er_code;

	@ViewInject(R.id.img_suoding)
	private ImageView img_suoding;

	@ViewInject(R.id.img_bill_date_scan)
	private ImageView img_bill_date_scan;

	@ViewInject(R.id.tv_bill_date_allNumber)
	private TextView tv_bill_date_allNumber;

	@ViewInject(R.id.tv_bill_date_bill_numberName_number)
	private TextView tv_bill_date_bill_numberName_number;

	@ViewInject(R.id.tv_bill_date_bill_numberName_name)
	private TextView tv_bill_date_bill_numberName_name;

	@ViewInject(R.id.edt_bill_date_detail_barCode)
	private EditText edt_bill_date_detail_barCode;

	@ViewInject(R.id.img_bill_date_sure)
	private ImageView img_bill_date_sure;

	@ViewInject(R.id.checkbox_remove)
	private CheckBox checkbox_remove;

	@ViewInject(R.id.btn_bill_date_sure)
	private Button btn_bill_date_sure;

	@ViewInject(R.id.baseac_title_left_img)
	private ImageView baseac_title_left_img;

	@ViewInject(R.id.lin_fixed_number)
	private LinearLayout lin_fixed_number;

	@ViewInject(R.id.tv_fixed_number)
	private TextView tv_fixed_number;

	/**
	 * Holds the bill header, its detail rows, the task lines and a copy of the stock used by this
	 * screen.
	 */
	private DBManager dbManager;

	/**
	 * Receives every downloaded stock page, gives the SPKCB lastchanged stamp, and answers
	 * queryKCKZ when stock control is on.
	 */
	private BarCodeDBManager barCodeDBManager;

	private BarCodeUtils barCodeUtils;
	private BarCodeUtil2 barCodeUtil2;

	private List<DateBillDetailBean> dateBillDetailBeanList;

	/**
	 * Refilled from the database on each isOnlyCode call.
	 */
	private List<OnlyCodeBean> onlyCodeBeanList;
	/**
	 * Comes from the "PDDJ" extra; its Sl is refreshed in setMyListView and serves as the running
	 * total when updatePdd is called.
	 */
	private DateBillBean dateBillBean;
	private MediaPlayer mediaPlayer;
	private String barCode = "";
	/**
	 * False only when from is not 1 and the bill's Tjzt equals "1"; every entry path then clears
	 * the field and shows an alert instead of saving.
	 */
	private boolean isCanModify;
	private FinalHttp finalHttp;
	private int xzlx = 0;
	/**
	 * Stock-control mode, applied only when from == 3: 0 off, 1 asks for confirmation (dialog type
	 * 6), 2 refuses the entry.
	 */
	private int fkckz;
	private String kcLastChanged;
	/**
	 * A page shorter than this ends the download. Example: 1000 rows fetch page + 1, while 999
	 * rows finish. If the last page holds exactly 1000 rows, one more request returns fewer rows
	 * and ends it.
	 */
	private static final int PAGE_SIZE = 1000;

	/**
	 * Product resolved for the barcode in the field; null when the lookup found nothing.
	 */
	private GoodRes goodRes;
	/**
	 * Detail row kept while the type 6 stock dialog is open, and written if the user confirms.
	 */
	private DateBillDetailBean dateBillDetailBean;

	/**
	 * Mirrors the remove checkbox; when true, scans subtract fiexdNumber instead of adding it.
	 */
	private boolean isRemove;
	/**
	 * Lock flag set in the fixed-number dialog; while true, setMyListView(true) does not reset
	 * fiexdNumber to 1.
	 */
	private boolean isSuoDing;
	/**
	 * Quantity added or removed per scan. It starts at 1 and returns to 1 after each save unless
	 * locked.
	 */
	private int fiexdNumber;
	private JinHuoBean jinHuoBean;
	private List<THRWDMX> thrwdmxList;
	/**
	 * Last task line matched by isHaveInTZD; kcIsHave and getBarCodeDetailBean read it right after
	 * calling that method.
	 */
	private THRWDMX mxBean;
	private List<GoodRes> goodResList;

	/**
	 * Caller mode from the "From" extra. 1 reloads the header from the database and allows edits
	 * whatever Tjzt holds; 3 enables the stock download and stock control.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_bill_date_detail);
		// Injection must follow setMainContentLayout so the @ViewInject fields find their views.
		// initView runs before initData because initData and setMyListView use dbManager and the
		// lists created there.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		dbManager = new DBManager(this);
		img_bill_date_sure.setOnClickListener(this);
		btn_bill_date_sure.setOnClickListener(this);
		baseac_title_left_img.setOnClickListener(this);
		lin_fixed_number.setOnClickListener(this);
		onlyCodeBeanList = new ArrayList<>();
		dateBillDetailBeanList = new ArrayList<>();
		barCodeUtils = new BarCodeUtils(this, 0);
		fiexdNumber = 1;
		img_bill_date_scan.setOnClickListener(this);
		thrwdmxList = new ArrayList<>();
		goodResList = new ArrayList<>();
		barCodeUtil2 = new BarCodeUtil2(this, 0);
		isSuoDing = false;
		finalHttp = new FinalHttp();
		// Sixty-second timeout for the stock download requests.
		finalHttp.configTimeout(60 * 1000);
		barCodeDBManager = new BarCodeDBManager(this);
	}

	@Override
	protected void initData() {
		setMiddleTitle("明细录入");
		xzlx = Config.Config(this).getXZLX();
		fkckz = Config.Config(this).getFKCKZ();
		// The extras bundle and the "PDDJ" and "THRWD" entries are required, because dateBillBean
		// and jinHuoBean are dereferenced below and in setMyListView.
		dateBillBean = (DateBillBean) getIntent().getExtras().getSerializable("PDDJ");
		from = getIntent().getExtras().getInt("From");
		jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable("THRWD");
		setRightTitle("查看差异");
		if (from == 1 || !dateBillBean.getTjzt().equals("1")) {
			isCanModify = true;
		} else {
			isCanModify = false;
		}
		// Shown only briefly; setMyListView overwrites it with the scanned/expected form.
		tv_bill_date_allNumber.setText(dateBillBean.getSl());
		tv_bill_date_bill_numberName_number.setText(dateBillBean.getDjbh());
		AppManager.getInstance().addBillShowActivity(this);
		edt_bill_date_detail_barCode.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_UP makes one Enter press trigger once, since both key
				// down and key up reach this listener; returning true consumes the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					if (!isCanModify) {
						edt_bill_date_detail_barCode.setText("");
						NumberUtils.Vibrate(CKDetailActivity.this, 1000);
						showSong();
						showAlertDialog("已提交不可修改", 0);
						return true;
					}
					// The text is normalized with PingYinUtil.StringToBig before anything else, so
					// the duplicate check, the lookup and the saved row all use the same text.
					edt_bill_date_detail_barCode.setText(
							PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
					boolean isOnly = false;
					if (Config.Config(CKDetailActivity.this).getOnlyCode()) {
						isOnly = isOnlyCode();
					}
					// A duplicate unique code blocks adding, but removal mode skips this block so
					// an existing code can still be taken out.
					if (isOnly && !isRemove) {
						NumberUtils.Vibrate(CKDetailActivity.this, 1000);
						showSong();
						showAlertDialog("该条码已存在", 0);
						return true;
					}
					setDateComparison();
					return true;
				}
				return false;
			}
		});
		setMyListView(true);

		// Opens the edit screen with the first saved detail row for the clicked line. Lines with
		// nothing scanned yet have no row and only get a toast.
		lv_bill_date_collection_bar_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isCanModify) {
					edt_bill_date_detail_barCode.setText("");
					NumberUtils.Vibrate(CKDetailActivity.this, 1000);
					showSong();
					showAlertDialog("已提交不可修改", 0);
				} else {
					if(!dbManager.queryPddmx(dateBillBean.getDjbh(), getKCBean(thrwdmxList.get(position))).isEmpty()) {
						List<DateBillDetailBean> queriedDetailList = dbManager.queryPddmx(dateBillBean.getDjbh(), getKCBean(thrwdmxList.get(position)));
						Bundle bundle = new Bundle();
						bundle.putSerializable("BillDetail", queriedDetailList.get(0));
						bundle.putBoolean("isJH", true);
						bundle.putInt("from", from);
						bundle.putSerializable("kcBean", getKCBean(thrwdmxList.get(position)));
						openActivity(BillDateDetailSetActivity.class, bundle);
					}else {
						toastMsg("未扫描商品无法进行修改");
					}
				}
			}
		});

		checkbox_remove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isRemove = true;
				} else {
					isRemove = false;
				}
			}
		});

		// ErCode 1 shows the camera-scan button and its divider.
		if (Config.Config(this).getErCode() == 1) {
			img_bill_date_scan.setVisibility(View.VISIBLE);
			div_er_code.setVisibility(View.VISIBLE);
		} else {
			img_bill_date_scan.setVisibility(View.GONE);
			div_er_code.setVisibility(View.GONE);
		}

		// Stock is downloaded only when online, with from == 3 and stock control on; otherwise
		// setup ends here.
		if (!isConnected(this) || from != 3 || fkckz == 0) {
			return;
		}
		// Concatenating "" turns the stored stamp into the string sent as the lastchanged
		// parameter.
		kcLastChanged = barCodeDBManager.queryLastChanged("SPKCB") + "";
		showLoadingView();
		downloadKC(0);

	}

	/**
	 * Fetches one page of stock and, from the success callback, requests the next, so pages arrive
	 * in order starting at 0. Every end path, whether final page, parse error, failure or
	 * exception, closes the loading view and shows the title's left image.
	 */
	private void downloadKC(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", kcLastChanged);
			params.put("XZMS", xzlx + "");
			params.put("off_zddm", Config.Config(this).getZDDM());
			String url = "http://" + Config.Config(this).getServiceUtl() + "/"
					+ Config.Config(this).getNetAddress() + "/Spkc";
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					LogPrintUtils.writeErrorLog(strMsg);
					baseac_title_left_img.setVisibility(View.VISIBLE);
					endLoadingView();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONArray jsonArray = new JSONObject(t).getJSONArray("data");
						// A short page is the last one: it is stored and also copied into the main
						// database. A full page is stored, then the next page is requested.
						if (jsonArray.length() < PAGE_SIZE) {
							getKc(jsonArray, true);
							endLoadingView();
						} else {
							getKc(jsonArray, false);
							downloadKC(page + 1);
						}

					} catch (Exception e) {
						e.printStackTrace();
						LogPrintUtils.writeErrorLog(e.getMessage());
						endLoadingView();
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch (Exception e) {
			baseac_title_left_img.setVisibility(View.VISIBLE);
			endLoadingView();
			e.printStackTrace();
		}

	}

	/**
	 * Converts each JSON object into a KuCunBean tagged with the configured ZDDM as its warehouse
	 * code. An object that fails to parse is logged and skipped while the rest are kept.
	 */
	private void getKc(JSONArray jsonArray, boolean isAddMyDb) {
		List<KuCunBean> kuCunBeanList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			KuCunBean kuCunBean = new KuCunBean();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = (JSONObject) jsonArray.get(i);
				kuCunBean.setSPDM(jsonObject.getString("spdm"));
				kuCunBean.setGG1DM(jsonObject.getString("gg1dm"));
				kuCunBean.setGG2DM(jsonObject.getString("gg2dm"));
				kuCunBean.setSL(jsonObject.getString("sl"));
				kuCunBean.setSL1(jsonObject.getString("sl_1"));
				kuCunBean.setSL2(jsonObject.getString("sl_2"));
				kuCunBean.setSL3(jsonObject.getString("sl_3"));
				kuCunBean.setCKDM(Config.Config(this).getZDDM());
				kuCunBean.setLastchanged(jsonObject.getString("lastchanged"));
				kuCunBeanList.add(kuCunBean);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		barCodeDBManager.addKuCun(kuCunBeanList);
		// On the final page the main database's stock is fully replaced by everything accumulated
		// in the barcode database.
		if (isAddMyDb) {
			List<KuCunBean> kuCunBeanList2 = barCodeDBManager.queryKC();
			dbManager.deleteKC();
			dbManager.addKuCun(kuCunBeanList2);
		}
	}

	/**
	 * Builds a stock key from a task line, with SL as the expected quantity and SL1 as the scanned
	 * quantity. It is used both as a query key and as the "kcBean" extra.
	 */
	private KuCunBean getKCBean(THRWDMX thrwdmx) {
		KuCunBean kucunBean = new KuCunBean();
		kucunBean.setSPDM(thrwdmx.getSpdm());
		kucunBean.setSPMC(thrwdmx.getSpmc());
		kucunBean.setGG1DM(thrwdmx.getGg1dm());
		kucunBean.setGG1MC(thrwdmx.getGg1mc());
		kucunBean.setGG2DM(thrwdmx.getGg2dm());
		kucunBean.setGG2MC(thrwdmx.getGg2mc());
		kucunBean.setSL(thrwdmx.getSl());
		kucunBean.setSL1(thrwdmx.getSl_sm());
		return kucunBean;
	}

	/**
	 * ischooseSD true resets the fixed number to 1 unless locked; the fixed-number dialog passes
	 * false so a newly entered value survives the refresh.
	 */
	private void setMyListView(boolean ischooseSD) {
		edt_bill_date_detail_barCode.setText("");
		if (isSuoDing) {
			img_suoding.setVisibility(View.VISIBLE);
		} else {
			img_suoding.setVisibility(View.GONE);
			if (ischooseSD) {
				fiexdNumber = 1;
				tv_fixed_number.setText(String.valueOf(fiexdNumber));
			}
		}
		// With from == 1 the whole header is reloaded by bill number; otherwise only Sl is
		// recomputed from ipos_bdpdmx for the task number.
		if (from == 1) {
			dateBillBean = dbManager.queryPdd(dateBillBean.getDjbh(), 0);
		} else {
			dateBillBean.setSl(String.valueOf(dbManager.queryPddSl("ipos_bdpdmx", dateBillBean.getRwdh())));
		}
		// Shows scanned/expected. Example: 7 recorded against a task expecting 20 shows "7/20".
		tv_bill_date_allNumber
				.setText(dateBillBean.getSl() + "/" + dbManager.queryTZDMXNumber(jinHuoBean.getByzd4()));
		// The task lines are reloaded and a fresh adapter is set, so isHaveInTZD always searches
		// the latest rows.
		thrwdmxList = dbManager.queryTHRWDMX(dateBillBean.getRwdh(), jinHuoBean.getByzd4());
		lv_bill_date_collection_bar_show.setAdapter(new THRWDAdapter(this, thrwdmxList, from));
	}

	@Override
	public void onAlertDialogCancel(int type) {
		super.onAlertDialogCancel(type);
		// Clearing the field lets the next scan start from empty text after any alert.
		edt_bill_date_detail_barCode.setText("");
	}

	/**
	 * Looks up the barcode with rule 3. When the task has a brand (Ppdm), only results with the
	 * same non-empty PINPAI are kept. Outcomes: nothing found leads to the not-found alert through
	 * chooseAdd; results that all fail the brand filter give the brand alert; one result is added
	 * at once; several open ChooseSPActivity, whose choice returns as request 1002. Example: three
	 * hits with one of the task's brand add that one directly.
	 */
	private void setDateComparison() {
		List<GoodRes> queriedList = new ArrayList<>();
		queriedList = barCodeUtil2.queryByRule(edt_bill_date_detail_barCode.getText().toString().trim(), 3);
		if (Tools.isNull(jinHuoBean.getPpdm())) {
			goodResList = queriedList;
		}else {
			goodResList = new ArrayList<>();
			for(GoodRes goodRes : queriedList) {
				if(!Tools.isNull(goodRes.getPINPAI())) {
					if(goodRes.getPINPAI().equals(jinHuoBean.getPpdm())) {
						goodResList.add(goodRes);
					}
				}
			}
		}
		// The unfiltered list is tested here, so "not found" and "wrong brand" give different
		// alerts.
		if (queriedList.isEmpty()) {
			goodRes = null;
			chooseAdd();
		} else {

			if (goodResList.isEmpty()) {
				NumberUtils.Vibrate(this, 1000);
				showSong();
				showAlertDialog("商品品牌不符合", 0);
			} else if (goodResList.size() == 1) {
				goodRes = goodResList.get(0);
				chooseAdd();
			} else {
				Intent intent = new Intent(this, ChooseSPActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("goodResList", (Serializable) goodResList);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1002);
			}
		}
	}

	private void chooseAdd() {
		// An empty field stops the flow silently, with no alert or sound.
		if (Tools.isNull(edt_bill_date_detail_barCode.getText().toString().trim())) {
			return;
		}
		if (goodRes == null) {
			NumberUtils.Vibrate(CKDetailActivity.this, 1000);
			showSong();
			showAlertDialog("无法找到该商品", 0);
		} else {
			kcIsHave();
		}
	}

	/**
	 * Applies the over-quantity rule before saving. Example: expected 10, scanned 8, fixed number
	 * 2 gives 10 <= 10 and saves; fixed number 3 gives 11 > 10 and goes to TZDKZ. TZDKZ 0 refuses,
	 * 1 asks with dialog type 5, whose confirm calls updateBarCode, and any other value saves. A
	 * product missing from the task follows the same TZDKZ rule, while removing it is refused.
	 */
	private void kcIsHave() {
		if (isHaveInTZD(goodRes)) {
			if (isRemove) {
				updateBarCode();
			} else {
				if (Integer.valueOf(mxBean.getSl_sm()) + fiexdNumber <= Integer.valueOf(mxBean.getSl())) {
					updateBarCode();
				} else {
					if (isRemove) {
						updateBarCode();
					} else {
						if (Config.Config(this).getTZDKZ() == 0) {
							showSong();
							showAlertDialog("录入商品超出数量", 0);
						} else if (Config.Config(this).getTZDKZ() == 1) {
							showSong();
							showAlertDialogDouble("录入商品超出数量，是否继续录入？", 0, 5);
						} else {
							updateBarCode();
						}
					}
				}
			}
		} else {
			if (isRemove) {
				showAlertDialog("列表中无此条码，无法减出！", 0);
			} else {
				if (Config.Config(this).getTZDKZ() == 0) {
					showSong();
					showAlertDialog("入库单中无此商品", 0);
				} else if (Config.Config(this).getTZDKZ() == 1) {
					showSong();
					showAlertDialogDouble("入库单中无此商品，是否录入？", 0, 5);
				} else {
					updateBarCode();
				}
			}
		}
	}

	/**
	 * Matches on product code and both spec codes, stopping at the first match. On no match mxBean
	 * keeps its earlier value.
	 */
	private boolean isHaveInTZD(GoodRes goodRes) {
		boolean isHave = false;
		for (THRWDMX mxBean : thrwdmxList) {
			if (mxBean.getSpdm().equals(goodRes.getSPDM()) && mxBean.getGg1dm().equals(goodRes.getGGDM_GG1())
					&& mxBean.getGg2dm().equals(goodRes.getGGDM_GG2())) {
				isHave = true;
				this.mxBean = mxBean;
				break;
			}
		}
		return isHave;
	}

	/**
	 * Looks up an existing row by bill number, barcode and product, then adds, increases or
	 * decreases it, updating the bill total by the same amount. Changing a row is done by deleting
	 * and re-adding it. The list is refreshed at the end whatever branch ran.
	 */
	private void updateBarCode() {

		if (dbManager
				.queryPddmxTwo(dateBillBean.getDjbh(), edt_bill_date_detail_barCode.getText().toString().trim(), goodRes)
				.isEmpty()) {
			if (isRemove) {
				showAlertDialog("列表中无此条码，无法减出！", 0);
			} else {
				DateBillDetailBean billDetail = getBarCodeDetailBean(fiexdNumber);
				// Stock control checks the new row's quantity. Mode 1 keeps the row and asks with
				// dialog type 6; mode 2 only alerts.
				if (from == 3 && fkckz != 0) {
					if (fkckz == 1) {
						if (barCodeDBManager.queryKCKZ(billDetail.getSPDM(), billDetail.getGGDM_GG1(),
								billDetail.getGGDM_GG2(), billDetail.getSl())) {
							dbManager.addPddmx(billDetail);
							// The total is the header's Sl from the last setMyListView plus
							// fiexdNumber.
							dbManager.updatePdd(dateBillBean.getDjbh(),
									String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
						} else {
							dateBillDetailBean = billDetail;
							NumberUtils.Vibrate(CKDetailActivity.this, 1000);
							showSong();
							showAlertDialogDouble("超出库存数", 0, 6);
						}
					} else if (fkckz == 2) {
						if (barCodeDBManager.queryKCKZ(billDetail.getSPDM(), billDetail.getGGDM_GG1(),
								billDetail.getGGDM_GG2(), billDetail.getSl())) {
							dbManager.addPddmx(billDetail);
							dbManager.updatePdd(dateBillBean.getDjbh(),
									String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
						} else {
							NumberUtils.Vibrate(CKDetailActivity.this, 1000);
							showSong();
							showAlertDialog("超出库存数", 0);
						}
					}
				} else {
					dbManager.addPddmx(billDetail);
					dbManager.updatePdd(dateBillBean.getDjbh(),
							String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
				}
			}
		} else {
			DateBillDetailBean billDetail = dbManager
					.queryPddmxTwo(dateBillBean.getDjbh(), edt_bill_date_detail_barCode.getText().toString().trim(), goodRes)
					.get(0);
			if (isRemove) {
				// Example: a row of 5 with fixed number 2 becomes 3 and the total drops by 2. A
				// row of 2 with fixed number 2 or 5 is deleted and the total drops by the row's 2,
				// so no more is subtracted than was recorded.
				if (Integer.valueOf(billDetail.getSl()) > fiexdNumber) {
					billDetail.setSl(String.valueOf(Integer.valueOf(billDetail.getSl()) - fiexdNumber));
					dbManager.deletePddmx(billDetail);
					dbManager.addPddmx(billDetail);
					dbManager.updatePdd(dateBillBean.getDjbh(),
							String.valueOf(Integer.valueOf(dateBillBean.getSl()) - fiexdNumber));
				} else {
					dbManager.deletePddmx(billDetail);
					dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer.valueOf(dateBillBean.getSl())
							- Integer.valueOf(billDetail.getSl())));
				}
			} else {
				// The quantity is raised before the stock check, so queryKCKZ sees the total after
				// adding. Example: a row of 4 plus 1 is checked as 5.
				billDetail.setSl(String.valueOf(Integer.valueOf(billDetail.getSl()) + fiexdNumber));
				if (from == 3 && fkckz != 0) {
					if (fkckz == 1) {
						if (barCodeDBManager.queryKCKZ(billDetail.getSPDM(), billDetail.getGGDM_GG1(),
								billDetail.getGGDM_GG2(), billDetail.getSl())) {
							dbManager.deletePddmx(billDetail);
							dbManager.addPddmx(billDetail);
							dbManager.updatePdd(dateBillBean.getDjbh(),
									String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
						} else {
							dateBillDetailBean = billDetail;
							NumberUtils.Vibrate(CKDetailActivity.this, 1000);
							showSong();
							showAlertDialogDouble("超出库存数", 0, 6);
						}
					} else if (fkckz == 2) {
						if (barCodeDBManager.queryKCKZ(billDetail.getSPDM(), billDetail.getGGDM_GG1(),
								billDetail.getGGDM_GG2(), billDetail.getSl())) {
							dbManager.deletePddmx(billDetail);
							dbManager.addPddmx(billDetail);
							dbManager.updatePdd(dateBillBean.getDjbh(),
									String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
						} else {
							NumberUtils.Vibrate(CKDetailActivity.this, 1000);
							showSong();
							showAlertDialog("超出库存数", 0);
						}
					}
				} else {
					dbManager.deletePddmx(billDetail);
					dbManager.addPddmx(billDetail);
					dbManager.updatePdd(dateBillBean.getDjbh(),
							String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
				}
			}
		}
		setMyListView(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume picks up any database changes made while another screen was in
		// front.
		setMyListView(true);
	}

	/**
	 * Builds a detail row from goodRes and the barcode now in the field, with sl as its quantity;
	 * goodRes must be non-null. The standard price prefers the matched task line's Bzj when it is
	 * set and otherwise falls back to the product's BZSJ.
	 */
	public DateBillDetailBean getBarCodeDetailBean(int sl) {
		DateBillDetailBean barCodeDetail = new DateBillDetailBean();
		barCodeDetail.setRwdh(dateBillBean.getRwdh());
		barCodeDetail.setDjbh(dateBillBean.getDjbh());
		barCodeDetail.setBarCode(edt_bill_date_detail_barCode.getText().toString().trim());
		barCodeDetail.setSl(String.valueOf(sl));
		barCodeDetail.setSPDM(goodRes.getSPDM());
		barCodeDetail.setSPMC(goodRes.getSPMC());
		barCodeDetail.setZJF(goodRes.getZJF());
		barCodeDetail.setBZJJ(goodRes.getBZJJ());
		barCodeDetail.setJJ1(goodRes.getJJ1());
		barCodeDetail.setJJ2(goodRes.getJJ2());
		// Calling isHaveInTZD again also refreshes mxBean for this product.
		if (isHaveInTZD(goodRes)) {
			if (mxBean != null && !Tools.isNull(mxBean.getBzj())) {
				barCodeDetail.setBZSJ(mxBean.getBzj());
			} else {
				barCodeDetail.setBZSJ(goodRes.getBZSJ());
			}
		} else {
			barCodeDetail.setBZSJ(goodRes.getBZSJ());
		}
		barCodeDetail.setSJ1(goodRes.getSJ1());
		barCodeDetail.setSJ2(goodRes.getSJ2());
		barCodeDetail.setSJ3(goodRes.getSJ3());
		barCodeDetail.setSJ4(goodRes.getSJ4());
		barCodeDetail.setPINPAI(goodRes.getPINPAI());
		barCodeDetail.setDALEI(goodRes.getDALEI());
		barCodeDetail.setGGDM_GG1(goodRes.getGGDM_GG1());
		barCodeDetail.setGGMC_GG1(goodRes.getGGMC_GG1());
		barCodeDetail.setGGDM_GG2(goodRes.getGGDM_GG2());
		barCodeDetail.setGGMC_GG2(goodRes.getGGMC_GG2());
		barCodeDetail.setLastchanged(goodRes.getLastchanged());
		barCodeDetail.setSp_id(goodRes.getSp_id());
		barCodeDetail.setGg1_id(goodRes.getGg1_id());
		barCodeDetail.setGg2_id(goodRes.getGg2_id());
		barCodeDetail.setGgwz1(goodRes.getGgwz1());
		barCodeDetail.setGgwz2(goodRes.getGgwz2());
		return barCodeDetail;
	}

	/**
	 * Plays the default notification sound as an audible alert. The previous player is released
	 * first so at most one is held, and an IOException is only printed.
	 */
	private void showSong() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The last alert's player is released with the screen.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		case R.id.baseac_title_left_img:
			AppManager.getInstance().finishBillShow();
			break;
		// Opens the difference screen for this bill and task with mode 5.
		case R.id.baseac_title_right_tv:
			Bundle bundle = new Bundle();
			bundle.putInt("From", 5);
			bundle.putSerializable("dateBillBean", dateBillBean);
			bundle.putString("TZD", jinHuoBean.getByzd4());
			openActivity(KCCYActivity.class, bundle);
			break;
		case R.id.lin_fixed_number:
			// When unique codes are on, each code counts once, so the fixed number cannot be
			// edited.
			if (!Config.Config(this).getOnlyCode()) {
				showFixedNumber();
			} else {
				toastMsg("已启用唯一码，默认数不能修改");
			}

			break;
		case R.id.img_bill_date_scan:
			Intent intent1 = new Intent(this, BSScanActivity.class);
			// The camera result comes back in onActivityResult as request 1005.
			startActivityForResult(intent1, 1005);
			break;
		case R.id.img_bill_date_sure:
			// SPCX 1 grants access to the barcode picker, which receives the current fixed number,
			// remove flag and task, so it can record entries itself.
			if (Config.Config(this).getSPCX() == 1) {
				if (!isCanModify) {
					edt_bill_date_detail_barCode.setText("");
					NumberUtils.Vibrate(CKDetailActivity.this, 1000);
					showSong();
					showAlertDialog("已提交不可修改", 0);
				} else {
					Bundle bundle1 = new Bundle();
					bundle1.putInt("fixedNumber", fiexdNumber);
					bundle1.putSerializable("PDDJ", dateBillBean);
					bundle1.putString("TZD", jinHuoBean.getByzd4());
					bundle1.putBoolean("isRemove", isRemove);
					bundle1.putBoolean("isJH", true);
					bundle1.putBoolean("isKC", false);
					bundle1.putInt("from", from);
					bundle1.putSerializable("THRWD", jinHuoBean);
					openActivity(ChooseBarCodeActivity.class, bundle1);
				}
			} else {
				toastMsg("无该操作权限");
			}
			break;
		case R.id.btn_bill_date_sure:
			// When Tools.isNull accepts the field, this button closes the bill screens; otherwise
			// it runs the same lookup as Enter, without the unique-code check.
			if (Tools.isNull(edt_bill_date_detail_barCode)) {
				AppManager.getInstance().finishBillShow();
				break;
			}
			edt_bill_date_detail_barCode
					.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
			if (!isCanModify) {
				edt_bill_date_detail_barCode.setText("");
				NumberUtils.Vibrate(CKDetailActivity.this, 1000);
				showSong();
				showAlertDialog("已提交不可修改", 0);
			} else {
				setDateComparison();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned text is trimmed and normalized, then goes through the same edit check and
		// lookup as a typed barcode.
		if (1005 == requestCode && BSScanActivity.RESULT_CODE == resultCode) {
			String data_str = data.getStringExtra("kBSScanActivity_intent_data");
			edt_bill_date_detail_barCode.setText(data_str.trim());
			edt_bill_date_detail_barCode
					.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
			if (Tools.isNull(edt_bill_date_detail_barCode)) {

			} else {
				if (!isCanModify) {
					edt_bill_date_detail_barCode.setText("");
					NumberUtils.Vibrate(CKDetailActivity.this, 1000);
					showSong();
					showAlertDialog("已提交不可修改", 0);
				} else {
					setDateComparison();
				}
			}
		} else if (1002 == requestCode && RESULT_OK == resultCode) {
			goodRes = (GoodRes) data.getSerializableExtra("goodRes");
			chooseAdd();
		}
	}

	/**
	 * Shows a full-width dialog for the fixed number and lock. The current value is preselected so
	 * typing replaces it. The lock checkbox updates isSuoDing at once, even if the dialog is then
	 * closed without saving.
	 */
	private void showFixedNumber() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_fixed_number, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setContentView(view);

		final EditText et_obj = (EditText) view.findViewById(R.id.et_obj);
		et_obj.setText(String.valueOf(fiexdNumber));
		et_obj.setSelection(et_obj.getText().toString().length());//设置光标自后
		et_obj.selectAll();
		TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
		TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
		CheckBox checkbox_suoding = (CheckBox) view.findViewById(R.id.checkbox_suoding);
		if (isSuoDing) {
			checkbox_suoding.setChecked(true);
		} else {
			checkbox_suoding.setChecked(false);
		}
		checkbox_suoding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isSuoDing = true;
				} else {
					isSuoDing = false;
				}
			}
		});
		tv_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text and a literal "0" are refused; other text is parsed as an int.
				if (Tools.isNull(et_obj.getText().toString().trim())) {
					toastMsg("请输入默认值");
					return;
				}
				if (et_obj.getText().toString().trim().equals("0")) {
					toastMsg("默认值不能为0");
					return;
				}
				fiexdNumber = Integer.parseInt(et_obj.getText().toString().trim());
				tv_fixed_number.setText(String.valueOf(fiexdNumber));
				// Passing false keeps the new value instead of resetting it to 1.
				setMyListView(false);
				dialog.cancel();
			}
		});
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Reports whether the barcode counts as a unique code already recorded under this task number.
	 * Each rule may set a prefix, a length, both or neither, and a barcode matching a rule is a
	 * duplicate when queryPddmx2 finds it. With no rules at all, every barcode is checked. The
	 * loop stops at the first duplicate.
	 */
	private boolean isOnlyCode() {
		boolean isOnly = false;
		if (!Tools.isNull(edt_bill_date_detail_barCode.getText().toString().trim())) {
			String barCode = edt_bill_date_detail_barCode.getText().toString().trim();
			onlyCodeBeanList = dbManager.queryOnlyCode();
			if (!onlyCodeBeanList.isEmpty()) {
				for (OnlyCodeBean onlyCodeBean : onlyCodeBeanList) {
					// A rule with neither prefix nor length applies to any barcode.
					if (Tools.isNull(onlyCodeBean.getFirstCode()) && Tools.isNull(onlyCodeBean.getCodeLength())) {
						if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
							isOnly = true;
						}
					} else if (!Tools.isNull(onlyCodeBean.getFirstCode())
							&& Tools.isNull(onlyCodeBean.getCodeLength())) {
						// The prefix is compared over getCharLength characters. Example: prefix
						// "AB" with a char length of 2 matches the barcode "AB123"; a shorter
						// barcode does not match.
						if (barCode.length() >= Integer.valueOf(onlyCodeBean.getCharLength())
								&& barCode.substring(0, Integer.valueOf(onlyCodeBean.getCharLength()))
								.equals(onlyCodeBean.getFirstCode())) {
							if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
								isOnly = true;
							}
						}
					} else if (Tools.isNull(onlyCodeBean.getFirstCode())
							&& !Tools.isNull(onlyCodeBean.getCodeLength())) {
						// Length-only rule. Example: code length 12 applies only to barcodes of
						// exactly 12 characters.
						if (barCode.length() == Integer.valueOf(onlyCodeBean.getCodeLength())) {
							if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
								isOnly = true;
							}
						}
					} else {
						// Prefix-and-length rule: the exact length and the prefix over
						// getCharLength characters must both match.
						if (barCode.length() == Integer.valueOf(onlyCodeBean.getCodeLength())
								&& barCode.substring(0, Integer.valueOf(onlyCodeBean.getCharLength()))
										.equals(onlyCodeBean.getFirstCode())) {
							if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
								isOnly = true;
							}
						}
					}
					if (isOnly) {
						break;
					}
				}
			} else {
				if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
					isOnly = true;
				}
			}
		}
		return isOnly;
	}

	/**
	 * Empty override; the back key is handled in onKeyDown below.
	 */
	@Override
	public void onKeyDownBack() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the bill screens through AppManager; returning false leaves the key
			// event marked as unhandled.
			AppManager.getInstance().finishBillShow();
			break;
		}
		return false;
	}

	@Override
	public void onAlertDialogSingleConfirm(int type) {
		super.onAlertDialogSingleConfirm(type);
		// Clears the field after any single-button alert is confirmed.
		edt_bill_date_detail_barCode.setText("");
	}

	@Override
	public void onAlertDialogConfirm(int type) {
		super.onAlertDialogConfirm(type);
		// Type 5 comes from kcIsHave's over-quantity or not-in-task confirmation, so updateBarCode
		// runs as if the rule had allowed it, and stock control still applies.
		if (type == 5) {
			updateBarCode();
		} else if (type == 6) {
			dbManager.deletePddmx(dateBillDetailBean);
			dbManager.addPddmx(dateBillDetailBean);
			dbManager.updatePdd(dateBillBean.getDjbh(),
					String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
			setMyListView(true);
		}
	}
}
