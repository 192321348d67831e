/*
 * Finds a goods item from typed text or a barcode picker, then lists the stock-check bills in the
 * "RWD" task that contain it. The Enter key runs queryByRule on the typed text. No match gives
 * vibration, a sound and an alert; one match is used directly; several matches go to
 * ChooseSPActivity. The picker results come back through onActivityResult, and every path ends in
 * setMyListView. Tapping a bill opens BillDateDetailActivity and closes this screen.
 */
package com.torlarix.iposassistant.collection.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.BillDateShowAdapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.BarCodeUtil2;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.system.bean.PdrwdBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:编辑 内容搜索
 */
public class SouSuoActivity extends BaseActivity {

	@ViewInject(R.id.edt_sousuo)
	private EditText 		edt_sousuo;
	@ViewInject(R.id.tv_sousuo)
	private TextView		tv_sousuo;
	
	@ViewInject(R.id.lv_choose_dj)
	private ListView 		lv_choose_dj;

	/**
	 * Comes in from the caller as "RWD". Its Djbh scopes the bill query, and it is passed on to
	 * the detail screen.
	 */
	private PdrwdBean pdrwdBean;
	private BarCodeUtil2 barCodeUtil2;
	private List<GoodRes> 	goodResList;
	/**
	 * Starts as an empty GoodRes, so it is non-null before any search.
	 */
	private GoodRes goodRes;
	private List<DateBillBean> dateBillBeanList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_sousuo);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		tv_sousuo.setOnClickListener(this);
		
		goodRes = new GoodRes();
		goodResList = new ArrayList<GoodRes>();
		barCodeUtil2 = new BarCodeUtil2(SouSuoActivity.this, 0);

		dateBillBeanList = new ArrayList<DateBillBean>();
		dbManager = new DBManager(SouSuoActivity.this);
		
	}

	@Override
	protected void initData() {
		pdrwdBean = (PdrwdBean) getIntent().getExtras().getSerializable("RWD");

		edt_sousuo.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on Enter key-up and consumes just that event; every other key event
				// returns false and goes to the EditText.
				boolean isEnter = false;  
		        // 搜索  
		        if(keyCode == KeyEvent.KEYCODE_ENTER  
		                && event.getAction() == KeyEvent.ACTION_UP) {  
		            
		        	setDateComparison();
		            isEnter = true;  
		        }  
		        return isEnter; 
			}
		});
		
		/** 			进入到盘点单比较预盈亏		*/
		lv_choose_dj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes dateBillBeanList, which setMyListView replaces each time it
				// sets a new adapter, so the two stay in step.
				bundle.putSerializable("PDDJ", dateBillBeanList.get(position));
				bundle.putInt("From", 1);
				bundle.putSerializable("RWD", pdrwdBean);
				openActivity(BillDateDetailActivity.class, bundle);
				// finish() removes this screen, so Back from the detail screen skips the search.
				finish();
			}
		});
	}

	/** 查找	*/
	private void setDateComparison(){
		goodResList = new ArrayList<GoodRes>();
		
		// Searches with the trimmed text and rule argument 1.
		goodResList = barCodeUtil2.queryByRule(edt_sousuo.getText().toString().trim(), 1);
		if (goodResList.isEmpty()) {
			// Empty result: vibrates with 1000 passed to NumberUtils, plays the notification
			// sound, then shows the alert.
			NumberUtils.Vibrate(SouSuoActivity.this, 1000);
			showSong();
			showAlertDialog("该商品不存在", 0);
		} else if (goodResList.size() == 1) {
			goodRes = goodResList.get(0);
			setMyListView();
		} else {
			Intent intent = new Intent(SouSuoActivity.this, ChooseSPActivity.class);
			Bundle bundle = new Bundle();    
			// List is not statically Serializable, so the cast is needed; it succeeds only if the
			// returned list's class implements Serializable.
			bundle.putSerializable("goodResList", (Serializable)goodResList); 
			
			intent.putExtras(bundle);
			startActivityForResult(intent, 1002);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes read the pick from the "goodRes" extra. A cancelled result or any
		// other code leaves goodRes and the list unchanged.
		if (resultCode == RESULT_OK && requestCode == 1001) {  
			goodRes = (GoodRes) data.getSerializableExtra("goodRes");
			setMyListView();
		}  else if (1002 == requestCode && RESULT_OK == resultCode) {
			goodRes = (GoodRes) data.getSerializableExtra("goodRes");
			setMyListView();
		}
	}
	
	/**
	 * Assigned in initView; where a field is declared does not affect when it is set.
	 */
	private DBManager dbManager;
	private void setMyListView() {
		// The search box is cleared even when goodRes is null.
		edt_sousuo.setText("");
		
		if (goodRes != null) {
			// The query runs only for a non-null item, for example when a picker returned no
			// "goodRes" extra.
			dateBillBeanList = dbManager.queryPdd(pdrwdBean.getDjbh(), goodRes);
			
			lv_choose_dj.setAdapter(new BillDateShowAdapter(this, dateBillBeanList));
		}
		
	}

	private MediaPlayer mediaPlayer;
	/** 	声音	**/
	private void showSong(){
        try {

        	// Releases the previous player first, so at most one is held.
        	if (mediaPlayer != null) {
        		mediaPlayer.release();
			}
        	
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            
            // Uses the device's default notification sound.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mediaPlayer.setDataSource(this, uri);
            // prepare() blocks until the player is ready. An IOException from setDataSource or
            // prepare is printed, and no sound plays.
            mediaPlayer.prepare();

            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onDestroy() {
		// Frees the last player, if any sound was played.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
		/** 		搜索框*/
		case R.id.tv_sousuo:
			// Starts the barcode picker with isKC true, an empty TZD and a JinHuoBean whose Ppdm
			// is empty; its pick returns under request 1001.
			JinHuoBean jinHuoBean = new JinHuoBean();
			jinHuoBean.setPpdm("");
			Intent intent = new Intent(SouSuoActivity.this, ChooseBarCodeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isKC", true);
			bundle.putString("TZD", "");
			bundle.putSerializable("THRWD", jinHuoBean);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1001);
			break;

		default:
			break;
		}
	}

	@Override
	public void onKeyDownBack() {
		
	}

}
