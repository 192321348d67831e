/*
 * Lists the terminal's return bills from the local database and uploads one as three JSON parts.
 * setMyListView re-queries with the inherited filter fields: dates, submit state, search text and
 * bill type. The inherited list screen calls back into openBill, getCreateActivity, deleteBill and
 * the upload hooks, so behaviour differs only through these overrides. putUploadParts sends a
 * header, an inventory part and a line part, with the header built here from submitBean.
 */
package com.torlarix.iposassistant.jinhuo.activity;

import android.os.Bundle;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.CreatCKBillActivity;
import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.config.Contances;
import com.torlarix.iposassistant.common.utils.DateUtils;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.adapter.JinHuoAdapter;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.lidroid.xutils.ViewUtils;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出库商品: the return bills (终端退仓单, ipos_zdthd1) of this terminal, filtered on date range, bill
 * type, submit state and notice / transfer-in number. 新建 → CreatCKBillActivity, a bill →
 * GoodsOutDateActivity; a long press offers submit, print, export, edit, delete and clear.
 */
public class GoodsOutActivity extends GoodsBillListActivity {

    /**
     * The layout must be set before ViewUtils.inject, since injection looks up views by id in the
     * content just set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_goods_out);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initData() {
        // The title is set before the shared set-up in the superclass runs.
        setMiddleTitle("终端退仓单");
        super.initData();
    }

    @Override
    protected void setMyListView() {
        tv_bill_show_type.setText(Contances.LIST_BILL_Type.get(showType));
        tv_bill_show_tjzt.setText(Contances.LIST_BILL_TJZT.get(tjzt));
        // Both range ends pass through NumberUtils.getNumber, so they go to the query in the same
        // form that GoodsInActivity uses for its queries.
        jinHuoBeanList = dbManager.querythd(NumberUtils.getNumber(beginTime), NumberUtils.getNumber(endTime),
                Config.Config(this).getZDDM(), tjzt, edt_sousuo.getText().toString().trim(), showType);
        // Adapter type 1 marks return rows, where the goods-in lists pass 0; the false flag is the
        // same in both.
        lv_goods_bill.setAdapter(new JinHuoAdapter(this, jinHuoBeanList, 1, false));
    }

    @Override
    protected void openBill(JinHuoBean jinHuoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("THD", jinHuoBean);
        openActivity(GoodsOutDateActivity.class, bundle);
    }

    @Override
    protected Class<?> getCreateActivity() {
        return CreatCKBillActivity.class;
    }

    /**
     * Return bills are made here, so their menu (LIST_BILL_CH_CLICK: 提交, 打印, 导出, 修改, 删除,
     * 清空, 取消) offers 修改.
     */
    @Override
    protected boolean canModify() {
        return true;
    }

    @Override
    protected boolean isJH() {
        return false;
    }

    @Override
    protected void deleteBill(String djbh) {
        dbManager.deletethd(djbh);
    }

    // ---------------- 提交 (Uploadzdthd, as GoodsOutDateActivity) ----------------

    @Override
    protected String getUploadName() {
        return "Uploadzdthd";
    }

    @Override
    protected void putUploadParts(AjaxParams params, DateBillBean dateBillBean) {
        // Three parameters per bill: the one-row header array, then the inventory and line arrays
        // from the shared builders.
        params.put("ipos_zdthd", getObjPdd(dateBillBean).toString());
        params.put("ipos_zdthdmi", getJsonArrayMi(dateBillBean).toString());
        params.put("ipos_zdthdmx", getJsonArrayMx(dateBillBean).toString());
    }

    /**
     * The return bill's header as a one-element array, built as in GoodsOutDateActivity.
     */
    private JSONArray getObjPdd(DateBillBean dateBillBean) {
        // Header fields come from submitBean. Only the quantity and the amount lookup use the
        // passed scan bill.
        JinHuoBean jinHuoBean = submitBean;
        JSONArray jArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("djbh", jinHuoBean.getDjbh());
            // Only the bill's date is kept: the time is forced to midnight before
            // DateUtils.getStringToDate converts it, and zdrq below is built the same way.
            object.put("rq", DateUtils.getStringToDate(NumberUtils.getMyDate(jinHuoBean.getRq()) + " 00:00:00"));
            object.put("org_id", jinHuoBean.getOrg_ck() + "");
            object.put("zd_id", jinHuoBean.getZddm());
            object.put("djlx", jinHuoBean.getDjlx());
            // The counterpart terminal is sent as this bill's own zddm, the same value as zd_id.
            object.put("yhzd_id", jinHuoBean.getZddm());
            object.put("sl", dateBillBean.getSl());
            // The amount is looked up by bill number; a null or empty result is sent as "0".
            String je = dbManager.queryPddje("djbh", dateBillBean.getDjbh());
            object.put("je", Tools.isNull(je) ? "0" : je);
            object.put("zdr", jinHuoBean.getZdr());
            object.put("zdrdm", jinHuoBean.getByzd1());
            object.put("zdrq", DateUtils.getStringToDate(NumberUtils.getMyDate(jinHuoBean.getRq()) + " 00:00:00"));
            object.put("bz", jinHuoBean.getBz());
            object.put("ckdm", jinHuoBean.getOrg_ck());
            // For bill type "0" the location code goes out as org_kwdm and kw_id. Any other type
            // sends those two keys empty and puts the code under yhkw_kwdm instead.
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
            // The remaining status and flag fields are sent as constants, with zdfx 1 and zk "1".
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
            // The object is added only after every put succeeds. On a JSONException the error is
            // logged and an empty array is still returned, so the upload goes ahead with "[]" as
            // the header.
            LogPrintUtils.writeErrorLog(e.getMessage());
        }
        return jArray;
    }
}
