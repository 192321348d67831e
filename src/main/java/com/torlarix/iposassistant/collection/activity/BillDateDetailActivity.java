/*
 * Runs the line-entry screen of a counting bill. A scanned or typed barcode is passed through
 * PingYinUtil.StringToBig, resolved to goods by BarCodeUtil2.queryByRule and, when jinHuoBean
 * carries a brand, filtered by it. The result is then written to DBManager as a detail row, and
 * the bill total moves by the same amount. Each change goes through updateBarCode, the quantity
 * dialog or the confirm handlers and ends in setMyListView, which reloads rows and total from the
 * database. The value of from selects the variant, and from 3 with a nonzero fkckz first pages
 * server stock into local tables for stock checks.
 */
package com.torlarix.iposassistant.collection.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.adapter.BillDateDetailAdapter;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.BarCodeUtil2;
import com.torlarix.iposassistant.common.utils.BarCodeUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PingYinUtil;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.scan.BSScanActivity;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.torlarix.iposassistant.system.bean.PdrwdBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明细录入
 */
public class BillDateDetailActivity extends BaseActivity {
    /**
     * Title-bar back arrow; initClickListener routes it to finishBillShow, and every failure path
     * of downloadKC makes it visible.
     */
    @ViewInject(R.id.baseac_title_left_img)
    private ImageView baseac_title_left_img;

    // 全部数量
    @ViewInject(R.id.tv_bill_date_allNumber)
    private TextView tv_bill_date_allNumber;

    /**
     * Gets a new BillDateDetailAdapter over dateBillDetailBeanList on each refresh; item clicks
     * index that list from its end.
     */
    @ViewInject(R.id.lv_bill_date_collection_bar_show)
    private ListView lv_bill_date_collection_bar_show;

    // 确定
    @ViewInject(R.id.btn_bill_date_sure)
    private Button btn_bill_date_sure;

    /**
     * Lock indicator, which setMyListView shows only while isSuoDing is true.
     */
    @ViewInject(R.id.img_suoding)
    private ImageView img_suoding;

    @ViewInject(R.id.edt_bill_date_detail_barCode)
    private EditText edt_bill_date_detail_barCode;

    @ViewInject(R.id.img_bill_date_sure)
    private ImageView img_bill_date_sure;

    @ViewInject(R.id.img_bill_date_scan)
    private ImageView img_bill_date_scan;

    // 单据编号
    @ViewInject(R.id.tv_bill_date_bill_numberName_name)
    private TextView tv_bill_date_bill_numberName_name;

    @ViewInject(R.id.tv_bill_date_bill_numberName_number)
    private TextView tv_bill_date_bill_numberName_number;

    /**
     * Shows fiexdNumber; setMyListView writes 1 into it whenever it resets an unlocked step.
     */
    @ViewInject(R.id.tv_fixed_number)
    private TextView tv_fixed_number;// 固定的数量

    @ViewInject(R.id.tv_detail_qw)
    private TextView tv_detail_qw;// 区位

    @ViewInject(R.id.lin_fixed_number)
    private LinearLayout lin_fixed_number;// 固定的数量

    @ViewInject(R.id.div_er_code)
    private TextView div_er_code;

    /**
     * Subtract-mode switch; its listener copies the checked state into isRemove, which
     * updateBarCode, the Enter handler and the quantity dialog all read.
     */
    @ViewInject(R.id.checkbox_remove)
    private CheckBox checkbox_remove;

    /**
     * Row waiting on the type-6 over-stock confirm; updateBarCode stores it, already carrying its
     * new quantity, and onAlertDialogConfirm writes it.
     */
    private DateBillDetailBean dateBillDetailBean;

    /**
     * Only-code rules; isOnlyCode reloads this list from dbManager on every check.
     */
    private List<OnlyCodeBean> onlyCodeBeanList;

    private DBManager dbManager;

    /**
     * Bill header from the extra "PDDJ"; its djbh keys the row queries, and setMyListView either
     * replaces it (from 1) or refreshes its sl, so the displayed total follows the database.
     */
    private DateBillBean dateBillBean;

    // 单据列表
    private List<DateBillDetailBean> dateBillDetailBeanList;

    private String barCode = "";

    /**
     * Step added or removed per scan without the quantity dialog; each refresh with true sets it
     * back to 1 unless isSuoDing holds it.
     */
    private int fiexdNumber;// 默认的数量

    private boolean isRemove;// 是否要减去

    /**
     * Quantity or default-number dialog last opened; the type-11 confirm cancels it after the
     * large quantity is accepted.
     */
    Dialog dialog;

    /**
     * Dialog type for typed-quantity entry, reused as the confirm type when a typed amount exceeds
     * getSDSRSLTX.
     */
    private final static int PDDSLXG = 11;

    /**
     * A stock page with fewer rows than this is treated as the last one by downloadKC.
     */
    private static final int PAGE_SIZE = 1000;

    /**
     * Read from config in initData and sent as the XZMS parameter of each stock request.
     */
    private int xzlx = 0;

    private BarCodeUtils barCodeUtils;
    private BarCodeUtil2 barCodeUtil2;
    /**
     * Candidates that passed the brand filter; with no brand set it is the very list returned by
     * queryByRule.
     */
    private List<GoodRes> goodResList;
    /**
     * Goods resolved for the current barcode; null after a lookup with no match, which chooseAdd
     * reports instead of writing.
     */
    private GoodRes goodRes;

    private boolean isSuoDing;// 是否锁定

