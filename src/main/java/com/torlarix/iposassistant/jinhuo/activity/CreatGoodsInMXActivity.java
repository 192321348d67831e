/*
 * Lets the user record line items on a bill by typing, scanning or picking barcodes, and keeps the
 * stored detail rows and the bill total in step. Each entry goes through setDateComparison, which
 * looks up goods by barcode and filters them by the brand on jinHuoBean. Several matches are sent
 * to ChooseSPActivity (request 1002); a single match goes through chooseAdd to updateBarCode.
 * updateBarCode adds or subtracts fiexdNumber units on the stored row and on the bill total, then
 * setMyListView reloads the total and the list from the database. isCanModify, set once from the
 * intent, gates every entry path, while isRemove and fiexdNumber decide the direction and size of
 * each change.
 */
package com.torlarix.iposassistant.jinhuo.activity;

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
import com.torlarix.iposassistant.collection.activity.BillDateDetailSetActivity;
import com.torlarix.iposassistant.collection.activity.ChooseBarCodeActivity;
import com.torlarix.iposassistant.collection.activity.ChooseSPActivity;
import com.torlarix.iposassistant.collection.activity.KCCYActivity;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.BarCodeUtil2;
import com.torlarix.iposassistant.common.utils.BarCodeUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PingYinUtil;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.adapter.NewJinHuoMXAdapter;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.scan.BSScanActivity;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreatGoodsInMXActivity extends BaseActivity {
    @ViewInject(R.id.baseac_title_left_img)
    private ImageView baseac_title_left_img;

    @ViewInject(R.id.lv_bill_date_collection_bar_show)
    private ListView lv_bill_date_collection_bar_show;

    @ViewInject(R.id.tv_bill_date_allNumber)
    private TextView tv_bill_date_allNumber;

    @ViewInject(R.id.tv_bill_date_bill_numberName_number)
    private TextView tv_bill_date_bill_numberName_number;

    @ViewInject(R.id.edt_bill_date_detail_barCode)
    private EditText edt_bill_date_detail_barCode;

    @ViewInject(R.id.btn_bill_date_sure)
    private Button btn_bill_date_sure;

    @ViewInject(R.id.img_bill_date_scan)
    private ImageView img_bill_date_scan;

    @ViewInject(R.id.img_bill_date_sure)
    private ImageView img_bill_date_sure;

    @ViewInject(R.id.tv_fixed_number)
    private TextView tv_fixed_number;

    private List<DateBillDetailBean> dateBillDetailBeanList;

    @ViewInject(R.id.div_er_code)
    private TextView div_er_code;

    private BarCodeUtils barCodeUtils;
    /**
     * Runs the barcode lookups in setDateComparison with rule mode 2.
     */
    private BarCodeUtil2 barCodeUtil2;

    /**
     * Units added or removed per entry. It starts at 1, and the dialog sets it to any non-empty
     * input other than "0". setMyListView(true) resets it to 1 unless isSuoDing is set.
     */
    private int fiexdNumber;

    /**
     * Mirrors checkbox_remove; when true, updateBarCode subtracts units instead of adding them.
     */
    private boolean isRemove;

    @ViewInject(R.id.checkbox_remove)
    private CheckBox checkbox_remove;
    private DBManager dbManager;
    private MediaPlayer mediaPlayer;

    /**
     * Bill from the "PDDJ" extra. When from is 1, each reload replaces it with a fresh database
     * copy; otherwise only its Sl is recomputed.
     */
    private DateBillBean dateBillBean;

    private List<OnlyCodeBean> onlyCodeBeanList;

    @ViewInject(R.id.tv_bill_date_bill_numberName_name)
    private TextView tv_bill_date_bill_numberName_name;

    /**
     * Set by isHaveInTZD to the matching list row and read by getBarCodeDetailBean for its BZJ
     * price. It keeps its old value when no row matches.
     */
    private KuCunBean mxBean;

    /**
     * Mode from the "From" extra. It decides whether the bill is editable and how setMyListView
     * refreshes it.
     */
    private int from;

    /**
     * True when from is 1 or the bill's Tjzt is not "1". When false, every entry path clears the
     * field, vibrates, plays a sound and shows the already-submitted alert.
     */
    private boolean isCanModify;

    @ViewInject(R.id.img_suoding)
    private ImageView img_suoding;

    /**
     * When true, fiexdNumber survives reloads and img_suoding is shown.
     */
    private boolean isSuoDing;

    /**
     * Bill context from the "THRWD" extra. Its Ppdm filters lookups by brand, and its Djlx chooses
     * where the stored price comes from.
     */
    private JinHuoBean jinHuoBean;
    //列表存储
    private List<KuCunBean> kuCunBeanList;

    //查找的货品信息
    private List<GoodRes> goodResList;

    /**
     * The single good chosen for the current barcode, or null when the lookup found nothing.
     * updateBarCode and getBarCodeDetailBean read it.
     */
    private GoodRes goodRes;

    @ViewInject(R.id.lin_fixed_number)
    private LinearLayout lin_fixed_number;

    private String barCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_bill_date_detail);
        // Views must be injected before initView, because initView attaches listeners to the
        // injected fields.
        ViewUtils.inject(this);
        initView();
        // initData relies on dbManager and the lists that initView creates.
        initData();
    }

    @Override
    protected void initView() {
        dbManager = new DBManager(this);
        img_bill_date_sure.setOnClickListener(this);
        btn_bill_date_sure.setOnClickListener(this);
        baseac_title_left_img.setOnClickListener(this);
        lin_fixed_number.setOnClickListener(this);
        onlyCodeBeanList = new ArrayList<OnlyCodeBean>();
        dateBillDetailBeanList = new ArrayList<DateBillDetailBean>();
        //初始化条码规则
        barCodeUtils = new BarCodeUtils(this, 0);
        //默认1
        fiexdNumber = 1;
        img_bill_date_scan.setOnClickListener(this);
        kuCunBeanList = new ArrayList<>();
        goodResList = new ArrayList<>();
        barCodeUtil2 = new BarCodeUtil2(this, 0);
        isSuoDing = false;
    }

    @Override
    protected void initData() {
        setMiddleTitle("明细录入");
        // Requires the launching intent to carry extras; a missing bundle throws here.
        dateBillBean = (DateBillBean) getIntent().getExtras().getSerializable("PDDJ");
        from = getIntent().getExtras().getInt("From");
        // For example, from = 2 with Tjzt "1" gives false, while from = 1 gives true whatever Tjzt
        // holds. Because of short-circuiting, Tjzt is only read when from is not 1.
        if (from == 1 || !dateBillBean.getTjzt().equals("1")) {
            isCanModify = true;
        } else {
            isCanModify = false;
        }
        jinHuoBean = (JinHuoBean) getIntent().getExtras().getSerializable("THRWD");
        tv_bill_date_allNumber.setText(dateBillBean.getSl());
        tv_bill_date_bill_numberName_number.setText(dateBillBean.getDjbh());
        // Registers this screen so AppManager.finishBillShow can close it together with the other
        // bill screens.
        AppManager.getInstance().addBillShowActivity(this);
        // 点击了确定按钮
        edt_bill_date_detail_barCode
                .setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the release of Enter triggers a lookup, so one key press gives
                        // exactly one entry. Returning true consumes the event.
                        if (keyCode == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_UP) {
                            if (!isCanModify) {
                                edt_bill_date_detail_barCode.setText("");
                                NumberUtils.Vibrate(CreatGoodsInMXActivity.this, 1000);
                                showSong();
                                showAlertDialog("已提交不可修改", 0);
                                return true;
                            } else {
                                // Writes the normalised text back into the field, so the lookup
                                // and the stored barcode both use the converted form.
                                edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
                                setDateComparison();
                            }
                            return true;
                        }
                        return false;
                    }
                });
        // First load of the total and the list, with the fixed number reset unless it is locked.
        setMyListView(true);
        lv_bill_date_collection_bar_show
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (!isCanModify) {
                            edt_bill_date_detail_barCode.setText("");
                            NumberUtils.Vibrate(CreatGoodsInMXActivity.this, 1000);
                            showSong();
                            showAlertDialog("已提交不可修改", 0);
                        } else {
                            // Editing opens only for rows that already have a stored detail; the
                            // first stored detail and the list row go to
                            // BillDateDetailSetActivity.
                            if (!dbManager.queryPddmx(dateBillBean.getDjbh(), kuCunBeanList.get(position)).isEmpty()) {
                                List<DateBillDetailBean> queriedDetailList = dbManager.queryPddmx(dateBillBean.getDjbh(), kuCunBeanList.get(position));
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BillDetail", queriedDetailList.get(0));
                                bundle.putBoolean("isJH", false);
                                bundle.putInt("from",from);
                                bundle.putSerializable("kcBean",kuCunBeanList.get(position));
                                openActivity(BillDateDetailSetActivity.class,
                                        bundle);
                            } else {
                                toastMsg("未扫描商品无法进行修改");
                            }
                        }
                    }
                });
        checkbox_remove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isRemove = true;
                } else {
                    isRemove = false;
                }
            }
        });
        // The scan button and its divider appear only when the config's ErCode is 1.
        if (Config.Config(this).getErCode() == 1) {
            img_bill_date_scan.setVisibility(View.VISIBLE);
            div_er_code.setVisibility(View.VISIBLE);
        } else {
            img_bill_date_scan.setVisibility(View.GONE);
            div_er_code.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the entry field so the next scan starts empty, updates the lock icon, then reloads
     * the bill total and the list from the database. Pass true to reset fiexdNumber to 1 when it
     * is not locked. Pass false after the dialog sets a new value, so that value is kept.
     */
    private void setMyListView(boolean ischooseSD) {
        edt_bill_date_detail_barCode.setText("");
        if (isSuoDing) {
            img_suoding.setVisibility(View.VISIBLE);
        } else {
            img_suoding.setVisibility(View.GONE);
            if (ischooseSD) {
                fiexdNumber = 1;
                tv_fixed_number.setText(String.valueOf(fiexdNumber));
            }
        }
        if (from == 1) {
            // With from = 1 the whole bill object is replaced from storage; otherwise only Sl is
            // recomputed from the "ipos_bdpdmx" rows for this Djbh.
            dateBillBean = dbManager.queryPdd(dateBillBean.getDjbh(), 0);
        } else {
            dateBillBean.setSl(String.valueOf(dbManager.queryPddSl("ipos_bdpdmx", dateBillBean.getDjbh())));
        }
        tv_bill_date_allNumber.setText(dateBillBean.getSl());
        // The list is rebuilt on every reload, so item click positions always index this fresh
        // list.
        kuCunBeanList = dbManager.queryJHDMX(dateBillBean.getDjbh(), true);
        lv_bill_date_collection_bar_show.setAdapter(new NewJinHuoMXAdapter(this, kuCunBeanList, from));
    }

    /**
     * Separates "not found" from "wrong brand" by checking the unfiltered queriedList first.
     * Example: three matches and Ppdm "A", where one match has PINPAI "A". goodResList then holds
     * one good, which goes straight to chooseAdd. With a null Ppdm all three are kept and the user
     * picks one in ChooseSPActivity.
     */
    private void setDateComparison() {
        List<GoodRes> queriedList = new ArrayList<>();
        queriedList = barCodeUtil2.queryByRule(edt_bill_date_detail_barCode.getText().toString().trim(), 2);
        if (Tools.isNull(jinHuoBean.getPpdm())) {
            // With no brand filter, goodResList becomes the lookup result itself. With a filter it
            // is cleared and refilled, so entries from an earlier scan never carry over.
            goodResList = queriedList;
        } else {
            goodResList.clear();
            for (GoodRes goodRes : queriedList) {
                if (!Tools.isNull(goodRes.getPINPAI()) && goodRes.getPINPAI().equals(jinHuoBean.getPpdm())) {
                    goodResList.add(goodRes);
                }
            }
        }
        if (queriedList.isEmpty()) {
            // A null goodRes makes chooseAdd show the not-found alert.
            goodRes = null;
            chooseAdd();
        } else {
            if (goodResList.isEmpty()) {
                NumberUtils.Vibrate(this, 1000);
                showSong();
                showAlertDialog("商品品牌不符合", 0);
            } else if (goodResList.size() == 1) {
                goodRes = goodResList.get(0);
                chooseAdd();
            } else {
                Intent intent = new Intent(this, ChooseSPActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodResList", (Serializable) goodResList);
                intent.putExtras(bundle);
                // The chosen good returns in onActivityResult under request 1002.
                startActivityForResult(intent, 1002);
            }
        }
    }

    /**
     * Does nothing when the entry field is empty; otherwise it alerts on a null goodRes or records
     * the entry.
     */
    private void chooseAdd() {
        if (!Tools.isNull(edt_bill_date_detail_barCode.getText().toString().trim())) {
            if (goodRes == null) {
                NumberUtils.Vibrate(this, 1000);
                showSong();
                showAlertDialog("无法找到该商品", 0);
            } else {
                updateBarCode();
            }
        }
    }

    /**
     * A row matches on SPDM and both spec codes (GG1DM against GGDM_GG1, GG2DM against GGDM_GG2).
     * The first match is kept in mxBean for the price lookup.
     */
    private boolean isHaveInTZD(GoodRes goodRes) {
        boolean isHave = false;
        for (KuCunBean mxBean : kuCunBeanList) {
            if (mxBean.getSPDM().equals(goodRes.getSPDM()) &&
                    mxBean.getGG1DM().equals(goodRes.getGGDM_GG1()) &&
                    mxBean.getGG2DM().equals(goodRes.getGGDM_GG2())) {
                isHave = true;
                this.mxBean = mxBean;
                break;
            }
        }
        return isHave;
    }

    /**
     * Example on an existing row: with Sl 5 and fiexdNumber 2, removing leaves 3 and the bill
     * total drops by 2. With Sl 2 and fiexdNumber 3, the row is deleted and the total drops by
     * only 2, the units the row held. Adding with no row stores a new row holding fiexdNumber. Sl
     * values must parse as integers or Integer.valueOf throws.
     */
    private void updateBarCode() {
        if (dbManager.queryPddmxTwo(dateBillBean.getDjbh(), edt_bill_date_detail_barCode.getText().toString().trim(), goodRes).isEmpty()) {
            if (isRemove) {
                // Removing is refused when this barcode and good have no stored row.
                showAlertDialog("列表中无此条码，无法减出！", 0);
            } else {
                DateBillDetailBean billDetail = getBarCodeDetailBean(fiexdNumber);
                dbManager.addPddmx(billDetail);
                dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer
                        .valueOf(dateBillBean.getSl()) + fiexdNumber));
            }
        } else {
            DateBillDetailBean billDetail = dbManager.queryPddmxTwo(dateBillBean.getDjbh(), edt_bill_date_detail_barCode.getText().toString().trim(), goodRes).get(0);
            if (isRemove) {
                if (Integer.valueOf(billDetail.getSl()) > fiexdNumber) {
                    billDetail.setSl(String.valueOf(Integer.valueOf(billDetail.getSl()) - fiexdNumber));
                    // The row is updated by deleting it and then adding the changed copy.
                    dbManager.deletePddmx(billDetail);
                    dbManager.addPddmx(billDetail);
                    dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer
                            .valueOf(dateBillBean.getSl()) - fiexdNumber));
                } else {
                    dbManager.deletePddmx(billDetail);
                    dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer
                            .valueOf(dateBillBean.getSl()) - Integer.valueOf(billDetail.getSl())));
                }
            } else {
                billDetail.setSl(String.valueOf(Integer.valueOf(billDetail.getSl()) + fiexdNumber));
                dbManager.deletePddmx(billDetail);
                dbManager.addPddmx(billDetail);
                dbManager.updatePdd(dateBillBean.getDjbh(), String.valueOf(Integer
                        .valueOf(dateBillBean.getSl()) + fiexdNumber));
            }
        }
        // Reloads so the list and total show the change and the fixed number resets unless it is
        // locked.
        setMyListView(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so rows changed in screens opened from here show
        // up.
        setMyListView(true);
    }

    /**
     * Builds a detail row from the bill keys, the current field text, sl and goodRes, which must
     * be non-null. For BZSJ, Djlx "1" uses the good's standard price. Otherwise it uses the
     * matching list row's BZJ when that is non-empty, falling back to the good's BZSJ.
     */
    public DateBillDetailBean getBarCodeDetailBean(int sl) {
        // 之前的用来保存条码信息
        DateBillDetailBean barCodeDetail = new DateBillDetailBean();
        barCodeDetail.setRwdh(dateBillBean.getRwdh());
        barCodeDetail.setDjbh(dateBillBean.getDjbh());
        barCodeDetail.setBarCode(edt_bill_date_detail_barCode.getText().toString().trim());
        barCodeDetail.setSl(String.valueOf(sl));
        // 其他的是商品的信息
        barCodeDetail.setSPDM(goodRes.getSPDM());
        barCodeDetail.setSPMC(goodRes.getSPMC());
        barCodeDetail.setZJF(goodRes.getZJF());
        barCodeDetail.setBZJJ(goodRes.getBZJJ());
        barCodeDetail.setJJ1(goodRes.getJJ1());
        barCodeDetail.setJJ2(goodRes.getJJ2());
        System.out.println("getDjlx============="+jinHuoBean.getDjlx());
        // Example: with Djlx "2", a list row that matches and has BZJ "80" gives BZSJ "80", while
        // an empty BZJ falls back to goodRes.getBZSJ().
        if (jinHuoBean != null && !Tools.isNull(jinHuoBean.getDjlx()) && jinHuoBean.getDjlx().equals("1")) {
            barCodeDetail.setBZSJ(goodRes.getBZSJ());
        } else {
            //查询该商品不在吐纳单，使用标准售价
            if (isHaveInTZD(goodRes)) {
                System.out.println(mxBean.getBZJ());
                if (mxBean == null || Tools.isNull(mxBean.getBZJ())) {
                    barCodeDetail.setBZSJ(goodRes.getBZSJ());
                } else {
                    barCodeDetail.setBZSJ(mxBean.getBZJ());
                }
            } else {
                barCodeDetail.setBZSJ(goodRes.getBZSJ());
            }
        }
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
     * Releases any earlier player first, so at most one is held, then plays the default
     * notification sound on the music stream. An IOException is printed and no sound plays.
     */
    private void showSong() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer
                    .setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer
                    .setDataSource(this, RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last alert's player is released with the screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Clears the field after an alert is dismissed, so the rejected barcode is not entered again.
     */
    @Override
    public void onAlertDialogCancel(int type) {
        super.onAlertDialogCancel(type);
        edt_bill_date_detail_barCode.setText("");
    }

    /**
     * Dispatches the clicks registered in initView.
     */
    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.baseac_title_left_img:
                AppManager.getInstance().finishBillShow();
                break;
            // Opens KCCYActivity with the current mode and bill.
            case R.id.baseac_title_right_tv:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("From", from);
                bundle1.putSerializable("dateBillBean", dateBillBean);
                openActivity(KCCYActivity.class, bundle1);
                break;
            case R.id.lin_fixed_number:
                // When the config's OnlyCode is on, the fixed number cannot be changed.
                if (Config.Config(this).getOnlyCode()) {
                    toastMsg("已启用唯一码，默认数不能修改");
                } else {
                    showFixedNumber();
                }
                break;
            case R.id.img_bill_date_scan:
                Intent intent = new Intent(this, BSScanActivity.class);
                startActivityForResult(intent, 1005);
                break;
            case R.id.img_bill_date_sure:
                // Picking a barcode from a list needs SPCX = 1. The current amount, direction,
                // mode and bill go to ChooseBarCodeActivity.
                if (Config.Config(this).getSPCX() == 1) {
                    if (!isCanModify) {
                        edt_bill_date_detail_barCode.setText("");
                        NumberUtils.Vibrate(this, 1000);
                        showSong();
                        showAlertDialog("已提交不可修改", 0);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("fixedNumber", fiexdNumber);
                    bundle.putSerializable("PDDJ", dateBillBean);
                    bundle.putBoolean("isRemove", isRemove);
                    bundle.putBoolean("isJH", false);
                    bundle.putBoolean("isKC", false);
                    bundle.putString("TZD", "");
                    bundle.putInt("from", from);
                    bundle.putSerializable("THRWD", jinHuoBean);
                    openActivity(ChooseBarCodeActivity.class, bundle);
                } else {
                    toastMsg("无该操作权限");
                }
                break;
            case R.id.btn_bill_date_sure:
                if (Tools.isNull(edt_bill_date_detail_barCode)) {
                    AppManager.getInstance().finishBillShow();
                } else {
                    // Normalises the text the same way as the Enter key path before checking
                    // isCanModify.
                    edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
                    if (!isCanModify) {
                        edt_bill_date_detail_barCode.setText("");
                        NumberUtils.Vibrate(this, 1000);
                        showSong();
                        showAlertDialog("已提交不可修改", 0);
                    } else {
                        setDateComparison();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; back presses are handled in onKeyDown.
     */
    @Override
    public void onKeyDownBack() {

    }

    /**
     * Back closes every registered bill screen. Returning false for every key lets default
     * handling run as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AppManager.getInstance().finishBillShow();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onAlertDialogSingleConfirm(int type) {
        super.onAlertDialogSingleConfirm(type);
        // Clears the field after the single-button alert is confirmed.
        edt_bill_date_detail_barCode.setText("");
    }

    @Override
    public void onAlertDialogConfirm(int type) {
        super.onAlertDialogConfirm(type);
        // Confirming an alert of type 5 records the current barcode and goodRes.
        if (type == 5) {
            updateBarCode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 returns a scanned string under "kBSScanActivity_intent_data". It is
        // trimmed, normalised and then checked like a typed entry.
        if (1005 == requestCode && BSScanActivity.RESULT_CODE == resultCode) {
            String dataStr = data.getStringExtra("kBSScanActivity_intent_data");
            edt_bill_date_detail_barCode.setText(dataStr.trim());
            edt_bill_date_detail_barCode.setText(PingYinUtil.StringToBig(edt_bill_date_detail_barCode.getText().toString().trim()));
            if (!Tools.isNull(edt_bill_date_detail_barCode)) {
                if (!isCanModify) {
                    edt_bill_date_detail_barCode.setText("");
                    NumberUtils.Vibrate(this, 1000);
                    showSong();
                    showAlertDialog("已提交不可修改", 0);
                } else {
                    setDateComparison();
                }
            }
        } else if (1002 == requestCode && RESULT_OK == resultCode) {
            // The good picked from several matches replaces goodRes; the field still holds the
            // scanned barcode.
            goodRes = (GoodRes) data.getSerializableExtra("goodRes");
            chooseAdd();
        }
    }

    /**
     * Shows a full-width dialog for the fixed number. The current value is selected, so typing
     * replaces it.
     */
    private void showFixedNumber() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_fixed_number, null);
        // 创建一个Dialog对象
        final Dialog dialog = new Dialog(this);
        // 去掉头部
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // 获取屏幕的宽高
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 获取对话框对应的参数
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的宽度
        lp.width = display.getWidth();
        // 设置对话框的参数
        dialog.getWindow().setAttributes(lp);
        // 给对话框设置xml文件
        dialog.getWindow().setContentView(view);
        final EditText et_obj = (EditText) view.findViewById(R.id.et_obj);
        et_obj.setText(String.valueOf(fiexdNumber));
        et_obj.setSelection(et_obj.getText().toString().length());
        et_obj.selectAll();
        TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
        TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        // The lock checkbox sets isSuoDing as soon as it is toggled, even if the dialog is then
        // cancelled.
        CheckBox checkbox_suoding = (CheckBox) view.findViewById(R.id.checkbox_suoding);
        if (isSuoDing) {
            checkbox_suoding.setChecked(true);
        } else {
            checkbox_suoding.setChecked(false);
        }
        checkbox_suoding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSuoDing = true;
                } else {
                    isSuoDing = false;
                }
            }
        });
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input and exactly "0" are rejected before Integer.parseInt.
                if (Tools.isNull(et_obj.getText().toString().trim())) {
                    toastMsg("请输入默认值");
                } else if (et_obj.getText().toString().trim().equals("0")) {
                    toastMsg("默认值不能为0");
                } else {
                    fiexdNumber = Integer.parseInt(et_obj
                            .getText().toString().trim());
                    tv_fixed_number
                            .setText(String.valueOf(fiexdNumber));
                    // Passing false keeps the new value instead of resetting it to 1.
                    setMyListView(false);
                    dialog.cancel();
                }
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    // 判断当前条码是否为任务单中已录入的唯一码
    private boolean isOnlyCode() {
        // Each rule is tested by which of FirstCode and CodeLength are set. With neither, any
        // barcode qualifies. With a prefix only, the first CharLength characters must equal
        // FirstCode. With a length only, the length must match exactly. With both, both conditions
        // must hold. A qualifying barcode counts only if queryPddmx2 finds it under this bill's
        // Rwdh.
        boolean isOnlyCode = false;
        if (!Tools.isNull(edt_bill_date_detail_barCode.getText().toString().trim())) {
            String barCode = edt_bill_date_detail_barCode.getText().toString().trim();
            onlyCodeBeanList = dbManager.queryOnlyCode();
            if (!onlyCodeBeanList.isEmpty()) {
                for (OnlyCodeBean onlyCodeBean : onlyCodeBeanList) {
                    if (Tools.isNull(onlyCodeBean.getFirstCode()) &&
                            Tools.isNull(onlyCodeBean.getCodeLength())) {
                        if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                            isOnlyCode = true;
                        }
                    } else if (!Tools.isNull(onlyCodeBean.getFirstCode()) &&
                            Tools.isNull(onlyCodeBean.getCodeLength())) {
                        // Example: FirstCode "AB" with CharLength "2" accepts "AB123", whose first
                        // two characters are "AB". The length check first stops substring from
                        // throwing on shorter codes.
                        if (barCode.length() >= Integer.valueOf(onlyCodeBean.getCharLength())
                                && barCode.substring(0, Integer.valueOf(onlyCodeBean.getCharLength())).equals(onlyCodeBean.getFirstCode())) {
                            if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                                isOnlyCode = true;
                            }
                        }
                    } else if (Tools.isNull(onlyCodeBean.getFirstCode()) &&
                            !Tools.isNull(onlyCodeBean.getCodeLength())) {
                        if (barCode.length() == Integer.valueOf(onlyCodeBean.getCodeLength())) {
                            if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                                isOnlyCode = true;
                            }
                        }
                    } else {
                        if (barCode.length() == Integer.valueOf(onlyCodeBean.getCodeLength())) {
                            if (barCode.substring(0, Integer.valueOf(onlyCodeBean.getCharLength())).equals(onlyCodeBean.getFirstCode())) {
                                if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                                    isOnlyCode = true;
                                }
                            }
                        }
                    }
                    // Stops at the first rule that confirms a stored code.
                    if (isOnlyCode) {
                        break;
                    }
                }
            } else {
                // With no rules stored, any barcode already recorded under the bill's Rwdh counts.
                if (!dbManager.queryPddmx2(dateBillBean.getRwdh(), barCode).isEmpty()) {
                    isOnlyCode = true;
                }
            }
        }
        return isOnlyCode;
    }
}
