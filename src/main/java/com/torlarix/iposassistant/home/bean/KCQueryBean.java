/*
 * Holds one row of query results as eleven String fields, with getters and setters that pass
 * values through unchanged. KCQueryAdapter reads the shop, spec, quantity and price fields from it
 * to build each row's text.
 */
package com.torlarix.iposassistant.home.bean;

public class KCQueryBean {
    /**
     * The adapter shows shopDm and shopName together as name/code.
     */
    private String shopDm;
    private String shopName;
    private String barCode;
    private String spdm;         //商品代码
    private String spmc;         //商品名称
    /**
     * The adapter shows each spec as code-name, e.g. gg1dm S and gg1mc Small give S-Small.
     */
    private String gg1dm;         //规格1代码
    private String gg1mc;        //规格1名称
    private String gg2dm;        //规格2代码
    private String gg2mc;        //规格2名称
    /**
     * Quantity and price are Strings, so the adapter appends them as given; a null value shows as
     * the text null, and no number formatting is applied.
     */
    private String sl;           //数量
    private String bzj;        //售价

    public String getShopDm() {
        return shopDm;
    }

    public void setShopDm(String shopDm) {
        this.shopDm = shopDm;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getSpdm() {
        return spdm;
    }

    public void setSpdm(String spdm) {
        this.spdm = spdm;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getGg1dm() {
        return gg1dm;
    }

    public void setGg1dm(String gg1dm) {
        this.gg1dm = gg1dm;
    }

    public String getGg1mc() {
        return gg1mc;
    }

    public void setGg1mc(String gg1mc) {
        this.gg1mc = gg1mc;
    }

    public String getGg2dm() {
        return gg2dm;
    }

    public void setGg2dm(String gg2dm) {
        this.gg2dm = gg2dm;
    }

    public String getGg2mc() {
        return gg2mc;
    }

    public void setGg2mc(String gg2mc) {
        this.gg2mc = gg2mc;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getBzj() {
        return bzj;
    }

    public void setBzj(String bzj) {
        this.bzj = bzj;
    }
}
