/*
 * Shows one terminal return-to-warehouse bill, received in the intent as a JinHuoBean, lists its
 * sub-bills from the local DBManager filtered by submission state, and uploads those sub-bills to
 * the server one at a time. A tap opens a sub-bill's detail, and a long press opens a shared
 * choice dialog for deleting or printing. Tapping the summary opens the header editor. Submitting
 * needs a confirmation, whose callback calls uploadBill(0); each HTTP response then starts the
 * next index. After the last response the list shows per-bill results until the button is pressed
 * again. The callbacks share dateBillBeanList, myPosition, tjzt and isResult by index, so the list
 * must stay unchanged while an upload runs.
 */
package com.torlarix.iposassistant.jinhuo.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillDateDetailActivity;
import com.torlarix.iposassistant.collection.activity.BillHeaderSetActivity;
import com.torlarix.iposassistant.collection.adapter.BillDateShowAdapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PrintText;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.adapter.UpdateResultAdapter;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.bean.ResultBean;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * * 描述：终端退仓单详情.
 */
public class GoodsOutDateActivity extends BaseActivity {
	/**
	 * 线下数据库Dao.
	 */
	private DBManager dbManager;
	/**
	 * 单据详情list.
	 */
	private List<DateBillBean> dateBillBeanList;
	/**
	 * 单据详情ListAdapter.
	 */
	private BillDateShowAdapter billDateShowAdapter;

	/**
	 * 提交状态的默认选择.
	 */
	private int tjzt;
	/**
	 * Scratch list that getJsonArrayMi and getJsonArrayMx each replace with their own query
	 * result, so it only holds the rows of whichever builder ran last.
	 */
	private List<DateBillDetailBean> dateBillDetailBeanList;
	/**
	 * JinHuoBean的实例.
	 */
	private JinHuoBean jinHuoBean;
	/**
	 * 提交状态Spinner.
	 */
	@ViewInject(R.id.tv_bill_show_tjzt)
	private TextView tv_bill_show_tjzt;
	/**
	 * 提交状态.
	 */
	@ViewInject(R.id.lin_bill_show_tjzt)
	private LinearLayout lin_bill_show_tjzt;
	/**
	 * 日期
	 */
	@ViewInject(R.id.tv_rq)
	private TextView tv_rq;
	/**
	 * 单据编号.
	 */
	@ViewInject(R.id.tv_djbh)
	private TextView tv_djbh;
	/**
	 * 确认
	 */
	@ViewInject(R.id.btn_update)
	private Button btn_update;
	/**
	 * 右上角小结
	 */
	@ViewInject(R.id.tv_bill_show_xj)
	private TextView tv_bill_show_xj;

	/**
	 * The injected field is the list that shows either the sub-bills or, after an upload, the
	 * per-bill results.
	 */
	@ViewInject(R.id.lv_bill_date_show_show)
	// 单据明细列表
	private ListView lv_bill_date_show_show;

	/**
	 * One entry per server response in the latest upload round, cleared each time a new submit is
	 * started; it is shown through UpdateResultAdapter while isResult is true.
	 */
	private List<ResultBean> resultBeanList;
	/**
	 * Dialog type codes for showMyDialog: TJZT picks the submission-state filter, DELETE is the
	 * long-press menu for one sub-bill, and SCWB is the print menu. SCWB is also passed as the
	 * "From" extra to the detail and header screens.
	 */
	private static final int TJZT = 2;

