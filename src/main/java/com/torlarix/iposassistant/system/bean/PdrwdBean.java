/*
 * Serializable data holder for one record with many columns. _id and zt are int and every other
 * field is a String, each with a plain getter and setter that does no checks or conversions. Unset
 * String fields stay null and unset ints stay 0, so readers must handle both.
 */
package com.torlarix.iposassistant.system.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change can then no longer be read back.
 */
public class PdrwdBean implements Serializable{

    /**
     * _id is one of only two int fields, and it reads as 0 until set_id is called.
     */
    private int _id;
    private String djbh ;
    private String rq;
    /**
     * Every String field holds exactly what its setter received, since nothing trims, parses or
     * validates it, so empty strings and null are both possible. Because all fields are String or
     * int, the whole object serializes without extra handling.
     */
    private String sl;
    private String bz;
    private String lastchanged;
    private String zdmc;
    private String zddm;
    private String pid;
    private String tn_id;
    private String ydjh;
    private String org_id;
    private String zd_id;
    private String jh_id;
    private String jhdh;
    private String pdlx;
    private String zmsl;
    private String yksl;
    private String je;
    private String zmje;
    private String ykje;
    private String cpcs;
    private String qr;
    private String qrr;
    private String qrrq;
    private String zx;
    private String zxr;
    private String zxrq;
    private String pyk;
    private String pykr;
    private String pykrq;
    private String yk;
    private String ykr;
    private String ykrq;
    private String zdfx;
    private String zdr;
    private String zdrq;
    private String xgr;
    private String xgrq;
    private String zzr;
    private String zzrq;
    private String row_no;
    private String alterdate;
    private String gid;
    private String spfw;
    private String tj ;
    private String pp_id;
    private String pp_dm;
    private String pp_mc;
    /**
     * zt is the second int field, and its default of 0 cannot be told apart from an explicitly set
     * 0.
     */
    private int zt;
    private String lockstatue;
    private String kw_id;
    private String zz ;

    public String getKw_id() {
        return kw_id;
    }

    public void setKw_id(String kw_id) {
        this.kw_id = kw_id;
    }

    /**
     * Getters return the stored String reference itself, and because String is immutable, callers
     * cannot change the bean through it.
     */
    public String getZz() {
        return zz;
    }

