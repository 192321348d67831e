/*
 * Lists all stored barcode schemes (TM rows) in ascending ID order and opens BarCodeDetailActivity
 * for a tapped row, passing its ID as "tmId". initView fills tmList from BarCodeDBManager before
 * initData builds the adapter over that same list. As a result, the adapter shows the already
 * sorted entries.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.TM;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.system.adapter.BarCodeDataAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 条码方案
 */
public class BarCodeDataActivity extends BaseActivity{

	@ViewInject(R.id.lv_item_bill_date_show)
	private ListView lv_item_bill_date_show;
	
	/**
	 * Backing list of the adapter, cleared and refilled in place by setTmListNumber.
	 */
	private List<TM> tmList;
	private BarCodeDataAdapter barCodeAdapter;
	private BarCodeDBManager barCodeDBManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_barcode_data);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		tmList = new ArrayList<TM>();
		// This must run before initData, which wraps this list in the adapter.
		setTmListNumber();
	}

	@Override
	protected void initData() {
		setMiddleTitle("条码方案");
		barCodeAdapter = new BarCodeDataAdapter(BarCodeDataActivity.this, tmList);
        lv_item_bill_date_show.setAdapter(barCodeAdapter);
        lv_item_bill_date_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes tmList directly, which matches the row order because the
				// adapter was built over this list.
				bundle.putInt("tmId",tmList.get(position).getTmId());
				openActivity(BarCodeDetailActivity.class, bundle);
			}
		});
	}

	@Override
	protected void initClickListener(View v) {
		
	}
	/**
	 * 把所有的tm规则全部查询出来
	 */
	private void setTmListNumber() {
		int i;
		// The list is cleared in place rather than replaced, so any adapter holding it sees the
		// new contents.
		tmList.clear();//先清空
		List<TM> storedTmList = new ArrayList<TM>();
		try{
			// If the query fails, the error is only logged and storedTmList stays empty, so the list
			// shows nothing.
			barCodeDBManager = new BarCodeDBManager(this);
			storedTmList = barCodeDBManager.queryTM();
		}catch(Exception e){
			LogPrintUtils.writeErrorLog(e.getMessage());
		}
		if(!storedTmList.isEmpty()){
			// The IDs are collected and sorted, then each ID in turn triggers a scan of the stored
			// list for matching TMs. For example, stored IDs 3, 1, 2 give tmIds 1, 2, 3 and leave
			// tmList in that order. This costs one full scan per ID.
			List<Integer> tmIds = new ArrayList<Integer>();
			for (TM tm : storedTmList) {
				tmIds.add(tm.getTmId());
			}
			Collections.sort(tmIds);//集合排序
			for(i=0; i<tmIds.size(); i++){
				for (TM tm : storedTmList) {
					if(tm.getTmId() == tmIds.get(i)){
						tmList.add(tm);
					}
				}
			}
		}
	}

	@Override
	public void onKeyDownBack() {
		
	}
	
}
