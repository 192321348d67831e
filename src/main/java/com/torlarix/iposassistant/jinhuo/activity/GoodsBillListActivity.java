/*
 * Base of the goods bill list screens. It keeps the filter values in fields, asks the subclass to
 * reload through setMyListView, and turns list taps and long-press menu picks into open, modify,
 * print, export, delete, clear or submit. Subclasses supply the query, the create screen, the
 * print flag, the header delete, and the upload's method name and parts. The long-press handler
 * records myPosition, and the menu and confirm callbacks read jinHuoBeanList at that index later,
 * so they rely on the list being unchanged in between. Submitting shares submitBean, submitList,
 * isS and failMessage across a chain of asynchronous posts that onAlertDialogConfirm starts and
 * upload walks.
 */
package com.torlarix.iposassistant.jinhuo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.DateTimePickDialogUtil;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PrintText;
import com.torlarix.iposassistant.common.utils.PrinterUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.torlarix.iposassistant.yunprinter.PrinterForYun;
import com.torlarix.iposassistant.yunprinter.YunPrinter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the goods-in and goods-out bill lists (GoodsInActivity, GoodsOutActivity) share: the
 * filters on date range, bill type, submit state and bill number, the long-press menu (提交, 打印,
 * 导出, 修改, 删除, 清空) and the submit, which posts the bill's scan bills one at a time.
 */
abstract class GoodsBillListActivity extends BaseActivity {

    /**
     * The begin and end fields hold yyyy年MM月dd日 text; the picker writes into them, and pickDate
     * copies them into beginTime and endTime.
     */
    @ViewInject(R.id.tv_bill_downLoad_begin_time)
    private EditText tv_bill_downLoad_begin_time;
    @ViewInject(R.id.tv_bill_date_end_time)
    private EditText tv_bill_date_end_time;
    @ViewInject(R.id.lin_bill_show_type)
    private LinearLayout lin_bill_show_type;
    @ViewInject(R.id.tv_bill_show_type)
    protected TextView tv_bill_show_type;
    @ViewInject(R.id.lin_bill_show_tjzt)
    private LinearLayout lin_bill_show_tjzt;
    @ViewInject(R.id.tv_bill_show_tjzt)
    protected TextView tv_bill_show_tjzt;
    @ViewInject(R.id.edt_sousuo)
    protected EditText edt_sousuo;
    @ViewInject(R.id.tv_sousuo)
    private TextView tv_sousuo;
    @ViewInject(R.id.tv_bill_show_xj)
    protected TextView tv_bill_show_xj;
    @ViewInject(R.id.lv_goods_bill)
    protected ListView lv_goods_bill;

    /**
     * Pick-list dialogs.
     */
    private static final int TYPE = 1;
    private static final int TJZT = 2;
    /**
     * CLICK is the long-press menu, whose item positions depend on canModify.
     */
    private static final int CLICK = 3;
    /**
     * Alert tags, as in BillDateShowActivity: 2 delete, 4 clear, 6 submit.
     */
    private static final int DELETE = 2;
    /**
     * onAlertDialogConfirm acts on these three tags only.
     */
    private static final int CLEAR = 4;
    private static final int SUBMIT = 6;

    protected DBManager dbManager;
    /**
     * One FinalHttp serves both the uploads and the cloud printer, which receives it in initView.
     */
    private FinalHttp finalHttp;
    private YunPrinter yunPrinter;
    /**
     * The rows the list shows; taps, myPosition and the confirms all index into it.
     */
    protected List<JinHuoBean> jinHuoBeanList;
    /**
     * Index into LIST_BILL_Type (配货, 横调, 全部), which is the djlx filter 0, 1 or all.
     */
    protected int showType = 2;
    /**
     * Index into LIST_BILL_TJZT (未提交, 已提交, 全部).
     */
    protected int tjzt = 0;
    /**
     * Kept in step with the two date fields; initData sets the defaults and pickDate refreshes
     * them.
     */
    protected String beginTime, endTime;
    /**
     * The long-pressed row; the menu handler and the delete and clear confirms read jinHuoBeanList
     * at this index.
     */
    private int myPosition = 0;

    /**
     * The bill being submitted, its not yet submitted scan bills, and whether all went through.
     */
    protected JinHuoBean submitBean;
    private List<DateBillBean> submitList;
    /**
     * isS starts true and becomes false at the first rejected scan bill; failMessage keeps only
     * the latest rejection's message.
     */
    private boolean isS = true;
    private String failMessage;

