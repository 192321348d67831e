/*
 * Lets the user pick one THRWDBean record from a list and returns it to the caller merged into the
 * JinHuoBean received under "CHUKU". On start it posts to the GetTHTZD endpoint when online,
 * stores the "data" and "datamx" arrays through DBManager, and then rebuilds the list from the
 * local database. When offline it reads the database directly. setMyList is the one method that
 * refills thrwdBeanList and the adapter, filtered by zxzt and optionally by the text in edt_tzd.
 * Tapping a row with isYxz set only shows a toast; any other row is copied into jinHuoBean and the
 * activity finishes with RESULT_OK.
 */
package com.torlarix.iposassistant.jinhuo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.FastJsonUtil;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuWeiBean;
import com.torlarix.iposassistant.jinhuo.adapter.ChooseTZDNumberAdapter;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.bean.THRWDBean;
import com.torlarix.iposassistant.jinhuo.bean.THRWDMX;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class THTZDActivity extends BaseActivity {

	private FinalHttp finalHttp;
	// 数据库
	private DBManager dbManager;
	// 进货实体类
	private JinHuoBean jinHuoBean;
	// 通知单列表
	private List<THRWDBean> thrwdBeanList;
	// 暂时状态,0未执行,1已执行,2全部
	private int zxzt;
	/**
	 * Read once in initData from Config; every queryTHRWD call in setMyList is scoped by it.
	 */
	private String zddm;

	@ViewInject(R.id.edt_tzd)
	private EditText edt_tzd;
	@ViewInject(R.id.tv_tzd)
	private TextView tv_tzd;
	@ViewInject(R.id.lv_choose_tzd_number)
	private ListView lv_choose_tzd_number;

	@ViewInject(R.id.lin_bill_show_tjzt)
	private LinearLayout lin_bill_show_tjzt;
	@ViewInject(R.id.tv_bill_show_tjzt)
	private TextView tv_bill_show_tjzt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_choose_tzd_number);
		// Injection must come first because initView sets listeners on the injected views.
		// initView must then run before initData, whose setMyList call uses dbManager and
		// thrwdBeanList.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		dbManager = new DBManager(THTZDActivity.this);
		finalHttp = new FinalHttp();
		// Sixty-second timeout (in milliseconds) for the GetTHTZD post.
		finalHttp.configTimeout(60000);
		jinHuoBean = new JinHuoBean();
		thrwdBeanList = new ArrayList<THRWDBean>();
		// The activity itself is the click listener for both views.
		lin_bill_show_tjzt.setOnClickListener(this);
		tv_tzd.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setMiddleTitle("选择通知单");
		// Starting at 0 means the first list keeps only rows for which querythd finds nothing.
		zxzt = 0;
		// Precondition: the launching intent must carry a Serializable JinHuoBean under "CHUKU".
		// Without extras, getExtras() returns null and this line throws.
		jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable(
				"CHUKU");
		zddm = Config.Config(this).getZDDM();

		// 判断是否连接网络
		if (isConnected(this)) {
			gettTHTZD();
		} else {
			setMyList(false);
		}
		lv_choose_tzd_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isYxz was set by setMyList when querythd found records for this djbh, so such
				// rows cannot be chosen.
				if (!thrwdBeanList.get(position).isYxz())
					resultMyJinHuoBean(thrwdBeanList.get(position));
				else
					toastMsg("存在执行该任务单的单据");
			}
		});
		edt_tzd.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Acting only on key-up makes one Enter press filter once rather than on both down
				// and up. Returning true consumes the event.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					setMyList(true);
					flag = true;
				}
				return flag;
			}
		});
	}

	private void resultMyJinHuoBean(THRWDBean thrwdBean) {
		jinHuoBean.setByzd4(thrwdBean.getDjbh());
		jinHuoBean.setDjlx(thrwdBean.getDjlx());
		jinHuoBean.setPpdm(thrwdBean.getPp_dm());
		jinHuoBean.setPpmc(thrwdBean.getPp_mc());
		jinHuoBean.setOrg_ck(thrwdBean.getCkdm());
		jinHuoBean.setOrgmc_ck(thrwdBean.getCkmc());
		// ckdm fills both Org_ck and Orgdm.
		jinHuoBean.setOrgdm(thrwdBean.getCkdm());
		jinHuoBean.setThlxdm(thrwdBean.getThlxdm());
		jinHuoBean.setThlxmc(thrwdBean.getThlxmc());
		BarCodeDBManager barCodeDBManager = new BarCodeDBManager(
				THTZDActivity.this);
		KuWeiBean kuweiBean = barCodeDBManager.queryKWID(thrwdBean.getKw_id());
		// When queryKWID finds no KWDM for kw_id, the raw kw_id becomes both yhkwmc and yhkwdm.
		if (Tools.isNull(kuweiBean.getKWDM())) {
			jinHuoBean.setYhkwmc(thrwdBean.getKw_id());
			jinHuoBean.setYhkwdm(thrwdBean.getKw_id());
		} else {
			jinHuoBean.setYhkwmc(kuweiBean.getKWMC() + "");
			jinHuoBean.setYhkwdm(kuweiBean.getKWDM() + "");
		}
		Intent intent = new Intent();
		// The caller receives the updated bean under "Choose".
		intent.putExtra("Choose", jinHuoBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Posts EID, off_zddm and day to a URL built from the configured service address and net
	 * address. A network failure, a parse error and an exception while sending each fall back to
	 * setMyList(false), so rows already stored still show.
	 */
	private void gettTHTZD() {
		try {
			showLoadingView("通知单下载中...");
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("EID", getDeviceID());
			ajaxParams.put("off_zddm", Config.Config(THTZDActivity.this)
					.getZDDM());
			ajaxParams.put("day",
					Config.Config(THTZDActivity.this).getFixedTime() + "");

			String url = "http://"
					+ Config.Config(THTZDActivity.this).getServiceUtl() + "/"
					+ Config.Config(THTZDActivity.this).getNetAddress()
					+ "/GetTHTZD";
			System.out.println(ajaxParams.toString());

			finalHttp.post(url, ajaxParams, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

					endLoadingView();
					toastMsg("请求出错");
					LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
					setMyList(false);
				}

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					System.out.println(result);
					endLoadingView();
					if (!TextUtils.isEmpty(result)) {
						List<THRWDBean> beans;
						try {
							beans = FastJsonUtil.parserArray(result, "data",
									THRWDBean.class);
							List<THRWDMX> thrwdmxList = FastJsonUtil
									.parserArray(result, "datamx", THRWDMX.class);
							// Both arrays are stored before setMyList runs, so the rebuild reads
							// the fresh rows.
							dbManager.addTHRWD(beans);
							dbManager.addTHRWDMX(thrwdmxList);
							setMyList(false);
						} catch (Exception e) {
							toastMsg("解析出错");
							setMyList(false);
							LogPrintUtils.writeErrorLog("解析出错：result = "
									+ result + ";===" + e.getMessage());
							e.printStackTrace();
						}

					}
				}
			});

		} catch (Exception e) {
			endLoadingView();
			setMyList(false);
			e.printStackTrace();
		}
	}

	/**
	 * With isCX false the list shows every stored row for zddm; with true it is filtered by the
	 * edt_tzd text. Each row is split by whether querythd(djbh) is empty. Empty rows get yxz false
	 * and are kept for zxzt 0 or 2; the rest get yxz true and are kept for zxzt 1 or 2. Example:
	 * with three rows where only one has querythd results, zxzt 1 gives a one-row list and zxzt 0
	 * gives two.
	 */
	private void setMyList(boolean isCX) {
		thrwdBeanList.clear();
		List<THRWDBean> thrwdBeans = new ArrayList<THRWDBean>();
		if (!isCX) {
			thrwdBeans = dbManager.queryTHRWD(zddm);
		} else {
			thrwdBeans = dbManager.queryTHRWD(zddm, edt_tzd.getText()
					.toString());
		}
		// The search text is cleared after every rebuild, so each Enter search starts from an
		// empty field.
		edt_tzd.setText("");
		// zxzt must be a valid index into LIST_BILL_ZXZT, which is the same list the dialog
		// offers.
		tv_bill_show_tjzt.setText(Contances.LIST_BILL_ZXZT.get(zxzt));
		for (THRWDBean thrwdBean : thrwdBeans) {
			if (dbManager.querythd(thrwdBean.getDjbh()).isEmpty()) {
				thrwdBean.setYxz(false);
				if (zxzt == 0 || zxzt == 2)
					thrwdBeanList.add(thrwdBean);
			} else {
				if (zxzt == 1 || zxzt == 2)
					thrwdBeanList.add(thrwdBean);
				thrwdBean.setYxz(true);
			}

		}
		// A new adapter is built on every rebuild instead of notifying the old one.
		lv_choose_tzd_number.setAdapter(new ChooseTZDNumberAdapter(this,
				thrwdBeanList));
	}

	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		case R.id.lin_bill_show_tjzt:
			showMyDialog();
			break;
		case R.id.tv_tzd:
			// Tools.isNull receives the EditText itself. When it reports true the full list is
			// shown; otherwise the typed text filters it.
			if (Tools.isNull(edt_tzd))
				setMyList(false);
			else
				setMyList(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows LIST_BILL_ZXZT in a full-screen-width dialog. The tapped position becomes zxzt, so
	 * dialog positions match the indices setMyList uses for filtering and for the label.
	 */
	private void showMyDialog() {
		View view = LayoutInflater.from(THTZDActivity.this).inflate(
				R.layout.dialog_chose, null);

		final Dialog dialog = new Dialog(THTZDActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(p); // 设置生效
		dialog.getWindow().setContentView(view);

		ListView mGridView = (ListView) view.findViewById(R.id.grid1);

		mGridView.setAdapter(new BillDetailSetDialogAdapter(THTZDActivity.this,
				Contances.LIST_BILL_ZXZT));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list is rebuilt unfiltered under the new zxzt, and any search text is
				// dropped.
				zxzt = position;
				setMyList(false);
				dialog.cancel();
			}
		});
	}

	/**
	 * Left empty, so this activity adds no action for this hook.
	 */
	@Override
	public void onKeyDownBack() {
	}
}
