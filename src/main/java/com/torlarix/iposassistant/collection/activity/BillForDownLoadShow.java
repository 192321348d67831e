/*
 * Shows the stock-take task sheets stored in the local database and lets the user filter, download
 * and open them. initView wires the views, the two HTTP clients and a broadcast receiver. initData
 * then sets a default date range and fills the list. Every filter change goes through
 * setMyListView, which re-queries the database from the shared beginTime, endTime, tjzt, isGJCX
 * and search-box state. The download button posts to Getpdrwd and hands the returned rows to
 * updateRwd, which replaces the stored tasks. A tapped row may first be checked against
 * Pdrwd_status before BillDateShowActivity opens with that row.
 */
package com.torlarix.iposassistant.collection.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.torlarix.iposassistant.collection.adapter.BillForDownLoadAdapter;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.DateTimePickDialogUtil;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.torlarix.iposassistant.system.bean.PdrwdBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.torlarix.iposassistant.common.config.Config.Config;
import static com.torlarix.iposassistant.common.config.Contances.LIST_BILL_TJZT;
import static com.torlarix.iposassistant.common.utils.DateUtils.getDateToString;
import static com.torlarix.iposassistant.common.utils.NumberUtils.getBefordate;
import static com.torlarix.iposassistant.common.utils.NumberUtils.getMyDate;
import static com.torlarix.iposassistant.common.utils.NumberUtils.getNumber;

public class BillForDownLoadShow extends BaseActivity {