	private static final int DELETE = 1;
	private static final int SCWB = 3;
	/**
	 * Long-pressing this layout opens the print menu.
	 */
	@ViewInject(R.id.lin_bill_show_rwd)
	private LinearLayout lin_bill_show_rwd;
	/**
	 * True while the list shows upload results instead of sub-bills; it also switches the button
	 * between confirm and submit.
	 */
	private boolean isResult = false;
	/**
	 * Index of the last long-pressed sub-bill, which the delete confirmation later reads back
	 * because the dialog callback only receives a type code.
	 */
	private int myPosition = 0;
	/**
	 * One client for every upload post; its timeout is set once in initView.
	 */
	private FinalHttp finalHttp;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torlarix.iposassistant.common.activity.BaseActivity#onCreate(android
	 * .os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_bill_date_show);
		// Injection must run before initView, because initView registers listeners on the
		// @ViewInject fields.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torlarix.iposassistant.common.activity.BaseActivity#initView()
	 */
	protected void initView() {
		jinHuoBean = new JinHuoBean();
		dateBillBeanList = new ArrayList<DateBillBean>();
		btn_update.setOnClickListener(this);

		dbManager = new DBManager(this);
		lin_bill_show_tjzt.setOnClickListener(this);

		dateBillDetailBeanList = new ArrayList<DateBillDetailBean>();
		// Index 0 is both the first label in Contances.LIST_BILL_TJZT and the state value that
		// setMyListView passes to the database query.
		tjzt = 0;
		finalHttp = new FinalHttp();
		finalHttp.configTimeout(10000);

		resultBeanList = new ArrayList<ResultBean>();
		tv_bill_show_xj.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torlarix.iposassistant.common.activity.BaseActivity#initData()
	 */
	protected void initData() {
		setMiddleTitle("终端退仓单");
		// Precondition: the starting intent must carry extras with a JinHuoBean under "THD",
		// because getExtras() is dereferenced directly.
		jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable("THD");
		tv_djbh.setText("退仓单号：" + jinHuoBean.getDjbh());
		tv_rq.setText("日期：" + NumberUtils.getMyDate(jinHuoBean.getRq()));
		// onResume also calls setMyListView right after creation, so the list is loaded twice on
		// first start.
		setMyListView(tjzt);
		lv_bill_date_show_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The detail screen gets the tapped sub-bill, the SCWB origin code and the parent
				// bill under "THRWD".
				bundle.putSerializable("PDDJ", dateBillBeanList.get(position));
				bundle.putInt("From", SCWB);
				bundle.putSerializable("THRWD", jinHuoBean);
				openActivity(BillDateDetailActivity.class, bundle);
			}
		});
		lv_bill_date_show_show.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				myPosition= position;
				showMyDialog(DELETE);
				return true;
			}
		});
		lin_bill_show_rwd.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showMyDialog(SCWB);
				return true;
			}
		});
	}


	/**
	 * Rebuilds the adapter from scratch on every call. In result mode it shows resultBeanList and
	 * hides the state selector. Otherwise it queries the sub-bills of this parent bill whose state
	 * equals the given index. For example, tjzt 1 shows the label at index 1 and queries rows
	 * stored with state "1".
	 */
	private void setMyListView(int tjzt) {
		if(isResult){
			btn_update.setText("确认");
			lin_bill_show_tjzt.setVisibility(View.GONE);
			lv_bill_date_show_show.setAdapter(new UpdateResultAdapter(this,resultBeanList,true));
		}else {
			btn_update.setText("提交");
			lin_bill_show_tjzt.setVisibility(View.VISIBLE);
			tv_bill_show_tjzt.setText(Contances.LIST_BILL_TJZT.get(tjzt));
			// Replaces dateBillBeanList itself, so any index saved earlier, such as myPosition,
			// refers to the new list afterwards.
			dateBillBeanList = dbManager.queryPdd(jinHuoBean.getDjbh(),String.valueOf(tjzt));
			lv_bill_date_show_show.setAdapter(new BillDateShowAdapter(this, dateBillBeanList));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on return so edits made in the detail or header screens appear; not while an
		// upload walks the list by index.
		if (!isUploading) {
			setMyListView(tjzt);
		}
	}

	private void showMyDialog(final int type) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_chose, null);
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is shown first. Its window is then stretched to the full display width, and
		// its content view is set after that.
		dialog.show();
		// 设置dialog宽度
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setContentView(view);
		ListView grid1 = (ListView) view.findViewById(R.id.grid1);
		if (type == DELETE) {
			grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_DATE_SHOW_CHOOSE));
		} else if (type == TJZT) {
			grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_TJZT));
		} else if (type == SCWB) {
			grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_DATE_SHOW_PRINT_TXT));
		}
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == DELETE) {
					// Only item 4 of the DELETE menu asks for confirmation; the confirm callback
					// recognizes it by code 2. Every item, including this one, closes the menu at
					// the end of the handler.
					if (position == 4) {
						// 确认删除的回调类型为2
						showAlertDialogDouble("您确定要删除"+dateBillBeanList.get(myPosition).getDjbh()+"吗",0,2);
					}

				} else if (type == TJZT) {
					// Stores the chosen index as the new filter, so later reloads, including
					// onResume, keep it.
					tjzt = position;
					setMyListView(position);
				} else if (type == SCWB) {
					// Only item 1 of the print menu prints.
					if (position == 1) {
						printTXT();
					}
				}
				dialog.cancel();
			}
		});
	}
	/**
	 * Collects the detail rows of every sub-bill in the current, filtered list into one list, in
	 * list order. It passes them to PrintText together with the parent bill number. An empty list
	 * still reaches PrintText, with no rows.
	 */
	private void printTXT() {
		List<DateBillDetailBean> detailList = new ArrayList<>();
		for (DateBillBean datebean : dateBillBeanList) {
			List<DateBillDetailBean> dateList = dbManager.queryPddmx(datebean.getDjbh());
			detailList.addAll(dateList);
		}
		PrintText printText = new PrintText();
		printText.setText(this, detailList,jinHuoBean.getDjbh());
	}
	@Override
	public void onAlertDialogConfirm(int type) {
		super.onAlertDialogConfirm(type);
		if(type == 2){
			// Removes the sub-bill's header row and its detail rows for the long-pressed index,
			// then reloads with the current filter.
			dbManager.deletepdd(dateBillBeanList.get(myPosition).getDjbh());
			dbManager.deletePddmx(dateBillBeanList.get(myPosition).getDjbh());
			setMyListView(tjzt);
		}
		if(type == 6){
			showLoadingView();
			// Set before the first post so that onResume, for example after the loading view, does
			// not reload dateBillBeanList while uploadBill indexes into it.
			isUploading = true;
			//开始提交数据
			uploadBill(0);
		}
	}
	/**
	 * Handles the three views that initView registers with this activity as click listener.
	 */
	protected void initClickListener(View v) {
		switch (v.getId()) {
			case R.id.tv_bill_show_xj:
				Bundle bundle = new Bundle();
				bundle.putInt("From", SCWB);
				bundle.putSerializable("THD", jinHuoBean);
				openActivity(BillHeaderSetActivity.class, bundle);
				break;
			case R.id.lin_bill_show_tjzt:
				showMyDialog(TJZT);
				break;
			case R.id.btn_update:
				// In result mode the button only returns to the sub-bill list; no upload starts.
				if(isResult){
					isResult = false;
					setMyListView(tjzt);
				}else {
					resultBeanList.clear();
					// isS is reset for each round and only turns false when the server rejects a
					// sub-bill.
					isS= true;
					if(!dateBillBeanList.isEmpty() && dateBillBeanList.size() != 0){
						// A round only starts when no listed sub-bill already has state "1".
						if(getCanUpdata()){
							showAlertDialogDouble("","是否确认提交",0,6);
						}else{
							showAlertDialog("存在已提交单据,无法再次提交",0);
						}
					}else{
						toastMsg("无可提交单据！");
					}

				}
				break;
		}
	}
	/**
	 * Scans the whole list and returns false if any sub-bill's state is "1". An empty list returns
	 * true, but the caller checks for emptiness first.
	 */
	public boolean getCanUpdata(){
		boolean canUpdata = true;
		for (DateBillBean dateBillBean : dateBillBeanList) {
			if(dateBillBean.getTjzt().equals("1")){
				canUpdata = false;
			}
		}
		return  canUpdata;
	}
	boolean isS = true;
	/** True from the upload's start until its round ends, so that onResume keeps the list it walks. */
	private boolean isUploading = false;
	/**
	 * Posts the sub-bill at index page. It then recurses from the success callback, so the posts
	 * run strictly in sequence. For example, with three sub-bills: page 0 and page 1 are marked
	 * "1" on success and continue to the next index; page 2 is the last. That last step enters
	 * result mode and sets the parent bill's state to 1 only if all three were accepted. A network
	 * failure or a parse error ends the round at that page, and later sub-bills are not sent.
	 */
	private void uploadBill(final int page) {
		try {
			// 参数
			AjaxParams params = new AjaxParams();
			// 设备号
			params.put("EID", getDeviceID());
			//商品单号
			params.put("sDJBH",dateBillBeanList.get(page).getDjbh());
			// 单据对象号
			params.put("ipos_zdthd", getObjPdd(page).toString());
			// 退货单mi明细
			params.put("ipos_zdthdmi", getJsonArrayMi(page).toString());
			// 退货单mx明细
			params.put("ipos_zdthdmx", getJsonArrayMx(page).toString());
			params.put("DJBH",jinHuoBean.getDjbh());
			// Address is built from the configured server and path, with a fixed "Uploadzdthd"
			// endpoint.
			String url = "http://"+Config.Config(this).getServiceUtl() + "/"+ Config.Config(this).getNetAddress()+"/Uploadzdthd";
			finalHttp.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					isUploading = false;
					endLoadingView();
					toastMsg("请求出错");
					LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
				}

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					System.out.println(result);
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject object = new JSONObject(result);
							ResultBean resultBean = new ResultBean();
							resultBean.setBillNumber(object.getString("sDJBH"));
							// The response must contain sDJBH, result and message; a missing key
							// throws into the parse-error catch below.
							resultBean.setResult(object.getInt("result")==1?true:false);
							resultBean.setMessage(object.getString("message"));
							resultBeanList.add(resultBean);
							if (object.getInt("result") == 1) {
								// 转入单号
								resultBean.setResultBillNumber(object.getString("DJBH"));
								// Each accepted sub-bill overwrites byzd3 with the number the
								// server returned, so after the round it holds the last accepted
								// one.
								jinHuoBean.setByzd3(object.getString("DJBH"));
								dbManager.updatethdByzd3(jinHuoBean);
							}

							// Every index except the last continues the chain. The last one
							// finishes the round instead of calling page + 1.
							if (page < dateBillBeanList.size() - 1) {
								if(object.getInt("result") == 1){
									dbManager.updatePddtjzt(dateBillBeanList.get(page).getDjbh(),"1");
								}else{
									isS = false;
									LogPrintUtils.writeErrorLog(object.getString("DJBH")+"====单据编号"+object.getString("sDJBH")+"单据上传失败======"+object.getString("message"));
								}
								uploadBill(page+1);
							} else {
								isUploading = false;
								endLoadingView();
								// Set before setMyListView so that the list switches to the result
								// adapter.
								isResult = true;
								if(object.getInt("result") == 1){
									dbManager.updatePddtjzt(dateBillBeanList.get(page).getDjbh(),"1");
								}else{
									isS = false;
									LogPrintUtils.writeErrorLog(object.getString("DJBH")+"====单据编号"+object.getString("sDJBH")+"单据上传失败======"+object.getString("message"));
								}
								endLoadingView();
								setMyListView(tjzt);
								if(isS){
									dbManager.updateRwdzt(jinHuoBean.getDjbh(),1);
									showAlertDialog("上传成功",0);
								}else{
									showAlertDialog("存在未提交成功单据",0);
								}
							}
						} catch (Exception e) {
							isUploading = false;
							endLoadingView();
							toastMsg("解析出错");
							LogPrintUtils.writeErrorLog("解析出错：result = "+result+";==="+e.getMessage());
							e.printStackTrace();
						}

					} else {
						isUploading = false;
						endLoadingView();
						toastMsg("解析出错");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			isUploading = false;
			endLoadingView();
			toastMsg(e.toString());
		}
	}

	/**
	 * 商品单据明细
	 * @param position
	 * @return
	 */
	public JSONArray getJsonArrayMx(int position) {
		JSONArray jArray = new JSONArray();
		dateBillDetailBeanList.clear();
		dateBillDetailBeanList = dbManager.queryPddmx1(dateBillBeanList.get(position).getDjbh());
		JSONObject object = null;
		for (DateBillDetailBean o : dateBillDetailBeanList) {
			object = new JSONObject();
			try {
				object.put("dj_id", "");
				object.put("sp_id", o.getSp_id());
				object.put("sl", o.getSl());
				object.put("bzj", o.getBZSJ());
				object.put("ckj", o.getBZSJ());
				object.put("zk", "1.00");
				object.put("dj", o.getBZSJ());
				// Amount is unit price times quantity, e.g. BZSJ "12.5" and sl "3" give "37.5"; a
				// good without a price is sent with je "0". A non-numeric price or quantity throws
				// NumberFormatException, which the JSONException catch does not cover. It reaches
				// the outer catch in uploadBill instead.
				String je = Tools.isNull(o.getBZSJ()) ? "" : String.valueOf(Double.valueOf(o.getBZSJ()) * Integer.valueOf(o.getSl()));
				if(Tools.isNull(je)){
					object.put("je", "0");
				}else{
					object.put("je",je);
				}
				object.put("bz", dateBillBeanList.get(position).getBz());
				object.put("spdm", o.getSPDM());
				object.put("spmc", o.getSPMC());
				object.put("gg1dm", o.getGGDM_GG1());
				object.put("gg2dm", o.getGGDM_GG2());
				object.put("gg1_id", o.getGg1_id());
				object.put("gg2_id", o.getGg2_id());
				object.put("gg1mc", o.getGGMC_GG1());
				object.put("gg2mc", o.getGGMC_GG2());
				jArray.put(object);
			} catch (JSONException e) {
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		return jArray;
	}

	/**
	 * 单据mi明细
	 * @param position
	 * @return
	 */
	public JSONArray getJsonArrayMi(int position) {
		JSONArray jArray = new JSONArray();
		JSONObject object = null;
		dateBillDetailBeanList.clear();
		dateBillDetailBeanList = dbManager.queryPddmi(dateBillBeanList.get(position).getDjbh());
		for (DateBillDetailBean pdd : dateBillDetailBeanList) {
			object = new JSONObject();
			try {
				object.put("pid", "");
				object.put("sp_id", pdd.getSp_id());
				object.put("sl", pdd.getSl());
				object.put("sl_1", "0");
				object.put("sl_2", "0");
				object.put("sl_3", "0");
				object.put("bzj", pdd.getBZSJ());
				object.put("ckj", pdd.getBZSJ());
				object.put("zk", "1.00");
				object.put("dj", pdd.getBZSJ());
				String je = Tools.isNull(pdd.getBZSJ()) ? "" : String.valueOf(Double.valueOf(pdd.getBZSJ()) * Integer.valueOf(pdd.getSl()));
				if(Tools.isNull(je)){
					object.put("je", "0");
				}else{
					object.put("je",je);
				}
				object.put("je_1", "0.00");
				object.put("je_2", "0.00");
				object.put("je_3", "0.00");
				object.put("bz", dateBillBeanList.get(position).getBz());
				object.put("lastchanged", "1111111111");
				object.put("spdm", pdd.getSPDM());
				object.put("spmc", pdd.getSPMC());
				jArray.put(object);
			} catch (JSONException e) {
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		return jArray;
	}

	/**
	 * 获取单据对象
	 * @param position
	 * @return
	 */
	public JSONArray getObjPdd(int position) {
		JSONArray jArray = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			// 单据编号
			object.put("djbh", jinHuoBean.getDjbh());
			// 日期
			object.put("rq", DateUtils.getStringToDate(NumberUtils.getMyDate(jinHuoBean.getRq()) + " 00:00:00"));
			object.put("org_id", jinHuoBean.getOrg_ck()+"");
			object.put("zd_id", jinHuoBean.getZddm());
			// 单据类型
			object.put("djlx", jinHuoBean.getDjlx());
			object.put("yhzd_id", jinHuoBean.getZddm());
			//数量
			object.put("sl", dateBillBeanList.get(position).getSl());
			if(Tools.isNull(dbManager.queryPddje("djbh",dateBillBeanList.get(position).getDjbh()))){
				object.put("je","0");
			}else{
				object.put("je",dbManager.queryPddje("djbh",dateBillBeanList.get(position).getDjbh()));
			}
			// 制单人
			object.put("zdr", jinHuoBean.getZdr());
			object.put("zdrdm", jinHuoBean.getByzd1());
			// 制单日期
			object.put("zdrq", DateUtils.getStringToDate(NumberUtils.getMyDate(jinHuoBean.getRq()) + " 00:00:00"));
			// 备注
			object.put("bz", jinHuoBean.getBz());
			object.put("ckdm", jinHuoBean.getOrg_ck());
			// 库位
			if (jinHuoBean.getDjlx().equals("0")) {
				object.put("org_kwdm", jinHuoBean.getYhkwdm());
				object.put("kw_id", jinHuoBean.getYhkwdm());
				object.put("yhkw_id", "");
			} else {
				object.put("org_kwdm", "");
				object.put("kw_id", "");
				object.put("yhkw_kwdm", jinHuoBean.getYhkwdm());
			}
			// 退货类型代码
			object.put("thlxdm", jinHuoBean.getThlxdm());
			object.put("zddm", jinHuoBean.getZddm());
			object.put("zdmc", jinHuoBean.getZdmc());
			object.put("yh_zddm", "" + jinHuoBean.getYh_zddm());
			object.put("yh_zdmc", "" + jinHuoBean.getYh_zdmc());
			// 品牌代码
			object.put("ppdm", jinHuoBean.getPpdm());
			// 品牌名称
			object.put("pp_mc", jinHuoBean.getPpmc());
			 object.put("thfs",0);
			 object.put("thzxzt",0);
			 object.put("zbsh", 0);
			 object.put("qr", 0);
			 object.put("tj", 0);
			 object.put("zf", 0);
			 object.put("zdfx",1);
			 object.put("zk", "1");
			 object.put("lx", 0);
			 object.put("ys", 0);
			 object.put("ysr", "");

			 object.put("yj", 0);
			 object.put("hdfs", 0);
			 object.put("mrdj", 0);
			 object.put("jsdy", 0);
			jArray.put(object);
		} catch (JSONException e) {
			LogPrintUtils.writeErrorLog(e.getMessage());
		}
		return jArray;
	}
	@Override
	public void onKeyDownBack() {}
}