    /**
     * Last quantity typed in the quantity dialog, kept so the type-11 confirm adds the same
     * amount.
     */
    private int srsl = 0;// 输入数量记录
    /**
     * Stock-control mode from config as used here: 0 no check, 1 over-stock asks for confirmation,
     * 2 over-stock is refused; only applied when from is 3.
     */
    private int fkckz = 0;// 仓库库存控制
    /**
     * Step of the over-stock scan waiting in dateBillDetailBean for the type-6 confirm; the refresh
     * after the scan may already have put fiexdNumber back to 1.
     */
    private int cckcsl;// 超出库存待确认的数量
    private FinalHttp finalHttp;
    /**
     * Last-changed mark of the local SPKCB table, read once before paging and sent unchanged with
     * every page request.
     */
    private String kcLastChanged;
    private BarCodeDBManager barCodeDBManager;
    /**
     * Source screen from the extra "From": 1 loads a task bean and shows the region, 2 gets the
     * difference title, 3 enables stock download and checks.
     */
    private int from;
    private PdrwdBean pdrwdBean;
    /**
     * Brand filter holder; for from 1 a new bean gets only ppdm from the task, otherwise the bean
     * comes from the extra "THRWD", and djlx is "0" either way.
     */
    private JinHuoBean jinHuoBean;

