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

import com.android.volley.VolleyError;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.DateTimePickDialogUtil;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PrintText;
import com.torlarix.iposassistant.common.utils.PrinterUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.common.volleyutil.VolleyCallback;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.adapter.JinHuoAdapter;
import com.torlarix.iposassistant.jinhuo.adapter.NewJinHuoAdapter;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.business.JinHuoBusiness;
import com.torlarix.iposassistant.system.adapter.BillDetailSetDialogAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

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

/**
 * 入库商品: the goods-in bills of this terminal. Two lists, switched with the title's right text:
 * goods-in bills downloaded from the new iPOS (ipos_zdjhd1, received by scanning in
 * JCDetailActivity) and supplier goods-in bills made here (ipos_new_zdjhd, 新建 →
 * NewJinHuoCreatActivity, a bill → GoodsInDateActivity). Both filter on date range, bill type,
 * submit state and bill number; a long press offers submit, print, export, delete and clear.
 */
public class GoodsInActivity extends BaseActivity {

    @ViewInject(R.id.tv_bill_downLoad_begin_time)
    private EditText tv_bill_downLoad_begin_time;
    @ViewInject(R.id.tv_bill_date_end_time)
    private EditText tv_bill_date_end_time;
    @ViewInject(R.id.lin_bill_show_type)
    private LinearLayout lin_bill_show_type;
    @ViewInject(R.id.tv_bill_show_type)
    private TextView tv_bill_show_type;
    @ViewInject(R.id.lin_bill_show_tjzt)
    private LinearLayout lin_bill_show_tjzt;
    @ViewInject(R.id.tv_bill_show_tjzt)
    private TextView tv_bill_show_tjzt;
    @ViewInject(R.id.edt_sousuo)
    private EditText edt_sousuo;
    @ViewInject(R.id.tv_sousuo)
    private TextView tv_sousuo;
    @ViewInject(R.id.tv_bill_show_xz)
    private TextView tv_bill_show_xz;
    @ViewInject(R.id.tv_bill_show_xj)
    private TextView tv_bill_show_xj;
    @ViewInject(R.id.lv_goods_bill)
    private ListView lv_goods_bill;

    /**
     * Pick-list dialogs.
     */
    private static final int TYPE = 1;
    private static final int TJZT = 2;
    private static final int CLICK = 3;
    /**
     * Alert tags, as in BillDateShowActivity: 2 delete, 4 clear, 6 submit.
     */
    private static final int DELETE = 2;
    private static final int CLEAR = 4;
    private static final int SUBMIT = 6;
    /**
     * Rows per page of the goods-in download (JinHuoBusiness.getJH asks for 10).
     */
    private static final int PAGE_SIZE = 10;

    private DBManager dbManager;
    private FinalHttp finalHttp;
    private List<JinHuoBean> jinHuoBeanList;
    /**
     * false: downloaded goods-in bills (ipos_zdjhd1); true: supplier bills made here (ipos_new_zdjhd).
     */
    private boolean isNew = false;
    /**
     * Index into LIST_BILL_Type (配货, 横调, 全部), which is the djlx filter 0, 1 or all.
     */
    private int showType = 2;
    /**
     * Index into LIST_BILL_TJZT (未提交, 已提交, 全部).
     */
    private int tjzt = 0;
    private String beginTime, endTime;
    private int myPosition = 0;

    /**
     * The bill being submitted, its not yet submitted scan bills, and whether all went through.
     */
    private JinHuoBean submitBean;
    private List<DateBillBean> submitList;
    private boolean isS = true;
    private String failMessage;