    public void setZz(String zz) {
        this.zz = zz;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDjbh() {
        return djbh;
    }

    public void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getLastchanged() {
        return lastchanged;
    }

    public void setLastchanged(String lastchanged) {
        this.lastchanged = lastchanged;
    }

    public String getZdmc() {
        return zdmc;
    }

    public void setZdmc(String zdmc) {
        this.zdmc = zdmc;
    }

    public String getZddm() {
        return zddm;
    }

    public void setZddm(String zddm) {
        this.zddm = zddm;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTn_id() {
        return tn_id;
    }

    public void setTn_id(String tn_id) {
        this.tn_id = tn_id;
    }

    public String getYdjh() {
        return ydjh;
    }

    public void setYdjh(String ydjh) {
        this.ydjh = ydjh;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getZd_id() {
        return zd_id;
    }

    public void setZd_id(String zd_id) {
        this.zd_id = zd_id;
    }

    public String getJh_id() {
        return jh_id;
    }

    public void setJh_id(String jh_id) {
        this.jh_id = jh_id;
    }

    public String getJhdh() {
        return jhdh;
    }

    public void setJhdh(String jhdh) {
        this.jhdh = jhdh;
    }

    public String getPdlx() {
        return pdlx;
    }

    public void setPdlx(String pdlx) {
        this.pdlx = pdlx;
    }

    public String getZmsl() {
        return zmsl;
    }

    public void setZmsl(String zmsl) {
        this.zmsl = zmsl;
    }

    public String getYksl() {
        return yksl;
    }

    public void setYksl(String yksl) {
        this.yksl = yksl;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getZmje() {
        return zmje;
    }

    public void setZmje(String zmje) {
        this.zmje = zmje;
    }

    public String getYkje() {
        return ykje;
    }

    public void setYkje(String ykje) {
        this.ykje = ykje;
    }

    public String getCpcs() {
        return cpcs;
    }

    public void setCpcs(String cpcs) {
        this.cpcs = cpcs;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getQrr() {
        return qrr;
    }

    public void setQrr(String qrr) {
        this.qrr = qrr;
    }

    public String getQrrq() {
        return qrrq;
    }

    public void setQrrq(String qrrq) {
        this.qrrq = qrrq;
    }

    public String getZx() {
        return zx;
    }

    public void setZx(String zx) {
        this.zx = zx;
    }

    public String getZxr() {
        return zxr;
    }

    public void setZxr(String zxr) {
        this.zxr = zxr;
    }

    public String getZxrq() {
        return zxrq;
    }

    public void setZxrq(String zxrq) {
        this.zxrq = zxrq;
    }

    public String getPyk() {
        return pyk;
    }

    public void setPyk(String pyk) {
        this.pyk = pyk;
    }

    public String getPykr() {
        return pykr;
    }

    public void setPykr(String pykr) {
        this.pykr = pykr;
    }

    public String getPykrq() {
        return pykrq;
    }

    public void setPykrq(String pykrq) {
        this.pykrq = pykrq;
    }

    public String getYk() {
        return yk;
    }

    public void setYk(String yk) {
        this.yk = yk;
    }

    public String getYkr() {
        return ykr;
    }

    public void setYkr(String ykr) {
        this.ykr = ykr;
    }

    public String getYkrq() {
        return ykrq;
    }

    public void setYkrq(String ykrq) {
        this.ykrq = ykrq;
    }

    public String getZdfx() {
        return zdfx;
    }

    public void setZdfx(String zdfx) {
        this.zdfx = zdfx;
    }

    public String getZdr() {
        return zdr;
    }

    public void setZdr(String zdr) {
        this.zdr = zdr;
    }

    public String getZdrq() {
        return zdrq;
    }

    public void setZdrq(String zdrq) {
        this.zdrq = zdrq;
    }

    public String getXgr() {
        return xgr;
    }

    public void setXgr(String xgr) {
        this.xgr = xgr;
    }

    public String getXgrq() {
        return xgrq;
    }

    public void setXgrq(String xgrq) {
        this.xgrq = xgrq;
    }

    public String getZzr() {
        return zzr;
    }

    public void setZzr(String zzr) {
        this.zzr = zzr;
    }

    public String getZzrq() {
        return zzrq;
    }

    public void setZzrq(String zzrq) {
        this.zzrq = zzrq;
    }

    public String getRow_no() {
        return row_no;
    }

    public void setRow_no(String row_no) {
        this.row_no = row_no;
    }

    public String getAlterdate() {
        return alterdate;
    }

    public void setAlterdate(String alterdate) {
        this.alterdate = alterdate;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSpfw() {
        return spfw;
    }

    public void setSpfw(String spfw) {
        this.spfw = spfw;
    }

    public String getTj() {
        return tj;
    }

    public void setTj(String tj) {
        this.tj = tj;
    }

    public String getPp_id() {
        return pp_id;
    }

    public void setPp_id(String pp_id) {
        this.pp_id = pp_id;
    }

    public String getPp_dm() {
        return pp_dm;
    }

    public void setPp_dm(String pp_dm) {
        this.pp_dm = pp_dm;
    }

    public String getPp_mc() {
        return pp_mc;
    }

    public void setPp_mc(String pp_mc) {
        this.pp_mc = pp_mc;
    }

    public String getLockstatue() {
        return lockstatue;
    }

    public void setLockstatue(String lockstatue) {
        this.lockstatue = lockstatue;
    }

    /**
     * getZt and setZt use int, so a caller holding this value as text must convert it before
     * calling setZt.
     */
    public int getZt() {
        return zt;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }
}
