/*
 * Plain mutable holder of twelve String fields, each exposed through a getter and setter that
 * return or store the value without checks or conversion.
 */
package com.torlarix.iposassistant.home.bean;

public class KehuBean {
    /**
     * All fields are null until set, and no constructor or setter fills in defaults, so readers
     * must handle null.
     */
    private String KHDM;

    private String KHMC;

    private String QDDM;

    private String LBDM;

    private String QYDM;

    private String YGDM;

    private String XZDM;

    /**
     * CKDM appears here as well as in CangKuBean and KuWeiBean; nothing in these classes links the
     * values, so keeping them consistent is up to callers.
     */
    private String CKDM;

    private String JGSD;

    private String ZK;

    /**
     * lastchanged stays as text, so no date parsing or ordering happens here.
     */
    private String lastchanged;

    /**
     * KHID is a separate field from KHDM, and the two Strings are set independently.
     */
    private String KHID;

    public String getKHDM() {
        return this.KHDM;
    }

    public void setKHDM(String KHDM) {
        this.KHDM = KHDM;
    }

    public String getKHMC() {
        return this.KHMC;
    }

    public void setKHMC(String KHMC) {
        this.KHMC = KHMC;
    }

    public String getQDDM() {
        return this.QDDM;
    }

    public void setQDDM(String QDDM) {
        this.QDDM = QDDM;
    }

    public String getLBDM() {
        return this.LBDM;
    }

    public void setLBDM(String LBDM) {
        this.LBDM = LBDM;
    }

    public String getQYDM() {
        return this.QYDM;
    }

    public void setQYDM(String QYDM) {
        this.QYDM = QYDM;
    }

    public String getYGDM() {
        return this.YGDM;
    }

    public void setYGDM(String YGDM) {
        this.YGDM = YGDM;
    }

    public String getXZDM() {
        return this.XZDM;
    }

    public void setXZDM(String XZDM) {
        this.XZDM = XZDM;
    }

    public String getCKDM() {
        return this.CKDM;
    }

    public void setCKDM(String CKDM) {
        this.CKDM = CKDM;
    }

    public String getJGSD() {
        return this.JGSD;
    }

    public void setJGSD(String JGSD) {
        this.JGSD = JGSD;
    }

    public String getZK() {
        return this.ZK;
    }

    public void setZK(String ZK) {
        this.ZK = ZK;
    }

    public String getLastchanged() {
        return this.lastchanged;
    }

    public void setLastchanged(String lastchanged) {
        this.lastchanged = lastchanged;
    }

    public String getKHID() {
        return this.KHID;
    }

    public void setKHID(String KHID) {
        this.KHID = KHID;
    }

}
