/*
 * Holds one record as plain private fields with a getter and setter per field, storing whatever
 * value is passed, including null, with no checks or conversion. Most fields are Strings, so any
 * parsing into numbers is left to callers, while _id, zt, tjzt and tzs are ints that read 0 and
 * ischeck reads false until set. The class is Serializable, so instances can travel in a Bundle or
 * Intent extra or be written with Java object streams, and the ischeck flag is serialized along
 * with the data fields.
 */
package com.torlarix.iposassistant.jinhuo.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it and makes previously serialized instances fail to read
 * back.
 */
public class JinHuoBean implements Serializable {

    private int _id;
    private String sl;
    private String rq;
    private String zdrq;
    private String zdr;
    private String zddm;
    private String djlx;
    private String org_ck;
    private String yh_zddm;
    private String ppdm;
    private String orgdm;
    private String djbh;
    private String zdmc;
    private String orgmc_ck;
    private String ppmc;
    private String bz;
    private String lx;
    private String ys_sl;
    /**
     * Unlike the other fields this one starts with a capital letter, and its setter parameter has
     * the same name, so the this qualifier in setLastChanged is what makes the assignment reach
     * the field.
     */
    private String LastChanged;
    private String yh_zdmc;
    private int zt;
    private String thlxdm;
    private String thlxmc;
    private String yhkwdm;
    private String yhkwmc;
    private String byzd1;
    private String byzd2;
    private String byzd3;
    private String byzd4;
    private String byzd5;
    private int tjzt;
    private int tzs;

    /**
     * Kept on the record object itself, so setting it changes this instance and every list or
     * holder sharing the reference sees the change.
     */
    private boolean ischeck;


    /**
     * Because of the leading underscore the accessors are get_id and set_id; as an int the value
     * cannot be null, so code that treats 0 as unset cannot tell it apart from a stored 0.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public String getZdrq() {
        return zdrq;
    }

    public void setZdrq(String zdrq) {
        this.zdrq = zdrq;
    }

    public String getZdr() {
        return zdr;
    }

    public void setZdr(String zdr) {
        this.zdr = zdr;
    }

    public String getZddm() {
        return zddm;
    }

    public void setZddm(String zddm) {
        this.zddm = zddm;
    }

    public String getDjlx() {
        return djlx;
    }

    public void setDjlx(String djlx) {
        this.djlx = djlx;
    }

    public String getOrg_ck() {
        return org_ck;
    }

    public void setOrg_ck(String org_ck) {
        this.org_ck = org_ck;
    }

    public String getYh_zddm() {
        return yh_zddm;
    }

    public void setYh_zddm(String yh_zddm) {
        this.yh_zddm = yh_zddm;
    }

    public String getPpdm() {
        return ppdm;
    }

    public void setPpdm(String ppdm) {
        this.ppdm = ppdm;
    }

    public String getOrgdm() {
        return orgdm;
    }

    public void setOrgdm(String orgdm) {
        this.orgdm = orgdm;
    }

    public String getDjbh() {
        return djbh;
    }

    public void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    public String getZdmc() {
        return zdmc;
    }

    public void setZdmc(String zdmc) {
        this.zdmc = zdmc;
    }

    public String getOrgmc_ck() {
        return orgmc_ck;
    }

    public void setOrgmc_ck(String orgmc_ck) {
        this.orgmc_ck = orgmc_ck;
    }

    public String getPpmc() {
        return ppmc;
    }

    public void setPpmc(String ppmc) {
        this.ppmc = ppmc;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getYs_sl() {
        return ys_sl;
    }

    public void setYs_sl(String ys_sl) {
        this.ys_sl = ys_sl;
    }

    public String getLastChanged() {
        return LastChanged;
    }

    public void setLastChanged(String LastChanged) {
        this.LastChanged = LastChanged;
    }

    public String getYh_zdmc() {
        return yh_zdmc;
    }

    public void setYh_zdmc(String yh_zdmc) {
        this.yh_zdmc = yh_zdmc;
    }

    public int getZt() {
        return zt;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public String getThlxdm() {
        return thlxdm;
    }

    public void setThlxdm(String thlxdm) {
        this.thlxdm = thlxdm;
    }

    public String getThlxmc() {
        return thlxmc;
    }

    public void setThlxmc(String thlxmc) {
        this.thlxmc = thlxmc;
    }

    public String getYhkwdm() {
        return yhkwdm;
    }

    public void setYhkwdm(String yhkwdm) {
        this.yhkwdm = yhkwdm;
    }

    public String getYhkwmc() {
        return yhkwmc;
    }

    public void setYhkwmc(String yhkwmc) {
        this.yhkwmc = yhkwmc;
    }

    public String getByzd1() {
        return byzd1;
    }

    public void setByzd1(String byzd1) {
        this.byzd1 = byzd1;
    }

    public String getByzd2() {
        return byzd2;
    }

    public void setByzd2(String byzd2) {
        this.byzd2 = byzd2;
    }

    public String getByzd3() {
        return byzd3;
    }

    public void setByzd3(String byzd3) {
        this.byzd3 = byzd3;
    }

    public String getByzd4() {
        return byzd4;
    }

    public void setByzd4(String byzd4) {
        this.byzd4 = byzd4;
    }

    public String getByzd5() {
        return byzd5;
    }

    public void setByzd5(String byzd5) {
        this.byzd5 = byzd5;
    }

    public int getTjzt() {
        return tjzt;
    }

    public void setTjzt(int tjzt) {
        this.tjzt = tjzt;
    }

    /**
     * The getter is named ischeck rather than isIscheck or getIscheck, so tools that find
     * properties by the JavaBeans naming pattern do not pair it with setIscheck.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public int getTzs() {
        return tzs;
    }

    public void setTzs(int tzs) {
        this.tzs = tzs;
    }
}
