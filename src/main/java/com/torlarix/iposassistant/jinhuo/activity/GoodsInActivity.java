package com.torlarix.iposassistant.jinhuo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.common.volleyutil.VolleyCallback;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.adapter.JinHuoAdapter;
import com.torlarix.iposassistant.jinhuo.adapter.NewJinHuoAdapter;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.business.JinHuoBusiness;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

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
public class GoodsInActivity extends GoodsBillListActivity {

    @ViewInject(R.id.tv_bill_show_xz)
    private TextView tv_bill_show_xz;

    /**
     * Rows per page of the goods-in download (JinHuoBusiness.getJH asks for 10).
     */
    private static final int PAGE_SIZE = 10;

    /**
     * false: downloaded goods-in bills (ipos_zdjhd1); true: supplier bills made here (ipos_new_zdjhd).
     */
    private boolean isNew = false;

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
        super.initView();
        downloadList = new ArrayList<JinHuoBean>();
        downloadMxList = new ArrayList<KuCunBean>();
        downloadDjbhList = new ArrayList<String>();
        tv_bill_show_xz.setOnClickListener(this);
    }

    /**
     * Reloads the list of the current kind from the database with the current filters.
     */
    @Override
    protected void setMyListView() {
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

    @Override
    protected void openBill(JinHuoBean jinHuoBean) {
        if (isNew) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("JHB", jinHuoBean);
            openActivity(GoodsInDateActivity.class, bundle);
        } else {
            openReceive(jinHuoBean);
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
            case R.id.tv_bill_show_xz:
                startDownload();
                break;
            default:
                super.initClickListener(v);
                break;
        }
    }

    @Override
    protected Class<?> getCreateActivity() {
        return NewJinHuoCreatActivity.class;
    }

    /**
     * Supplier bills are made here, so their menu also offers 修改.
     */
    @Override
    protected boolean canModify() {
        return isNew;
    }

    @Override
    protected boolean isJH() {
        return true;
    }

    @Override
    protected void deleteBill(String djbh) {
        if (isNew) {
            dbManager.deletejhd_new(djbh);
        } else {
            dbManager.deletejhd(djbh);
        }
    }

    // ---------------- 提交 (Uploadzdjhd, as GoodsInDateActivity) ----------------

    @Override
    protected String getUploadName() {
        return "Uploadzdjhd";
    }

    @Override
    protected void putUploadParts(AjaxParams params, DateBillBean dateBillBean) {
        params.put("ipos_zdjhdmi2", getJsonArrayMi(dateBillBean).toString());
        params.put("ipos_zdjhdmx2", getJsonArrayMx(dateBillBean).toString());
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
}
