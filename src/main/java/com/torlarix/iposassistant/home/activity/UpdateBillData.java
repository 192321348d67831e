/*
 * Downloads master-data tables from the configured HTTP server into a local barcode database and
 * shows one progress row per table. The first button asks the server's FILE endpoint whether data
 * exists and, if local BASIC.db or BASIC.zip files are found, offers to delete them. The second
 * button needs both files and starts a strictly sequential chain: each table's success callback
 * starts the next download, from the TM table through to THLX, and paged tables request their
 * pages one after another. Every step writes through barCodeDBManager. While the chain runs, the
 * shared isIdle flag and the hidden title icon block a restart and the back key, and a failing
 * step resets both, which ends the chain.
 */
package com.torlarix.iposassistant.home.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.THLXBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GuiGe1;
import com.torlarix.iposassistant.common.bean.GuiGe2;
import com.torlarix.iposassistant.common.bean.SPGG1;
import com.torlarix.iposassistant.common.bean.SPGG2;
import com.torlarix.iposassistant.common.bean.ShangPin;
import com.torlarix.iposassistant.common.bean.TM;
import com.torlarix.iposassistant.common.bean.TMDZB;
import com.torlarix.iposassistant.common.bean.TMYXW;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.CangKuBean;
import com.torlarix.iposassistant.home.bean.KehuBean;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.home.bean.KuWeiBean;
import com.torlarix.iposassistant.home.bean.PinPaiBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as click listener in initView, and clicks arrive in
 * initClickListener. Network replies arrive in FinalHttp AjaxCallBack callbacks, and those
 * callbacks update views directly.
 */
public class UpdateBillData extends BaseActivity {

	/**
	 * Each table has three rows suffixed 1, 2 and 3. setMyView hides all of them. Row 2 is shown
	 * when the table's request is sent, and row 3 shows either the stored row count or a failure
	 * text. Of the suffix-1 rows, this class shows only tv_tm1 again, when downloadTM starts.
	 */
	@ViewInject(R.id.tv_tm1)
	private TextView tv_tm1;
	@ViewInject(R.id.tv_tm2)
	private TextView tv_tm2;
	@ViewInject(R.id.tv_tm3)
	private TextView tv_tm3;

	@ViewInject(R.id.tv_shangPin1)
	private TextView tv_shangPin1;
	@ViewInject(R.id.tv_shangPin2)
	private TextView tv_shangPin2;
	@ViewInject(R.id.tv_shangPin3)
	private TextView tv_shangPin3;

	@ViewInject(R.id.tv_guige11)
	private TextView tv_guige11;
	@ViewInject(R.id.tv_guige12)
	private TextView tv_guige12;
	@ViewInject(R.id.tv_guige13)
	private TextView tv_guige13;

	@ViewInject(R.id.tv_guige21)
	private TextView tv_guige21;
	@ViewInject(R.id.tv_guige22)
	private TextView tv_guige22;
	@ViewInject(R.id.tv_guige23)
	private TextView tv_guige23;

	@ViewInject(R.id.tv_spgg11)
	private TextView tv_spgg11;
	@ViewInject(R.id.tv_spgg12)
	private TextView tv_spgg12;
	@ViewInject(R.id.tv_spgg13)
	private TextView tv_spgg13;

	@ViewInject(R.id.tv_spgg21)
	private TextView tv_spgg21;
	@ViewInject(R.id.tv_spgg22)
	private TextView tv_spgg22;
	@ViewInject(R.id.tv_spgg23)
	private TextView tv_spgg23;

	@ViewInject(R.id.tv_tmdzb1)
	private TextView tv_tmdzb1;
	@ViewInject(R.id.tv_tmdzb2)
	private TextView tv_tmdzb2;
	@ViewInject(R.id.tv_tmdzb3)
	private TextView tv_tmdzb3;

	@ViewInject(R.id.tv_tmyxw1)
	private TextView tv_tmyxw1;
	@ViewInject(R.id.tv_tmyxw2)
	private TextView tv_tmyxw2;
	@ViewInject(R.id.tv_tmyxw3)
	private TextView tv_tmyxw3;

	@ViewInject(R.id.tv_pinpai1)
	private TextView tv_pinpai1;
	@ViewInject(R.id.tv_pinpai2)
	private TextView tv_pinpai2;
	@ViewInject(R.id.tv_pinpai3)
	private TextView tv_pinpai3;

	@ViewInject(R.id.tv_ck1)
	private TextView tv_ck1;
	@ViewInject(R.id.tv_ck2)
	private TextView tv_ck2;
	@ViewInject(R.id.tv_ck3)
	private TextView tv_ck3;

	@ViewInject(R.id.tv_kh1)
	private TextView tv_kh1;
	@ViewInject(R.id.tv_kh2)
	private TextView tv_kh2;
	@ViewInject(R.id.tv_kh3)
	private TextView tv_kh3;

	@ViewInject(R.id.tv_kw1)
	private TextView tv_kw1;
	@ViewInject(R.id.tv_kw2)
	private TextView tv_kw2;
	@ViewInject(R.id.tv_kw3)
	private TextView tv_kw3;

	@ViewInject(R.id.tv_kc1)
	private TextView tv_kc1;
	@ViewInject(R.id.tv_kc2)
	private TextView tv_kc2;
	@ViewInject(R.id.tv_kc3)
	private TextView tv_kc3;

	@ViewInject(R.id.tv_gys1)
	private TextView tv_gys1;
	@ViewInject(R.id.tv_gys2)
	private TextView tv_gys2;
	@ViewInject(R.id.tv_gys3)
	private TextView tv_gys3;

	@ViewInject(R.id.tv_thlx1)
	private TextView tv_thlx1;
	@ViewInject(R.id.tv_thlx2)
	private TextView tv_thlx2;
	@ViewInject(R.id.tv_thlx3)
	private TextView tv_thlx3;

	@ViewInject(R.id.btn_data_for_first)
	private Button btn_data_for_first;
	@ViewInject(R.id.btn_data_for_others)
	private Button btn_data_for_others;
	@ViewInject(R.id.btn_data_for_TZD)
	private Button btn_data_for_TZD;

	/**
	 * The title's left icon is hidden for the length of a download chain and shown again when the
	 * chain fails or finishes, so the user cannot leave the screen through it mid-chain.
	 */
	@ViewInject(R.id.baseac_title_left_img)
	private ImageView baseac_title_left_img;

