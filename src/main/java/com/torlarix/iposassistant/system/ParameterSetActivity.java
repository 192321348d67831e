/*
 * Parameter settings screen: each row shows a value read from Config, mostly by using a stored int
 * as an index into one of the Contances label lists. Tapping an editable row opens a dialog that
 * saves the choice to Config and rewrites that row's text. The default-number row uses a
 * text-entry dialog, while the other editable rows share showMyDialog, where a type code selects
 * both the label list and the Config setter. The system, produce and URL rows are display only,
 * since initView registers no click listener for them.
 */
package com.torlarix.iposassistant.system;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ParameterSetActivity extends BaseActivity {

    /**
     * Each lin_ row pairs with the tv_ label of the same suffix, which shows that setting's
     * current value.
     */
    @ViewInject(R.id.lin_fixed_time)
    private LinearLayout lin_fixed_time;
    @ViewInject(R.id.lin_updateTZD)
    private LinearLayout lin_updateTZD;
    @ViewInject(R.id.lin_system)
    private LinearLayout lin_system;
    @ViewInject(R.id.lin_produce)
    private LinearLayout lin_produce;
    @ViewInject(R.id.lin_url)
    private LinearLayout lin_url;
    @ViewInject(R.id.lin_zzkz)
    private LinearLayout lin_zzkz;
    @ViewInject(R.id.lin_code_er)
    private LinearLayout lin_code_er;
    @ViewInject(R.id.lin_xzms)
    private LinearLayout lin_xzms;
    @ViewInject(R.id.lin_fkckz)
    private LinearLayout lin_fkckz;
    @ViewInject(R.id.lin_jexs)
    private LinearLayout lin_jexs;

    @ViewInject(R.id.tv_fixed_time)
    private TextView tv_fixed_time;
    @ViewInject(R.id.tv_updateTZD)
    private TextView tv_updateTZD;
    @ViewInject(R.id.tv_system)
    private TextView tv_system;
    @ViewInject(R.id.tv_produce)
    private TextView tv_produce;
    @ViewInject(R.id.tv_url)
    private TextView tv_url;
    @ViewInject(R.id.tv_zzkz)
    private TextView tv_zzkz;
    @ViewInject(R.id.tv_code_er)
    private TextView tv_code_er;
    @ViewInject(R.id.tv_xzms)
    private TextView tv_xzms;
    @ViewInject(R.id.tv_fkckz)
    private TextView tv_fkckz;
    @ViewInject(R.id.tv_jexs)
    private TextView tv_jexs;

    /**
     * Type codes handed to showMyDialog; they only need to differ from each other. ZZZT has no
     * branch of its own there, so it, like any unmatched code, takes the else branches that drive
     * the boolean TjZzkz setting.
     */
    private static final int TZDKZ = 7;
    private static final int ZZZT = 11;
    private static final int ER_CODE = 12;
    private static final int XZMS = 13;
    private static final int FKCKZ = 18;
    private static final int JEXSKZ = 19;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_parameter_set);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        lin_fixed_time.setOnClickListener(this);
        lin_zzkz.setOnClickListener(this);
        lin_code_er.setOnClickListener(this);
        lin_xzms.setOnClickListener(this);
        lin_updateTZD.setOnClickListener(this);
        lin_fkckz.setOnClickListener(this);
        lin_jexs.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setMiddleTitle("参数设置");
        tv_fixed_time.setText(Config.Config(this).getFixedTime() + "");
        // The stored int is used as a list index; a value outside LIST_BILL_TZDTX's range would
        // make get throw, so the dialog stores only positions taken from that same list.
        tv_updateTZD.setText(Contances.LIST_BILL_TZDTX.get(Config.Config(this).getTZDKZ()));
        tv_system.setText(Config.Config(this).getKhType());
        tv_produce.setText(Config.Config(this).getProduce());
        tv_url.setText(Config.Config(this).getIPOSURL());
        // TjZzkz is a boolean shown through LIST_ZZKZ: true maps to entry 0 and false to entry 1,
        // matching how showMyDialog saves it.
        if (Config.Config(this).getTjZzkz()) {
            tv_zzkz.setText(Contances.LIST_ZZKZ.get(0));
        } else {
            tv_zzkz.setText(Contances.LIST_ZZKZ.get(1));
        }
        tv_code_er.setText(Contances.LIST_ER_CODE.get(Config.Config(this).getErCode()));

        tv_xzms.setText(Contances.LIST_XZMS.get(Config.Config(this).getXZLX()));
        tv_fkckz.setText(Contances.LIST_BILL_FKCKZ.get(Config.Config(this).getFKCKZ()));

        // JEXSKZ is also stored as an index into LIST_ZZKZ, the same list its dialog shows.
        tv_jexs.setText(Contances.LIST_ZZKZ.get(Config.Config(this).getJEXSKZ()));
    }

    @Override
    protected void initClickListener(View v) {
        // Each case passes the row's own TextView so the dialog can update that label after
        // saving.
        switch (v.getId()) {
            case R.id.lin_fixed_time://默认数
                showFixedNumber(tv_fixed_time);
                break;
            case R.id.lin_updateTZD://调整单更新库存控制
                showMyDialog(tv_updateTZD, TZDKZ);
                break;
            case R.id.lin_fkckz://调入仓库控制
                showMyDialog(tv_fkckz, FKCKZ);
                break;
            case R.id.lin_zzkz://串重码控制
                showMyDialog(tv_zzkz, ZZZT);
                break;
            case R.id.lin_code_er://二维码识别方案
                showMyDialog(tv_code_er, ER_CODE);
                break;
            case R.id.lin_xzms://锁定库存方式
                showMyDialog(tv_xzms, XZMS);
                break;
            case R.id.lin_jexs://金额小数控制
                showMyDialog(tv_jexs, JEXSKZ);
                break;

            default:
                break;
        }
    }

    /**
     * Prompts for the default number in the fixed-number layout; confirming saves the entry as an
     * int and copies it to the given row, while cancel only closes the dialog.
     */
    private void showFixedNumber(final TextView textView) {
        View vPopWin = LayoutInflater.from(this).inflate(R.layout.dialog_fixed_number, null); // 自定义布局
        Dialog dialog = new Dialog(this); // 自定义dialog

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown before its window is resized and filled; the width set below is the
        // full display width, so the dialog spans the screen.
        dialog.show();
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setContentView(vPopWin);

        final EditText et_obj;
        TextView tv_go;
        TextView tv_finish;
        CheckBox checkbox_suoding;
        TextView tv_passWord;

        et_obj = (EditText) vPopWin.findViewById(R.id.et_obj);
        tv_go = (TextView) vPopWin.findViewById(R.id.tv_go);
        tv_finish = (TextView) vPopWin.findViewById(R.id.tv_finish);

        //暂时没用--复用布局
        checkbox_suoding = (CheckBox) vPopWin.findViewById(R.id.checkbox_suoding);
        tv_passWord = (TextView) vPopWin.findViewById(R.id.tv_passWord);
        // The layout's checkbox has no role here, so it is hidden and the text row is reused as
        // the prompt.
        checkbox_suoding.setVisibility(View.GONE);
        tv_passWord.setVisibility(View.VISIBLE);
        tv_passWord.setText("请输入默认天数");

        // Prefilled with the saved value, so confirming without edits keeps it.
        et_obj.setText(Config.Config(this).getFixedTime() + "");

        findViewById(R.id.view_device);
        vPopWin.setVisibility(View.VISIBLE);

        tv_go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // When Tools.isNull flags the field, only a toast appears; nothing is saved and
                // the dialog stays open.
                if (Tools.isNull(et_obj)) {
                    toastMsg("默认数不能为空");
                } else {
                    // The trimmed text is parsed, so " 30 " saves 30, and the row below shows
                    // "30", matching what was stored.
                    Config.Config(ParameterSetActivity.this).setFixedTime(Integer.valueOf(et_obj.getText().toString().trim()));
                    textView.setText(et_obj.getText().toString().trim());
                    dialog.cancel();
                }
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
    }

    /**
     * Shows a full-width list dialog of labels for the given type code; the tapped position is
     * saved to the matching Config field, and its label is written to textView.
     */
    private void showMyDialog(final TextView textView, final int type) {
        View vPopWin = LayoutInflater.from(this).inflate(R.layout.dialog_chose, null); // 自定义布局
        Dialog dialog = new Dialog(this); // 自定义dialog

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setContentView(vPopWin);

        final ListView grid1;

        grid1 = (ListView) vPopWin.findViewById(R.id.grid1);
        // The list chosen here must be the same one the click handler indexes, or the saved
        // position would name a different label.
        if (type == ER_CODE) {
            BillDetailSetDialogAdapter adapter = new BillDetailSetDialogAdapter(this, Contances.LIST_ER_CODE);
            grid1.setAdapter(adapter);
        } else if (type == XZMS) {
            BillDetailSetDialogAdapter adapter = new BillDetailSetDialogAdapter(this, Contances.LIST_XZMS);
            grid1.setAdapter(adapter);
        } else if (type == FKCKZ) {
            BillDetailSetDialogAdapter adapter = new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_FKCKZ);
            grid1.setAdapter(adapter);
        } else if (type == TZDKZ) {
            BillDetailSetDialogAdapter adapter = new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_TZDTX);
            grid1.setAdapter(adapter);
        } else if (type == JEXSKZ) {
            BillDetailSetDialogAdapter adapter = new BillDetailSetDialogAdapter(this, Contances.LIST_ZZKZ);
            grid1.setAdapter(adapter);
        } else {
            BillDetailSetDialogAdapter adapter = new BillDetailSetDialogAdapter(this, Contances.LIST_ZZKZ);
            grid1.setAdapter(adapter);
        }

        // position is the row index within the adapter's list and is saved as is; tapping the
        // third row of LIST_XZMS stores 2.
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == ER_CODE) {
                    Config.Config(ParameterSetActivity.this).setErCode(position);
                    textView.setText(Contances.LIST_ER_CODE.get(position));
                } else if (type == XZMS) {
                    Config.Config(ParameterSetActivity.this).setXZLX(position);
                    textView.setText(Contances.LIST_XZMS.get(position));
                } else if (type == FKCKZ) {
                    Config.Config(ParameterSetActivity.this).setFKCKZ(position);
                    textView.setText(Contances.LIST_BILL_FKCKZ.get(position));
                } else if (type == TZDKZ) {
                    Config.Config(ParameterSetActivity.this).setTZDKZ(position);
                    textView.setText(Contances.LIST_BILL_TZDTX.get(position));
                } else if (type == JEXSKZ) {
                    // The last LIST_ZZKZ entry is never saved: with three entries, positions 0 and
                    // 1 are stored, while position 2 changes nothing.
                    if (position < Contances.LIST_ZZKZ.size() - 1) {
                        Config.Config(ParameterSetActivity.this).setJEXSKZ(position);
                        textView.setText(Contances.LIST_ZZKZ.get(position));
                    }
                } else {
                    if (position < Contances.LIST_ZZKZ.size() - 1) {
                        // Position 0 stores true and 1 stores false, the reverse of the lookup in
                        // initData.
                        if (position == 0) {
                            Config.Config(ParameterSetActivity.this).setTjZzkz(true);
                        } else {
                            Config.Config(ParameterSetActivity.this).setTjZzkz(false);
                        }
                        textView.setText(Contances.LIST_ZZKZ.get(position));
                    }
                }
                // Runs after every tap, including the unsaved last entry, so the dialog always
                // closes.
                dialog.cancel();
            }
        });
    }

    @Override
    public void onKeyDownBack() {

    }
}