    /**
     * Reloads the list from the database with the current filters.
     */
    protected abstract void setMyListView();

    /**
     * A tap on a bill of the list.
     */
    protected abstract void openBill(JinHuoBean jinHuoBean);

    /**
     * The screen that makes (新建) and modifies (修改) a bill.
     */
    protected abstract Class<?> getCreateActivity();

    /**
     * Whether the bills of the list are made here and so can be modified: their menu is
     * LIST_BILL_CH_CLICK, which has 修改 before 删除, instead of LIST_BILL_JH_CLICK.
     */
    protected abstract boolean canModify();

    /**
     * The isJH flag of PrinterUtils and PrinterForYun.setTextJCH: goods-in (true) or return bill (false).
     */
    protected abstract boolean isJH();

    /**
     * Deletes the bill's header; its scan bills are deleted already.
     */
    protected abstract void deleteBill(String djbh);

    /**
     * The upload's method, after the net address.
     */
    protected abstract String getUploadName();

    /**
     * Puts the scan bill's parts into the upload, between sDJBH and DJBH.
     */
    protected abstract void putUploadParts(AjaxParams params, DateBillBean dateBillBean);

    @Override
    protected void initView() {
        dbManager = new DBManager(this);
        finalHttp = new FinalHttp();
        // configTimeout(10000) gives each upload and cloud print request a 10 second limit.
        finalHttp.configTimeout(10000);
        // YunPrinter shares this FinalHttp, so it has the same timeout.
        yunPrinter = new YunPrinter(this, finalHttp);
        jinHuoBeanList = new ArrayList<JinHuoBean>();
        // Tapping a date opens the picker instead of the keyboard.
        tv_bill_downLoad_begin_time.setFocusableInTouchMode(false);
        tv_bill_date_end_time.setFocusableInTouchMode(false);
        tv_bill_downLoad_begin_time.setOnClickListener(this);
        tv_bill_date_end_time.setOnClickListener(this);
        lin_bill_show_type.setOnClickListener(this);
        lin_bill_show_tjzt.setOnClickListener(this);
        tv_sousuo.setOnClickListener(this);
        tv_bill_show_xj.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Same default range as the count-task list: the last fixed-time days up to today.
        endTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        // A fixed time of 0 still gives a one-day range: with today 2018年02月08日, begin becomes
        // 2018年02月07日, while a fixed time of 7 gives 2018年02月01日.
        if (Config.Config(this).getFixedTime() == 0) {
            beginTime = NumberUtils.getBefordate(endTime, 1);
        } else {
            beginTime = NumberUtils.getBefordate(endTime, Config.Config(this).getFixedTime());
        }
        tv_bill_downLoad_begin_time.setText(beginTime);
        tv_bill_date_end_time.setText(endTime);

        lv_goods_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes jinHuoBeanList directly, so the adapter must list the beans in
                // the same order.
                openBill(jinHuoBeanList.get(position));
            }
        });
        lv_goods_bill.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is remembered because the menu, and any confirm dialog it opens, act on
                // it after this callback returns.
                myPosition = position;
                showMyDialog(CLICK);
                return true;
            }
        });
        edt_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs the search once per Enter press instead of on both
                // down and up; returning true keeps the key from reaching the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    setMyListView();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows the changes made in the create screen or in a bill
        // opened from the list.
        setMyListView();
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.tv_bill_downLoad_begin_time:
                // The field's current filter value becomes the picker's start date.
                pickDate(tv_bill_downLoad_begin_time, beginTime);
                break;
            case R.id.tv_bill_date_end_time:
                pickDate(tv_bill_date_end_time, endTime);
                break;
            case R.id.lin_bill_show_type:
                showMyDialog(TYPE);
                break;
            case R.id.lin_bill_show_tjzt:
                showMyDialog(TJZT);
                break;
            case R.id.tv_sousuo:
                setMyListView();
                break;
            case R.id.tv_bill_show_xj:
                Bundle bundle = new Bundle();
                // isModify false opens the create screen for a new bill; the modify path passes
                // true along with the bean under JHBean.
                bundle.putBoolean("isModify", false);
                openActivity(getCreateActivity(), bundle);
                break;
            default:
                break;
        }
    }

    /**
     * The picker writes the date into the field; the list follows when the picker closes.
     */
    private void pickDate(final EditText field, String initDate) {
        // Type 0 sends no broadcast, so the list is refreshed through the dismiss listener below
        // instead.
        AlertDialog dialog = new DateTimePickDialogUtil(this, initDate).dateTimePicKDialog(field, 0);
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Both fields are read again because either picker may have changed one; a
                    // cancelled pick also dismisses the dialog and just reloads with the unchanged
                    // dates.
                    beginTime = tv_bill_downLoad_begin_time.getText().toString();
                    endTime = tv_bill_date_end_time.getText().toString();
                    setMyListView();
                }
            });
        }
    }

    private void showMyDialog(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_chose, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is set after show and stretches the dialog to the full display width.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view);
        ListView grid1 = (ListView) view.findViewById(R.id.grid1);
        if (type == TYPE) {
            grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_Type));
        } else if (type == TJZT) {
            grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_TJZT));
        } else if (canModify()) {
            // Bills made here, so their menu also offers 修改.
            grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_CH_CLICK));
        } else {
            grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_JH_CLICK));
        }
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.cancel();
                if (type == TYPE) {
                    showType = position;
                    setMyListView();
                } else if (type == TJZT) {
                    tjzt = position;
                    setMyListView();
                } else {
                    // LIST_BILL_JH_CLICK: 提交, 打印, 导出, 删除, 清空, 取消; LIST_BILL_CH_CLICK
                    // has 修改 before 删除.
                    JinHuoBean jinHuoBean = jinHuoBeanList.get(myPosition);
                    // With 修改 at position 3, the later items sit one lower: a pick of 4 (删除)
                    // becomes 3, so both menus share the branches below.
                    if (canModify() && position == 3) {
                        // tjzt 1 means submitted, and such a bill is neither opened in the create
                        // screen nor changed.
                        if (jinHuoBean.getTjzt() == 1) {
                            showAlertDialog("已提交不可修改", 0);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isModify", true);
                            bundle.putSerializable("JHBean", jinHuoBean);
                            openActivity(getCreateActivity(), bundle);
                        }
                        return;
                    } else if (canModify() && position > 3) {
                        position--;
                    }
                    if (position == 0) {
                        askSubmit(jinHuoBean);
                    } else if (position == 1) {
                        // A missing djlx is set to "0" on the bean in memory before printing, so
                        // both printers receive a type.
                        if (Tools.isNull(jinHuoBean.getDjlx())) {
                            jinHuoBean.setDjlx("0");
                        }
                        // Printer type 0 prints over Bluetooth, any other value on the cloud printer.
                        if (Config.Config(GoodsBillListActivity.this).getPRINTER_TYPE() == 0) {
                            new PrinterUtils().setTextJCH(GoodsBillListActivity.this, jinHuoBean, isJH());
                        } else {
                            // The cloud job gets "*" and one hour in seconds, 3600, as its last
                            // two arguments.
                            yunPrinter.printerForYun(new PrinterForYun().setTextJCH(GoodsBillListActivity.this, jinHuoBean, isJH()),
                                    "*", TimeUnit.HOURS.toSeconds(1));
                        }
                    } else if (position == 2) {
                        // PrintText reports its own failure by toast; the alert below names the
                        // folder that PrintText writes to.
                        printTXT(jinHuoBean);
                        showAlertDialog("导出路径：", "/手机内存/TORLARIX/iPOS/IPOSExport", 0);
                    } else if (position == 3) {
                        // Delete and clear only ask for confirmation here; the work runs in
                        // onAlertDialogConfirm with myPosition.
                        showAlertDialogDouble("您确定要删除" + jinHuoBean.getDjbh() + "吗", 0, DELETE);
                    } else if (position == 4) {
                        showAlertDialogDouble("您确定要清空" + jinHuoBean.getDjbh() + "吗", 0, CLEAR);
                    }
                }
            }
        });
    }

    /**
     * 导出: the scanned lines of all scan bills of the bill, in one text file named after it.
     */
    private void printTXT(JinHuoBean jinHuoBean) {
        // Lines are collected one scan bill at a time in queryPdd's order, so the file lists each
        // scan bill's lines together.
        List<DateBillDetailBean> detailList = new ArrayList<DateBillDetailBean>();
        for (DateBillBean dateBillBean : dbManager.queryPdd(jinHuoBean.getDjbh(), "2")) {
            detailList.addAll(dbManager.queryPddmx(dateBillBean.getDjbh()));
        }
        new PrintText().setText(this, detailList, jinHuoBean.getDjbh());
    }

    @Override
    public void onAlertDialogConfirm(int type) {
        super.onAlertDialogConfirm(type);
        if (type == DELETE) {
            JinHuoBean jinHuoBean = jinHuoBeanList.get(myPosition);
            // The scan bills and their lines are removed first, and deleteBill then drops the bill
            // header, as its rule requires.
            for (DateBillBean dateBillBean : dbManager.queryPdd(jinHuoBean.getDjbh(), "2")) {
                dbManager.deletepdd(dateBillBean.getDjbh());
                dbManager.deletePddmx(dateBillBean.getDjbh());
            }
            deleteBill(jinHuoBean.getDjbh());
            setMyListView();
        } else if (type == CLEAR) {
            // Drops the scanned lines and sets the scan bills back to not submitted.
            JinHuoBean jinHuoBean = jinHuoBeanList.get(myPosition);
            for (DateBillBean dateBillBean : dbManager.queryPdd(jinHuoBean.getDjbh(), "2")) {
                dbManager.deletePddmx(dateBillBean.getDjbh());
                dbManager.updatePdd(dateBillBean.getDjbh(), "0");
                dbManager.updatePddtjzt(dateBillBean.getDjbh(), "0");
            }
            setMyListView();
        } else if (type == SUBMIT) {
            // The flags are reset before the first post so that a previous submit's failure does
            // not carry over; upload(0) starts the chain.
            if (isConnected(this)) {
                showLoadingView();
                isS = true;
                failMessage = "";
                upload(0);
            } else {
                toastMsg("请检查网络！");
            }
        }
    }

    // ---------------- 提交 ----------------

    private void askSubmit(JinHuoBean jinHuoBean) {
        if (jinHuoBean.getTjzt() == 1) {
            showAlertDialog("该单据已提交", 0);
            return;
        }
        // submitBean and submitList are kept in fields because the confirm dialog's callback
        // starts the upload later.
        submitBean = jinHuoBean;
        // Only the scan bills not yet accepted are sent.
        submitList = dbManager.queryPdd(jinHuoBean.getDjbh(), "0");
        // Nothing is sent when no scan bill is pending or queryPddSl counts zero for the bill in
        // ipos_bdpdmx.
        if (submitList.isEmpty() || dbManager.queryPddSl("ipos_bdpdmx", jinHuoBean.getDjbh()) == 0) {
            toastMsg("无可提交单据！");
        } else {
            showAlertDialogDouble("", "是否确认提交", 0, SUBMIT);
        }
    }

    /**
     * Posts the scan bills one at a time; the next goes out when the previous reply is in.
     */
    private void upload(final int page) {
        try {
            // An index past the end of submitList throws here and ends in the outer catch, which
            // closes the loading view.
            final DateBillBean dateBillBean = submitList.get(page);
            AjaxParams params = new AjaxParams();
            params.put("EID", getDeviceID());
            params.put("sDJBH", dateBillBean.getDjbh());
            putUploadParts(params, dateBillBean);
            params.put("DJBH", submitBean.getDjbh());
            String url = "http://" + Config.Config(this).getServiceUtl() + "/"
                    + Config.Config(this).getNetAddress() + "/" + getUploadName();
            finalHttp.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A network failure ends the chain: later scan bills are not sent, and those
                    // already accepted keep their submitted mark.
                    super.onFailure(t, errorNo, strMsg);
                    endLoadingView();
                    toastMsg("请求出错");
                    LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                }

                @Override
                public void onSuccess(String strMsg) {
                    super.onSuccess(strMsg);
                    // An empty reply also ends the chain, with no message and the remaining scan
                    // bills unsent.
                    if (TextUtils.isEmpty(strMsg)) {
                        endLoadingView();
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(strMsg);
                        // result 1 marks only this scan bill as submitted, at once; the bill
                        // itself is marked through updateRwdzt only when every reply in the run
                        // was 1.
                        if (json.getInt("result") == 1) {
                            dbManager.updatePddtjzt(dateBillBean.getDjbh(), "1");
                            if (!isJH()) {
                                // 转入单号
                                submitBean.setByzd3(json.getString("DJBH"));
                                dbManager.updatethdByzd3(submitBean);
                            }
                        } else {
                            // A rejection does not end the chain, and the remaining scan bills are
                            // still posted.
                            isS = false;
                            failMessage = json.getString("message");
                            LogPrintUtils.writeErrorLog(json.getString("DJBH") + "====单据编号" + json.getString("sDJBH")
                                    + "单据上传失败======" + json.getString("message"));
                        }
                        // The next post starts only from this reply, so the server gets the scan
                        // bills in submitList order; e.g. 3 scan bills make 3 posts, at indices 0,
                        // 1 and 2.
                        if (page < submitList.size() - 1) {
                            upload(page + 1);
                        } else {
                            endLoadingView();
                            if (isS) {
                                dbManager.updateRwdzt(submitBean.getDjbh(), 1);
                                showAlertDialog("上传成功", 0);
                            } else {
                                showAlertDialog("存在未提交成功单据\n" + failMessage, 0);
                            }
                            setMyListView();
                        }
                    } catch (Exception e) {
                        // A reply that is not JSON, or that lacks a key read above, ends the chain
                        // here with the loading view closed.
                        endLoadingView();
                        toastMsg("解析出错");
                        LogPrintUtils.writeErrorLog("解析出错：result = " + strMsg + ";===" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            endLoadingView();
            toastMsg(e.toString());
        }
    }

    /**
     * One JSON object per line from queryPddmx1, protected for subclasses to put into the upload;
     * the prices come from BZSJ and je is price times quantity, e.g. 12.5 and 3 give "37.5".
     */
    protected JSONArray getJsonArrayMx(DateBillBean dateBillBean) {
        JSONArray jsonArray = new JSONArray();
        for (DateBillDetailBean model : dbManager.queryPddmx1(dateBillBean.getDjbh())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dj_id", "");
                jsonObject.put("sp_id", model.getSp_id());
                jsonObject.put("sl", model.getSl());
                jsonObject.put("bzj", model.getBZSJ());
                jsonObject.put("ckj", model.getBZSJ());
                // zk is fixed at 1.00, and dj, bzj and ckj all carry BZSJ.
                jsonObject.put("zk", "1.00");
                jsonObject.put("dj", model.getBZSJ());
                // A blank or "null" BZSJ gives je "0" instead of a product.
                jsonObject.put("je", Tools.isNull(model.getBZSJ()) ? "0" : String.valueOf(Double.valueOf(model.getBZSJ()) * Integer.valueOf(model.getSl())));
                jsonObject.put("bz", dateBillBean.getBz());
                jsonObject.put("spdm", model.getSPDM());
                jsonObject.put("spmc", model.getSPMC());
                jsonObject.put("gg1dm", model.getGGDM_GG1());
                jsonObject.put("gg2dm", model.getGGDM_GG2());
                jsonObject.put("gg1_id", model.getGg1_id());
                jsonObject.put("gg2_id", model.getGg2_id());
                jsonObject.put("gg1mc", model.getGGMC_GG1());
                jsonObject.put("gg2mc", model.getGGMC_GG2());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                // A failing put skips only that line, and the array keeps the others.
                LogPrintUtils.writeErrorLog(e.getMessage());
            }
        }
        return jsonArray;
    }

    /**
     * Built like getJsonArrayMx but from queryPddmi, with the three extra quantity and amount
     * slots sent as zero and a fixed lastchanged value.
     */
    protected JSONArray getJsonArrayMi(DateBillBean dateBillBean) {
        JSONArray jsonArray = new JSONArray();
        for (DateBillDetailBean model : dbManager.queryPddmi(dateBillBean.getDjbh())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pid", "");
                jsonObject.put("sp_id", model.getSp_id());
                jsonObject.put("sl", model.getSl());
                jsonObject.put("sl_1", "0");
                jsonObject.put("sl_2", "0");
                jsonObject.put("sl_3", "0");
                jsonObject.put("bzj", model.getBZSJ());
                jsonObject.put("ckj", model.getBZSJ());
                jsonObject.put("zk", "1.00");
                jsonObject.put("dj", model.getBZSJ());
                jsonObject.put("je", Tools.isNull(model.getBZSJ()) ? "0" : String.valueOf(Double.valueOf(model.getBZSJ()) * Integer.valueOf(model.getSl())));
                jsonObject.put("je_1", "0.00");
                jsonObject.put("je_2", "0.00");
                jsonObject.put("je_3", "0.00");
                jsonObject.put("bz", dateBillBean.getBz());
                jsonObject.put("lastchanged", "1111111111");
                jsonObject.put("spdm", model.getSPDM());
                jsonObject.put("spmc", model.getSPMC());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogPrintUtils.writeErrorLog(e.getMessage());
            }
        }
        return jsonArray;
    }

    /**
     * Left empty, so this callback takes no action on these screens.
     */
    @Override
    public void onKeyDownBack() {
    }
}
