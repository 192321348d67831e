/*
 * Shows the count bills stored under one in-warehouse order, filtered by submit status, and
 * uploads them to a server one at a time. The order comes from the "JHB" extra. setMyListView
 * either reloads the bills for the current status or, once an upload round has finished, shows the
 * per-bill results, switching on isResult. Tapping a row opens its details, a long press offers
 * deletion, and a long press on the order header offers text export. Submitting passes
 * getCanUpdata and a confirm dialog, then uploadBill posts the bills in list order, each request
 * started from the previous one's success callback.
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
 * 进仓单显示界面
 *
 */
public class GoodsInDateActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_bill_date_show_show)
	private ListView lv_bill_date_show_show;
	@ViewInject(R.id.btn_update)
	private Button btn_update;
	@ViewInject(R.id.tv_rq)
	private TextView tv_rq;
	@ViewInject(R.id.tv_djbh)
	private TextView tv_djbh;
	@ViewInject(R.id.tv_bill_show_tjzt)
	private TextView tv_bill_show_tjzt;
	@ViewInject(R.id.lin_bill_show_tjzt)
	private LinearLayout lin_bill_show_tjzt;
	@ViewInject(R.id.lin_bill_show_rwd)
	private LinearLayout lin_bill_show_rwd;
	@ViewInject(R.id.tv_bill_show_xj)
	private TextView tv_bill_show_xj;
	
	private DBManager dbManager;
	/**
	 * Order whose number keys every query and upload on this screen; the instance made in initView
	 * is replaced by the intent extra in initData.
	 */
	private JinHuoBean jinHuoBean;
	/**
	 * Bills shown in list mode; tapped positions, myPosition and upload pages all index into it,
	 * so it must stay unchanged while an upload round runs.
	 */
	private List<DateBillBean> dateBillBeanList;
	private BillDateShowAdapter billDateShowAdapter;
	/**
	 * Scratch list that each JSON builder overwrites with the rows it queried.
	 */
	private List<DateBillDetailBean> dateBillDetailBeanList ;
	/**
	 * Dialog kinds for showMyDialog; each selects a different option list and a different tap
	 * handling.
	 */
	private final static int DELETE = 0x01;
	private final static int TJZT = 0x02;//提交状态
	private final static int SCWB= 0x03;//生成文本
	/**
	 * Status filter index; it picks both the label from LIST_BILL_TJZT and the status string
	 * passed to queryPdd.
	 */
	private int tjzt ;
	
	//提交信息
	private FinalHttp finalHttp;
	/**
	 * One entry per answered upload, cleared when 提交 is pressed and shown by UpdateResultAdapter
	 * in result mode.
	 */
	private List<ResultBean> resultBeanList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_bill_date_show);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		jinHuoBean = new JinHuoBean();
		dateBillBeanList  = new ArrayList<DateBillBean>();
		btn_update.setOnClickListener(this);
		dbManager = new DBManager(this);
		lin_bill_show_tjzt.setOnClickListener(this);
		dateBillDetailBeanList = new ArrayList<DateBillDetailBean>();
		tjzt = 0;
		finalHttp = new FinalHttp();
		// A failed request goes to onFailure, which stops the upload chain at that bill without
		// entering result mode.
		finalHttp.configTimeout(1000*10);//连接超时为10s
		resultBeanList= new ArrayList<ResultBean>();
		tv_bill_show_xj.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		setMiddleTitle("终端进仓单");
		jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable("JHB");
		tv_djbh.setText("进仓单号："+jinHuoBean.getDjbh());
		tv_rq.setText("日期："+NumberUtils.getMyDate(jinHuoBean.getRq()));
		setMyListView(tjzt);
		lv_bill_date_show_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("PDDJ", dateBillBeanList.get(position));
				bundle.putInt("From", 2);
				bundle.putSerializable("THRWD", jinHuoBean);
				openActivity(BillDateDetailActivity.class, bundle);
			}
		});
		
		lv_bill_date_show_show.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				myPosition = position;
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
	//设置列表
	private void setMyListView(int tjzt1) {
		// In result mode the button reads 确认, the status filter is hidden and the list shows
		// resultBeanList; dateBillBeanList keeps the bills from the last reload.
		if(isResult){
			btn_update.setText("确认");
			lin_bill_show_tjzt.setVisibility(View.GONE);
			lv_bill_date_show_show.setAdapter(new UpdateResultAdapter(this, resultBeanList, false));
		}else{
			btn_update.setText("提交");
			lin_bill_show_tjzt.setVisibility(View.VISIBLE);
			tv_bill_show_tjzt.setText(Contances.LIST_BILL_TJZT.get(tjzt1));
			// Example: tjzt1 = 1 shows LIST_BILL_TJZT.get(1) as the label and queries bills whose
			// status is "1".
			dateBillBeanList = dbManager.queryPdd(jinHuoBean.getDjbh(), String.valueOf(tjzt1));
			lv_bill_date_show_show.setAdapter(new BillDateShowAdapter(this, dateBillBeanList));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Not while an upload walks the list by index.
		if (!isUploading) {
			setMyListView(tjzt);
		}
	}
	private void showMyDialog(final int type) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_chose, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog is widened to the full display width so the option list spans the screen.
		p.width = d.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(p); // 设置生效
		Window window = dialog.getWindow();
		window.setContentView(contentView);
		ListView grid1 = (ListView) contentView.findViewById(R.id.grid1);
		if(type ==DELETE){
			grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_DATE_SHOW_CHOOSE));
		}else if(type == TJZT){
			grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_TJZT));
		}else if(type==SCWB){
			grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_DATE_SHOW_PRINT_TXT));
		}
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For DELETE only 删除 (position 4) acts, for SCWB only 输出文本 (position 1); any
				// tap closes the dialog.
				if(type ==DELETE){
					if (position ==4) {
						showAlertDialogDouble("您确定要删除"+dateBillBeanList.get(myPosition).getDjbh()+"吗", 0, 2);
					}
				}else if(type == TJZT){
					// The tapped position becomes the filter index, so the TJZT option list and
					// the labels in setMyListView share one order.
					tjzt = position;
					setMyListView(position);
				}else if(type ==SCWB){
					if(position == 1){
						printTXT();
					}
				}
				dialog.cancel();
			}
		});
	}
	/**
	 * 生成文本
	 */
	private void printTXT(){
		List<DateBillDetailBean> detailList = new ArrayList<DateBillDetailBean>();
		// Export gathers detail rows from every bill in the current filtered list, not just one
		// bill, and passes them with the order number.
		for(DateBillBean datebean:dateBillBeanList){
			List<DateBillDetailBean> dateList=dbManager.queryPddmx(datebean.getDjbh());
			detailList.addAll(dateList);
		}
		new PrintText().setText(this, detailList, jinHuoBean.getDjbh());
	}
	@Override
	public void onAlertDialogConfirm(int type) {
		super.onAlertDialogConfirm(type);
		// Type 2 comes from the delete prompt: the bill header and its detail rows are removed by
		// bill number, then the list reloads under the same filter. Type 6 comes from the submit
		// prompt and starts the chain at the first bill.
		if(type == 2){
			dbManager.deletepdd(dateBillBeanList.get(myPosition).getDjbh());
			dbManager.deletePddmx(dateBillBeanList.get(myPosition).getDjbh());
			setMyListView(tjzt);
		}else  if(type == 6){
			showLoadingView();
			isUploading = true;
			uploadBill(0);
		}
	}

	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		case R.id.tv_bill_show_xj:
			Bundle bundle = new Bundle();
			bundle.putInt("From", 2);
			bundle.putSerializable("RWD", jinHuoBean);
			openActivity(BillHeaderSetActivity.class, bundle);
			break;
		case R.id.lin_bill_show_tjzt:
			showMyDialog(TJZT);
			break;
		case R.id.btn_update:
			// In result mode the button only returns to the bill list; otherwise it begins a
			// submit round.
			if(isResult){
				isResult = false;
				setMyListView(tjzt);
			}else{
				resultBeanList.clear();
				// isS starts each round true, and any rejected bill clears it, which decides the
				// final message.
				isS = true;
				if(dateBillBeanList.isEmpty()|| dateBillBeanList.size()==0){
					toastMsg("无可提交单据！");
				}else{
					 // Submitting needs a non-empty list in which no bill is already marked "1".
					 if(getCanUpdata()){
						 showAlertDialogDouble("", "是否确认提交", 0, 6);
					 }else{
						 showAlertDialog("存在已提交单据,无法再次提交", 0);
					 }
				}
			}
			break;
		}
	}
	/**
	 * Posts the bill at index page with its two JSON arrays, the device id and the order number.
	 * With 3 bills, page 0 succeeds and posts 1, then 1 posts 2. Page 2 is last, so it records its
	 * result, enters result mode and shows the summary. A rejected bill (result ≠ 1) is logged and
	 * the chain still goes on. A network failure or an unreadable reply stops the chain at that
	 * page without result mode.
	 */
	private void uploadBill(final int page) {
		try { AjaxParams params = new AjaxParams();
			params.put("EID", getDeviceID());
			params.put("sDJBH", dateBillBeanList.get(page).getDjbh());
			// Both arrays are built before the post; a non-numeric price or quantity throws here,
			// and the outer catch ends the loading view and shows a toast.
			params.put("ipos_zdjhdmi2", getJsonArrayMi(page).toString());
			params.put("ipos_zdjhdmx2", getJsonArrayMx(page).toString());
			params.put("DJBH", jinHuoBean.getDjbh());
			String url = "http://" + Config.Config(this).getServiceUtl() + "/"
				+ Config.Config(this).getNetAddress() + "/Uploadzdjhd";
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
				public void onSuccess(String strMsg) {
					super.onSuccess(strMsg);
					if (!TextUtils.isEmpty(strMsg)) {
						try {
							JSONObject json = new JSONObject(strMsg);
							ResultBean resultBean = new ResultBean();
							resultBean.setBillNumber(json.getString("sDJBH"));
							resultBean.setResult(json.getInt("result")==1?true:false);
							resultBean.setMessage(json.getString("message"));
							resultBeanList.add(resultBean);
							// For a page that is not last, the bill is marked submitted locally
							// only when the server returned result 1, and then the next index is
							// posted.
							if(page < dateBillBeanList.size()-1){
								if(json.getInt("result") == 1){//如果上传成功
									dbManager.updatePddtjzt(dateBillBeanList.get(page).getDjbh(),"1");
								}else{
									isS =false;
									LogPrintUtils.writeErrorLog(json.getString("DJBH")+"====单据编号"+json.getString("sDJBH")+"单据上传失败======"+json.getString("message"));
								}
								uploadBill(page+1);
							}else{
							
								// isResult is set before setMyListView, so the result list is
								// shown instead of a bill reload.
								isUploading = false;
								endLoadingView();
								isResult = true;
								if(json.getInt("result") == 1){//如果上传成功
									dbManager.updatePddtjzt(dateBillBeanList.get(page).getDjbh(),"1");
								}else{
									isS =false;
									LogPrintUtils.writeErrorLog(json.getString("DJBH")+"====单据编号"+json.getString("sDJBH")+"单据上传失败======"+json.getString("message"));
								}
								endLoadingView();
								setMyListView(tjzt);
								// The order itself is marked only when every bill in the round was
								// accepted.
								if(isS){
									dbManager.updateRwdzt(jinHuoBean.getDjbh(), 1);
									showAlertDialog("上传成功", 0);
								}else{
									showAlertDialog("存在未提交成功单据", 0);
								}
							}
						} catch (Exception e) {
							isUploading = false;
							endLoadingView();
							toastMsg("解析出错");
							LogPrintUtils.writeErrorLog("解析出错：result = " + strMsg + ";==="+ e.getMessage());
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
	 * Builds the detail array for the bill at page from queryPddmx1 rows. bz comes from the bill
	 * header, bzj, ckj and dj all carry BZSJ, and zk is fixed at "1.00". A row whose put throws
	 * JSONException is logged and left out, while a number-format failure while computing je
	 * escapes to uploadBill.
	 */
	public JSONArray getJsonArrayMx(int page){
		JSONArray jsonArray = new JSONArray();
		dateBillDetailBeanList.clear();
		dateBillDetailBeanList = dbManager.queryPddmx1(dateBillBeanList.get(page).getDjbh());
		for(DateBillDetailBean model: dateBillDetailBeanList){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("dj_id","");
				jsonObject.put("sp_id",model.getSp_id());
				jsonObject.put("sl",model.getSl());
				jsonObject.put("bzj",model.getBZSJ());
				jsonObject.put("ckj", model.getBZSJ());
				jsonObject.put("zk","1.00");
				jsonObject.put("dj",model.getBZSJ());
				// je = price × quantity, e.g. BZSJ "12.5" and sl "3" give "37.5"; sl must parse as
				// an integer. A good without a price is sent with je "0".
				String je = Tools.isNull(model.getBZSJ()) ? "" : String.valueOf(Double.valueOf(model.getBZSJ())*Integer.valueOf(model.getSl()));
				if(Tools.isNull(je)){
					jsonObject.put("je", "0");
				}else{
					jsonObject.put("je",je);
				}
				jsonObject.put("bz",dateBillBeanList.get(page).getBz());
				jsonObject.put("spdm",model.getSPDM());
				jsonObject.put("spmc",model.getSPMC());
				jsonObject.put("gg1dm", model.getGGDM_GG1());
				jsonObject.put("gg2dm", model.getGGDM_GG2());
				jsonObject.put("gg1_id", model.getGg1_id());
				jsonObject.put("gg2_id", model.getGg2_id());
				jsonObject.put("gg1mc", model.getGGMC_GG1());
				jsonObject.put("gg2mc", model.getGGMC_GG2());
				
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		return jsonArray;
	}

	/**
	 * Builds the other array from queryPddmi rows, using the same price and je rules as
	 * getJsonArrayMx plus fixed sl_1–3, je_1–3 and lastchanged fields. uploadBill builds this one
	 * first, so afterwards the scratch list holds getJsonArrayMx's rows.
	 */
	public JSONArray getJsonArrayMi(int page){
		JSONArray jsonArray = new JSONArray();
		dateBillDetailBeanList.clear();
		dateBillDetailBeanList = dbManager.queryPddmi(dateBillBeanList.get(page).getDjbh());
		for(DateBillDetailBean model: dateBillDetailBeanList){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("pid","");
				jsonObject.put("sp_id",model.getSp_id());
				jsonObject.put("sl",model.getSl());
				jsonObject.put("sl_1","0");
				jsonObject.put("sl_2","0");
				jsonObject.put("sl_3","0");
				jsonObject.put("bzj",model.getBZSJ());
				jsonObject.put("ckj", model.getBZSJ());
				jsonObject.put("zk","1.00");
				jsonObject.put("dj",model.getBZSJ());
				String je = Tools.isNull(model.getBZSJ()) ? "" : String.valueOf(Double.valueOf(model.getBZSJ())*Integer.valueOf(model.getSl()));
				if(Tools.isNull(je)){
					jsonObject.put("je", "0");
				}else{
					jsonObject.put("je",je);
				}
				
				jsonObject.put("je_1","0.00");
				jsonObject.put("je_2","0.00");
				jsonObject.put("je_3","0.00");
				jsonObject.put("bz",dateBillBeanList.get(page).getBz());
				jsonObject.put("lastchanged","1111111111");
				jsonObject.put("spdm",model.getSPDM());
				jsonObject.put("spmc",model.getSPMC());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				LogPrintUtils.writeErrorLog(e.getMessage());
			}
		}
		return jsonArray;
	}
	@Override
	public void onKeyDownBack() {
		
	}
	
	/**
	 * 提交按钮按下之前要验证本地所有的单据是未提交状态，否则弹出提示框
	 */
	public boolean getCanUpdata(){
		boolean canUpdata = true;
		for(DateBillBean model : dateBillBeanList){
			if(model.getTjzt().equals("1")){
				canUpdata = false;
			}
		}
		return canUpdata;
	}
	
	boolean isS = true;
	/** True from the upload's start until its round ends, so that onResume keeps the list it walks. */
	private boolean isUploading = false;
	/**
	 * Row index saved by the long press; both the delete prompt and its confirm read it.
	 */
	private int myPosition = 0;
	/**
	 * Result mode flag: set at the end of a complete upload round and cleared by 确认.
	 */
	private boolean isResult= false;
}