	/**
	 * Created during field initialisation, on the thread that builds the activity, so
	 * ScrollRunnable's delayed reposts run on that thread's looper.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * The download mode, read from Config in initData and sent as XZMS. In the paged steps, value
	 * 1 also deletes the local table when page 0 succeeds.
	 */
	private int xzlx = 0;
	/**
	 * A second local database. The stock rows collected in barCodeDBManager are copied into it
	 * once the last stock page has arrived.
	 */
	private DBManager dbManager;

	/**
	 * Created lazily, either by the first button's flow or on the second button's click if it is
	 * still null. All downloaded tables are written through it.
	 */
	private BarCodeDBManager barCodeDBManager;
	/**
	 * One shared HTTP client for every request, with a 60-second timeout set in initView.
	 */
	private FinalHttp finalHttp;

	/**
	 * These values are sent as the lastchanged parameter. The SHANGPIN, SPGG1, SPGG2 and SPKCB
	 * values are read from barCodeDBManager.queryLastChanged at page 0 of their own steps.
	 * tmdzbLastChanged is filled in downloadGUIGE2. Prefixing "" turns a null result into the text
	 * "null".
	 */
	private String tmLastChanged;
	private boolean isDateComparison;
	private String shangPinLastChanged;
	private String spgg1LastChanged;
	private String spgg2LastChanged;
	private String tmdzbLastChanged;
	private String pinpaiLastChanged;
	private String ckLastChanged;
	private String khLastChanged;
	private String kwLastChanged;
	private String kcLastChanged;
	private String gysLastChanged;
	private String thlxLastChanged;
	private String guige1LastChanged;
	private String guige2LastChanged;

	/**
	 * A page with fewer than PAGE_SIZE rows ends the paging. For example, 2350 rows arrive as
	 * 1000, 1000 and 350, so three requests are made. With exactly 1000 rows, a second request
	 * returns 0 rows and that ends the loop.
	 */
	private static final int PAGE_SIZE = 1000;

	/**
	 * False only while the second button's chain runs. Failure paths and the THLX completion set
	 * it back to true. Both buttons and the back key check it.
	 */
	private boolean isIdle = true;

