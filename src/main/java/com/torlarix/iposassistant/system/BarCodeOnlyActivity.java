/*
 * Settings screen for barcode and unique-code options: a checkbox backed by Config's only-code
 * flag controls whether the unique-code rules row is visible, and two rows open the barcode scheme
 * and unique-code rule screens. onCreate injects the annotated views before initView and initData
 * use them. initData reads the saved flag, sets the checkbox and row to match, and only then
 * attaches the listener that writes each later change back to Config.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BarCodeOnlyActivity extends BaseActivity {

    @ViewInject(R.id.btn_only_barcode_effective)
    private LinearLayout btn_only_barcode_effective;
    @ViewInject(R.id.btn_only_barcode_onlyCode)
    private LinearLayout btn_only_barcode_onlyCode;
    @ViewInject(R.id.btn_only_barcode_solution)
    private LinearLayout btn_only_barcode_solution;
    //启用
    @ViewInject(R.id.checkbox_only_code)
    private CheckBox checkbox_only_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_only_barcode);
        // Fills the @ViewInject fields; they are null before this call, so initView and initData
        // must run after it.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        btn_only_barcode_effective.setOnClickListener(this);
        btn_only_barcode_onlyCode.setOnClickListener(this);
        btn_only_barcode_solution.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setMiddleTitle("条码/唯一码");

        // Setting the checkbox here, before its listener exists, keeps this initial sync from
        // writing the same value back to Config.
        if (Config.Config(this).getOnlyCode()) {
            btn_only_barcode_onlyCode.setVisibility(View.VISIBLE);
            checkbox_only_code.setChecked(true);
        } else {
            btn_only_barcode_onlyCode.setVisibility(View.GONE);
            checkbox_only_code.setChecked(false);
        }
        checkbox_only_code.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved on every toggle, so leaving the screen needs no separate save
                // step, and the row's visibility follows the new value at once.
                Config.Config(BarCodeOnlyActivity.this).setOnlyCode(isChecked);
                if (isChecked) {
                    btn_only_barcode_onlyCode.setVisibility(View.VISIBLE);
                } else {
                    btn_only_barcode_onlyCode.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initClickListener(View v) {
        // Rows are told apart by view id; an id with no case falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_only_barcode_solution://条码方案
                openActivity(BarCodeDataActivity.class);
                break;
            case R.id.btn_only_barcode_onlyCode://唯一码规则
                openActivity(OnlyCodeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyDownBack() {

    }
}
