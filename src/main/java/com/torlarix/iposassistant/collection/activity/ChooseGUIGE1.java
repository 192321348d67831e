/*
 * Lists the first-level spec entries, headed as colours, for the product passed in under
 * "goodRes", writes the tapped entry's code, name and id onto that GoodRes, and moves on to
 * ChooseGUIGE2. The isKC extra picks between two flows. When it is false the screen reads extra
 * bill state, registers itself with AppManager and opens ChooseGUIGE2 without waiting, forwarding
 * everything. When it is true it starts ChooseGUIGE2 for a result with request code 1003 and
 * relays the returned "goodRes" back to its own caller before closing.
 */
package com.torlarix.iposassistant.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.ChooseGG1Adapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.bean.GuiGe1;
import com.torlarix.iposassistant.common.bean.SPGG1;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChooseGUIGE1 extends BaseActivity {
	@ViewInject(R.id.lin_choose_barcode_sp)
	private LinearLayout lin_choose_barcode_sp;
	@ViewInject(R.id.tv_dm_number)
	private TextView tv_dm_number;
	@ViewInject(R.id.tv_dm_name)
	private TextView tv_dm_name;
	@ViewInject(R.id.edt_choose_barcode)
	private EditText edt_choose_barcode; 
	@ViewInject(R.id.tv_choose_barcode)
	private TextView tv_choose_barcode;
	@ViewInject(R.id.lv_choose_barcode)
	private ListView lv_choose_barcode;
	@ViewInject(R.id.tv_choose_barcode_spdm)
	private TextView tv_choose_barcode_spdm;
	@ViewInject(R.id.tv_choose_barcode_spmc)
	private TextView tv_choose_barcode_spmc;
	@ViewInject(R.id.lin_choose_barcode_spgg)
	private LinearLayout lin_choose_barcode_spgg;
	
	/**
	 * Chooses the flow: false forwards the full bill state onward, true waits for ChooseGUIGE2's
	 * result and passes it back.
	 */
	private boolean isKC;
	private String tzd;
	private BarCodeDBManager barCodeDBManager;
	private List<GuiGe1> guiGe1s;
	private ChooseGG1Adapter chooseGG1Adapter;
	private GoodRes goodRes;
	private List<SPGG1> spgg1s;
	private int from;
	private JinHuoBean jinHuoBean;
	
	/**
	 * 规格定数
	 */
	private int fixedNumber;
	private String billName;
	private DateBillBean dateBillBean;
	private boolean isRemove;
	private boolean isJH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_choose_barcode);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		barCodeDBManager = new BarCodeDBManager(this);
		tv_choose_barcode.setOnClickListener(this);
		guiGe1s = new ArrayList<>();
		spgg1s = new ArrayList<>();
		goodRes = new GoodRes();
	}

	@Override
	protected void initData() {
		setMiddleTitle("请选择颜色");
		tv_dm_name.setText("颜色代码");
		tv_dm_number.setText("颜色名称");
		lin_choose_barcode_sp.setVisibility(View.GONE);
		lin_choose_barcode_spgg.setVisibility(View.VISIBLE);
		// getExtras() must be non-null here.
		isKC = getIntent().getExtras().getBoolean("isKC");
		Bundle bundle = getIntent().getExtras();
		isJH = bundle.getBoolean("isJH");
		tzd = bundle.getString("TZD");
		
		from = getIntent().getExtras().getInt("from");
		jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable("THRWD");
		// Only the non-isKC flow reads these extras; in the isKC flow they keep their defaults (0,
		// null, false) and are never forwarded.
		if (!isKC) {
			fixedNumber = bundle.getInt("fixedNumber");
			dateBillBean = (DateBillBean) bundle.getSerializable("PDDJ");
			isRemove = bundle.getBoolean("isRemove");
			// Only the non-isKC flow adds this screen to AppManager's choose-barcode group.
			AppManager.getInstance().addChooseBarCodeActivity(this);
		}
		// Replaces the empty GoodRes made in initView; the extra is required, since getSPDM() is
		// called on it straight away.
		goodRes= (GoodRes) bundle.getSerializable("goodRes");
		tv_choose_barcode_spdm.setText(goodRes.getSPDM()+"");
		tv_choose_barcode_spmc.setText(goodRes.getSPMC()+"");

		// Without a product code spgg1s stays the empty list from initView, so the screen shows no
		// rows.
		if (!Tools.isNull(goodRes.getSPDM())) {
			spgg1s = barCodeDBManager.querySPGG1(goodRes.getSPDM());
		}
		if (!spgg1s.isEmpty()) {
			// Each SPGG1 row adds its own GuiGe1 entries, appended in order, so list positions run
			// across all groups: with groups of 3 and 2 entries, position 3 is the first entry of
			// the second group.
			for (SPGG1 spgg1 : spgg1s) {
				guiGe1s.addAll(barCodeDBManager.queryGuiGe1(goodRes.getSPDM(), spgg1.getGgdm(),0));
			}
		}
		chooseGG1Adapter = new ChooseGG1Adapter(this, guiGe1s);
		lv_choose_barcode.setAdapter(chooseGG1Adapter);
		lv_choose_barcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// These setters change the same goodRes object that is then forwarded to
				// ChooseGUIGE2.
				goodRes.setGGDM_GG1(guiGe1s.get(position).getGgdm());
				goodRes.setGGMC_GG1(guiGe1s.get(position).getGgmc());
				goodRes.setGg1_id(guiGe1s.get(position).getGg_id());
				
				
				if (!isKC) {
					// Forwards every value read in initData, so ChooseGUIGE2 gets the same bill
					// context; openActivity here expects no result back.
					Bundle bundle = new Bundle();
					bundle.putString("billName", billName);
					bundle.putInt("fixedNumber", fixedNumber);
					bundle.putSerializable("PDDJ", dateBillBean);
					bundle.putBoolean("isRemove", isRemove);
					bundle.putBoolean("isKC", isKC);
					bundle.putBoolean("isJH", isJH);
					bundle.putString("TZD", tzd);

					bundle.putInt("from", from);
					bundle.putSerializable("THRWD", jinHuoBean);
					bundle.putSerializable("goodRes", goodRes);
					openActivity(ChooseGUIGE2.class, bundle);
				}else {
					// The isKC flow sends only isKC, the bean and the product, and waits on
					// request code 1003.
					Intent intent = new Intent(ChooseGUIGE1.this,ChooseGUIGE2.class);
					Bundle bundle = new Bundle();

					bundle.putBoolean("isKC", isKC);
					bundle.putSerializable("THRWD", jinHuoBean);
					bundle.putSerializable("goodRes", goodRes);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1003);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled result, leaves this screen open so the user can
		// pick again.
		if (resultCode==RESULT_OK && requestCode==1003) {
			setResult(RESULT_OK,new Intent().putExtra("goodRes", data.getSerializableExtra("goodRes")));
			finish();
		}
	}

	@Override
	protected void initClickListener(View v) {
		
	}

	@Override
	public void onKeyDownBack() {
		
	}

}
