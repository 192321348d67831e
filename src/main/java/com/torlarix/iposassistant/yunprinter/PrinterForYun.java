/*
 * Builds JSON strings that describe stocktake, receipt and return bills, with item rows read from
 * the local database, plus a helper that pads text to a fixed display width. Each builder stores
 * the given Context, opens a new DBManager and fills a nested object. The root fields sit beside a
 * data array of bill entries; each entry holds one block whose data array lists the item rows. The
 * builder then returns the serialized text. Context and dbManager are overwritten by every builder
 * call, so concurrent calls on one instance share them.
 */
package com.torlarix.iposassistant.yunprinter;

import android.content.Context;

import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.bean.THRWDMX;
import com.torlarix.iposassistant.system.bean.PdrwdBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterForYun {


    private Context context;
    /**
     * Recreated from the given Context at the start of each builder call and used for that call's
     * detail queries.
     */
    private DBManager dbManager;

    public PrinterForYun() {
    }

    /**
     * Wraps one stocktake bill: the root rwdh, type and sl are left empty and show is "1", and the
     * single bill entry's rows come from queryPddmx for the bill's djbh. Each row's tzs repeats
     * its own sl, and the entry's tzs repeats the head sl.
     */
    public String setText(Context context, DateBillBean billHeadBean) {
        this.context = context;
        dbManager = new DBManager(context);
        String text = "";
        JSONObject jsonObject = new JSONObject();
        // If any put throws, the catch serializes whatever was added before the failure, so the
        // caller gets a partial object rather than an error.
        try {
            jsonObject.put("rwdh", "");
            jsonObject.put("type", "");
            jsonObject.put("sl", "");
            jsonObject.put("show", "1");

            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("djbh", billHeadBean.getDjbh() + "");
            object.put("type", "盘点单");
            object.put("sl", billHeadBean.getSl() + "");
            object.put("tzs", billHeadBean.getSl() + "");

            object.put("tmlx", "0");
            object.put("tzdh", billHeadBean.getRwdh());
            object.put("tzdlx", "1");
            JSONObject objectData = new JSONObject();
            JSONArray billData = new JSONArray();
            JSONArray rows = new JSONArray();

            // Unlike the list variant, which leaves qw empty, this block carries a fixed qw value.
            objectData.put("qw", "123456");
            objectData.put("qwlx", "1");
            // An empty detail list yields an empty rows array, still wrapped in the bill entry.
            List<DateBillDetailBean> dateBillDetailBeanList = dbManager.queryPddmx(billHeadBean.getDjbh());
            for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
                JSONObject row = new JSONObject();
                row.put("spdm", dateBillDetailBean.getSPDM());
                row.put("sl", dateBillDetailBean.getSl());
                row.put("spmc", dateBillDetailBean.getSPMC());
                row.put("tzs", dateBillDetailBean.getSl());
                // Spec fields join code and name with a hyphen, so code 01 and name Red give
                // 01-Red; a null part is written as the text null by string concatenation.
                row.put("gg1", dateBillDetailBean.getGGDM_GG1() + "-" + dateBillDetailBean.getGGMC_GG1());
                row.put("gg2", dateBillDetailBean.getGGDM_GG2() + "-" + dateBillDetailBean.getGGMC_GG2());
                row.put("pici", "");
                rows.put(row);
            }
            // Nesting order: the rows go into the block, the block into billData, billData into
            // the bill entry, and the entry into the root's data array.
            objectData.put("data", rows);
            billData.put(objectData);
            object.put("data", billData);
            jsonArray.put(object);
            jsonObject.put("data", jsonArray);


            text = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            text = jsonObject.toString();
        }
        return text;

    }

    /**
     * Wraps every stocktake bill of one task: the root takes djbh and sl from pdrwdBean with show
     * "0". Each bill in dateBillBeanList becomes its own entry, built like the single-bill variant
     * except that qw is empty.
     */
    public String setText(Context context, List<DateBillBean> dateBillBeanList, PdrwdBean pdrwdBean) {
        this.context = context;
        dbManager = new DBManager(context);
        String text = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rwdh", pdrwdBean.getDjbh() + "");
            jsonObject.put("type", "盘点任务单");
            jsonObject.put("sl", pdrwdBean.getSl() + "");
            jsonObject.put("show", "0");

            JSONArray jsonArray = new JSONArray();

            // An empty list gives a root whose data array is empty; entries keep list order, with
            // one detail query per bill.
            for (DateBillBean billHeadBean : dateBillBeanList) {
                JSONObject object = new JSONObject();
                object.put("djbh", billHeadBean.getDjbh() + "");
                object.put("type", "盘点单");
                object.put("sl", billHeadBean.getSl() + "");
                object.put("tzs", billHeadBean.getSl() + "");

                object.put("tmlx", "0");
                object.put("tzdh", billHeadBean.getRwdh());
                object.put("tzdlx", "1");
                JSONObject objectData = new JSONObject();
                JSONArray billData = new JSONArray();
                JSONArray rows = new JSONArray();
                objectData.put("qw", "");
                objectData.put("qwlx", "1");
                List<DateBillDetailBean> dateBillDetailBeanList = dbManager.queryPddmx(billHeadBean.getDjbh());
                for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
                    JSONObject row = new JSONObject();
                    row.put("spdm", dateBillDetailBean.getSPDM());
                    row.put("sl", dateBillDetailBean.getSl());
                    row.put("spmc", dateBillDetailBean.getSPMC());
                    row.put("tzs", dateBillDetailBean.getSl());
                    row.put("gg1", dateBillDetailBean.getGGDM_GG1() + "-" + dateBillDetailBean.getGGMC_GG1());
                    row.put("gg2", dateBillDetailBean.getGGDM_GG2() + "-" + dateBillDetailBean.getGGMC_GG2());
                    row.put("pici", "");
                    rows.put(row);
                }
                objectData.put("data", rows);
                billData.put(objectData);
                object.put("data", billData);
                jsonArray.put(object);

            }
            jsonObject.put("data", jsonArray);

            text = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            text = jsonObject.toString();
        }
        return text;
    }

    /**
     * Wraps one receipt bill (isJH true) or return bill (false); in each direction, djlx "0"
     * selects the first of two type labels and any other value the second.
     */
    public String setTextJCH(Context context, JinHuoBean billHeadBean,
                             boolean isJH) {
        this.context = context;
        dbManager = new DBManager(context);
        String text = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rwdh", "");
            jsonObject.put("type", "");
            jsonObject.put("sl", "");
            jsonObject.put("show", "1");

            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("djbh", billHeadBean.getDjbh() + "");
            if (isJH) {
                if (billHeadBean.getDjlx().equals("0")) {
                    object.put("type", "配货进货单");
                } else {
                    object.put("type", "横调进货单");
                }
            } else {
                if (billHeadBean.getDjlx().equals("0")) {
                    object.put("type", "配货退货单");
                } else {
                    object.put("type", "横调退货单");
                }
            }


            // Three cases set the quantity fields. A return without byzd4 gets tzdlx 1 and empty
            // tzs and tzdh. A receipt gets tzdlx 2, with tzs from getYs_sl whatever byzd4 holds. A
            // return with byzd4 gets tzdlx 0, tzs from getTzs and tzdh set to byzd4. For example,
            // isJH false with a null byzd4 takes the first branch.
            if (!isJH && Tools.isNull(billHeadBean.getByzd4())) {
                object.put("sl", billHeadBean.getSl() + "");
                object.put("tzs", "");
                object.put("tzdh", "");
                object.put("tzdlx", "1");
            } else if (isJH) {
                object.put("sl", billHeadBean.getSl() + "");
                object.put("tzs", billHeadBean.getYs_sl() + "");
                object.put("tzdh", "");
                object.put("tzdlx", "2");
            } else {
                object.put("sl", billHeadBean.getSl() + "");
                object.put("tzs", billHeadBean.getTzs() + "");
                object.put("tzdh", billHeadBean.getByzd4());
                object.put("tzdlx", "0");
            }
            object.put("tmlx", "0");
            JSONObject objectData = new JSONObject();
            JSONArray billData = new JSONArray();
            JSONArray rows = new JSONArray();

            objectData.put("qw", "");
            objectData.put("qwlx", "1");
            // Repeats the three-way test above, so each case reads its rows from its own query:
            // queryPddmx details, return details keyed by djbh and byzd4, or queryJHDMX details.
            if (!isJH && Tools.isNull(billHeadBean.getByzd4())) {
                List<DateBillDetailBean> dateBillDetailBeanList = dbManager.queryPddmx(billHeadBean.getDjbh());
                for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
                    JSONObject row = new JSONObject();
                    row.put("spdm", dateBillDetailBean.getSPDM());
                    row.put("sl", dateBillDetailBean.getSl());
                    row.put("spmc", dateBillDetailBean.getSPMC());
                    row.put("tzs", dateBillDetailBean.getSl());
                    row.put("gg1", dateBillDetailBean.getGGDM_GG1() + "-" + dateBillDetailBean.getGGMC_GG1());
                    row.put("gg2", dateBillDetailBean.getGGDM_GG2() + "-" + dateBillDetailBean.getGGMC_GG2());
                    row.put("pici", "");
                    rows.put(row);
                }
            } else if (!isJH) {
                List<THRWDMX> thrwdmxList = dbManager.queryTHRWDMX(billHeadBean.getDjbh(), billHeadBean.getByzd4());
                for (THRWDMX thrwdmx : thrwdmxList) {
                    JSONObject row = new JSONObject();
                    row.put("spdm", thrwdmx.getSpdm());
                    // In this branch the row sl comes from getSl_sm and tzs from getSl, unlike the
                    // other two branches.
                    row.put("sl", thrwdmx.getSl_sm());
                    row.put("spmc", thrwdmx.getSpmc());
                    row.put("tzs", thrwdmx.getSl());
                    row.put("gg1", thrwdmx.getGg1dm() + "-" + thrwdmx.getGg1mc());
                    row.put("gg2", thrwdmx.getGg2dm() + "-" + thrwdmx.getGg2mc());
                    row.put("pici", "");
                    rows.put(row);
                }
            } else {
                // The true flag is passed to queryJHDMX unchanged; each row's sl uses SL1 and tzs
                // uses SL.
                List<KuCunBean> kuCunBeanList = dbManager.queryJHDMX(billHeadBean.getDjbh(), true);
                for (KuCunBean kuCunBean : kuCunBeanList) {
                    JSONObject row = new JSONObject();
                    row.put("spdm", kuCunBean.getSPDM());
                    row.put("sl", kuCunBean.getSL1());
                    row.put("spmc", kuCunBean.getSPMC());
                    row.put("tzs", kuCunBean.getSL());
                    row.put("gg1", kuCunBean.getGG1DM() + "-" + kuCunBean.getGG1MC());
                    row.put("gg2", kuCunBean.getGG2DM() + "-" + kuCunBean.getGG2MC());
                    row.put("pici", "");
                    rows.put(row);
                }
            }
            objectData.put("data", rows);
            billData.put(objectData);
            object.put("data", billData);
            jsonArray.put(object);
            jsonObject.put("data", jsonArray);


            text = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            text = jsonObject.toString();
        }
        return text;
    }


    // Returns the spaces that pad str to a width of 20, counting wide characters as two.
    public String length(String str) {
        // Counts display width: each character in the range from Greek capital Alpha to fullwidth
        // yen adds 2, and every other UTF-16 unit adds 1.
        int len = 0;
        String zhengze = "[Α-￥]";
        for (int i = 0; i < str.length(); i++) {
            // Takes one UTF-16 unit at a time, so a character outside the Basic Multilingual Plane
            // counts as two narrow units.
            String character = str.substring(i, i + 1);
            if (character.matches(zhengze)) {
                len += 2;
            } else {
                len++;
            }
        }
        String kongge = "";
        // Pads up to 20 columns: for ab followed by one wide character the width is 4 and 16
        // spaces come back, and a width of 20 or more returns an empty string.
        for (int j = 0; j < 20 - len; j++) {
            kongge += " ";
        }
        return kongge;
    }
}
