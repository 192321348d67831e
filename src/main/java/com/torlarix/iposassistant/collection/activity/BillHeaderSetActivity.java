/*
 * Builds the header of a new terminal count, inbound or return bill, or edits an existing
 * count-bill header. onCreate injects the views, then initView locks the auto-filled fields and
 * creates the database helpers, and initData fills the form from the intent extras according to
 * the "From" value. The confirm button either updates the remark fields of an edited bill or calls
 * updatePDD. updatePDD saves a new header whose number ends in a daily serial from getEndString,
 * records that serial, and opens BillDateDetailActivity with the header. The fields from, djTitle,
 * lsh and deviceId are set in initData or getEndString and read later when the bill is saved.
 */
package com.torlarix.iposassistant.collection.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.torlarix.iposassistant.system.bean.PdrwdBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BillHeaderSetActivity extends BaseActivity {

    @ViewInject(R.id.edt_header_set_pdrq)
    private EditText edt_header_set_pdrq;
    @ViewInject(R.id.edt_header_set_rwdh)
    private EditText edt_header_set_rwdh;
    @ViewInject(R.id.edt_header_set_ck)
    private EditText edt_header_set_ck;
    @ViewInject(R.id.edt_header_set_kw)
    private EditText edt_header_set_kw;
    @ViewInject(R.id.edt_header_set_bz)
    private EditText edt_header_set_bz;
    @ViewInject(R.id.btn_bill_header_set_sure)
    private Button btn_bill_header_set_sure;
    @ViewInject(R.id.edt_header_set_qw)
    private EditText edt_header_set_qw;
    @ViewInject(R.id.edt_header_set_jsdy)
    private EditText edt_header_set_jsdy;

    @ViewInject(R.id.edt_header_set_pdlx)
    private EditText edt_header_set_pdlx;
    @ViewInject(R.id.edt_header_set_pddy)
    private EditText edt_header_set_pddy;
    @ViewInject(R.id.edt_header_set_djlx)
    private EditText edt_header_set_djlx;

    @ViewInject(R.id.lin_cklx)
    private LinearLayout lin_cklx;
    @ViewInject(R.id.edt_header_set_cklx)
    private EditText edt_header_set_cklx;
    @ViewInject(R.id.tv_cklx)
    private TextView tv_cklx;
    @ViewInject(R.id.lin_heart_qw)
    private LinearLayout lin_heart_qw;
    @ViewInject(R.id.lin_heart_jsdy)
    private LinearLayout lin_heart_jsdy;

    @ViewInject(R.id.lin_rwd)
    private LinearLayout lin_rwd;
    @ViewInject(R.id.tv_heart_ck)
    private TextView tv_heart_ck;
    @ViewInject(R.id.lin_kw)
    private LinearLayout lin_kw;
    @ViewInject(R.id.tv_heart_kw)
    private TextView tv_heart_kw;

    /**
     * Task bean for count bills; only set when from is 1, otherwise passed on as null.
     */
    private PdrwdBean pdrwdBean;
    /**
     * Header being built or edited; replaced by the "BillHead" extra when an existing count bill
     * is edited.
     */
    private DateBillBean dateBillBean;
    private DBManager dbManager;
    private BarCodeDBManager barCodeDBManager;
    /**
     * Dialog type code for the warehouse-type picker in showMyDialog.
     */
    private static final int CKLX = 1;

    /**
     * Source bill for inbound (extra "RWD") or return (extra "THD") bills; null for count bills.
     */
    private JinHuoBean jinHuoBean;
    private int from;//终端盘点单1,终端进仓单2,终端退仓单3

    /**
     * Bill-number prefix "PD", "JC" or "TC"; stays empty for any other From value.
     */
    private String djTitle;
    /**
     * Daily serial computed by getEndString and stored again by updatePDD after the header is
     * saved.
     */
    private int lsh;
    private String deviceId;//设备ID
    /**
     * Index into Contances.LIST_DATE_SHOW_CKLX, taken from the return bill's type or from the
     * picker.
     */
    private int cklx;

    private boolean isXG;//是否修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_bill_header_set);
        // Injection must come before initView, because the @ViewInject fields stay null until it
        // runs.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // These fields are filled by code, so focus is removed to keep them from being typed into.
        edt_header_set_pdrq.setFocusableInTouchMode(false);
        edt_header_set_pdrq.setFocusable(false);
        edt_header_set_rwdh.setFocusableInTouchMode(false);
        edt_header_set_rwdh.setFocusable(false);
        edt_header_set_ck.setFocusableInTouchMode(false);
        edt_header_set_ck.setFocusable(false);//拦截输入焦点
        edt_header_set_kw.setFocusableInTouchMode(false);
        edt_header_set_kw.setFocusable(false);
        edt_header_set_jsdy.setFocusableInTouchMode(false);
        edt_header_set_jsdy.setFocusable(false);
        btn_bill_header_set_sure.setOnClickListener(this);
        dateBillBean = new DateBillBean();
        dbManager = new DBManager(this);
        barCodeDBManager = new BarCodeDBManager(this);
        // Starts in create mode; initData switches to edit mode only for count bills that carry
        // isXG.
        isXG = false;
    }

    @Override
    protected void initData() {
        setMiddleTitle("");
        djTitle = "";
        Bundle bundle = getIntent().getExtras();
        from = bundle.getInt("From");
        if (from == 1) {
            setMiddleTitle("终端盘点单");
            djTitle = "PD";
            pdrwdBean = (PdrwdBean) bundle.getSerializable("RWD");
            isXG = bundle.getBoolean("isXG");
            // Edit mode shows the stored header values instead of the task's defaults, and
            // clicking confirm later only updates qw and bz.
            if (isXG) {
                dateBillBean = (DateBillBean) bundle.getSerializable("BillHead");
                edt_header_set_pdrq.setText(dateBillBean.getRq());
                edt_header_set_rwdh.setText(dateBillBean.getRwdh());
                edt_header_set_ck.setText(dateBillBean.getCk());
                edt_header_set_kw.setText(dateBillBean.getKw());
                edt_header_set_bz.setText(dateBillBean.getBz());
                edt_header_set_qw.setText(dateBillBean.getQw());
                if (Tools.isNull(dateBillBean.getJsdymc())) {
                    edt_header_set_jsdy.setText("");
                } else {
                    edt_header_set_jsdy.setText("" + dateBillBean.getJsdymc());
                }
            } else {
                edt_header_set_pdrq.setText(DateUtils.getCurrentDate());
                edt_header_set_rwdh.setText(pdrwdBean.getDjbh());
                edt_header_set_ck.setText(pdrwdBean.getZdmc());
                // The location name is looked up in the barcode database by the task's location
                // id.
                edt_header_set_kw.setText("" + barCodeDBManager.queryKWID("" + pdrwdBean.getKw_id()).getKWMC());
                edt_header_set_bz.setText(pdrwdBean.getBz());
                edt_header_set_jsdy.setText("" + Config.Config(this).getAdminUserName());
            }
        } else if (from == 2) {
            setMiddleTitle("终端进仓单");
            djTitle = "JC";
            jinHuoBean = (JinHuoBean) bundle.getSerializable("RWD");
            // Inbound bills have no qw row, and the ck and kw rows are relabelled as sender and
            // receiver.
            lin_heart_qw.setVisibility(View.GONE);
            tv_heart_ck.setText("发货方");
            tv_heart_kw.setText("收货方");
            edt_header_set_pdrq.setText(DateUtils.getCurrentDate());
            edt_header_set_rwdh.setText(jinHuoBean.getDjbh());
            // Type "0" takes the sender from the org fields, any other type from the yh terminal
            // fields; in each case the name is preferred and the code is used when the name is
            // empty.
            if ("0".equals(jinHuoBean.getDjlx())) {//先判断类型
                if (!Tools.isNull(jinHuoBean.getOrgmc_ck())) {
                    edt_header_set_ck.setText(jinHuoBean.getOrgmc_ck());
                } else {
                    edt_header_set_ck.setText(jinHuoBean.getOrg_ck());
                }
            } else {
                if (!Tools.isNull(jinHuoBean.getYh_zdmc())) {
                    edt_header_set_ck.setText(jinHuoBean.getYh_zdmc());
                } else {
                    edt_header_set_ck.setText(jinHuoBean.getYh_zddm());
                }
            }
            // The receiver is this terminal, shown by its configured name or, if that is empty,
            // its code.
            if (!Tools.isNull(Config.Config(this).getZDMC())) {
                edt_header_set_kw.setText(Config.Config(this).getZDMC());
            } else {
                edt_header_set_kw.setText(Config.Config(this).getZDDM());
            }
            edt_header_set_bz.setText(jinHuoBean.getBz());
        } else if (from == 3) {
            setMiddleTitle("终端退仓单");
            djTitle = "TC";
            jinHuoBean = (JinHuoBean) bundle.getSerializable("THD");
            lin_heart_qw.setVisibility(View.GONE);
            lin_cklx.setVisibility(View.VISIBLE);
            // The bill type string is parsed as an integer and used as a list index, so it must be
            // a valid position in LIST_DATE_SHOW_CKLX.
            cklx = Integer.valueOf(jinHuoBean.getDjlx());
            edt_header_set_cklx.setText(Contances.LIST_DATE_SHOW_CKLX.get(cklx));
            edt_header_set_cklx.setFocusableInTouchMode(false);
            edt_header_set_cklx.setFocusable(false);
            tv_heart_ck.setText("发货方");
            tv_heart_kw.setText("收货方");
            edt_header_set_pdrq.setText(DateUtils.getCurrentDate());
            edt_header_set_rwdh.setText(jinHuoBean.getDjbh());
            // For a return the roles swap: this terminal is the sender in ck and the org or yh
            // party is the receiver in kw.
            if (!Tools.isNull(Config.Config(this).getZDMC())) {
                edt_header_set_ck.setText(Config.Config(this).getZDMC());
            } else {
                edt_header_set_ck.setText(Config.Config(this).getZDDM());
            }
            if (jinHuoBean.getDjlx().equals("0")) {//先判断类型
                if (!Tools.isNull(jinHuoBean.getOrgmc_ck())) {
                    edt_header_set_kw.setText(jinHuoBean.getOrgmc_ck());
                } else {
                    edt_header_set_kw.setText(jinHuoBean.getOrg_ck());
                }
            } else {
                if (!Tools.isNull(jinHuoBean.getYh_zdmc())) {
                    edt_header_set_kw.setText(jinHuoBean.getYh_zdmc());
                } else {
                    edt_header_set_kw.setText(jinHuoBean.getYh_zddm());
                }
            }
            edt_header_set_bz.setText(jinHuoBean.getBz());
        }
        AppManager.getInstance().addBillShowActivity(this);
        // Keeps the last four characters of the device id for the bill number, e.g. "A1B2C3D4"
        // gives "C3D4"; a missing or shorter id gives "0000".
        if (!Tools.isNull(getDeviceID()) && getDeviceID().length() >= 4) {
            deviceId = getDeviceID().substring(getDeviceID().length() - 4);
        } else {
            deviceId = "0000";
        }
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_bill_header_set_sure:
                // Editing only writes qw and bz back to the existing bill and closes the screen;
                // creating builds a new header.
                if (isXG) {
                    dbManager.updatePddqw(dateBillBean.getDjbh(), edt_header_set_qw.getText().toString(), edt_header_set_bz.getText().toString());
                    finish();
                } else {
                    updatePDD();
                }
                break;
        }
    }

    /**
     * Builds an untitled dialog as wide as the display and fills its list from the option list
     * chosen by type.
     */
    private void showMyDialog(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_chose, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is set after show() so that the window attributes exist and apply to the
        // visible dialog.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view);// 设置布局
        ListView grid1 = (ListView) view.findViewById(R.id.grid1);
        if (type == CKLX) {//仓库类型
            grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_DATE_SHOW_CKLX));
        }
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View itemsView,
                                    int who, long id) {
                if (type == CKLX) {
                    // The clicked position is kept as the warehouse-type index and its text is
                    // shown in the field.
                    cklx = who;
                    edt_header_set_cklx.setText(Contances.LIST_DATE_SHOW_CKLX.get(who));
                }
                dialog.cancel();
            }
        });
    }


    /**
     * Saves a new header with status, type and quantity fixed at "0", then opens the detail screen
     * for it.
     */
    private void updatePDD() {
        dateBillBean.setTjzt("0");
        dateBillBean.setPdlx("0");
        dateBillBean.setRq(edt_header_set_pdrq.getText().toString().trim());
        dateBillBean.setSl("0");
        dateBillBean.setBz(edt_header_set_bz.getText().toString().trim());
        // Count bills store the task's terminal code and location id, not the names shown in the
        // form; the other bill types store the shown text.
        if (from == 1) {
            dateBillBean.setCk(pdrwdBean.getZddm());
            dateBillBean.setKw(pdrwdBean.getKw_id()+"");
        } else {
            dateBillBean.setCk(edt_header_set_ck.getText().toString().trim());
            dateBillBean.setKw(edt_header_set_kw.getText().toString().trim());
        }
        // Bill number = prefix + NumberUtils.getNumber(date) + four-character device id + serial
        // from getEndString. getEndString runs here and sets lsh, so it must come before the
        // addLSH call below.
        dateBillBean.setDjbh(djTitle + NumberUtils.getNumber(edt_header_set_pdrq.getText().toString().trim()) + deviceId + getEndString());
        dateBillBean.setPddy(Config.Config(this).getUserId() + "");
        dateBillBean.setQw(edt_header_set_qw.getText().toString().trim());
        dateBillBean.setRwdh(edt_header_set_rwdh.getText().toString().trim());
        dateBillBean.setJsdydm(Config.Config(this).getAdminUser());
        dateBillBean.setJsdymc(Config.Config(this).getAdminUserName());
        dbManager.addPdd(dateBillBean);
        // Records the serial just used under the prefix and today's date, so the next bill's
        // queryLSH + 1 moves past it.
        dbManager.addLSH(djTitle, String.valueOf(lsh), DateUtils.getCurrentDate());
        Bundle bundle = new Bundle();
        bundle.putInt("From", from);
        // Both beans are passed; the one not used by this bill type is null.
        bundle.putSerializable("RWD", pdrwdBean);
        bundle.putSerializable("THRWD", jinHuoBean);
        bundle.putSerializable("PDDJ", dateBillBean);
        openActivity(BillDateDetailActivity.class, bundle);
    }

    /**
     * Gives the next serial as stored serial + 1 and returns its text from
     * NumberUtils.getEndString.
     */
    private String getEndString() {
        lsh = dbManager.queryLSH(djTitle, DateUtils.getCurrentDate()) + 1;
        // The rebuild runs only when the prefix's config flag is set and the stored query gives
        // -1, making lsh 0.
        if (Config.Config(this).getLshPz(djTitle)) {
            if (lsh == 0) {//重置流水号
                List<DateBillBean> dateBillBeanList = dbManager.queryPddHead(DateUtils.getCurrentDate());
                List<String> endStringList = new ArrayList<>();
                if (!dateBillBeanList.isEmpty()) {
                    // The loop variable shadows the field, so the header being built is not
                    // changed; each stored bill number must have at least four characters.
                    for (DateBillBean dateBillBean : dateBillBeanList) {
                        endStringList.add(dateBillBean.getDjbh().substring(dateBillBean.getDjbh().length() - 4));
                    }
                    // The new serial is one past the value getBestNumber picks from today's
                    // last-four endings; it is stored and the flag cleared so later calls skip the
                    // rebuild. With no bills today, lsh stays 0 and the flag stays set.
                    lsh = NumberUtils.getBestNumber(endStringList) + 1;
                    dbManager.addLSH(djTitle, String.valueOf(lsh), DateUtils.getCurrentDate());
                    Config.Config(this).setLshPz(djTitle, false);
                }
            }
        }
        return NumberUtils.getEndString(lsh);
    }

    /**
     * Left empty, so this screen adds no handling of its own to the base class's back-key hook.
     */
    @Override
    public void onKeyDownBack() {

    }
}
