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
import com.torlarix.iposassistant.collection.activity.CreatCKBillActivity;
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
import com.torlarix.iposassistant.jinhuo.adapter.JinHuoAdapter;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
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
 * 出库商品: the return bills (终端退仓单, ipos_zdthd1) of this terminal, filtered on date range, bill
 * type, submit state and notice / transfer-in number. 新建 → CreatCKBillActivity, a bill →
 * GoodsOutDateActivity; a long press offers submit, print, export, edit, delete and clear.
 */
public class GoodsOutActivity extends BaseActivity {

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

    private DBManager dbManager;
    private FinalHttp finalHttp;
    private List<JinHuoBean> jinHuoBeanList;
    /**
     * Index into LIST_BILL_Type, which is the djlx filter 0, 1 or all.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_goods_out);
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
        setMiddleTitle("终端退仓单");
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
                Bundle bundle = new Bundle();
                bundle.putSerializable("THD", jinHuoBeanList.get(position));
                openActivity(GoodsOutDateActivity.class, bundle);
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

    private void setMyListView() {
        tv_bill_show_type.setText(Contances.LIST_BILL_Type.get(showType));
        tv_bill_show_tjzt.setText(Contances.LIST_BILL_TJZT.get(tjzt));
        jinHuoBeanList = dbManager.querythd(NumberUtils.getNumber(beginTime), NumberUtils.getNumber(endTime),
                Config.Config(this).getZDDM(), tjzt, edt_sousuo.getText().toString().trim(), showType);
        lv_goods_bill.setAdapter(new JinHuoAdapter(this, jinHuoBeanList, 1, false));
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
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
                openActivity(CreatCKBillActivity.class, bundle);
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
        } else {
            grid1.setAdapter(new BillDetailSetDialogAdapter(this, Contances.LIST_BILL_CH_CLICK));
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
                    // LIST_BILL_CH_CLICK: 提交, 打印, 导出, 修改, 删除, 清空, 取消
                    JinHuoBean jinHuoBean = jinHuoBeanList.get(myPosition);
                    if (position == 0) {
                        askSubmit(jinHuoBean);
                    } else if (position == 1) {
                        if (Tools.isNull(jinHuoBean.getDjlx())) {
                            jinHuoBean.setDjlx("0");
                        }
                        new PrinterUtils().setTextJCH(GoodsOutActivity.this, jinHuoBean, false);
                    } else if (position == 2) {
                        printTXT(jinHuoBean);
                        showAlertDialog("导出路径：", "/手机内存/TORLARIX/iPOS/IPOSExport", 0);
                    } else if (position == 3) {
                        if (jinHuoBean.getTjzt() == 1) {
                            showAlertDialog("已提交不可修改", 0);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isModify", true);
                            bundle.putSerializable("JHBean", jinHuoBean);
                            openActivity(CreatCKBillActivity.class, bundle);
                        }
                    } else if (position == 4) {
                        showAlertDialogDouble("您确定要删除" + jinHuoBean.getDjbh() + "吗", 0, DELETE);
                    } else if (position == 5) {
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
            dbManager.deletethd(jinHuoBean.getDjbh());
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

    // ---------------- 提交 (Uploadzdthd, as GoodsOutDateActivity) ----------------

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
            params.put("ipos_zdthd", getObjPdd(dateBillBean).toString());
            params.put("ipos_zdthdmi", getJsonArrayMi(dateBillBean).toString());
            params.put("ipos_zdthdmx", getJsonArrayMx(dateBillBean).toString());
            params.put("DJBH", submitBean.getDjbh());
            String url = "http://" + Config.Config(this).getServiceUtl() + "/"
                    + Config.Config(this).getNetAddress() + "/Uploadzdthd";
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
        JSONArray jArray = new JSONArray();
        for (DateBillDetailBean o : dbManager.queryPddmx1(dateBillBean.getDjbh())) {
            JSONObject object = new JSONObject();
            try {
                object.put("dj_id", "");
                object.put("sp_id", o.getSp_id());
                object.put("sl", o.getSl());
                object.put("bzj", o.getBZSJ());
                object.put("ckj", o.getBZSJ());
                object.put("zk", "1.00");
                object.put("dj", o.getBZSJ());
                object.put("je", String.valueOf(Double.valueOf(o.getBZSJ()) * Integer.valueOf(o.getSl())));
                object.put("bz", dateBillBean.getBz());
                object.put("spdm", o.getSPDM());
                object.put("spmc", o.getSPMC());
                object.put("gg1dm", o.getGGDM_GG1());
                object.put("gg2dm", o.getGGDM_GG2());
                object.put("gg1_id", o.getGg1_id());
                object.put("gg2_id", o.getGg2_id());
                object.put("gg1mc", o.getGGMC_GG1());
                object.put("gg2mc", o.getGGMC_GG2());
                jArray.put(object);
            } catch (JSONException e) {
                LogPrintUtils.writeErrorLog(e.getMessage());
            }
        }
        return jArray;
    }

    private JSONArray getJsonArrayMi(DateBillBean dateBillBean) {
        JSONArray jArray = new JSONArray();
        for (DateBillDetailBean pdd : dbManager.queryPddmi(dateBillBean.getDjbh())) {
            JSONObject object = new JSONObject();
            try {
                object.put("pid", "");
                object.put("sp_id", pdd.getSp_id());
                object.put("sl", pdd.getSl());
                object.put("sl_1", "0");
                object.put("sl_2", "0");
                object.put("sl_3", "0");
                object.put("bzj", pdd.getBZSJ());
                object.put("ckj", pdd.getBZSJ());
                object.put("zk", "1.00");
                object.put("dj", pdd.getBZSJ());
                object.put("je", String.valueOf(Double.valueOf(pdd.getBZSJ()) * Integer.valueOf(pdd.getSl())));
                object.put("je_1", "0.00");
                object.put("je_2", "0.00");
                object.put("je_3", "0.00");
                object.put("bz", dateBillBean.getBz());
                object.put("lastchanged", "1111111111");
                object.put("spdm", pdd.getSPDM());
                object.put("spmc", pdd.getSPMC());
                jArray.put(object);
            } catch (JSONException e) {
                LogPrintUtils.writeErrorLog(e.getMessage());
            }
        }
        return jArray;
    }

    /**
     * The return bill's header as a one-element array, built as in GoodsOutDateActivity.
     */
    private JSONArray getObjPdd(DateBillBean dateBillBean) {
        JinHuoBean jinHuoBean = submitBean;
        JSONArray jArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("djbh", jinHuoBean.getDjbh());
            object.put("rq", DateUtils.getStringToDate(NumberUtils.getMyDate(jinHuoBean.getRq()) + " 00:00:00"));
            object.put("org_id", jinHuoBean.getOrg_ck() + "");
            object.put("zd_id", jinHuoBean.getZddm());
            object.put("djlx", jinHuoBean.getDjlx());
            object.put("yhzd_id", jinHuoBean.getZddm());
            object.put("sl", dateBillBean.getSl());
            String je = dbManager.queryPddje("djbh", dateBillBean.getDjbh());
            object.put("je", Tools.isNull(je) ? "0" : je);
            object.put("zdr", jinHuoBean.getZdr());
            object.put("zdrdm", jinHuoBean.getByzd1());
            object.put("zdrq", DateUtils.getStringToDate(NumberUtils.getMyDate(jinHuoBean.getRq()) + " 00:00:00"));
            object.put("bz", jinHuoBean.getBz());
            object.put("ckdm", jinHuoBean.getOrg_ck());
            if ("0".equals(jinHuoBean.getDjlx())) {
                object.put("org_kwdm", jinHuoBean.getYhkwdm());
                object.put("kw_id", jinHuoBean.getYhkwdm());
                object.put("yhkw_id", "");
            } else {
                object.put("org_kwdm", "");
                object.put("kw_id", "");
                object.put("yhkw_kwdm", jinHuoBean.getYhkwdm());
            }
            object.put("thlxdm", jinHuoBean.getThlxdm());
            object.put("zddm", jinHuoBean.getZddm());
            object.put("zdmc", jinHuoBean.getZdmc());
            object.put("yh_zddm", "" + jinHuoBean.getYh_zddm());
            object.put("yh_zdmc", "" + jinHuoBean.getYh_zdmc());
            object.put("ppdm", jinHuoBean.getPpdm());
            object.put("pp_mc", jinHuoBean.getPpmc());
            object.put("thfs", 0);
            object.put("thzxzt", 0);
            object.put("zbsh", 0);
            object.put("qr", 0);
            object.put("tj", 0);
            object.put("zf", 0);
            object.put("zdfx", 1);
            object.put("zk", "1");
            object.put("lx", 0);
            object.put("ys", 0);
            object.put("ysr", "");
            object.put("yj", 0);
            object.put("hdfs", 0);
            object.put("mrdj", 0);
            object.put("jsdy", 0);
            jArray.put(object);
        } catch (JSONException e) {
            LogPrintUtils.writeErrorLog(e.getMessage());
        }
        return jArray;
    }

    @Override
    public void onKeyDownBack() {
    }
}
