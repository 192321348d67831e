/*
 * Form for adding or editing one rule made of a prefix and a code length, saved through DBManager.
 * The "from" extra picks the mode: 1 means add, and any other value means edit an OnlyCodeBean
 * passed in the extras. In add mode a confirm/cancel dialog follows each save: confirming clears
 * the form for another entry, and cancelling closes the screen. Edit mode saves once, shows a
 * toast and closes.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 添加唯一码规则
 */
public class AddOnlyCodeActivity extends BaseActivity{

	@ViewInject(R.id.edt_barcode_first)
	private EditText edt_barcode_first;
	@ViewInject(R.id.edt_barcode_length)
	private EditText edt_barcode_length;
	@ViewInject(R.id.btn_add_only_code_sure)
	private Button btn_add_only_code_sure;
	
	private DBManager dbManager;
	private OnlyCodeBean onlyCodeBean;
	/**
	 * Mode flag from the intent: 1 means add, and anything else means edit.
	 */
	private int from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainContentLayout(R.layout.ac_add_only_code);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
        dbManager = new DBManager(this);
        onlyCodeBean = new OnlyCodeBean();
		btn_add_only_code_sure.setOnClickListener(this);
		// This reset to 0 is always overwritten by initData, which runs right after initView.
		from = 0;
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		from = bundle.getInt("from");
		if(from == 1){
			setMiddleTitle("添加唯一码规则");
		}else{
			setMiddleTitle("修改唯一码规则");
			// In edit mode the passed bean replaces the blank one created in initView, so the
			// update is made on that bean with its other fields intact.
			onlyCodeBean = (OnlyCodeBean) bundle.getSerializable("onlyCode");
			edt_barcode_first.setText(onlyCodeBean.getFirstCode());
			edt_barcode_length.setText(onlyCodeBean.getCodeLength());
		}
	}
	
	@Override
	protected void initClickListener(View v) {
		switch (v.getId()) {
			case R.id.btn_add_only_code_sure:
				if(from == 1){
					onlyCodeBean.setFirstCode(edt_barcode_first.getText().toString());
					// Char length comes from the typed prefix, so "AB12" stores "4"; all three
					// values are kept as strings.
					onlyCodeBean.setCharLength(edt_barcode_first.getText().toString().length()+"");
					onlyCodeBean.setCodeLength(edt_barcode_length.getText().toString());
					// The same bean object is refilled and passed again on each further add.
					dbManager.addOnlyCode(onlyCodeBean);
					showAlertDialogDouble("添加成功", "是否继续添加", 0, 3);
				}else{
					onlyCodeBean.setFirstCode(edt_barcode_first.getText().toString());
					onlyCodeBean.setCharLength(edt_barcode_first.getText().toString().length()+"");
					onlyCodeBean.setCodeLength(edt_barcode_length.getText().toString());
					dbManager.updateOnlyCode(onlyCodeBean);
					toastMsg("修改成功！");
					finish();
				}
				break;

			default:
				break;
		}
	}
	
	@Override
	public void onKeyDownBack() {
		
	}
	
	@Override
	public void onAlertDialogConfirm(int type) {
		super.onAlertDialogConfirm(type);
			// Clears both fields so another rule can be entered; the dialog type is not checked
			// here.
			edt_barcode_first.setText("");
			edt_barcode_length.setText("");
	}
	@Override
	public void onAlertDialogCancel(int type) {
		super.onAlertDialogCancel(type);
		// Cancelling the "continue adding" dialog ends the screen.
		finish();
	};
	
}
