/*
 * Holds one record as plain private fields with a getter and setter per field and no checks, so
 * every value is stored as given, null included. All data fields are Strings that stay null until
 * set, and the only other field is the yxz boolean, which starts false.
 */
package com.torlarix.iposassistant.jinhuo.bean;

/**
 * Unlike JinHuoBean this class does not implement Serializable, so it cannot be put into an Intent
 * or Bundle as a Serializable extra or written with Java object streams as it stands.
 */
public class THRWDBean {

    /**
     * Shares several field names with JinHuoBean, sl, rq, djbh and byzd1 to byzd5 among them, but
     * has no common type with it, and pp_dm, pp_mc, kw_id, ckdm, ckmc, zx and yhkw_id have no
     * same-named field there, so moving data between the two means copying field by field.
     */
    private String sl;
    private String rq;
    private String zdrq;
    private String zddm;
    private String djlx;
    private String yh_zddm;
    private String bz;
    private String yh_zdmc;
    private String lx;
    private String kw_id;
    private String zdr;
    private String ckmc;
    private String djbh;
    private String zx;
    private String ckdm;
    private String byzd1;
    private String byzd2;
    private String byzd3;
    private String byzd4;
    private String byzd5;
    private String thlxdm;
    private String pp_dm;
    private String pp_mc;
    private String thlxmc;
    private String yhkw_id;

    /**
     * yxz is kept on the record object, so toggling it changes this instance for every holder of
     * the reference; its accessor isYxz follows the JavaBeans boolean pattern, unlike ischeck in
     * JinHuoBean.
     */
    private boolean yxz;

    public boolean isYxz() {
        return yxz;
    }

    public void setYxz(boolean yxz) {
        this.yxz = yxz;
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

    public String getPp_dm() {
        return pp_dm;
    }

    public void setPp_dm(String pp_dm) {
        this.pp_dm = pp_dm;
    }

    public String getZdrq() {
        return zdrq;
    }

    public void setZdrq(String zdrq) {
        this.zdrq = zdrq;
    }

    public String getZddm() {
        return zddm;
    }

    public void setZddm(String zddm) {
        this.zddm = zddm;
    }

    public String getPp_mc() {
        return pp_mc;
    }

    public void setPp_mc(String pp_mc) {
        this.pp_mc = pp_mc;
    }

    public String getCkdm() {
        return ckdm;
    }

    public void setCkdm(String ckdm) {
        this.ckdm = ckdm;
    }

    public String getDjlx() {
        return djlx;
    }

    public void setDjlx(String djlx) {
        this.djlx = djlx;
    }

    public String getYhkw_id() {
        return yhkw_id;
    }

    public void setYhkw_id(String yhkw_id) {
        this.yhkw_id = yhkw_id;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getYh_zddm() {
        return yh_zddm;
    }

    public void setYh_zddm(String yh_zddm) {
        this.yh_zddm = yh_zddm;
    }

    public String getYh_zdmc() {
        return yh_zdmc;
    }

    public void setYh_zdmc(String yh_zdmc) {
        this.yh_zdmc = yh_zdmc;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    /**
     * kw_id and yhkw_id are Strings, so comparisons between them must use equals rather than ==
     * and any numeric use needs parsing first.
     */
    public String getKw_id() {
        return kw_id;
    }

    public void setKw_id(String kw_id) {
        this.kw_id = kw_id;
    }

    public String getZdr() {
        return zdr;
    }

    public void setZdr(String zdr) {
        this.zdr = zdr;
    }

    public String getCkmc() {
        return ckmc;
    }

    public void setCkmc(String ckmc) {
        this.ckmc = ckmc;
    }

    public String getDjbh() {
        return djbh;
    }

    public void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    public String getZx() {
        return zx;
    }

    public void setZx(String zx) {
        this.zx = zx;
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
}
