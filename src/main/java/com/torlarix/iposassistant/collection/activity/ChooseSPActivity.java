/*
 * Lets the user pick one product from the list passed in under "goodResList", titled as a
 * one-code, many-products choice, and returns the tapped GoodRes under "goodRes" with RESULT_OK
 * before closing.
 */
package com.torlarix.iposassistant.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.ChooseSPAdapter;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChooseSPActivity extends BaseActivity{

	@ViewInject(R.id.lv_choose_tzd_number)
	private ListView lv_choose_tzd_number;
	private List<GoodRes> goodResList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_choose_tzd_number);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		goodResList = new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		setMiddleTitle("一码多品商品选择");
		// Unchecked cast: the extra must be a serialized List of GoodRes, and it replaces the
		// empty list made in initView.
		goodResList = (List<GoodRes>) getIntent().getExtras().getSerializable("goodResList");
		lv_choose_tzd_number.setAdapter(new ChooseSPAdapter(this, goodResList));
		// The list view itself does not take focus, in touch mode or otherwise.
		lv_choose_tzd_number.setFocusableInTouchMode(false);
		lv_choose_tzd_number.setFocusable(false);
		lv_choose_tzd_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Position indexes goodResList directly, because the adapter was built on that
				// same list.
				intent.putExtra("goodRes", goodResList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}
	
	/**
	 * Runs after onCreate too, so on first display the adapter is built twice; later it is rebuilt
	 * from the same list whenever the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		lv_choose_tzd_number.setAdapter(new ChooseSPAdapter(this, goodResList));
	}

	@Override
	protected void initClickListener(View v) {
		
	}

	@Override
	public void onKeyDownBack() {
		
	}
	
    
}
