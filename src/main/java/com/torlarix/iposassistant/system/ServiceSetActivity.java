/*
 * Lets the user enter or scan a server address, a path segment and a key, tests them with a POST
 * to that server's ServerTest endpoint, and on a positive reply stores the address and a set of
 * server-supplied settings in Config. initView builds the FinalHttp client with its timeout before
 * getIposService uses it. The scan button starts BSScanActivity with request code 1000, and
 * onActivityResult copies the scanned text into the address field. The reply's result field
 * selects the outcome: 2 saves and closes the screen, and 1 or any other value shows the server's
 * message.
 */
package com.torlarix.iposassistant.system;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.scan.BSScanActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 服务器地址设置
 */

public class ServiceSetActivity extends BaseActivity {

	@ViewInject(R.id.setting_et_ip)
	private EditText setting_et_ip;
	@ViewInject(R.id.setting_et_secret)
	private EditText setting_et_secret;
	@ViewInject(R.id.setting_et_net)
	private EditText setting_et_net;
	@ViewInject(R.id.setting_et_ip_scan)
	private ImageView setting_et_ip_scan;
	@ViewInject(R.id.setting_bt_connection)
	private Button setting_bt_connection;
	@ViewInject(R.id.setting_tv_version)
	private TextView setting_tv_version;