    /**
     * False only when from is not 1 and the bill's tjzt is "1"; every entry path tests it before
     * touching rows.
     */
    private boolean isCanModify;// 是否可以操作
    /**
     * Alert sound player; showSong releases the previous instance before making a new one, and
     * onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are inflated and injected before initView and initData because both use the
        // injected fields.
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_bill_date_detail);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Creates helpers and registers click handling through the base class; the step starts at
        // 1 and unlocked, and jinHuoBean starts as a fresh bean that initData keeps only for from
        // 1.
        dbManager = new DBManager(this);
        img_bill_date_sure.setOnClickListener(this);
        btn_bill_date_sure.setOnClickListener(this);
        baseac_title_left_img.setOnClickListener(this);
        lin_fixed_number.setOnClickListener(this);
        onlyCodeBeanList = new ArrayList<>();
        dateBillDetailBeanList = new ArrayList<>();
        barCodeUtils = new BarCodeUtils(this, 0);
        fiexdNumber = 1;
        img_bill_date_scan.setOnClickListener(this);
        goodResList = new ArrayList<>();
        barCodeUtil2 = new BarCodeUtil2(this, 0);
        isSuoDing = false;
        finalHttp = new FinalHttp();
        // Each stock page request times out after 60000 ms.
        finalHttp.configTimeout(60000);
        barCodeDBManager = new BarCodeDBManager(this);

        jinHuoBean = new JinHuoBean();
        jinHuoBean.setDjlx("0");



    }

    @Override
    protected void initData() {
        setMiddleTitle("明细录入");
        xzlx = Config.Config(this).getXZLX();
        fkckz = Config.Config(this).getFKCKZ();
        // Extras are read without a null check, so the caller must pass both "PDDJ" and "From".
        dateBillBean = (DateBillBean) getIntent().getExtras().getSerializable("PDDJ");
        // 来源页面
        from = getIntent().getExtras().getInt("From");
        if (from == 1) {
            pdrwdBean = (PdrwdBean) getIntent().getExtras().getSerializable("RWD");
            jinHuoBean.setPpdm("" + pdrwdBean.getPp_dm());
            tv_detail_qw.setText("区位：" + dateBillBean.getQw());
        } else {
            jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable("THRWD");
            jinHuoBean.setDjlx("0");
        }
        // Only the title text differs here; the right-title click always opens KCCYActivity with
        // from and the bill.
        if(from == 1 && Config.Config(this).getYYK() == 1){
            setRightTitle("预盈亏");
        }else if(from == 2){
            setRightTitle("查看差异");
        }

        if (from != 1 && dateBillBean.getTjzt().equals("1")) {// 判断是否已提交
            isCanModify = false;
        } else {
            isCanModify = true;
        }
        tv_bill_date_allNumber.setText(dateBillBean.getSl());
        tv_bill_date_bill_numberName_number.setText(dateBillBean.getDjbh());
        // Registered with AppManager so finishBillShow, used by the back key, title arrow and
        // empty confirm button, can close this screen.
        AppManager.getInstance().addBillShowActivity(this);

        // 扫描，盘点的扫描
        edt_bill_date_detail_barCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter acts, so one press handles the barcode once; returning
                // true consumes it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isCanModify) {
                        edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
                        // 确定之前判断是否存在唯一码
                        boolean isOnlyCode = false;
                        // A barcode already recorded under an only-code rule is blocked, except in
                        // subtract mode where taking it back out is allowed.
                        if (Config.Config(BillDateDetailActivity.this).getOnlyCode() == true) {
                            isOnlyCode = isOnlyCode();
                        }
                        if (isOnlyCode && !isRemove) {
                            NumberUtils.Vibrate(BillDateDetailActivity.this, 1000L);
                            showSong();
                            showAlertDialog("该条码已存在", 0);
                        } else {
                            setDateComparison();
                        }

                    } else {
                        edt_bill_date_detail_barCode.setText("");
                        NumberUtils.Vibrate(BillDateDetailActivity.this, 1000L);
                        showSong();
                        showAlertDialog("已提交不可修改", 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // First load of rows and total, which also clears the input and sets the step to 1.
        setMyListView(true);

        // 明细的点击
        lv_bill_date_collection_bar_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isCanModify) {
                    Bundle bundle = new Bundle();
                    // Position is counted from the end of the list: with 5 rows, position 0 opens
                    // index 4 and position 4 opens index 0.
                    bundle.putSerializable("BillDetail", dateBillDetailBeanList.get(dateBillDetailBeanList.size() - 1 - position));
                    bundle.putBoolean("isJH",false);
                    bundle.putInt("from",from);
                    openActivity(BillDateDetailSetActivity.class, bundle);
                } else {
                    edt_bill_date_detail_barCode.setText("");
                    NumberUtils.Vibrate(BillDateDetailActivity.this, 1000L);
                    showSong();
                    showAlertDialog("已提交不可修改", 0);
                }

            }
        });

        // 可以减数
        checkbox_remove.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isRemove = true;
                } else {
                    isRemove = false;
                }
            }
        });
        // The ErCode config decides whether the camera scan button and its divider are shown.
        if (Config.Config(this).getErCode() == 1) {
            img_bill_date_scan.setVisibility(View.VISIBLE);
            div_er_code.setVisibility(View.VISIBLE);
        } else {
            img_bill_date_scan.setVisibility(View.GONE);
            div_er_code.setVisibility(View.GONE);

        }

        // Stock is downloaded only with a connection, from 3 and a nonzero fkckz; the loading view
        // stays until the final page or a failure.
        if (isConnected(this) && from == 3) {
            if (fkckz != 0) {
                kcLastChanged = barCodeDBManager.queryLastChanged("SPKCB") + "";
                showLoadingView();
                downloadKC(0);
            }

        }

    }

    /**
     * Requests one stock page and, from the success callback, calls itself for the next, so pages
     * arrive strictly one after another. If the server holds 2300 rows, pages 0 and 1 bring 1000
     * each and page 2 brings 300, which ends the chain; with exactly 2000 rows an empty page 2
     * ends it. Any failure, unreadable reply or thrown exception stops the chain and closes the
     * loading view.
     */
    private void downloadKC(final int page) {
        try {

            AjaxParams params = new AjaxParams();
            params.put("EID", getDeviceID());
            params.put("page", page + "");
            params.put("lastchanged", kcLastChanged);
            params.put("XZMS", xzlx + "");
            params.put("off_zddm", Config.Config(this).getZDDM());

            String url = "http://" + Config.Config(this).getServiceUtl() + "/" + Config.Config(this).getNetAddress()
                    + "/Spkc";
            finalHttp.post(url, params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    LogPrintUtils.writeErrorLog(strMsg);
                    baseac_title_left_img.setVisibility(View.VISIBLE);
                    endLoadingView();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONArray jsonArray = new JSONObject(t).getJSONArray("data");
                        // A short page is final, so only then is the stock copied into dbManager
                        // and the loading view closed.
                        if (jsonArray.length() < PAGE_SIZE) {
                            getKc(jsonArray, true);
                            endLoadingView();
                        } else {
                            getKc(jsonArray, false);
                            downloadKC(page + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogPrintUtils.writeErrorLog(e.getMessage());
                        endLoadingView();
                        baseac_title_left_img.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            baseac_title_left_img.setVisibility(View.VISIBLE);

            endLoadingView();
            e.printStackTrace();
        }
    }

    /**
     * Builds KuCunBean rows for this terminal's ZDDM and stores the page through barCodeDBManager.
     * On the final page the whole stock read back from barCodeDBManager replaces dbManager's stock
     * table, so that table changes once, after all pages are in.
     */
    private void getKc(JSONArray jsonArray, boolean isAddMyDb) {
        List<KuCunBean> kuCunBeanList = new ArrayList<KuCunBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            KuCunBean kuCunBean = new KuCunBean();
            JSONObject jsonObject = new JSONObject();
            try {
                // A missing key throws before add, so that row is logged and left out while the
                // rest of the page is kept.
                jsonObject = (JSONObject) jsonArray.get(i);
                kuCunBean.setSPDM(jsonObject.getString("spdm"));
                kuCunBean.setGG1DM(jsonObject.getString("gg1dm"));
                kuCunBean.setGG2DM(jsonObject.getString("gg2dm"));
                kuCunBean.setSL(jsonObject.getString("sl"));
                kuCunBean.setSL1(jsonObject.getString("sl_1"));
                kuCunBean.setSL2(jsonObject.getString("sl_2"));
                kuCunBean.setSL3(jsonObject.getString("sl_3"));
                kuCunBean.setCKDM(Config.Config(this).getZDDM());
                kuCunBean.setLastchanged(jsonObject.getString("lastchanged"));
                kuCunBeanList.add(kuCunBean);
            } catch (JSONException e) {
                e.printStackTrace();
                LogPrintUtils.writeErrorLog(e.getMessage());

            }
        }
        barCodeDBManager.addKuCun(kuCunBeanList);
        if (isAddMyDb) {
            List<KuCunBean> kuCunBeans = barCodeDBManager.queryKC();
            dbManager.deleteKC();
            dbManager.addKuCun(kuCunBeans);
        }
    }

    /**
     * Refreshes the screen after any change: clears the input, shows or hides the lock icon and,
     * when unlocked and ischooseSD is true, resets the step to 1. The dialogs pass false so a step
     * just entered survives that refresh; the next refresh with true still resets it unless
     * locked.
     */
    private void setMyListView(boolean ischooseSD) {
        edt_bill_date_detail_barCode.setText("");
        System.out.println(isSuoDing);
        if (isSuoDing) {
            img_suoding.setVisibility(View.VISIBLE);
        } else {
            img_suoding.setVisibility(View.GONE);
            if (ischooseSD) {
                fiexdNumber = 1;
                tv_fixed_number.setText(String.valueOf(fiexdNumber));
            }

        }

        dateBillDetailBeanList = dbManager.queryPddmx(dateBillBean.getDjbh());

        // From 1 rereads the header total; other sources recompute it from table ipos_bdpdmx by
        // rwdh.
        if(from == 1){
            dateBillBean = dbManager.queryPdd(dateBillBean.getDjbh(),0);
        } else {
            dateBillBean.setSl(String.valueOf(dbManager.queryPddSl("ipos_bdpdmx",dateBillBean.getRwdh())));
        }
        tv_bill_date_allNumber.setText(dateBillBean.getSl());
        lv_bill_date_collection_bar_show.setAdapter(new BillDateDetailAdapter(this, dateBillDetailBeanList));
    }

    // 提示框的取消事件
    public void onAlertDialogCancel(int type) {
        super.onAlertDialogCancel(type);
        // Dismissing any alert clears the barcode so the next scan starts empty.
        edt_bill_date_detail_barCode.setText("");
    }

    /**
     * 条码对照
     *
     */
    private void setDateComparison() {
        // Resolves the barcode to goods and picks how to continue. The checks run in order: no raw
        // match leads to the not-found alert, matches that all fail the brand filter lead to the
        // brand alert, one match is used directly, and several go to ChooseSPActivity, whose
        // choice returns through onActivityResult request 1002.
        List<GoodRes> goodResList2 = new ArrayList<>();
        //如果是盘点
        if(from == 1){
            // Lookup mode is 1 for from 1 and 3 for every other source.
            goodResList2 = barCodeUtil2.queryByRule(edt_bill_date_detail_barCode.getText().toString().trim(),1);
        } else {
            goodResList2 = barCodeUtil2.queryByRule(edt_bill_date_detail_barCode.getText().toString().trim(),3);
        }
        if(Tools.isNull(jinHuoBean.getPpdm())){
            goodResList = goodResList2;
        } else {
            // goodResList is reused here, so entries from the previous barcode are cleared before
            // filtering.
            goodResList.clear();
            for(GoodRes good : goodResList2){
                // Goods without a PINPAI never pass a set brand filter.
                if(!Tools.isNull(good.getPINPAI())){
                    if(good.getPINPAI().equals(jinHuoBean.getPpdm())){
                        goodResList.add(good);
                    }
                }
            }
        }

        if (goodResList2.isEmpty()) {
            goodRes = null;
            chooseAdd();
        } else if (goodResList.isEmpty()) {
            NumberUtils.Vibrate(this, 1000L);
            showSong();
            showAlertDialog("商品品牌不符合",0);
        } else if (goodResList.size() == 1) {
            goodRes = goodResList.get(0);
            chooseAdd();
        } else {
            Intent intent = new Intent(this, ChooseSPActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goodResList", (Serializable) goodResList);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1002);
        }
    }


    private void chooseAdd() {
        // Nothing happens for an empty input, so a cleared field after an alert does not raise a
        // second one.
        if (!Tools.isNull(edt_bill_date_detail_barCode.getText().toString().trim())) {
            if (goodRes == null) {
                NumberUtils.Vibrate(this, 1000L);
                showSong();
                showAlertDialog("无法找到该商品", 0);
            } else {
                updateBarCode();
            }
        }
    }

    /**
     * Row waiting for a typed quantity from the quantity dialog, used by its OK button and by the
     * type-11 confirm.
     */
    private DateBillDetailBean dateBillDetailBean_XGSL;

    /**
     * 更新条码数据
     */
    private void updateBarCode() {
        // Applies one scan to the bill. It looks for an existing row with this bill, barcode and
        // goods, then adds or subtracts fiexdNumber, defers to the quantity dialog, or stops at a
        // stock check. Each direct write also moves the header total by the same amount, and the
        // method always ends with a refresh.
        List<DateBillDetailBean> dateBillDetailBeanList1 = dbManager.queryPddmxTwo(dateBillBean.getDjbh(),
                edt_bill_date_detail_barCode.getText().toString().trim(), goodRes);
        DateBillDetailBean dateBillDetailBean;
        if (dateBillDetailBeanList1.isEmpty()) {
            // Subtract mode needs an existing row, so a new barcode only raises an alert.
            if (isRemove) {
                showAlertDialog("列表中无此条码，无法减出！", 0);
            } else {
                dateBillDetailBean = getBarCodeDetailBean(fiexdNumber);
                // Stock is checked with the new row's own quantity, which is fiexdNumber.
                if (from == 3 && fkckz != 0) {
                    // 判断库存是否正确
                    if (fkckz == 1) {
                        if (barCodeDBManager.queryKCKZ(dateBillDetailBean.getSPDM(), dateBillDetailBean.getGGDM_GG1(),
                                dateBillDetailBean.getGGDM_GG2(), dateBillDetailBean.getSl())) {
                            dbManager.addPddmx(dateBillDetailBean);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
                        } else {
                            // The row and step are kept in fields because the refresh at the end
                            // may reset fiexdNumber before the user confirms.
                            this.dateBillDetailBean = dateBillDetailBean;
                            cckcsl = fiexdNumber;
                            NumberUtils.Vibrate(this, 1000L);
                            showSong();
                            showAlertDialogDouble("超出库存数", 0, 6);
                        }
                    } else if (fkckz == 2) {
                        if (barCodeDBManager.queryKCKZ(dateBillDetailBean.getSPDM(), dateBillDetailBean.getGGDM_GG1(),
                                dateBillDetailBean.getGGDM_GG2(), dateBillDetailBean.getSl())) {
                            dbManager.addPddmx(dateBillDetailBean);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
                        } else {
                            NumberUtils.Vibrate(this, 1000L);
                            showSong();
                            showAlertDialog("超出库存数", 0);
                        }
                    }
                } else {
                    if(from != 3){
                        // With PDDSLXG enabled, outside from 3, the row is written only from the
                        // quantity dialog.
                        if(Config.Config(this).getPDDSLXG() == 1){
                            this.dateBillDetailBean_XGSL = dateBillDetailBean;
                            // A new row starts at 0 so the typed amount becomes its whole
                            // quantity.
                            this.dateBillDetailBean_XGSL.setSl(String.valueOf(0));

                            showFixedNumber(PDDSLXG);
                        }else{
                            dbManager.addPddmx(dateBillDetailBean);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
                        }
                    }else{
                        dbManager.addPddmx(dateBillDetailBean);
                        dbManager.updatePdd(dateBillBean.getDjbh(),
                                String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
                    }
                }
            }
        } else {
            dateBillDetailBean = dateBillDetailBeanList1.get(0);
            if (isRemove) {
                if (from != 3) {
                    if(Config.Config(this).getPDDSLXG() == 1){
                        dateBillDetailBean_XGSL = dateBillDetailBean;
                        showFixedNumber(PDDSLXG);
                    }else{
                        // Example with a row of 5: step 2 leaves 3 and lowers the total by 2; step
                        // 5 or 7 deletes the row and lowers the total by 5, so the total never
                        // drops by more than the row held.
                        if (Integer.valueOf(dateBillDetailBean.getSl()) > fiexdNumber) {
                            dateBillDetailBean.setSl(String.valueOf(Integer.valueOf(dateBillDetailBean.getSl()) - fiexdNumber));
                            // Rows are replaced by delete then add, here and in every other
                            // update.
                            dbManager.deletePddmx(dateBillDetailBean);
                            dbManager.addPddmx(dateBillDetailBean);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) - fiexdNumber));
                        } else {
                            dbManager.deletePddmx(dateBillDetailBean);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl())
                                            - Integer.valueOf(dateBillDetailBean.getSl())));
                        }
                    }
                }else{
                    if (Integer.valueOf(dateBillDetailBean.getSl()) > fiexdNumber) {
                        dateBillDetailBean.setSl(String.valueOf(Integer.valueOf(dateBillDetailBean.getSl()) - fiexdNumber));
                        dbManager.deletePddmx(dateBillDetailBean);
                        dbManager.addPddmx(dateBillDetailBean);
                        dbManager.updatePdd(dateBillBean.getDjbh(),
                                String.valueOf(Integer.valueOf(dateBillBean.getSl()) - fiexdNumber));
                    } else {
                        dbManager.deletePddmx(dateBillDetailBean);
                        dbManager.updatePdd(dateBillBean.getDjbh(),
                                String.valueOf(Integer.valueOf(dateBillBean.getSl())
                                        - Integer.valueOf(dateBillDetailBean.getSl())));
                    }
                }
            } else {
                if (from == 3 && fkckz != 0) {
                    // The quantity is raised before the stock check, so queryKCKZ judges the
                    // cumulative row amount, e.g. 4 already counted plus step 1 is checked as 5.
                    dateBillDetailBean
                            .setSl(String.valueOf(Integer.valueOf(dateBillDetailBean.getSl()) + fiexdNumber));
                    // 判断库存是否正确
                    if (fkckz == 1) {
                        if (barCodeDBManager.queryKCKZ(dateBillDetailBean.getSPDM(), dateBillDetailBean.getGGDM_GG1(),
                                dateBillDetailBean.getGGDM_GG2(), dateBillDetailBean.getSl())) {
                            dbManager.deletePddmx(dateBillDetailBean);
                            dbManager.addPddmx(dateBillDetailBean);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
                        } else {
                            this.dateBillDetailBean = dateBillDetailBean;
                            cckcsl = fiexdNumber;
                            NumberUtils.Vibrate(this, 1000L);
                            showSong();
                            showAlertDialogDouble("超出库存数", 0, 6);
                        }

                    } else if (fkckz == 2) {
                        if (barCodeDBManager.queryKCKZ(dateBillDetailBean.getSPDM(), dateBillDetailBean.getGGDM_GG1(),
                                dateBillDetailBean.getGGDM_GG2(), dateBillDetailBean.getSl())) {
                            dbManager.deletePddmx(dateBillDetailBean);
                            dbManager.addPddmx(dateBillDetailBean);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
                        } else {
                            // Refused: only the in-memory bean was raised, and the refresh below
                            // reloads rows from the database.
                            NumberUtils.Vibrate(this, 1000L);
                            showSong();
                            showAlertDialog("超出库存数", 0);
                        }
                    }
                } else {
                    if(from != 3){
                        if(Config.Config(this).getPDDSLXG() == 1){
                            dateBillDetailBean_XGSL = dateBillDetailBean;
                            showFixedNumber(PDDSLXG);
                        }else{
                            dateBillDetailBean
                                    .setSl(String.valueOf(Integer.valueOf(dateBillDetailBean.getSl()) + fiexdNumber));
                            dbManager.deletePddmx(dateBillDetailBean);
                            dbManager.addPddmx(dateBillDetailBean);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
                        }
                    }else{
                        dateBillDetailBean
                                .setSl(String.valueOf(Integer.valueOf(dateBillDetailBean.getSl()) + fiexdNumber));
                        dbManager.deletePddmx(dateBillDetailBean);
                        dbManager.addPddmx(dateBillDetailBean);
                        dbManager.updatePdd(dateBillBean.getDjbh(),
                                String.valueOf(Integer.valueOf(dateBillBean.getSl()) + fiexdNumber));
                    }
                }
            }
        }
        // Runs even when a dialog was just opened; the pending row is already held in a field.
        setMyListView(true);
    }

    /**
     * 程序每次再显示都要刷新，以防数据库没有更新好
     */
    protected void onResume() {
        // Coming back from the edit or choose screens shows whatever they changed in the database.
        super.onResume();
        setMyListView(true);
    }

    /**
     * 得到条码明细
     *
     * @param sl 数量
     * @return 条码明细
     */
    public DateBillDetailBean getBarCodeDetailBean(int sl) {
        // Copies goods data from goodRes, which must be non-null, and takes the barcode from the
        // input field, so it has to run before any refresh clears that field.
        DateBillDetailBean barCodeDetail = new DateBillDetailBean();
        barCodeDetail.setRwdh(dateBillBean.getRwdh());
        barCodeDetail.setDjbh(dateBillBean.getDjbh());
        barCodeDetail.setBarCode(edt_bill_date_detail_barCode.getText().toString().trim());
        barCodeDetail.setSl(String.valueOf(sl));
        barCodeDetail.setSPDM(goodRes.getSPDM());
        barCodeDetail.setSPMC(goodRes.getSPMC());
        barCodeDetail.setZJF(goodRes.getZJF());
        barCodeDetail.setBZJJ(goodRes.getBZJJ());
        barCodeDetail.setJJ1(goodRes.getJJ1());
        barCodeDetail.setJJ2(goodRes.getJJ2());
        barCodeDetail.setBZSJ(goodRes.getBZSJ());
        barCodeDetail.setSJ1(goodRes.getSJ1());
        barCodeDetail.setSJ2(goodRes.getSJ2());
        barCodeDetail.setSJ3(goodRes.getSJ3());
        barCodeDetail.setSJ4(goodRes.getSJ4());
        barCodeDetail.setPINPAI(goodRes.getPINPAI());
        barCodeDetail.setDALEI(goodRes.getDALEI());
        barCodeDetail.setGGDM_GG1(goodRes.getGGDM_GG1());
        barCodeDetail.setGGMC_GG1(goodRes.getGGMC_GG1());
        barCodeDetail.setGGDM_GG2(goodRes.getGGDM_GG2());
        barCodeDetail.setGGMC_GG2(goodRes.getGGMC_GG2());
        barCodeDetail.setLastchanged(goodRes.getLastchanged());
        barCodeDetail.setSp_id(goodRes.getSp_id());
        barCodeDetail.setGg1_id(goodRes.getGg1_id());
        barCodeDetail.setGg2_id(goodRes.getGg2_id());
        barCodeDetail.setGgwz1(goodRes.getGgwz1());
        barCodeDetail.setGgwz2(goodRes.getGgwz2());
        return barCodeDetail;
    }

    /**
     * 报警音
     */
    private void showSong() {
        // Each alert plays the default notification sound through a new player; a sound still
        // playing is cut off by the release.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.baseac_title_left_img:
                AppManager.getInstance().finishBillShow();
                break;
            case R.id.baseac_title_right_tv:
                Bundle bundle = new Bundle();
                bundle.putInt("From",from);
                bundle.putSerializable("dateBillBean",dateBillBean);
                openActivity(KCCYActivity.class,bundle);
                break;
            case R.id.lin_fixed_number:
                // With only-code enabled the step stays fixed, so the default-number dialog is not
                // offered.
                if (Config.Config(BillDateDetailActivity.this).getOnlyCode() == false) {
                    showFixedNumber(FIXED_NUMBER);
                } else {
                    toastMsg("已启用唯一码，默认数不能修改");
                }
                break;
            case R.id.img_bill_date_scan:
                Intent intent1 = new Intent(this, BSScanActivity.class);
                startActivityForResult(intent1, 1005);
                break;
            case R.id.img_bill_date_sure:
                // Manual goods selection needs the SPCX permission; the bundle passes step,
                // subtract mode, bill, source and brand bean so ChooseBarCodeActivity can apply
                // the same rules.
                if (Config.Config(this).getSPCX() == 1) {
                    if (isCanModify) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("fixedNumber", fiexdNumber);
                        bundle1.putBoolean("isJH", false);
                        bundle1.putString("TZD", "");
                        bundle1.putSerializable("PDDJ", dateBillBean);
                        bundle1.putBoolean("isRemove", isRemove);
                        bundle1.putBoolean("isKC", false);
                        bundle1.putInt("from", from);
                        bundle1.putSerializable("THRWD", jinHuoBean);
                        openActivity(ChooseBarCodeActivity.class, bundle1);
                    } else {
                        edt_bill_date_detail_barCode.setText("");
                        NumberUtils.Vibrate(BillDateDetailActivity.this, 1000L);
                        showSong();
                        showAlertDialog("已提交不可修改", 0);
                    }
                } else {
                    toastMsg("无该操作权限");
                }
                break;
            case R.id.btn_bill_date_sure:
                // An empty field makes this button close the screen; otherwise it processes the
                // barcode, without the only-code check the Enter path runs.
                if (Tools.isNull(edt_bill_date_detail_barCode)) {
                    AppManager.getInstance().finishBillShow();
                } else {
                    edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
                    if (isCanModify) {
                        setDateComparison();
                    } else {
                        edt_bill_date_detail_barCode.setText("");
                        NumberUtils.Vibrate(BillDateDetailActivity.this, 1000L);
                        showSong();
                        showAlertDialog("已提交不可修改", 0);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A camera scan result goes through the same normalising and lock check as typed input,
        // also without the only-code check.
        if (1005 == requestCode && BSScanActivity.RESULT_CODE == resultCode) {
            String dataStr = data.getStringExtra("kBSScanActivity_intent_data");
            edt_bill_date_detail_barCode.setText(dataStr.trim());
            edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));

            if (!Tools.isNull(edt_bill_date_detail_barCode)) {
                if (isCanModify) {
                    setDateComparison();
                } else {
                    edt_bill_date_detail_barCode.setText("");
                    NumberUtils.Vibrate(BillDateDetailActivity.this, 1000L);
                    showSong();
                    showAlertDialog("已提交不可修改", 0);
                }

            }
        } else if (1002 == requestCode && RESULT_OK == resultCode) {
            // The goods picked from several candidates continue through chooseAdd as a single
            // match would.
            goodRes = (GoodRes) data.getSerializableExtra("goodRes");
            chooseAdd();
        }
    }

    /**
     * Dialog type passed when the default-number area is tapped.
     */
    private static final int FIXED_NUMBER = 12;


    /**
     * 默认数或数量的输入对话框
     */
    private void showFixedNumber(final int type) {
        // One dialog serves two types: PDDSLXG asks for a quantity to apply to
        // dateBillDetailBean_XGSL, while FIXED_NUMBER edits fiexdNumber. The width is set to the
        // screen width after show so the attributes take effect.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_fixed_number, null);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.getWindow().setContentView(view);

        final EditText et_obj = (EditText) view.findViewById(R.id.et_obj);
        TextView tv_passWord = (TextView) view.findViewById(R.id.tv_passWord);
        tv_passWord.setVisibility(View.VISIBLE);
        // 调到最后
        et_obj.setSelection(et_obj.getText().toString().length());
        // 全选焦点
        et_obj.selectAll();
        TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
        TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);


        CheckBox checkbox_suoding = (CheckBox) view.findViewById(R.id.checkbox_suoding);
        // The quantity variant hides the lock box and starts with an empty field; the default
        // variant starts with the current step.
        if (type == PDDSLXG) {
            tv_passWord.setText("请输入数量");
            checkbox_suoding.setVisibility(View.GONE);
        } else {
            checkbox_suoding.setVisibility(View.VISIBLE);
            tv_passWord.setText("请输入默认数");
            et_obj.setText(String.valueOf(fiexdNumber));
        }

        if (isSuoDing) {
            checkbox_suoding.setChecked(true);
        } else {
            checkbox_suoding.setChecked(false);
        }


        // 是否锁定默认数
        checkbox_suoding.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The lock state changes as soon as the box is ticked, even if the dialog is then
                // cancelled.
                if (isChecked) {
                    isSuoDing = true;
                } else {
                    isSuoDing = false;
                }
            }
        });

        tv_go.setOnClickListener(new View.OnClickListener() {// 用户的点击事件
            @Override
            public void onClick(View v) {

                if (type == PDDSLXG) {
                    if (Tools.isNull(et_obj.getText().toString().trim())) {
                        toastMsg("请输入数量");
                        return;
                    }
                    // srsl is stored before any branch so the type-11 confirm can reuse it.
                    srsl = Integer.parseInt(et_obj.getText().toString().trim());
                    if(isRemove){
                        // Example with a row of 6: typing 2 leaves 4 and lowers the total by 2;
                        // typing 6 or more deletes the row and lowers the total by 6.
                        if(Integer.valueOf(dateBillDetailBean_XGSL.getSl()) > srsl){
                            dateBillDetailBean_XGSL.setSl(String.valueOf(Integer.valueOf(dateBillDetailBean_XGSL.getSl())-srsl));
                            dbManager.deletePddmx(dateBillDetailBean_XGSL);
                            dbManager.addPddmx(dateBillDetailBean_XGSL);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) - srsl));
                        }else{
                            dbManager.deletePddmx(dateBillDetailBean_XGSL);
                            dbManager.updatePdd(dateBillBean.getDjbh(),
                                    String.valueOf(Integer.valueOf(dateBillBean.getSl())
                                            - Integer.valueOf(dateBillDetailBean_XGSL.getSl())));
                        }
                        setMyListView(false);
                        dialog.cancel();
                    }else{
                        if (Tools.isNull(et_obj.getText().toString().trim())) {
                            toastMsg("请输入数量");
                         } else if (Integer.parseInt(et_obj.getText().toString().trim()) > Config.Config(BillDateDetailActivity.this).getSDSRSLTX()) {
                             showAlertDialogDouble("是否录入该数量", 0, PDDSLXG);
                         } else {
                             // Adds the typed amount to the row, e.g. a new row at 0 with 3 typed
                             // becomes 3 and the total rises by 3.
                             dbManager.deletePddmx(dateBillDetailBean_XGSL);
                             dateBillDetailBean_XGSL.setSl(String.valueOf(Integer.parseInt(dateBillDetailBean_XGSL.getSl()) + Integer.parseInt(et_obj.getText().toString().trim())));
                             dbManager.addPddmx(dateBillDetailBean_XGSL);
                             dbManager.updatePdd(dateBillBean.getDjbh(),
                                     String.valueOf(Integer.valueOf(dateBillBean.getSl()) + srsl));
                             setMyListView(false);
                             dialog.cancel();
                         }
                    }

                } else {
                    if (Tools.isNull(et_obj.getText().toString().trim())) {
                        toastMsg("请输入默认值");
                    } else if (et_obj.getText().toString().trim().equals("0")) {
                        toastMsg("默认值不能为0");
                    } else {
                        // The new step is kept by the refresh with false, but the next scan's
                        // refresh with true resets it to 1 unless the lock box is ticked.
                        fiexdNumber = Integer.parseInt(et_obj.getText().toString().trim());
                        tv_fixed_number.setText(String.valueOf(fiexdNumber));
                        setMyListView(false);
                        dialog.cancel();
                    }
                }
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Reports whether the barcode already has a row under the bill's rwdh, but only if it falls
     * under an only-code rule from dbManager; with no rules at all every barcode is checked. A
     * rule can give a prefix firstCode compared over getCharLength characters, an exact length
     * codeLength, both, or neither, and one with neither covers every barcode. Example: a rule
     * with firstCode "A", charLength 1 and no codeLength flags "A123" once a row for it exists,
     * while "B123" is never flagged by that rule.
     */
    private boolean isOnlyCode() {
        boolean isOnlyCode = false;
        if (!Tools.isNull(edt_bill_date_detail_barCode.getText().toString().trim())) {
            String barCode = edt_bill_date_detail_barCode.getText().toString().trim();
            onlyCodeBeanList = dbManager.queryOnlyCode();
            if (!onlyCodeBeanList.isEmpty()) {
                for (OnlyCodeBean onlyCodeBean : onlyCodeBeanList) {
                    if (Tools.isNull(onlyCodeBean.getFirstCode()) && Tools.isNull(onlyCodeBean.getCodeLength())) {
                        if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                            isOnlyCode = true;
                        }
                    } else if (!Tools.isNull(onlyCodeBean.getFirstCode()) && Tools.isNull(onlyCodeBean.getCodeLength())) {
                        // Prefix-only rules first require the barcode to be at least charLength
                        // long.
                        if (barCode.length() >= Integer.valueOf(onlyCodeBean.getCharLength())
                                && barCode.substring(0, Integer.valueOf(onlyCodeBean.getCharLength())).equals(onlyCodeBean.getFirstCode())) {
                            if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                                isOnlyCode = true;
                            }
                        }
                    } else if (Tools.isNull(onlyCodeBean.getFirstCode()) && !Tools.isNull(onlyCodeBean.getCodeLength())) {
                        if (barCode.length() == Integer.valueOf(onlyCodeBean.getCodeLength())) {
                            if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                                isOnlyCode = true;
                            }
                        }
                    } else {
                        if (barCode.length() == Integer.valueOf(onlyCodeBean.getCodeLength())
                                && barCode.substring(0, Integer.valueOf(onlyCodeBean.getCharLength())).equals(onlyCodeBean.getFirstCode())) {
                            if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                                isOnlyCode = true;
                            }
                        }
                    }
                    // The first rule that finds an existing row settles the answer.
                    if (isOnlyCode) break;
                }

            } else {
                if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                    isOnlyCode = true;
                }
            }
        }
        return isOnlyCode;
    }

    /**
     * Empty on purpose of the base hook: the back key is handled in onKeyDown.
     */
    @Override
    public void onKeyDownBack() {

    }

    /**
     * The back key closes the screen through finishBillShow; other keys are left unhandled with
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AppManager.getInstance().finishBillShow();
                break;
        }
        return false;
    }

    public void onAlertDialogSingleConfirm(int type) {
        super.onAlertDialogSingleConfirm(type);
        // Confirming a single-button alert also clears the barcode.
        edt_bill_date_detail_barCode.setText("");
    }

    @Override
    public void onAlertDialogConfirm(int type) {
        super.onAlertDialogConfirm(type);
        // Type 6 writes the over-stock row kept by updateBarCode and raises the total by the step
        // kept with it, and type 11 adds the confirmed typed quantity.
        if(type == 6){
            // The same delete-then-add sequence serves both the new-row and the existing-row cases
            // stored by updateBarCode.
            dbManager.deletePddmx(dateBillDetailBean);
            dbManager.addPddmx(dateBillDetailBean);
            dbManager.updatePdd(dateBillBean.getDjbh(),
                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) + cckcsl));
            setMyListView(true);
        }else if(type == PDDSLXG){
            // The large typed amount is added like the dialog's direct path, e.g. a row of 2 plus
            // 20 typed becomes 22 and the total rises by 20.
            dbManager.deletePddmx(dateBillDetailBean_XGSL);
            dateBillDetailBean_XGSL.setSl(String.valueOf(Integer.parseInt(dateBillDetailBean_XGSL.getSl())+srsl));
            dbManager.addPddmx(dateBillDetailBean_XGSL);
            dbManager.updatePdd(dateBillBean.getDjbh(),
                    String.valueOf(Integer.valueOf(dateBillBean.getSl()) + srsl));
            // The quantity dialog was left open for this confirm, so it is closed here before the
            // refresh.
            dialog.cancel();
            setMyListView(true);
        }
    }

}
