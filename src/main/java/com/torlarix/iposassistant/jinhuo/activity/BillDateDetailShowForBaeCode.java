/*
 * Lists the detail rows of one count bill that match a single item (code, name, colour, size),
 * read from the local database, and opens an editor for a tapped row. onCreate first builds empty
 * holders in initView. initData then reads three intent extras, fills the header labels, wires the
 * tap handler and loads the list. onResume loads it again, so the first show queries twice, and
 * returning from the editor re-reads the rows. The intent must carry "BillDetail" (a KuCunBean),
 * "PDDJ" (a DateBillBean) and "from".
 */
package com.torlarix.iposassistant.jinhuo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillDateDetailSetActivity;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.adapter.BillDataDetailShowForBarCodeAdapter;
import com.torlarix.iposassistant.system.bean.PdrwdBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据款号货号显示
 *
 */
public class BillDateDetailShowForBaeCode extends BaseActivity {

	@ViewInject(R.id.lv_barcode)
	private ListView lv_barcode;
	@ViewInject(R.id.tv_spdm)
	private TextView tv_spdm;
	@ViewInject(R.id.tv_kc_spmc)
	private TextView tv_spmc;
	@ViewInject(R.id.tv_ys)
	private TextView tv_ys;
	@ViewInject(R.id.tv_cm)
	private TextView tv_cm;
	@ViewInject(R.id.lin_number)
	private LinearLayout lin_number;
	
	private PdrwdBean pdrwdBean;
	private DBManager dbManager;
	private DateBillBean dateBillBean;
	private KuCunBean kuCunBean;
	private List<DateBillDetailBean> dateBillDetailBeanList ;
	/**
	 * Bill kind read from the intent: 2 gives the in-warehouse title and any other value gives the
	 * return title; it is passed on unchanged to the editor.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_bill_date_detail_for_barcode);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		dbManager = new DBManager(this);
		dateBillBean = new DateBillBean();
		kuCunBean = new KuCunBean();
		dateBillDetailBeanList = new ArrayList<DateBillDetailBean>();
	}

	@Override
	protected void initData() {
		// The objects made in initView are replaced here, and getExtras() is dereferenced
		// directly, so the screen must be started with an extras bundle holding all three keys.
		kuCunBean =(KuCunBean) getIntent().getExtras().getSerializable("BillDetail");
		dateBillBean =(DateBillBean) getIntent().getExtras().getSerializable("PDDJ");
		from = getIntent().getExtras().getInt("from");
		
		if(from==2){
			setMiddleTitle("终端进仓单");
		}else{
			setMiddleTitle("终端退仓单");
		}
	

		tv_spdm.setText("货号：" + kuCunBean.getSPDM());
		tv_spmc.setText("品名：" + kuCunBean.getSPMC());
		tv_ys.setText("颜色：" + kuCunBean.getGG1DM() + "-"
				+ kuCunBean.getGG1MC());
		tv_cm.setText("尺码：" + kuCunBean.getGG2DM() + "-"
				+ kuCunBean.getGG2MC());
		lv_barcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Bundle bundle = new Bundle();
				// The list field is read at tap time, so the position indexes whatever
				// setMyListView loaded last; the adapter shows it back to front.
				bundle.putSerializable("BillDetail", dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position));
				// Along with the row, the editor gets the isJH flag, the bill kind and the item
				// bean, so it works on the same context this screen had.
				bundle.putBoolean("isJH", true);
				bundle.putInt("from", from);
				bundle.putSerializable("kcBean", kuCunBean);
				openActivity(BillDateDetailSetActivity.class, bundle);
			}
		});
		setMyListView();
	}

	// 设置列表数据
	private void setMyListView() {
		System.out.println("KuCunBean===="+ Tools.isNull(kuCunBean.getSPDM()));
		System.out.println("DJBH====" + Tools.isNull(dateBillBean.getDjbh()));
		
		// Rows are selected by bill number and the item bean together; each call sets a fresh
		// adapter over the newly queried list instead of updating the old one.
		dateBillDetailBeanList = dbManager.queryPddmx(dateBillBean.getDjbh(), kuCunBean);

		lv_barcode.setAdapter(new BillDataDetailShowForBarCodeAdapter(this,
				dateBillDetailBeanList));
	}

	@Override
	protected void onResume() {
		super.onResume();
		setMyListView();
	}

	@Override
	protected void initClickListener(View v) {

	}

	@Override
	public void onKeyDownBack() {
		
	}
}
