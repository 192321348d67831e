/*
 * Shows every field of one barcode scheme (TM) chosen by the "tmId" extra. initView loads all
 * schemes from BarCodeDBManager, and initData picks the one whose ID matches. setMyCodeView then
 * writes that scheme's fields into the injected labels. Coded values are turned into Chinese words
 * inline, and two helpers map the d and f codes of the three slots.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.TM;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 条码方案详情
 * */
public class BarCodeDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_barCode_detail_TMID)
	private TextView tv_barCode_detail_TMID;
	@ViewInject(R.id.tv_barCode_detail_state)
	private TextView tv_barCode_detail_state;
	@ViewInject(R.id.tv_barCode_detail_grade)
	private TextView tv_barCode_detail_grade;
	@ViewInject(R.id.tv_barCode_detail_mode)
	private TextView tv_barCode_detail_mode;
	@ViewInject(R.id.tv_barCode_detail_min)
	private TextView tv_barCode_detail_min;
	@ViewInject(R.id.tv_barCode_detail_max)
	private TextView tv_barCode_detail_max;
	@ViewInject(R.id.tv_barCode_detail_sepa)
	private TextView tv_barCode_detail_sepa;
	@ViewInject(R.id.tv_barCode_detail_lastdef)
	private TextView tv_barCode_detail_lastdef;
	@ViewInject(R.id.tv_barCode_detail_p1)
	private TextView tv_barCode_detail_p1;
	@ViewInject(R.id.tv_barCode_detail_l1)
	private TextView tv_barCode_detail_l1;
	@ViewInject(R.id.tv_barCode_detail_d1)
	private TextView tv_barCode_detail_d1;
	@ViewInject(R.id.tv_barCode_detail_f1)
	private TextView tv_barCode_detail_f1;
	@ViewInject(R.id.tv_barCode_detail_p2)
	private TextView tv_barCode_detail_p2;
	@ViewInject(R.id.tv_barCode_detail_l2)
	private TextView tv_barCode_detail_l2;
	@ViewInject(R.id.tv_barCode_detail_d2)
	private TextView tv_barCode_detail_d2;
	@ViewInject(R.id.tv_barCode_detail_f2)
	private TextView tv_barCode_detail_f2;
	@ViewInject(R.id.tv_barCode_detail_p3)
	private TextView tv_barCode_detail_p3;
	@ViewInject(R.id.tv_barCode_detail_l3)
	private TextView tv_barCode_detail_l3;
	@ViewInject(R.id.tv_barCode_detail_d3)
	private TextView tv_barCode_detail_d3;
	@ViewInject(R.id.tv_barCode_detail_f3)
	private TextView tv_barCode_detail_f3;
	
	/**
	 * Holds all stored schemes, and stays empty if the query throws, since the error is only
	 * logged.
	 */
	private List<TM> tmList;
	/**
	 * The selected scheme starts as a new TM, so the view code has an object even when no ID
	 * matches.
	 */
	private TM tm;
	private BarCodeDBManager barCodeDBManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_barcode_detail);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		tmList = new ArrayList<TM>();
		tm = new TM();
		//初始化 为了查询方便
		try{
			barCodeDBManager = new BarCodeDBManager(this);
			tmList = barCodeDBManager.queryTM();
		}catch(Exception e){
			LogPrintUtils.writeErrorLog(e.getMessage());
		}
	}

	@Override
	protected void initData() {
		setMiddleTitle("条码规则详情");
		Bundle bundle = getIntent().getExtras();
		int tmId = bundle.getInt("tmId");
		// A linear search with no break, so if several schemes share the ID, the last one wins.
		// With no match, tm stays the default object from initView.
		if(!tmList.isEmpty()){
			for (TM tm : tmList) {
				if(tm.getTmId() == tmId){
					this.tm = tm;//赋值
				}
			}
		}
		setMyCodeView();
	}

	private void setMyCodeView() {
		tv_barCode_detail_TMID.setText(tm.getTmId()+"");
		// Only state 1 reads "使用"; any other value reads "不使用".
		if(tm.getState() == 1){
			tv_barCode_detail_state.setText("使用");
		}else{
			tv_barCode_detail_state.setText("不使用");
		}
		
		tv_barCode_detail_grade.setText(tm.getGrade()+"");
		// Mode "0" is shown as "固定长", and any other string as "分隔符".
		if(tm.getMode().equals("0")){
			tv_barCode_detail_mode.setText("固定长");
		}else{
			tv_barCode_detail_mode.setText("分隔符");
		}
		tv_barCode_detail_min.setText(tm.getMinlen()+"");
		tv_barCode_detail_max.setText(tm.getMaxlen()+"");
		// The separator is shown through string concatenation, exactly as stored.
		tv_barCode_detail_sepa.setText(tm.getSepa()+"");
		// Only lastdef 1 is shown as "缺省"; every other value is "不缺省".
		if(tm.getLastdef()==1){
			tv_barCode_detail_lastdef.setText("缺省");
		}else{
			tv_barCode_detail_lastdef.setText("不缺省");
		}
		// The same layout repeats for slots 1 to 3: p and l are shown as numbers, while d and f
		// are mapped through the helpers.
		tv_barCode_detail_p1.setText(tm.getP1()+"");
		tv_barCode_detail_l1.setText(tm.getL1()+"");
		setDTextView(tv_barCode_detail_d1, tm.getD1());
		setFTextView(tv_barCode_detail_f1,tm.getF1());
		
		tv_barCode_detail_p2.setText(tm.getP2()+"");
		tv_barCode_detail_l2.setText(tm.getL2()+"");
		setDTextView(tv_barCode_detail_d2, tm.getD2());
		setFTextView(tv_barCode_detail_f2,tm.getF2() );
		
		tv_barCode_detail_p3.setText(tm.getP3()+"");
		tv_barCode_detail_l3.setText(tm.getL3()+"");
		setDTextView(tv_barCode_detail_d3, tm.getD3());
		setFTextView(tv_barCode_detail_f3,tm.getF3() );
	}

	/**
	 * Maps the d code: 0 becomes "无对照", 1 becomes "严格对照", and every other value, such as 2 or -1,
	 * becomes "模糊对照".
	 */
	private void setDTextView(TextView textView,int d) {
		if(d==0){
			textView.setText("无对照");
		}else if(d==1){
			textView.setText("严格对照");
		}else{
			textView.setText("模糊对照");
		}
	}

	/**
	 * Accepts both the name and the digit form of the f code, so "GUIGE1" and "1" both show "颜色".
	 * For any other value the label is not set and keeps its previous text.
	 */
	private void setFTextView(TextView textView,String f) {
		if(f.equals("SHANGPIN")||f.equals("0")){
			textView.setText("商品");
		}else if(f.equals("GUIGE2")||f.equals("2")){
			textView.setText("尺码");
		}else if(f.equals("GUIGE1")||f.equals("1")){
			textView.setText("颜色");
		}
	}

	@Override
	protected void initClickListener(View v) {
	}

	@Override
	public void onKeyDownBack() {
	}
	
}