	/**
	 * Created once in initView and reused by getIposService for each connection test.
	 */
	private FinalHttp finalHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_service_set);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		setting_et_ip_scan.setOnClickListener(this);
		setting_bt_connection.setOnClickListener(this);
		finalHttp = new FinalHttp();
		// The timeout is 10 * 1000 ms.
		finalHttp.configTimeout(10 * 1000);
	}

	@Override
	protected void initData() {
		// 设置标题
		setMiddleTitle("服务器设置");
		setting_tv_version.setText("当前版本名称:V2.1.1-R[" + Config.Config(this).getAutoUptade() + "]");
		// The fields start from the last address and path that a successful test saved.
		setting_et_ip.setText(Config.Config(this).getServiceUtl());
		setting_et_net.setText(Config.Config(this).getNetAddress());
	}

	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		// 扫描二维码
		case R.id.setting_et_ip_scan:
			Intent intent = new Intent(this, BSScanActivity.class);
			// Request code 1000 is matched in onActivityResult.
			startActivityForResult(intent, 1000);
			break;
		// 链接服务器
		case R.id.setting_bt_connection:
			getIposService();
			break;

		default:
			break;
		}
	}

	public void getIposService() {
		if (!Tools.isNull(setting_et_ip.getText().toString().trim())) {
			if (!Tools.isNull(setting_et_net.getText().toString().trim())) {
				// The loading view is ended in both onFailure and onSuccess.
				showLoadingView();
				try {
					AjaxParams params = new AjaxParams();
					params.put("EID", getDeviceID());
					// A blank key is replaced by the fixed value 8888, so Key is always sent.
					if (setting_et_secret.getText() != null
							&& !Tools.isNull(setting_et_secret.getText().toString().trim())) {
						params.put("Key", "" + setting_et_secret.getText().toString().trim());
					} else {
						params.put("Key", "8888");
					}
					String url = "http://" + setting_et_ip.getText().toString().trim() + "/"
							+ setting_et_net.getText().toString().trim() + "/ServerTest";
					finalHttp.post(url, params, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							endLoadingView();
							// isConnected separates a failed test on a live network from having no
							// network at all. The error text is logged in either case.
							if (isConnected(ServiceSetActivity.this)) {
								toastMsg("连接测试失败");
							} else {
								toastMsg("网络未连接");
							}
							LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);

						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							System.out.println(t);
							endLoadingView();
							// 解析数据
							try {
								// An empty body does nothing: no toast, no save, and the screen
								// stays open.
								if (!TextUtils.isEmpty(t)) {
									JSONObject obj = new JSONObject(t);
									// result 1 shows the server's message. 2 is success. Any other
									// value shows the message and logs that number.
									if (obj.optInt("result") == 1) {
										toastMsg(obj.getString("message"));
										LogPrintUtils.writeErrorLog("服务器连接出错：result = 1");
									} else if (obj.optInt("result") == 2) {
										// 连接成功,保存地址
										Config.Config(ServiceSetActivity.this).setServiceUtl(
												setting_et_ip.getText().toString().trim());
										Config.Config(ServiceSetActivity.this).setNetAddress(
												setting_et_net.getText().toString().trim());
										// XZMS and TCANYC are read with getInt outside any inner
										// try. If either is missing or not an int, the outer catch
										// shows 连接出错 after the address and path were already
										// saved.
										Config.Config(ServiceSetActivity.this).setXZLX(obj.getInt("XZMS"));
										Config.Config(ServiceSetActivity.this).setBtnShow(obj.getInt("TCANYC"));

										// Each optional field below has its own try. A missing or
										// mistyped key falls back to a default and logs the whole
										// reply without stopping the later fields.
										try {
											Config.Config(ServiceSetActivity.this)
													.setIPOSURL(obj.getString("IPOSURL"));
										} catch (Exception e) {
											Config.Config(ServiceSetActivity.this).setIPOSURL("");
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
										}

										// YYK and SPCX share one try, so if SPCX fails after YYK
										// succeeded, YYK is reset to 0 as well. The same holds for
										// the other paired fields below.
										try {
											Config.Config(ServiceSetActivity.this).setYYK(obj.getInt("YYK"));
											Config.Config(ServiceSetActivity.this).setSPCX(obj.getInt("SPCX"));
										} catch (Exception e) {
											Config.Config(ServiceSetActivity.this).setYYK(0);
											Config.Config(ServiceSetActivity.this).setSPCX(0);
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
										}

										try {
											Config.Config(ServiceSetActivity.this).setFKCKZ(obj.getInt("FKCKZ"));
										} catch (Exception e) {
											Config.Config(ServiceSetActivity.this).setFKCKZ(0);
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
										}

										// 服务端版本号
										try {
											// If ServerVersion is missing, the message field is
											// shown instead, and an empty string is shown if that
											// is missing too.
											toastMsg("服务端版本号：" + obj.getString("ServerVersion"), Toast.LENGTH_SHORT);
										} catch (Exception e) {
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
											toastMsg(obj.optString("message"));
										}

										try {
											Config.Config(ServiceSetActivity.this).setFixedTime(obj.getInt("SJFW"));
										} catch (Exception e) {
											// 缺省值30
											Config.Config(ServiceSetActivity.this).setFixedTime(30);
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
										}

										try {
											// JEXSKZ is the inverse of DJXS. DJXS 2 stores 0. DJXS
											// 0, a negative value or a missing key stores 1.
											if (obj.getInt("DJXS") > 0) {
												Config.Config(ServiceSetActivity.this).setJEXSKZ(0);
											} else {
												Config.Config(ServiceSetActivity.this).setJEXSKZ(1);
											}
										} catch (Exception e) {
											Config.Config(ServiceSetActivity.this).setJEXSKZ(1);
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
										}

										try {
											Config.Config(ServiceSetActivity.this).setJCDZDQ(obj.getInt("JCDZDQR"));
											Config.Config(ServiceSetActivity.this)
													.setTCDZDQR(obj.getInt("TCDZDQR"));
										} catch (Exception e) {
											Config.Config(ServiceSetActivity.this).setJCDZDQ(0);
											Config.Config(ServiceSetActivity.this).setTCDZDQR(0);
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
										}

										try {
											Config.Config(ServiceSetActivity.this).setPDDSLXG(obj.getInt("PDDSLXG"));
											Config.Config(ServiceSetActivity.this)
													.setSDSRSLTX(obj.getInt("SDSRSLTX"));
										} catch (Exception e) {
											Config.Config(ServiceSetActivity.this).setPDDSLXG(0);
											// SDSRSLTX defaults to 9999 while PDDSLXG defaults to
											// 0, and both are reset if either is missing.
											Config.Config(ServiceSetActivity.this).setSDSRSLTX(9999);
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
										}

										try {
											Config.Config(ServiceSetActivity.this).setNewIposUrl(obj.getString("JCURL"));
											Config.Config(ServiceSetActivity.this)
													.setNewIposUrlType(obj.getInt("JCANXS"));
										} catch (Exception e) {
											Config.Config(ServiceSetActivity.this).setNewIposUrl("");
											Config.Config(ServiceSetActivity.this).setNewIposUrlType(0);
											LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
										}

										// The screen closes only on result 2, after all settings
										// are written.
										finish();
									} else {
										toastMsg(obj.getString("message"));
										LogPrintUtils.writeErrorLog(
												"服务器连接出错：result = " + obj.optInt("result"));
									}
								}
							} catch (Exception e) {
								// Reached on unparsable JSON or when a result other than 2 comes
								// without a message field.
								toastMsg("连接出错");
								LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					// Catches errors raised while building or posting the request, before any
					// callback runs.
					e.printStackTrace();
					toastMsg("连接出错");
				}
			} else {
				toastMsg("虚拟目录不能为空");
			}

		} else {
			toastMsg("地址不能为空");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request 1000 with BSScanActivity.RESULT_CODE is used. The scanned text
		// is trimmed into the address field and is not saved until a test succeeds.
		if (1000 == requestCode && BSScanActivity.RESULT_CODE == resultCode) {
			String dataStr = data.getStringExtra("kBSScanActivity_intent_data");
			setting_et_ip.setText(dataStr.trim());
		}
	}

	/**
	 * Returns the package versionName, or an empty string if the lookup throws.
	 */
	private String getVersion() {
		String version = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Empty override, so this screen adds no back-key behaviour of its own.
	 */
	@Override
	public void onKeyDownBack() {

	}

}