	/**
	 * The three files live on external storage. The second button needs the .db and .zip files to
	 * exist, and onAlertDialogConfirm deletes all three, including the -journal file.
	 */
	private static String DATABASE_PATH_DB = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/TORLARIX/iPOS/dataIPOS/BASIC.db";
	private static String DATABASE_PATH_JDB = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/TORLARIX/iPOS/dataIPOS/BASIC.db-journal";
	private static String DATABASE_PATH_ZIP = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/TORLARIX/iPOS/dataIPOS/BASIC.zip";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_update_bill_data);
		ViewUtils.inject(UpdateBillData.this);
		initView();
		iniHolder();
		initData();
	}

	@Override
	protected void initView() {
		// TZD's click is also delivered to initClickListener, where its case does nothing.
		btn_data_for_first.setOnClickListener(this);
		btn_data_for_others.setOnClickListener(this);
		btn_data_for_TZD.setOnClickListener(this);
		finalHttp = new FinalHttp();
		dbManager = new DBManager(UpdateBillData.this);
		// The timeout is configured once here and applies to every later post.
		finalHttp.configTimeout(60000);
	}

	@Override
	protected void initData() {
		setMiddleTitle("档案下载");
		// The mode is read only when the activity is created, so a change in Config takes effect
		// only after the activity is created again.
		xzlx = Config.Config(UpdateBillData.this).getXZLX();

	}

	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_data_for_first:
			// Clicks are ignored while a download chain runs. A blank server address, as judged by
			// Tools.isNull, only produces a toast.
			if (isIdle) {
				if (!Tools
						.isNull(Config.Config(UpdateBillData.this).getServiceUtl())) {
					// The loading view shown here is ended in both callbacks of fileIsExistx.
					showLoadingView();
					fileIsExistx();
				} else {
					toastMsg("请先对服务器地址进行设置");
				}
			}

			break;
		case R.id.btn_data_for_others:

			// Both files must exist before any table is downloaded. If either is missing, a toast
			// is shown instead.
			File file = new File(DATABASE_PATH_DB);
			File zfile = new File(DATABASE_PATH_ZIP);
			if (file.exists() && zfile.exists()) {
				if (isIdle) {
					// The progress rows are reset and isIdle is cleared before the first request
					// goes out, so a second tap cannot start a parallel chain.
					setMyView();
					isIdle = false;
					baseac_title_left_img.setVisibility(View.GONE);
					if (barCodeDBManager == null) {
						barCodeDBManager = new BarCodeDBManager(
								UpdateBillData.this);
					}
					downloadTM();
				}
			} else {
				toastMsg("请先初始化数据");
			}
			break;
		case R.id.btn_data_for_TZD:
			break;
		}
	}

	/**
	 * Posts the device ID to the FILE endpoint. A boolean "result" of true leads either to the
	 * overwrite dialog, when a local .db or .zip exists, or straight to creating barCodeDBManager.
	 * A false result only shows a toast. The outer try covers only building the request, because
	 * the callbacks run later.
	 */
	private void fileIsExistx() {
		try {
			AjaxParams params = new AjaxParams();
			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/FILE";
			params.put("EID", "" + getDeviceID());
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// A network failure ends the loading view and logs the message. Nothing is
					// deleted or created.
					toastMsg("初始化失败");
					endLoadingView();
					LogPrintUtils.writeErrorLog(strMsg);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// The loading view is ended before parsing, so it disappears even when the
						// reply is not valid JSON and the catch below only logs.
						endLoadingView();
						JSONObject json = new JSONObject(t);
						boolean result = json.getBoolean("result");
						if (result) {
							File file = new File(DATABASE_PATH_ZIP);
							File file1 = new File(DATABASE_PATH_DB);
							if (file.exists() || file1.exists()) {
								// The user's choice comes back through onAlertDialogConfirm or
								// onAlertDialogCancel.
								showAlertDialogDouble("", "数据已存在,是否覆盖", 0, 0);
							} else {
								barCodeDBManager = new BarCodeDBManager(
										UpdateBillData.this);
							}
						} else {
							toastMsg("服务端数据不存在");
						}
					} catch (Exception e) {
						LogPrintUtils.writeErrorLog(e.getMessage());
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAlertDialogCancel() {
		super.onAlertDialogCancel();
	}

	/**
	 * On confirm, the database, its journal and the zip are each deleted only if present. A fresh
	 * BarCodeDBManager is then built over the emptied location.
	 */
	@Override
	public void onAlertDialogConfirm(int type) {
		super.onAlertDialogConfirm(type);
		File file = new File(DATABASE_PATH_DB);
		File jfile = new File(DATABASE_PATH_JDB);
		File zfile = new File(DATABASE_PATH_ZIP);
		if (file.exists()) {
			file.delete();
		}
		if (jfile.exists()) {
			jfile.delete();
		}
		if (zfile.exists()) {
			zfile.delete();
		}
		// This replaces any manager created earlier, so later writes go through the new instance.
		barCodeDBManager = new BarCodeDBManager(UpdateBillData.this);
	}

	// 1.下载【条码】表
	private void downloadTM() {
		tv_tm1.setVisibility(View.VISIBLE);
		try {
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());
			params.put("lastchanged", tmLastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Sp_tmgz";

			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_tm3.setVisibility(View.VISIBLE);
					tv_tm3.setText("服务器连接失败");
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// getJSONArray throws when "data" is missing or is not an array. The catch
						// below then logs the raw reply with the error.
						JSONObject json = new JSONObject(t);
						JSONArray array = json.getJSONArray("data");
						getTMList(array);
						downloadShangpin(0);
					} catch (Exception e) {
						LogPrintUtils.writeErrorLog(e.getMessage() + "======"
								+ t);
						tv_tm3.setVisibility(View.VISIBLE);
						tv_tm3.setText("下载资料失败");
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
		}
	}

	// 2.下载【SHANGPIN】表
	private void downloadShangpin(final int page) {
		try {
			// lastchanged is read from the local table only at page 0, so every later page sends
			// the same baseline even though earlier pages have already added rows.
			if (page == 0) {
				shangPinLastChanged = ""
						+ barCodeDBManager.queryLastChanged("SHANGPIN");
			}
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", "" + page);
			params.put("lastchanged", shangPinLastChanged);
			params.put("XZMS", "" + xzlx);
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());
			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Sp_shangpin";
			tv_shangPin2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_shangPin3.setVisibility(View.VISIBLE);
					tv_shangPin3.setText("下载资料失败");
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);

				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// Deletion happens on page 0's success and only in mode 1, so a full
						// download replaces the table. In mode 0, existing rows stay and the new
						// rows go to addShangPin.
						if (page == 0) {
							if (xzlx == 1)// 全部下载删除表
							{
								barCodeDBManager.deleteShangPin();
							}
						}
						JSONObject json = new JSONObject(t);
						JSONArray array = json.getJSONArray("data");
						tv_shangPin2.setVisibility(View.VISIBLE);
						// Example: on page 2 with 350 rows, the branch below stores them and
						// reports 2*1000+350 = 2350 before moving on to SPGG1.
						if (array.length() < PAGE_SIZE) {
							getShangPinList(array);
							int i = page * PAGE_SIZE + array.length();
							tv_shangPin3.setVisibility(View.VISIBLE);
							tv_shangPin3.setText("商品下载了" + i + "条数据");
							downloadSPGG1(0);// 开始下载规格
						} else {
							getShangPinList(array);
							// A full page is counted as exactly PAGE_SIZE rows, so after page 1
							// the text shows 2000.
							int i = (page + 1) * PAGE_SIZE;
							tv_shangPin3.setVisibility(View.VISIBLE);
							tv_shangPin3.setText("商品下载了" + i + "条数据");
							downloadShangpin(page + 1);// 自循环
						}

					} catch (Exception e) {
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 3.下载【SPGG1】表
	private void downloadSPGG1(final int page) {
		try {
			if (page == 0) {
				spgg1LastChanged = ""
						+ barCodeDBManager.queryLastChanged("SPGG1");
			}
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", spgg1LastChanged);
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Spgg1";
			tv_spgg12.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_spgg13.setVisibility(View.VISIBLE);
					tv_spgg13.setText("下载资料失败");
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						if (page == 0) {
							if (xzlx == 1)// 全部下载删除表
							{
								barCodeDBManager.deleteSPGG1();
							}
						}
						JSONObject json = new JSONObject(t);
						JSONArray array = json.getJSONArray("data");
						tv_spgg12.setVisibility(View.VISIBLE);
						if (array.length() < PAGE_SIZE) {
							getSPGG1List(array);
							int i = page * PAGE_SIZE + array.length();
							tv_spgg13.setVisibility(View.VISIBLE);
							tv_spgg13.setText("商品规则1下载了" + i + "条数据");
							downloadSPGG2(0);// 开始下载规格
						} else {
							getSPGG1List(array);
							int i = (page + 1) * PAGE_SIZE;
							tv_spgg13.setVisibility(View.VISIBLE);
							tv_spgg13.setText("商品规则1下载了" + i + "条数据");
							downloadSPGG1(page + 1);
						}

					} catch (Exception e) {
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 4.下载【SPGG2】表
	private void downloadSPGG2(final int page) {
		try {
			if (page == 0) {
				spgg2LastChanged = ""
						+ barCodeDBManager.queryLastChanged("SPGG2");
			}
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", spgg2LastChanged);
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Spgg2";
			tv_spgg22.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_spgg23.setVisibility(View.VISIBLE);
					tv_spgg23.setText("下载资料失败");
					// The scroll is posted to the view's queue instead of being run here, so the
					// height measurement happens in a later main-thread message, after this
					// callback has changed row visibility.
					Holder.scroll.post(ScrollRunnable);// 滚动

					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						if (page == 0) {
							if (xzlx == 1)// 全部下载删除表
							{
								barCodeDBManager.deleteSPGG2();
							}
						}
						JSONObject json = new JSONObject(t);
						JSONArray array = json.getJSONArray("data");
						tv_spgg22.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动

						if (array.length() < PAGE_SIZE) {
							getSPGG2List(array);
							int i = page * PAGE_SIZE + array.length();
							tv_spgg23.setVisibility(View.VISIBLE);
							tv_spgg23.setText("商品规格2下载了" + i + "条数据");
							downloadGUIGE1(0);// 开始下载规格
						} else {
							getSPGG2List(array);
							int i = (page + 1) * PAGE_SIZE;
							tv_spgg23.setVisibility(View.VISIBLE);
							tv_spgg23.setText("商品规格2下载了" + i + "条数据");
							downloadSPGG2(page + 1);
						}

					} catch (Exception e) {
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 下载TMYXW表
	private void downloadTmyxw(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/DownloadTMYXW";
			params.put("PAGE", page + "");
			params.put("Lastchanged", "0");
			params.put("EID", "" + getDeviceID());
			tv_tmyxw2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_tmyxw3.setVisibility(View.VISIBLE);
					tv_tmyxw3.setText("差异更新失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					System.out.println("TMYXW==========" + t);
					try {
						JSONObject json = new JSONObject(t);
						Holder.scroll.post(ScrollRunnable);// 滚动
						if (json.getInt("result") == -1) {
							toastMsg("" + json.getString("message"));
							tv_tmyxw3.setVisibility(View.VISIBLE);
							tv_tmyxw3.setText("差异更新失败");
							isIdle = true;
							baseac_title_left_img.setVisibility(View.VISIBLE);
						} else {
							// Reading "data" through get(...).toString() and parsing again accepts
							// either a real array or a string that holds array text.
							JSONArray array = new JSONArray(json.get("data")
									.toString());
							tv_tmyxw3.setVisibility(View.VISIBLE);
							tv_tmyxw3.setText("条码对照表下载了" + array.length()
									+ "条数据");
							getTMYXW(array);
							downloadTmdzb(0);

						}
					} catch (Exception e) {
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	/**
	 * Inside the loop, the table is cleared and the list built so far is written after each parsed
	 * row, so the last pass leaves every parsed row stored. For example, with 3 rows, three passes
	 * write 1, 2 and then 3 rows. An empty array never clears the table.
	 */
	private void getTMYXW(JSONArray array) {
		TMYXW TMYunxingwei;
		List<TMYXW> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			TMYunxingwei = new TMYXW();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				TMYunxingwei.setId(json.getInt("ID"));
				TMYunxingwei.setLen(json.getInt("LEN"));
				TMYunxingwei.setPos_st(json.getInt("POS_ST"));
				list.add(TMYunxingwei);
				barCodeDBManager.deleteTMYXW();
				barCodeDBManager.addTMYXW(list);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
	}

	/**
	 * Paged download of TMDZB. Its lastchanged value comes from tmdzbLastChanged, which
	 * downloadGUIGE2 fills just before calling this method. The last page hands over to
	 * downloadPinPai(0).
	 */
	private void downloadTmdzb(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", tmdzbLastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Sp_tmdzb";
			tv_tmdzb2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_tmdzb3.setVisibility(View.VISIBLE);
					tv_tmdzb3.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						if (page == 0) {
							if (xzlx == 1)// 全部下载删除表
							{
								barCodeDBManager.deleteTMDZB();
							}
						}
						JSONObject json = new JSONObject(t);
						tv_tmdzb2.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动
						// On Android's org.json, getString returns the text of any value, and that
						// text is parsed again, so "data" may be an array or a string holding one.
						JSONArray array = new JSONArray(json
								.getString("data"));
						if (array.length() < PAGE_SIZE) {
							getTMDZBList(array);
							tv_tmdzb3.setVisibility(View.VISIBLE);
							int i = page * PAGE_SIZE + array.length();
							tv_tmdzb3.setText("条码对照表下载了" + i + "条数据");
							Holder.scroll.post(ScrollRunnable);// 滚动
							downloadPinPai(0);
						} else {
							getTMDZBList(array);
							tv_tmdzb3.setVisibility(View.VISIBLE);
							// This branch uses the same page*PAGE_SIZE+length count as the
							// last-page branch, so a full page 1 of 1000 rows shows 2000.
							int i = page * PAGE_SIZE + array.length();
							tv_tmdzb3.setText("条码对照表下载了" + i + "条数据");
							downloadTmdzb(page + 1);
						}

					} catch (Exception e) {
						e.printStackTrace();
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}

				}
			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	// 下载品牌表
	private void downloadPinPai(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", pinpaiLastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Sp_pp";
			tv_pinpai2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_pinpai3.setVisibility(View.VISIBLE);
					tv_pinpai3.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					try {
						barCodeDBManager.deletePP();
						JSONObject json = new JSONObject(t);
						tv_pinpai2.setVisibility(View.VISIBLE);

						Holder.scroll.post(ScrollRunnable);// 滚动
						JSONArray array = new JSONArray(json
								.getString("data"));
						getPinpai(array);
						tv_pinpai3.setVisibility(View.VISIBLE);
						int i = page * PAGE_SIZE + array.length();
						tv_pinpai3.setText("品牌表下载了" + i + "条数据");
						Holder.scroll.post(ScrollRunnable);// 滚动

						downloadCk(0);

					} catch (Exception e) {
						e.printStackTrace();
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}

				}
			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	/**
	 * A row with a missing key is logged and skipped. The rows that parse are written together in
	 * a single addPinPai call after the loop.
	 */
	private void getPinpai(JSONArray array) {
		PinPaiBean PinPaibean;
		List<PinPaiBean> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			PinPaibean = new PinPaiBean();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				PinPaibean.setPPDM(json.getString("ppdm"));
				PinPaibean.setPPMC(json.getString("ppmc"));
				PinPaibean.setBZ(json.getString("bz"));
				PinPaibean.setLastchanged(json.getString("lastchanged"));

				list.add(PinPaibean);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		barCodeDBManager.addPinPai(list);
	}

	/**
	 * Single-request download of the warehouse table. Each success clears the local table first,
	 * whatever the mode, and the chain then continues with the KH table.
	 */
	private void downloadCk(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", ckLastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Cangku";
			tv_ck2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_ck3.setVisibility(View.VISIBLE);
					tv_ck3.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The raw reply is written through the error log on every success, not only on
					// failure.
					LogPrintUtils.writeErrorLog("CKDM====" + t);
					try {
						barCodeDBManager.deleteCK();
						JSONObject json = new JSONObject(t);
						tv_ck2.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动
						JSONArray array = new JSONArray(json
								.getString("data"));
						getCk(array);
						tv_ck3.setVisibility(View.VISIBLE);
						int i = page * PAGE_SIZE + array.length();
						tv_ck3.setText("仓库表下载了" + i + "条数据");
						Holder.scroll.post(ScrollRunnable);// 滚动
						downloadKh(0);

					} catch (Exception e) {
						e.printStackTrace();
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}

				}
			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	/**
	 * The server keys "pid" and "thc" are stored through setQDDM and setXZDM, so the key-to-field
	 * mapping exists only here.
	 */
	private void getCk(JSONArray array) {
		CangKuBean ckDate;
		List<CangKuBean> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			ckDate = new CangKuBean();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				ckDate.setCKDM(json.getString("ckdm"));
				ckDate.setCKMC(json.getString("ckmc"));
				ckDate.setQDDM(json.getString("pid"));
				ckDate.setXZDM(json.getString("thc"));

				list.add(ckDate);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		barCodeDBManager.addCangKu(list);
	}

	// 下载客户表

	private void downloadKh(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("ZDDM", Config.Config(UpdateBillData.this).getZDDM());
			params.put("EID", "" + getDeviceID());
			params.put("lastchanged", khLastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/GetYHSD";
			tv_kh2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_kh3.setVisibility(View.VISIBLE);
					tv_kh3.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					try {
						barCodeDBManager.deleteKH();
						JSONObject json = new JSONObject(t);
						tv_kh2.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动
						JSONArray array = json.getJSONArray("data");
						getKh(array);
						tv_kh3.setVisibility(View.VISIBLE);
						// The count is just this reply's length, because this step is never paged.
						int i = array.length();
						tv_kh3.setText("友好商店表下载了" + i + "条数据");
						downloadKW(0);

					} catch (Exception e) {
						e.printStackTrace();
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}

				}
			});
		} catch (Exception e) {
			isIdle = true;
			e.printStackTrace();
		}
	}

	/**
	 * Only the code, name, qydm, xzdm, jgsd and zk come from the server. The other fields,
	 * lastchanged included, are stored as empty strings.
	 */
	private void getKh(JSONArray array) {
		KehuBean khDate;
		List<KehuBean> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			khDate = new KehuBean();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				khDate.setKHDM(json.getString("khdm"));
				khDate.setKHMC(json.getString("khmc"));
				khDate.setQDDM("");
				khDate.setLBDM("");
				khDate.setQYDM(json.getString("qydm"));
				khDate.setYGDM("");
				khDate.setXZDM(json.getString("xzdm"));
				khDate.setCKDM("");
				khDate.setJGSD(json.getString("jgsd"));
				khDate.setZK(json.getString("zk"));
				khDate.setKHID("");
				khDate.setLastchanged("");

				list.add(khDate);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		barCodeDBManager.addKeHu(list);
	}

	// 下载库位表
	private void downloadKW(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", kwLastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Kuwei";
			tv_kw2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_kw3.setVisibility(View.VISIBLE);
					tv_kw3.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						barCodeDBManager.deleteKW();
						JSONObject json = new JSONObject(t);
						tv_kw2.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动
						JSONArray array = new JSONArray(json
								.getString("data"));
						getKw(array);
						tv_kw3.setVisibility(View.VISIBLE);
						int i = page * PAGE_SIZE + array.length();
						tv_kw3.setText("库位表下载了" + i + "条数据");
						Holder.scroll.post(ScrollRunnable);// 滚动
						downloadKC(0);

					} catch (Exception e) {
						e.printStackTrace();
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}

				}
			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	private void getKw(JSONArray array) {
		KuWeiBean kwDate;
		List<KuWeiBean> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			kwDate = new KuWeiBean();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				kwDate.setCKDM(json.getString("ckdm"));
				kwDate.setKWDM(json.getString("kwdm"));
				kwDate.setKWMC(json.getString("kwmc"));
				kwDate.setKWID(json.getString("kw_id"));
				// "xtmr" is optional: if reading it fails, the row gets "0" and is still kept. Any
				// other missing key skips the whole row.
				try {
					kwDate.setXTMR(json.getString("xtmr"));
				} catch (Exception e) {
					kwDate.setXTMR("0");
					LogPrintUtils.writeErrorLog(e.getMessage());
				}

				list.add(kwDate);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		barCodeDBManager.addKuWei(list);
	}

	// 写入库存表；isAddMyDb为true时再把条码库中的库存复制到本地库
	private void getKc(JSONArray array, boolean isAddMyDb) {
		KuCunBean KUCUNDate;
		List<KuCunBean> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			KUCUNDate = new KuCunBean();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				KUCUNDate.setSPDM(json.getString("spdm"));
				KUCUNDate.setGG1DM(json.getString("gg1dm"));
				KUCUNDate.setGG2DM(json.getString("gg2dm"));
				KUCUNDate.setSL(json.getString("sl"));
				KUCUNDate.setSL1(json.getString("sl_1"));
				KUCUNDate.setSL2(json.getString("sl_2"));
				KUCUNDate.setSL3(json.getString("sl_3"));
				// The warehouse code of every stock row comes from the configured ZDDM, not from
				// the reply.
				KUCUNDate.setCKDM(Config.Config(UpdateBillData.this).getZDDM());
				KUCUNDate.setLastchanged(json.getString("lastchanged"));
				list.add(KUCUNDate);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		barCodeDBManager.addKuCun(list);
		// The copy reads back every stock row now held in barCodeDBManager, not just this page's
		// rows, and replaces the whole stock table in dbManager.
		if (isAddMyDb) {
			List<KuCunBean> list2 = barCodeDBManager.queryKC();
			dbManager.deleteKC();
			dbManager.addKuCun(list2);
		}
	}

	/**
	 * Paged stock download, with its baseline read from the SPKCB table at page 0. Middle pages
	 * are only stored in barCodeDBManager. The last page also fills dbManager and then starts the
	 * final THLX step.
	 */
	private void downloadKC(final int page) {
		try {
			if (page == 0) {
				kcLastChanged = "" + barCodeDBManager.queryLastChanged("SPKCB");
			}
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", kcLastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());
			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Spkc";
			tv_kc2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_kc3.setVisibility(View.VISIBLE);
					tv_kc3.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject json = new JSONObject(t);
						tv_kc2.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动
						JSONArray array = json.getJSONArray("data");
						// Here the mode-1 delete runs only after "data" has been read, so a reply
						// without an array leaves the local stock table as it was.
						if (page == 0 && xzlx == 1) {// 全部下载删除表
							barCodeDBManager.deleteKC();
						}
						if (array.length() < PAGE_SIZE) {
							getKc(array, true);
							tv_kc3.setVisibility(View.VISIBLE);
							int i = page * PAGE_SIZE + array.length();
							tv_kc3.setText("库存表下载了" + i + "条数据");
							Holder.scroll.post(ScrollRunnable);// 滚动
							// dbManager ends up holding exactly what barCodeDBManager has after
							// the last page.
							List<KuCunBean> list = barCodeDBManager.queryKC();
							dbManager.deleteKC();
							dbManager.addKuCun(list);
							downloadTHLX(0);
						} else {
							// Passing false keeps dbManager untouched until the final page, so it
							// is filled only once, from the complete set.
							getKc(array, false);
							tv_kc3.setVisibility(View.VISIBLE);
							int i = page * PAGE_SIZE + array.length();
							tv_kc3.setText("库存表下载了" + i + "条数据");
							Holder.scroll.post(ScrollRunnable);// 滚动
							downloadKC(page + 1);
						}

					} catch (Exception e) {
						e.printStackTrace();
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}

				}
			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	/**
	 * Single-request download of GUIGE1. Every success clears the local table before parsing,
	 * whatever the mode, and then GUIGE2 is requested.
	 */
	private void downloadGUIGE1(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", guige1LastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());
			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Sp_guige1";
			tv_guige12.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_guige13.setVisibility(View.VISIBLE);
					tv_guige13.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						barCodeDBManager.deleteGUIGE1Date();
						tv_guige12.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动
						JSONObject json = new JSONObject(t);
						JSONArray array = new JSONArray(json
								.getString("data"));
						getGuiGe1List(array);
						tv_guige13.setVisibility(View.VISIBLE);
						int i = page * PAGE_SIZE + array.length();
						tv_guige13.setText("规格1下载" + i + "条数据");
						downloadGUIGE2(0);
					} catch (Exception e) {
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}
				}

			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	/**
	 * Single-request download of GUIGE2. It clears its table on success and then starts the TMDZB
	 * step.
	 */
	private void downloadGUIGE2(final int page) {
		try {
			// The TMDZB baseline is captured here, before the TMDZB step that follows reads
			// tmdzbLastChanged. This request itself sends guige2LastChanged.
			if (page == 0) {
				tmdzbLastChanged = ""
						+ barCodeDBManager.queryLastChanged("TMDZB");
			}
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", guige2LastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());

			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Sp_guige2";
			tv_guige22.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_guige23.setVisibility(View.VISIBLE);
					tv_guige23.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						barCodeDBManager.deleteGUIGE2Date();
						JSONObject json = new JSONObject(t);
						tv_guige22.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动
						JSONArray array = new JSONArray(json
								.getString("data"));
						getGuiGe2List(array);
						tv_guige23.setVisibility(View.VISIBLE);
						int i = page * PAGE_SIZE + array.length();
						tv_guige23.setText("规格2下载" + i + "条数据");
						Holder.scroll.post(ScrollRunnable);// 滚动
						downloadTmdzb(0);

					} catch (Exception e) {
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
						LogPrintUtils.writeErrorLog(e.getMessage());
					}

				}

			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	// 下载退货类型表 THLX，最后一步
	private void downloadTHLX(final int page) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("page", page + "");
			params.put("lastchanged", thlxLastChanged);
			params.put("XZMS", "" + xzlx);// 下载方式:1.全部下载 0.差异下载
			params.put("off_zddm", Config.Config(UpdateBillData.this).getZDDM());
			String url = "http://"
					+ Config.Config(UpdateBillData.this).getServiceUtl() + "/"
					+ Config.Config(UpdateBillData.this).getNetAddress()
					+ "/Thlx";
			tv_thlx2.setVisibility(View.VISIBLE);
			finalHttp.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					tv_thlx3.setVisibility(View.VISIBLE);
					tv_thlx3.setText("下载资料失败");
					Holder.scroll.post(ScrollRunnable);// 滚动
					LogPrintUtils.writeErrorLog(strMsg);
					isIdle = true;
					baseac_title_left_img.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						barCodeDBManager.deleteTHLX();
						JSONObject json = new JSONObject(t);
						tv_thlx2.setVisibility(View.VISIBLE);
						Holder.scroll.post(ScrollRunnable);// 滚动
						JSONArray array = json.getJSONArray("data");
						getTHLX(array);
						tv_thlx3.setVisibility(View.VISIBLE);
						int i = page * PAGE_SIZE + array.length();
						tv_thlx3.setText("退货类型下载了" + i + "条数据");
						Holder.scroll.post(ScrollRunnable);// 滚动
						// These two lines end the chain normally: the buttons and the back key
						// work again and the title icon returns.
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
						showAlertDialog("更新完成", 0);
					} catch (Exception e) {
						e.printStackTrace();
						LogPrintUtils.writeErrorLog(e.getMessage());
						isIdle = true;
						baseac_title_left_img.setVisibility(View.VISIBLE);
					}

				}
			});
		} catch (Exception e) {
			isIdle = true;
			baseac_title_left_img.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other parsers, a single try wraps the whole loop, so one bad row discards the
	 * whole list. Because the table was already cleared, it is then left empty.
	 */
	private void getTHLX(JSONArray array) {
		barCodeDBManager.deleteTHLX();
		THLXBean thlxBean;
		List<THLXBean> list = new ArrayList<>();
		try {
			for (int j = 0; j < array.length(); j++) {
				JSONObject object = array.getJSONObject(j);
				thlxBean = new THLXBean();
				thlxBean.setLXDM(object.getString("dm"));
				thlxBean.setLXMC(object.getString("mc"));
				thlxBean.setXTMR(object.getString("xtmr"));
				thlxBean.setLastchanged(object.getString("lastchanged"));
				list.add(thlxBean);
			}
			barCodeDBManager.addTHLX(list);

		} catch (JSONException e) {
			LogPrintUtils.writeErrorLog("THLX解析出错:" + e.getMessage());
		}

	}

	// 将TM数据存入条码库
	private void updateTM(List<TM> list2) {
		barCodeDBManager.deleteTM();
		barCodeDBManager.addTM(list2);
		tv_tm3.setVisibility(View.VISIBLE);
		tv_tm3.setText("条码下载" + list2.size() + "条数据");

	}

	/**
	 * This and the add-only wrappers below only append. Any clearing of a table happens in the
	 * download step before they are called.
	 */
	private void updateShangPin(List<ShangPin> list2) {
		barCodeDBManager.addShangPin(list2);
	}

	private void updateSPGG1(List<SPGG1> list2) {
		barCodeDBManager.addSPGG1(list2);
	}

	private void updateSPGG2(List<SPGG2> list2) {
		barCodeDBManager.addSPGG2(list2);
	}

	private void updateGuiGe1(List<GuiGe1> list2) {
		barCodeDBManager.addGUIGE1(list2);
	}

	private void updateGuiGe2(List<GuiGe2> list2) {
		barCodeDBManager.addGUIGE2(list2);
	}

	private void updateTMDZB(List<TMDZB> list2) {
		barCodeDBManager.addTMDZB(list2);
	}

	/**
	 * Builds one TM object per reply row and hands the list to updateTM. Numeric fields are read
	 * as text and converted with Integer.valueOf. A non-numeric value throws
	 * NumberFormatException, which the JSONException catch does not take, so it reaches
	 * downloadTM's catch and stops the chain.
	 */
	private void getTMList(JSONArray array) {
		tv_tm2.setVisibility(View.VISIBLE);
		TM tm;
		List<TM> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			tm = new TM();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				tm.setTmId(Integer.valueOf(json.getString("Id").toString()));
				tm.setState(Integer.valueOf(json.getString("qy").toString()));
				tm.setGrade(Integer.valueOf(json.getString("grade").toString()));
				tm.setMode(json.getString("mode").toString());
				tm.setSepa(json.getString("sepa").toString());
				tm.setMinlen(Integer.valueOf(json.getString("minlen").toString()));
				tm.setMaxlen(Integer.valueOf(json.getString("maxlen").toString()));
				tm.setLastdef(Integer.valueOf(json.getString("lastdef").toString()));
				tm.setP1(Integer.valueOf(json.getString("p1").toString()));
				tm.setD1(Integer.valueOf(json.getString("d1").toString()));
				tm.setL1(Integer.valueOf(json.getString("l1").toString()));
				// f1 to f3 arrive as integers and are stored as table names through getMyF.
				tm.setF1(getMyF(json.getInt("f1")));
				tm.setP2(Integer.valueOf(json.getString("p2").toString()));
				tm.setD2(Integer.valueOf(json.getString("d2").toString()));
				tm.setL2(Integer.valueOf(json.getString("l2").toString()));
				tm.setF2(getMyF(json.getInt("f2")));
				tm.setP3(Integer.valueOf(json.getString("p3").toString()));
				tm.setD3(Integer.valueOf(json.getString("d3").toString()));
				tm.setL3(Integer.valueOf(json.getString("l3").toString()));
				tm.setF3(getMyF(json.getInt("f3")));

				// p4, d4 and l4 may be blank: Tools.isNull text gives 0. If the key is absent,
				// getString throws, and the row is skipped by the catch below.
				if (json.getString("p4") == null
						|| Tools.isNull(json.getString("p4").toString())) {
					tm.setP4(0);
				} else {
					tm.setP4(Integer.valueOf(json.getString("p4").toString()));
				}

				if (json.getString("d4") == null
						|| Tools.isNull(json.getString("d4").toString())) {
					tm.setD4(0);
				} else {
					tm.setD4(Integer.valueOf(json.getString("d4").toString()));
				}

				if (json.getString("l4") == null
						|| Tools.isNull(json.getString("l4").toString())) {
					tm.setL4(0);
				} else {
					tm.setL4(Integer.valueOf(json.getString("l4").toString()));
				}

				// The fifth position, width and length fields are always 0, because the reply
				// carries no values for them.
				tm.setP5(0);
				tm.setD5(0);
				tm.setL5(0);
				tm.setF4(json.getString("f4").toString());
				tm.setLastChanged(json.getString("lastchanged"));

				list.add(tm);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		updateTM(list);
	}

	/**
	 * Maps 0, 1 and 2 to the table names SHANGPIN, GUIGE1 and GUIGE2. Any other value, for example
	 * 7, falls back to SHANGPIN.
	 */
	private String getMyF(int i) {
		String f = "SHANGPIN";
		switch (i) {
		case 0:
			f = "SHANGPIN";
			break;
		case 1:
			f = "GUIGE1";
			break;
		case 2:
			f = "GUIGE2";
			break;
		}
		return f;
	}

	/**
	 * Each row has its own try, as in the lists below: a bad row is skipped and the other rows
	 * are stored. Fields not sent by the server are fixed to "0".
	 */
	private void getShangPinList(JSONArray array) {
		ShangPin shangPin;
		List<ShangPin> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			try {
				shangPin = new ShangPin();
				// getJSONObject throws JSONException when the element is not an object, so such an
				// element is skipped like a row with a missing key. Unlike the other parsers, this
				// one writes nothing to the error log.
				JSONObject json = array.getJSONObject(i);
				shangPin.setId(json.getInt("Id"));
				shangPin.setSpdm(json.getString("spdm"));
				shangPin.setZjf(json.getString("zjf"));
				shangPin.setBzjj(json.getString("bzjj"));
				shangPin.setJj1(json.getString("jj1"));
				shangPin.setJj2(json.getString("jj2"));
				shangPin.setBzsj(json.getString("bzsj"));
				shangPin.setSj1(json.getString("sj1"));
				shangPin.setSj2(json.getString("sj2"));
				shangPin.setSj3(json.getString("sj3"));
				shangPin.setSj4(json.getString("sj4"));
				shangPin.setPinPai(json.getString("ppdm"));
				shangPin.setDaLei(json.getString("dldm"));
				// The server's "tmdzm" value is what ends up in the product's barcode field.
				shangPin.setSptm(json.getString("tmdzm"));
				shangPin.setWymgz("0");
				shangPin.setWymkz("0");
				shangPin.setLastChanged(json.getString("lastchanged"));
				shangPin.setBzhu("0");
				shangPin.setGhsdm("0");
				shangPin.setSpmc(json.getString("spmc"));
				list.add(shangPin);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		updateShangPin(list);
	}

	/**
	 * Rows are copied key by key, with the four byzd fields set to empty strings. gg_id must be
	 * readable as an int, or the row is skipped.
	 */
	private void getSPGG1List(JSONArray array) {
		SPGG1 spgg;
		List<SPGG1> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			spgg = new SPGG1();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				spgg.setSpdm(json.getString("spdm"));// 商品代码
				spgg.setGgdm(json.getString("ggdm"));// 规格代码
				spgg.setGgmc(json.getString("ggmc"));// 规格名称
				spgg.setByzd1("");
				spgg.setByzd2("");
				spgg.setByzd3("");
				spgg.setByzd4("");
				spgg.setLastchanged(json.getString("lastchanged"));
				spgg.setGg_id(json.getInt("gg_id"));
				list.add(spgg);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		updateSPGG1(list);
	}

	/**
	 * Built the same way as SPGG1 rows but stored through addSPGG2, so the two tables stay
	 * separate although the keys are identical.
	 */
	private void getSPGG2List(JSONArray array) {
		SPGG2 spgg;
		List<SPGG2> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			spgg = new SPGG2();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				spgg.setSpdm(json.getString("spdm"));// 商品代码
				spgg.setGgdm(json.getString("ggdm"));// 规格代码
				spgg.setGgmc(json.getString("ggmc"));// 规格名称
				spgg.setByzd1("");
				spgg.setByzd2("");
				spgg.setByzd3("");
				spgg.setByzd4("");
				spgg.setLastchanged(json.getString("lastchanged"));
				spgg.setGg_id(json.getInt("gg_id"));
				list.add(spgg);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		updateSPGG2(list);
	}

	/**
	 * The server's "tmdzm" goes into byzd1 and its "Id" becomes gg_id.
	 */
	private void getGuiGe1List(JSONArray array) {
		GuiGe1 guiGe1Gal;
		List<GuiGe1> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			guiGe1Gal = new GuiGe1();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				guiGe1Gal.setGgdm(json.getString("ggdm"));// 规格代码
				guiGe1Gal.setGgmc(json.getString("ggmc"));// 规格名称
				guiGe1Gal.setByzd1(json.getString("tmdzm"));
				guiGe1Gal.setByzd2("");
				guiGe1Gal.setLastchanged(json.getString("lastchanged"));
				guiGe1Gal.setGg_id(json.getInt("Id"));
				list.add(guiGe1Gal);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		updateGuiGe1(list);
	}

	/**
	 * The same mapping as GUIGE1, plus the two ggwz fields, which are present only in this table's
	 * reply.
	 */
	private void getGuiGe2List(JSONArray array) {
		GuiGe2 guiGe2Gal;
		List<GuiGe2> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			guiGe2Gal = new GuiGe2();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				guiGe2Gal.setGgdm(json.getString("ggdm"));// 规格代码
				guiGe2Gal.setGgmc(json.getString("ggmc"));// 规格名称
				guiGe2Gal.setByzd1(json.getString("tmdzm"));
				guiGe2Gal.setByzd2("");
				guiGe2Gal.setGgwz1(json.getString("ggwz1"));
				guiGe2Gal.setGgwz2(json.getString("ggwz2"));
				guiGe2Gal.setLastchanged(json.getString("lastchanged"));
				guiGe2Gal.setGg_id(json.getInt("Id"));
				list.add(guiGe2Gal);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		updateGuiGe2(list);
	}

	/**
	 * All three ids are kept as strings, with no numeric check, so only a missing key causes a row
	 * to be skipped.
	 */
	private void getTMDZBList(JSONArray array) {
		TMDZB tmdzb;
		List<TMDZB> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			tmdzb = new TMDZB();
			JSONObject json = new JSONObject();
			try {
				json = (JSONObject) array.get(i);
				tmdzb.setSpdm(json.getString("spdm"));
				tmdzb.setSptm(json.getString("sptm"));
				tmdzb.setGg1dm(json.getString("gg1dm"));
				tmdzb.setGg2dm(json.getString("gg2dm"));
				tmdzb.setLastChanged(json.getString("lastchanged"));
				tmdzb.setSp_id(json.getString("sp_id"));
				tmdzb.setGg1_id(json.getString("gg1_id"));
				tmdzb.setGg2_id(json.getString("gg2_id"));
				list.add(tmdzb);
			} catch (JSONException e) {
				e.printStackTrace();
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		updateTMDZB(list);
	}

	/**
	 * Must run after the layout is set, since findViewById resolves against it. ScrollRunnable
	 * reads these static fields and would fail with them unset.
	 */
	private void iniHolder() {
		Holder.scroll = (ScrollView) findViewById(R.id.scr_scrollView);
		Holder.mlayout = (LinearLayout) findViewById(R.id.lin_linearLayout);
	}

	// 逐步滚动进度列表直到底部
	private Runnable ScrollRunnable = new Runnable() {
		@Override
		public void run() {
			int off = Holder.mlayout.getMeasuredHeight()
					- Holder.scroll.getHeight();
			if (off > 0) {
				Holder.scroll.scrollBy(0, 2);
				if (Holder.scroll.getScrollY() != off) {
					mHandler.postDelayed(this, 10);
				}
			}
		}
	};

	/**
	 * Static fields hold the current activity's views. iniHolder sets them again each time the
	 * activity is created.
	 */
	static class Holder {
		static LinearLayout mlayout;
		static ScrollView scroll;
		static TextView tv_null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The empty body means the base class's hook for the back key does nothing on this screen.
	 */
	@Override
	public void onKeyDownBack() {

	}

	/**
	 * Hides every progress row, so a new run starts with an empty list and each row reappears as
	 * its step begins.
	 */
	private void setMyView() {
		tv_tm1.setVisibility(View.GONE);
		tv_tm2.setVisibility(View.GONE);
		tv_tm3.setVisibility(View.GONE);

		tv_shangPin1.setVisibility(View.GONE);
		tv_shangPin2.setVisibility(View.GONE);
		tv_shangPin3.setVisibility(View.GONE);

		tv_guige11.setVisibility(View.GONE);
		tv_guige12.setVisibility(View.GONE);
		tv_guige13.setVisibility(View.GONE);

		tv_guige23.setVisibility(View.GONE);
		tv_guige22.setVisibility(View.GONE);
		tv_guige21.setVisibility(View.GONE);

		tv_tmdzb1.setVisibility(View.GONE);
		tv_tmdzb2.setVisibility(View.GONE);
		tv_tmdzb3.setVisibility(View.GONE);

		tv_tmyxw1.setVisibility(View.GONE);
		tv_tmyxw2.setVisibility(View.GONE);
		tv_tmyxw3.setVisibility(View.GONE);

		tv_pinpai1.setVisibility(View.GONE);
		tv_pinpai2.setVisibility(View.GONE);
		tv_pinpai3.setVisibility(View.GONE);

		tv_ck1.setVisibility(View.GONE);
		tv_ck2.setVisibility(View.GONE);
		tv_ck3.setVisibility(View.GONE);

		tv_kh1.setVisibility(View.GONE);
		tv_kh2.setVisibility(View.GONE);
		tv_kh3.setVisibility(View.GONE);

		tv_kw1.setVisibility(View.GONE);
		tv_kw2.setVisibility(View.GONE);
		tv_kw3.setVisibility(View.GONE);

		tv_kc1.setVisibility(View.GONE);
		tv_kc2.setVisibility(View.GONE);
		tv_kc3.setVisibility(View.GONE);

		tv_gys1.setVisibility(View.GONE);
		tv_gys2.setVisibility(View.GONE);
		tv_gys3.setVisibility(View.GONE);

		tv_spgg11.setVisibility(View.GONE);
		tv_spgg12.setVisibility(View.GONE);
		tv_spgg13.setVisibility(View.GONE);

		tv_spgg21.setVisibility(View.GONE);
		tv_spgg22.setVisibility(View.GONE);
		tv_spgg23.setVisibility(View.GONE);

		tv_thlx1.setVisibility(View.GONE);
		tv_thlx2.setVisibility(View.GONE);
		tv_thlx3.setVisibility(View.GONE);

	}

	/**
	 * Only the back key is passed to the superclass, and only while no chain runs. Otherwise the
	 * method returns false without calling super, so the back key cannot close the screen
	 * mid-download, and every other key is not handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mbl = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isIdle) {
				mbl = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			break;
		}
		return mbl;
	}
}
