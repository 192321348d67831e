/*
 * Plain mutable holder of nine String fields, each with a getter and setter that return or store
 * the value unchanged, with no checks or conversion.
 */
package com.torlarix.iposassistant.home.bean;

public class CangKuBean {
    /**
     * All fields start as null until a setter is called, so callers that concatenate or parse them
     * must allow for null.
     */
    private String CKDM;

    private String CKMC;

    private String QDDM;

    private String QYDM;

    private String LBDM;

    private String JGSD;

    /**
     * lastchanged is held as text, so no date parsing or ordering is done here.
     */
    private String lastchanged;

    private String XZDM;

    /**
     * ZK, like every other field, is a String, so any numeric use needs parsing by the caller.
     */
    private String ZK;

    public String getCKDM() {
        return this.CKDM;
    }

    public void setCKDM(String CKDM) {
        this.CKDM = CKDM;
    }

    public String getCKMC() {
        return this.CKMC;
    }

    public void setCKMC(String CKMC) {
        this.CKMC = CKMC;
    }

    public String getQDDM() {
        return this.QDDM;
    }

    public void setQDDM(String QDDM) {
        this.QDDM = QDDM;
    }

    public String getQYDM() {
        return this.QYDM;
    }

    public void setQYDM(String QYDM) {
        this.QYDM = QYDM;
    }

    public String getLBDM() {
        return this.LBDM;
    }

    public void setLBDM(String LBDM) {
        this.LBDM = LBDM;
    }

    public String getJGSD() {
        return this.JGSD;
    }

    public void setJGSD(String JGSD) {
        this.JGSD = JGSD;
    }

    public String getLastchanged() {
        return this.lastchanged;
    }

    public void setLastchanged(String lastchanged) {
        this.lastchanged = lastchanged;
    }

    public String getXZDM() {
        return this.XZDM;
    }

    public void setXZDM(String XZDM) {
        this.XZDM = XZDM;
    }

    public String getZK() {
        return this.ZK;
    }

    public void setZK(String ZK) {
        this.ZK = ZK;
    }

}