    /**
     * What the download has parsed so far; stored once the last page is in.
     */
    private String downloadUrl;
    private String downloadLastChanged;
    private List<JinHuoBean> downloadList;
    private List<KuCunBean> downloadMxList;
    private List<String> downloadDjbhList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_goods_in);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        dbManager = new DBManager(this);
        finalHttp = new FinalHttp();
        finalHttp.configTimeout(10000);
        jinHuoBeanList = new ArrayList<JinHuoBean>();
        downloadList = new ArrayList<JinHuoBean>();
        downloadMxList = new ArrayList<KuCunBean>();
        downloadDjbhList = new ArrayList<String>();
        // Tapping a date opens the picker instead of the keyboard.
        tv_bill_downLoad_begin_time.setFocusableInTouchMode(false);
        tv_bill_date_end_time.setFocusableInTouchMode(false);
        tv_bill_downLoad_begin_time.setOnClickListener(this);
        tv_bill_date_end_time.setOnClickListener(this);
        lin_bill_show_type.setOnClickListener(this);
        lin_bill_show_tjzt.setOnClickListener(this);
        tv_sousuo.setOnClickListener(this);
        tv_bill_show_xz.setOnClickListener(this);
        tv_bill_show_xj.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Same default range as the count-task list: the last fixed-time days up to today.
        endTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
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
                if (isNew) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("JHB", jinHuoBeanList.get(position));
                    openActivity(GoodsInDateActivity.class, bundle);
                } else {
                    openReceive(jinHuoBeanList.get(position));
                }
            }
        });
        lv_goods_bill.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                myPosition = position;
                showMyDialog(CLICK);
                return true;
            }
        });
        edt_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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
        setMyListView();
    }

    /**
     * Reloads the list of the current kind from the database with the current filters.
     */
    private void setMyListView() {
        tv_bill_show_type.setText(Contances.LIST_BILL_Type.get(showType));
        tv_bill_show_tjzt.setText(Contances.LIST_BILL_TJZT.get(tjzt));
        String begin = NumberUtils.getNumber(beginTime);
        String end = NumberUtils.getNumber(endTime);
        String zddm = Config.Config(this).getZDDM();
        String souSuo = edt_sousuo.getText().toString().trim();
        if (isNew) {
            setMiddleTitle("供货商发货入库单");
            setRightTitle("终端进仓单");
            tv_bill_show_xj.setVisibility(View.VISIBLE);
            tv_bill_show_xz.setVisibility(View.GONE);
            jinHuoBeanList = dbManager.queryJhd_new(begin, end, zddm, tjzt, souSuo, showType);
            lv_goods_bill.setAdapter(new NewJinHuoAdapter(this, jinHuoBeanList, 0, false));
        } else {
            setMiddleTitle("终端进仓单");
            setRightTitle("供货商入库");
            tv_bill_show_xj.setVisibility(View.GONE);
            // JCANXS from the server (stored as new_ipos_url_type) shows the download button.
            tv_bill_show_xz.setVisibility(Config.Config(this).getNewIposUrlType() == 1 ? View.VISIBLE : View.GONE);
            jinHuoBeanList = dbManager.queryJhd(begin, end, zddm, tjzt, souSuo, showType);
            lv_goods_bill.setAdapter(new JinHuoAdapter(this, jinHuoBeanList, 0, false));
        }
    }

    /**
     * Opens the scan screen for receiving a downloaded bill. Its scan bill (ipos_bdpd) has the
     * goods-in bill's number as both bill and task number, and is made on the first visit.
     */
    private void openReceive(JinHuoBean jinHuoBean) {
        String djbh = jinHuoBean.getDjbh();
        if (dbManager.queryPdd(djbh, "2").isEmpty()) {
            DateBillBean dateBillBean = new DateBillBean();
            dateBillBean.setSl("0");
            dateBillBean.setDjbh(djbh);
            dateBillBean.setRwdh(djbh);
            dateBillBean.setRq(jinHuoBean.getRq());
            dateBillBean.setDjlx(jinHuoBean.getDjlx());
            dateBillBean.setTjzt(String.valueOf(dbManager.queryrwdzt(djbh)));
            dateBillBean.setPdlx("0");
            dbManager.addPdd(dateBillBean);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PDDJ", dbManager.queryPdd(djbh, 0));
        bundle.putInt("From", 2);
        bundle.putSerializable("THRWD", jinHuoBean);
        openActivity(JCDetailActivity.class, bundle);
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.baseac_title_right_tv:
                isNew = !isNew;
                setMyListView();
                break;
            case R.id.tv_bill_downLoad_begin_time:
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
                bundle.putBoolean("isModify", false);
                openActivity(NewJinHuoCreatActivity.class, bundle);
                break;
            case R.id.tv_bill_show_xz:
                startDownload();
                break;
            default:
                break;
        }
    }

    /**
     * The picker writes the date into the field; the list follows when the picker closes.
     */
    private void pickDate(final EditText field, String initDate) {
        AlertDialog dialog = new DateTimePickDialogUtil(this, initDate).dateTimePicKDialog(field, 0);
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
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
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view);
        ListView grid1 = (ListView) view.findViewById(R.id.grid1);
        if (type == TYPE) {
            grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_Type));
        } else if (type == TJZT) {
            grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_TJZT));
        } else if (isNew) {
            // Supplier bills are made here, so their menu also offers 修改.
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
                    if (isNew && position == 3) {
                        if (jinHuoBean.getTjzt() == 1) {
                            showAlertDialog("已提交不可修改", 0);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isModify", true);
                            bundle.putSerializable("JHBean", jinHuoBean);
                            openActivity(NewJinHuoCreatActivity.class, bundle);
                        }
                        return;
                    } else if (isNew && position > 3) {
                        position--;
                    }
                    if (position == 0) {
                        askSubmit(jinHuoBean);
                    } else if (position == 1) {
                        if (Tools.isNull(jinHuoBean.getDjlx())) {
                            jinHuoBean.setDjlx("0");
                        }
                        new PrinterUtils().setTextJCH(GoodsInActivity.this, jinHuoBean, true);
                    } else if (position == 2) {
                        printTXT(jinHuoBean);
                        showAlertDialog("导出路径：", "/手机内存/TORLARIX/iPOS/IPOSExport", 0);
                    } else if (position == 3) {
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
            for (DateBillBean dateBillBean : dbManager.queryPdd(jinHuoBean.getDjbh(), "2")) {
                dbManager.deletepdd(dateBillBean.getDjbh());
                dbManager.deletePddmx(dateBillBean.getDjbh());
            }
            if (isNew) {
                dbManager.deletejhd_new(jinHuoBean.getDjbh());
            } else {
                dbManager.deletejhd(jinHuoBean.getDjbh());
            }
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

    // ---------------- 提交 (Uploadzdjhd, as GoodsInDateActivity) ----------------

    private void askSubmit(JinHuoBean jinHuoBean) {
        if (jinHuoBean.getTjzt() == 1) {
            showAlertDialog("该单据已提交", 0);
            return;
        }
        submitBean = jinHuoBean;
        // Only the scan bills not yet accepted are sent.
        submitList = dbManager.queryPdd(jinHuoBean.getDjbh(), "0");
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
            final DateBillBean dateBillBean = submitList.get(page);
            AjaxParams params = new AjaxParams();
            params.put("EID", getDeviceID());
            params.put("sDJBH", dateBillBean.getDjbh());
            params.put("ipos_zdjhdmi2", getJsonArrayMi(dateBillBean).toString());
            params.put("ipos_zdjhdmx2", getJsonArrayMx(dateBillBean).toString());
            params.put("DJBH", submitBean.getDjbh());
            String url = "http://" + Config.Config(this).getServiceUtl() + "/"
                    + Config.Config(this).getNetAddress() + "/Uploadzdjhd";
            finalHttp.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    endLoadingView();
                    toastMsg("请求出错");
                    LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                }

                @Override
                public void onSuccess(String strMsg) {
                    super.onSuccess(strMsg);
                    if (TextUtils.isEmpty(strMsg)) {
                        endLoadingView();
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(strMsg);
                        if (json.getInt("result") == 1) {
                            dbManager.updatePddtjzt(dateBillBean.getDjbh(), "1");
                        } else {
                            isS = false;
                            failMessage = json.getString("message");
                            LogPrintUtils.writeErrorLog(json.getString("DJBH") + "====单据编号" + json.getString("sDJBH")
                                    + "单据上传失败======" + json.getString("message"));
                        }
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

    private JSONArray getJsonArrayMx(DateBillBean dateBillBean) {
        JSONArray jsonArray = new JSONArray();
        for (DateBillDetailBean model : dbManager.queryPddmx1(dateBillBean.getDjbh())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dj_id", "");
                jsonObject.put("sp_id", model.getSp_id());
                jsonObject.put("sl", model.getSl());
                jsonObject.put("bzj", model.getBZSJ());
                jsonObject.put("ckj", model.getBZSJ());
                jsonObject.put("zk", "1.00");
                jsonObject.put("dj", model.getBZSJ());
                jsonObject.put("je", String.valueOf(Double.valueOf(model.getBZSJ()) * Integer.valueOf(model.getSl())));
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
                LogPrintUtils.writeErrorLog(e.getMessage());
            }
        }
        return jsonArray;
    }

    private JSONArray getJsonArrayMi(DateBillBean dateBillBean) {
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
                jsonObject.put("je", String.valueOf(Double.valueOf(model.getBZSJ()) * Integer.valueOf(model.getSl())));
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

    // ---------------- 下载 (new iPOS goods-in bills) ----------------

    /**
     * Downloads the goods-in bills changed since the newest one stored, page by page, from the
     * address the server gave at setup (JCURL, stored as new_ipos_url).
     */
    private void startDownload() {
        String url = Config.Config(this).getNewIposUrl();
        if (Tools.isNull(url)) {
            showAlertDialog("未设置进仓单下载地址", 0);
            return;
        }
        if (!isConnected(this)) {
            toastMsg("网络未连接");
            return;
        }
        downloadUrl = url.startsWith("http") ? url : "http://" + url;
        downloadLastChanged = dbManager.queryLastChanged("ipos_zdjhd1");
        downloadList.clear();
        downloadMxList.clear();
        downloadDjbhList.clear();
        showLoadingView();
        downloadJH(1);
    }

    private void downloadJH(final int page) {
        try {
            new JinHuoBusiness().getJH(downloadUrl, page, downloadLastChanged, this,
                    Config.Config(this).getZDDM(), new VolleyCallback() {
                        @Override
                        public void requestSuccess(Object result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.toString());
                                if (!isSuccess(result)) {
                                    endLoadingView();
                                    toastMsg("下载失败：" + jsonObject.optString("message"));
                                    return;
                                }
                                JSONArray data = jsonObject.optJSONArray("data");
                                int count = data == null ? 0 : data.length();
                                for (int i = 0; i < count; i++) {
                                    addBill(data.getJSONObject(i));
                                }
                                if (count == PAGE_SIZE) {
                                    downloadJH(page + 1);
                                } else {
                                    endLoadingView();
                                    saveDownload();
                                }
                            } catch (Exception e) {
                                endLoadingView();
                                toastMsg("解析出错");
                                LogPrintUtils.writeErrorLog("解析出错：result = " + result + ";===" + e.getMessage());
                            }
                        }

                        @Override
                        public void requestError(VolleyError error) {
                            endLoadingView();
                            super.requestError(error);
                            LogPrintUtils.writeErrorLog("服务器连接出错 :" + error);
                        }
                    });
        } catch (JSONException e) {
            endLoadingView();
            toastMsg(e.toString());
        }
    }

    /**
     * One bill of the reply, with its lines under "mx". The lines are kept only for a bill whose
     * lines are not stored yet.
     */
    private void addBill(JSONObject object) throws JSONException {
        JinHuoBean jinHuoBean = new JinHuoBean();
        jinHuoBean.setDjbh(object.getString("djbh"));
        jinHuoBean.setRq(NumberUtils.getNumber(object.optString("rq")));
        jinHuoBean.setZdrq(object.optString("zdrq"));
        jinHuoBean.setZdr(object.optString("zdr"));
        // The list is per terminal, so the bill is filed under this terminal.
        jinHuoBean.setZddm(Config.Config(this).getZDDM());
        jinHuoBean.setZdmc(object.optString("zdmc", Config.Config(this).getZDMC()));
        jinHuoBean.setDjlx(object.optString("djlx", "0"));
        jinHuoBean.setBz(object.optString("bz"));
        jinHuoBean.setOrg_ck(object.optString("org_ck"));
        jinHuoBean.setOrgmc_ck(object.optString("orgmc_ck"));
        jinHuoBean.setYh_zddm(object.optString("yh_zddm"));
        jinHuoBean.setYh_zdmc(object.optString("yh_zdmc"));
        jinHuoBean.setPpdm(object.optString("ppdm"));
        jinHuoBean.setPpmc(object.optString("ppmc"));
        jinHuoBean.setOrgdm(object.optString("orgdm"));
        jinHuoBean.setLx(object.optString("lx"));
        // lastchanged is shown as the bill's date and is the mark the next download starts from.
        String lastChanged = NumberUtils.getNumber(object.optString("lastchanged"));
        jinHuoBean.setLastChanged(Tools.isNull(lastChanged) ? jinHuoBean.getRq() : lastChanged);
        // The list is ordered by byzd5, newest first.
        jinHuoBean.setByzd5(DateUtils.getStringToDate(DateUtils.getCurrentDate2()));

        int ysSl = 0;
        JSONArray mx = object.optJSONArray("mx");
        boolean keepLines = dbManager.queryJHMXNumber(jinHuoBean.getDjbh()) == 0;
        for (int i = 0; mx != null && i < mx.length(); i++) {
            JSONObject line = mx.getJSONObject(i);
            KuCunBean kuCunBean = new KuCunBean();
            kuCunBean.setDJH(jinHuoBean.getDjbh());
            kuCunBean.setSPDM(line.getString("spdm"));
            kuCunBean.setSPMC(line.optString("spmc"));
            kuCunBean.setGG1DM(line.optString("gg1dm"));
            kuCunBean.setGG1MC(line.optString("gg1mc"));
            kuCunBean.setGG2DM(line.optString("gg2dm"));
            kuCunBean.setGG2MC(line.optString("gg2mc"));
            kuCunBean.setSL(line.optString("sl", "0"));
            kuCunBean.setBZJ(line.optString("bzj", "0"));
            ysSl += line.optInt("sl", 0);
            if (keepLines) {
                downloadMxList.add(kuCunBean);
            }
        }
        // 发货数: as sent, or else the sum of the lines.
        jinHuoBean.setYs_sl(object.optString("ys_sl", String.valueOf(ysSl)));
        downloadList.add(jinHuoBean);
        downloadDjbhList.add(jinHuoBean.getDjbh());
    }

    private void saveDownload() {
        if (downloadList.isEmpty()) {
            toastMsg("无新进仓单");
            return;
        }
        dbManager.addjhd(downloadList);
        dbManager.addJHDMX(downloadMxList);
        dbManager.addrwdzt(downloadDjbhList);
        toastMsg("下载完成");
        setMyListView();
    }

    @Override
    public void onKeyDownBack() {
    }
}