    @ViewInject(R.id.lv_bill_date_download_show)
    private ListView lv_bill_date_download_show;
    @ViewInject(R.id.tv_bill_downLoad_begin_time)
    private EditText tv_bill_downLoad_begin_time;
    @ViewInject(R.id.tv_bill_date_end_time)
    private EditText tv_bill_date_end_time;
    private String rwdLastChanged;
    /**
     * Used for the task download, with a 10 second timeout.
     */
    private FinalHttp finalHttp;
    /**
     * Used only for the status check in isZZ, with a 2 second timeout; a timeout there still opens
     * the task, so a short limit keeps the tap responsive.
     */
    private FinalHttp finalHttp1;
    private DBManager dbManager;
    private BillForDownLoadAdapter billForDownLoadAdapter;
    @ViewInject(R.id.lin_bill_show_tjzt)
    private LinearLayout lin_bill_show_tjzt;
    @ViewInject(R.id.tv_bill_show_tjzt)
    private TextView tv_bill_show_tjzt;
    @ViewInject(R.id.tv_bill_show_xj)
    private TextView tv_bill_show_xj;
    @ViewInject(R.id.tv_bill_show_xz)
    private TextView tv_bill_show_xz;
    /**
     * Index of the row picked in the status dialog; it selects the label from LIST_BILL_TJZT and
     * is passed to queryPdrwd. It starts at 0.
     */
    private int tjzt;//提交状态
    /**
     * Replaced on every setMyListView and given to the adapter, so a list position from a click
     * indexes the same bean the row shows.
     */
    private List<PdrwdBean> pdrwdBeanList;
    /**
     * beginTime and endTime hold the dates in the "yyyy年MM月dd日" text shown in the fields;
     * getNumber converts them before they reach the database or getMyDays.
     */
    private String out_now_time, beginTime, endTime;
    @ViewInject(R.id.edt_sousuo)
    private EditText edt_sousuo;
    @ViewInject(R.id.tv_sousuo)
    private TextView tv_sousuo;
    /**
     * When true, the advanced-search panel lin_gjcx is shown and the right title reads "收起".
     */
    private boolean isGJCX;
    @ViewInject(R.id.lin_gjcx)
    private LinearLayout lin_gjcx;
    /**
     * Used by updateRwd to look up the default location id for rows that arrive without one.
     */
    private BarCodeDBManager barCodeDBManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject can bind the @ViewInject fields. initView
        // must run before initData, because initData uses dbManager and pdrwdBeanList, which are
        // created there.
        setMainContentLayout(R.layout.ac_bill_for_dowmload_show);
        ViewUtils.inject(this);
        initView();
        initData();

    }

    @Override
    protected void initView() {
        tv_bill_date_end_time.setOnClickListener(this);
        tv_bill_downLoad_begin_time.setOnClickListener(this);
        // Both date fields stay out of touch focus, so a tap goes to the click handler that opens
        // the date picker instead of raising the keyboard.
        tv_bill_date_end_time.setFocusableInTouchMode(false);
        tv_bill_downLoad_begin_time.setFocusableInTouchMode(false);
        lin_bill_show_tjzt.setOnClickListener(this);
        tv_bill_show_xj.setOnClickListener(this);
        tv_bill_show_xz.setOnClickListener(this);
        finalHttp = new FinalHttp();
        finalHttp.configTimeout(10000);
        finalHttp1 = new FinalHttp();
        finalHttp1.configTimeout(2000);
        dbManager = new DBManager(BillForDownLoadShow.this);

        // Created here because setMyListView clears it before its first query.
        pdrwdBeanList = new ArrayList<PdrwdBean>();
        tv_bill_show_xj.setVisibility(View.INVISIBLE);
        //这里注册了一个动态广播
        registerBoradcastReceiver();
        tv_sousuo.setOnClickListener(this);

        // The advanced-search panel starts collapsed.
        isGJCX = false;
        barCodeDBManager = new BarCodeDBManager(BillForDownLoadShow.this);
    }

    //注册动态广播接收器
    public void registerBoradcastReceiver() {
        // This registration is paired with the unregisterReceiver in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Broadcasts with this action make the receiver copy both date fields into beginTime and
     * endTime and rebuild the list.
     */
    private final String ACTION_NAME = "ipos_dateTime";

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_NAME)) {
                // The fields are read rather than the old variables, since the date picker writes
                // its result into the EditText.
                beginTime = tv_bill_downLoad_begin_time.getText().toString();
                endTime = tv_bill_date_end_time.getText().toString();
                setMyListView();

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initView.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void initData() {
        setMiddleTitle("盘点任务单");
        setRightTitle("高级查询");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Today, in the same text form as the date fields, becomes the default end of the range.
        endTime = formatter.format(curDate);
        out_now_time = getNumber(endTime);

        // A configured offset of 0 is passed to getBefordate as 1; any other value goes through
        // unchanged, so a setting of 7 passes 7.
        if (Config(BillForDownLoadShow.this).getFixedTime() == 0) {
            beginTime = getBefordate(endTime, Config(BillForDownLoadShow.this).getFixedTime() + 1);
        } else {
            beginTime = getBefordate(endTime, Config(BillForDownLoadShow.this).getFixedTime());
        }
        tv_bill_downLoad_begin_time.setText(beginTime);
        tv_bill_date_end_time.setText(endTime);
        rwdLastChanged = "" + dbManager.queryLastChanged("ipos_pdrwd");
        setMyListView();
        lv_bill_date_download_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // With getTjZzkz on, the tap first asks the server for the sheet's status through
                // isZZ. Otherwise the row opens at once.
                if (Config(BillForDownLoadShow.this).getTjZzkz()) {
                    isZZ(position);

                } else {
                    Bundle bundle = new Bundle();
                    // The whole bean for the tapped row travels to BillDateShowActivity under the
                    // "RWD" key.
                    bundle.putSerializable("RWD", pdrwdBeanList.get(position));
                    openActivity(BillDateShowActivity.class, bundle);
                }
            }
        });

        edt_sousuo.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the release of Enter runs the search and is consumed; the key-down event is
                // left unhandled.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    setMyListView();
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Posts the sheet's DJBH to Pdrwd_status and opens the task unless the server replies with a
     * non-zero result. A request failure, an empty body, a missing or unparsable result all fall
     * through to opening it. The loading view is ended in both callbacks.
     */
    private void isZZ(final int position) {
        showLoadingView();
        try {
            AjaxParams params = new AjaxParams();
            params.put("DJBH", "" + pdrwdBeanList.get(position).getDjbh());
            String url = "http://" + Config(BillForDownLoadShow.this).getServiceUtl() + "/" + Config(BillForDownLoadShow.this).getNetAddress()
                    + "/Pdrwd_status";
            finalHttp1.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A failed or timed-out check does not block the user: the task opens and the
                    // error is only logged.
                    super.onFailure(t, errorNo, strMsg);
                    endLoadingView();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RWD", pdrwdBeanList.get(position));
                    openActivity(BillDateShowActivity.class, bundle);
                    LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    endLoadingView();
                    if (!Tools.isNull(t)) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            // getInt throws if "result" is absent or not a number, which lands in
                            // the catch below and opens the task.
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("RWD", pdrwdBeanList.get(position));
                                openActivity(BillDateShowActivity.class, bundle);
                            } else {
                                // A non-zero result is the only outcome that keeps the task
                                // closed.
                                showAlertDialog("该任务单终止状态异常", 0);
                            }

                        } catch (Exception e) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("RWD", pdrwdBeanList.get(position));
                            openActivity(BillDateShowActivity.class, bundle);
                            LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RWD", pdrwdBeanList.get(position));
                        openActivity(BillDateShowActivity.class, bundle);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            toastMsg(e.toString());
        }
    }

    @Override
    protected void initClickListener(View v) {
        // Handles clicks by view id; the title's right text, the status row, the download button,
        // both date fields and the search button each have a case.
        switch (v.getId()) {
            case R.id.baseac_title_right_tv:
                // Flips the advanced-search flag; setMyListView then updates the title text and
                // the panel's visibility to match.
                if (isGJCX) {
                    isGJCX = false;
                } else {
                    isGJCX = true;
                }
                setMyListView();
                break;
            case R.id.lin_bill_show_tjzt:
                showMyDialog();
                break;
            case R.id.tv_bill_show_xz:

                // Downloads the task sheets for this device and location, covering the number of
                // days from getMyDays.
                showLoadingView();
                try {
                    AjaxParams params = new AjaxParams();
                    params.put("EID", getDeviceID());
                    params.put("off_zddm", Config(BillForDownLoadShow.this).getZDDM());
                    // getMyDays returns an empty string if either date fails to parse, and that
                    // empty value is still sent.
                    params.put("day", "" + getMyDays());

                    System.out.println(params);

                    String url = "http://" + Config(BillForDownLoadShow.this).getServiceUtl() + "/" + Config(BillForDownLoadShow.this).getNetAddress()
                            + "/Getpdrwd";
                    finalHttp.post(url, params, new AjaxCallBack<String>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // On failure only a toast and a log entry follow; the stored tasks are
                            // left untouched.
                            super.onFailure(t, errorNo, strMsg);
                            endLoadingView();
                            toastMsg("请求出错");
                            LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            System.out.println(t);
                            endLoadingView();
                            // The stored tasks are replaced only by a parsed answer: an empty data
                            // array clears them, and updateRwd deletes them once every row has
                            // parsed. An empty or unparsable body keeps them.
                            if (TextUtils.isEmpty(t)) {

                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(t);
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    if (jsonArray.length() == 0) {
                                        dbManager.deletePdrwd();
                                        toastMsg("无新盘点任务单");
                                    } else {
                                        // This toast appears before updateRwd parses anything, so
                                        // it still shows when updateRwd then reports a parse
                                        // error.
                                        toastMsg("下载完成");
                                        updateRwd(jsonArray);


                                    }

                                } catch (Exception e) {
                                    // This catch also receives the NumberFormatException that
                                    // updateRwd lets escape from parsing "rq".
                                    toastMsg("解析出错");
                                    LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                    e.printStackTrace();
                                }

                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMsg(e.toString());
                }

                break;
            case R.id.tv_bill_downLoad_begin_time:
                // The picker opens on the current beginTime and writes the chosen date back into
                // the field.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        BillForDownLoadShow.this, beginTime);
                dateTimePicKDialog.dateTimePicKDialog(tv_bill_downLoad_begin_time, 1);
                beginTime = tv_bill_downLoad_begin_time.getText().toString();
                break;
            case R.id.tv_bill_date_end_time:
                DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
                        BillForDownLoadShow.this, endTime);
                // This is the same flow for the end date, with the picker seeded from endTime.
                dateTimePicKDialog1.dateTimePicKDialog(tv_bill_date_end_time, 1);
                endTime = tv_bill_date_end_time.getText().toString();
                break;

            case R.id.tv_sousuo:
                setMyListView();
                break;
            default:
                break;
        }
    }

    /**
     * Opens an untitled dialog as wide as the screen, listing LIST_BILL_TJZT. Picking a row stores
     * its position in tjzt, re-queries and closes the dialog.
     */
    private void showMyDialog() {
        View view_dialog = LayoutInflater.from(BillForDownLoadShow.this).
                inflate(R.layout.dialog_chose, null);
        final Dialog dialog;
        dialog = new Dialog(BillForDownLoadShow.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        WindowManager windowManager =
                getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width is taken from the display and applied after show(), so the dialog fills the
        // screen horizontally.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setContentView(view_dialog);
        ListView grid1 = (ListView) view_dialog.findViewById(R.id.grid1);
        grid1.setAdapter(new BillDetailSetDialogAdapter(BillForDownLoadShow.this, LIST_BILL_TJZT));
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position becomes the status index, so the order of LIST_BILL_TJZT is
                // the order of the values queryPdrwd receives.
                tjzt = position;
                setMyListView();
                dialog.cancel();
            }
        });
    }


    /**
     * Turns each element of the downloaded array into a PdrwdBean and collects its djbh in rwdzt
     * in the same order. Both lists are saved only when the whole loop succeeds.
     */
    private void updateRwd(JSONArray jsonArray) {
        List<PdrwdBean> list = new ArrayList<PdrwdBean>();
        List<String> rwdzt = new ArrayList<String>();
        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PdrwdBean rwdBean = new PdrwdBean();
                rwdBean.set_id(jsonObject.getInt("Id"));
                rwdBean.setDjbh(jsonObject.getString("djbh"));
                // "rq" is a count of seconds. Appending "000" makes it milliseconds without
                // arithmetic, so "1700000000" becomes 1700000000000. Long.valueOf throws
                // NumberFormatException, not JSONException, on a non-numeric value, so that error
                // leaves this method.
                rwdBean.setRq(getNumber(getDateToString(Long.valueOf(jsonObject.getString("rq") + "000"))));
                // The quantity is not taken from the server but counted locally from ipos_bdpdmx
                // for this djbh.
                rwdBean.setSl(String.valueOf(dbManager.queryPddSl("ipos_bdpdmx", rwdBean.getDjbh())));
                rwdBean.setBz(jsonObject.getString("bz"));
                rwdBean.setLastchanged(DateUtils.getStringToDate(jsonObject.getString("lastchanged")));
                rwdBean.setZdmc(jsonObject.getString("zdmc"));
                // The location code comes from this device's configuration, not from the JSON.
                rwdBean.setZddm(Config(BillForDownLoadShow.this).getZDDM());
                rwdBean.setZz(jsonObject.getString("zz"));
                // isNull is tested first, so getInt never sees an empty "kw_id". A value of "0" or
                // an empty value falls back to the default location from queryKWMR, or "1" if that
                // has none, while "5" is kept as "5". A non-numeric, non-empty value makes getInt
                // throw and aborts the whole batch.
                if (Tools.isNull(jsonObject.getString("kw_id")) || jsonObject.getInt("kw_id") == 0) {
                    if (Tools.isNull(barCodeDBManager.queryKWMR("" + rwdBean.getZddm()).getKWID())) {
                        rwdBean.setKw_id("1");
                    } else {
                        rwdBean.setKw_id(barCodeDBManager.queryKWMR("" + rwdBean.getZddm()).getKWID());
                    }
                } else {
                    rwdBean.setKw_id(jsonObject.getString("kw_id"));
                }
                System.out.println(rwdBean.getZddm()+"======="+rwdBean.getKw_id()+"====="+jsonObject.getString("kw_id"));
                rwdBean.setPid(jsonObject.getString("pid"));
                rwdBean.setTn_id(jsonObject.getString("tn_id"));
                rwdBean.setYdjh(jsonObject.getString("ydjh"));
                rwdBean.setOrg_id(jsonObject.getString("org_id"));
                rwdBean.setZd_id(jsonObject.getString("zd_id"));
                rwdBean.setJh_id(jsonObject.getString("jh_id"));
                rwdBean.setJhdh(jsonObject.getString("jhdh"));
                rwdBean.setPdlx(jsonObject.getString("pdlx"));
                rwdBean.setZmsl(jsonObject.getString("zmsl"));
                rwdBean.setYksl(jsonObject.getString("yksl"));
                rwdBean.setJe(jsonObject.getString("je"));
                rwdBean.setZmje(jsonObject.getString("zmje"));
                rwdBean.setYkje(jsonObject.getString("ykje"));
                rwdBean.setCpcs(jsonObject.getString("cpcs"));
                rwdBean.setQr(jsonObject.getString("qr"));
                rwdBean.setQrr(jsonObject.getString("qrr"));
                rwdBean.setQrrq(jsonObject.getString("qrrq"));
                rwdBean.setZx(jsonObject.getString("zx"));
                rwdBean.setZxr(jsonObject.getString("zxr"));
                rwdBean.setZxrq(jsonObject.getString("zxrq"));
                rwdBean.setPyk(jsonObject.getString("pyk"));
                rwdBean.setPykr(jsonObject.getString("pykr"));
                rwdBean.setPykrq(jsonObject.getString("pykrq"));
                rwdBean.setYk(jsonObject.getString("yk"));
                rwdBean.setYkr(jsonObject.getString("ykr"));
                rwdBean.setYkrq(jsonObject.getString("ykrq"));
                rwdBean.setZdfx(jsonObject.getString("zdfx"));
                rwdBean.setZdr(jsonObject.getString("zdr"));
                rwdBean.setZdrq(jsonObject.getString("zdrq"));
                rwdBean.setXgr(jsonObject.getString("xgr"));
                rwdBean.setXgrq(jsonObject.getString("xgrq"));
                rwdBean.setZzr(jsonObject.getString("zzr"));
                rwdBean.setZzrq(jsonObject.getString("zzrq"));
                rwdBean.setRow_no(jsonObject.getString("row_no"));
                rwdBean.setAlterdate(jsonObject.getString("alterdate"));
                rwdBean.setGid(jsonObject.getString("gid"));
                rwdBean.setSpfw(jsonObject.getString("spfw"));
                rwdBean.setTj(jsonObject.getString("tj"));

                rwdBean.setPp_id(jsonObject.getString("pp_id"));
                rwdBean.setPp_dm(jsonObject.getString("pp_dm"));
                rwdBean.setPp_mc(jsonObject.getString("pp_mc"));

                rwdBean.setLockstatue(jsonObject.getString("lockstatue"));

                list.add(rwdBean);
                // rwdzt receives the djbh of every parsed row, in the same order as list, and is
                // passed to addrwdzt.
                rwdzt.add(rwdBean.getDjbh());
            }
            // Rows are only written, and the old ones deleted, after every element has parsed. A
            // JSONException anywhere in the loop skips deletePdrwd, addPdrwd and addrwdzt, so the
            // stored tasks stay as they were.
            dbManager.deletePdrwd();
            dbManager.addPdrwd(list);
            dbManager.addrwdzt(rwdzt);
            // The list is rebuilt so the newly stored rows appear under the current filters.
            setMyListView();

        } catch (JSONException e) {
            toastMsg("解析出错");
            LogPrintUtils.writeErrorLog(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyDownBack() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries each time the activity returns to the foreground. On first start this runs
        // right after the query in initData.
        setMyListView();
    }

    /**
     * Brings the title text and the advanced-search panel in line with isGJCX. It then re-queries
     * by date range, location code, status index and search text, and gives the result to a new
     * adapter.
     */
    private void setMyListView() {
        if (isGJCX) {
            setRightTitle("收起");
            lin_gjcx.setVisibility(View.VISIBLE);
        } else {
            setRightTitle("高级查询");
            lin_gjcx.setVisibility(View.GONE);
        }
        pdrwdBeanList.clear();
        tv_bill_show_tjzt.setText(LIST_BILL_TJZT.get(tjzt));
        // The date range is passed through getNumber, the same conversion updateRwd uses when it
        // stores "rq".
        pdrwdBeanList = dbManager.queryPdrwd(getNumber(beginTime), getNumber(endTime), Config(BillForDownLoadShow.this).getZDDM(), tjzt, edt_sousuo.getText().toString().trim());
        billForDownLoadAdapter = new BillForDownLoadAdapter(BillForDownLoadShow.this, pdrwdBeanList);
        lv_bill_date_download_show.setAdapter(billForDownLoadAdapter);

        // The search text is cleared after one query, so the next refresh from resume, the status
        // dialog or a date broadcast shows the unfiltered list.
        edt_sousuo.setText("");
    }

    /**
     * Returns the inclusive number of days from beginTime to endTime as a string, or an empty
     * string if either date fails to parse.
     */
    public String getMyDays() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String out_days = "";
        try {
            System.out.println(beginTime + "========" + endTime);
            // getMyDate(getNumber(...)) has to produce text that fits the "yyyy-MM-dd" part of the
            // pattern. Anything else throws and is swallowed below, leaving the result empty.
            Date d1 = df.parse(getMyDate(getNumber(endTime)) + " 00:00:00");
            Date d2 = df.parse(getMyDate(getNumber(beginTime)) + " 00:00:00");
            // Both ends are parsed at local midnight, so the difference is whole days, give or take
            // a daylight-saving hour that the rounding drops, and the +1 makes the range
            // inclusive: begin and end on the same day gives 1, end three days after begin gives
            // 4. 86400000 is the number of milliseconds in a day.
            long days = Math.round((d1.getTime() - d2.getTime()) / 86400000.0) + 1;
            out_days = "" + days;
        } catch (Exception e) {
        }
        return out_days;
    }

}
