/*
 * Plain mutable holder of ten String fields with matching getters and setters that pass values
 * through unchanged; no validation or conversion takes place.
 */
package com.torlarix.iposassistant.home.bean;

public class GysBean {
    /**
     * Every field defaults to null, and a setter accepts null or empty text as readily as any
     * other value.
     */
    private String GHSDM;

    private String GHSMC;

    private String XZDM;

    private String QDDM;

    private String LBDM;

    private String QYDM;

    /**
     * YGDM is present here but not in CangKuBean; the names shared with that bean (QDDM, LBDM,
     * QYDM, XZDM, JGSD, ZK, lastchanged) are separate copies with no link between the two classes.
     */
    private String YGDM;

    /**
     * lastchanged is plain text, so comparing or sorting by it is left to callers.
     */
    private String lastchanged;

    private String ZK;

    private String JGSD;

    public String getGHSDM() {
        return this.GHSDM;
    }

    public void setGHSDM(String GHSDM) {
        this.GHSDM = GHSDM;
    }

    public String getGHSMC() {
        return this.GHSMC;
    }

    public void setGHSMC(String GHSMC) {
        this.GHSMC = GHSMC;
    }

    public String getXZDM() {
        return this.XZDM;
    }

    public void setXZDM(String XZDM) {
        this.XZDM = XZDM;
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

    public String getLastchanged() {
        return this.lastchanged;
    }

    public void setLastchanged(String lastchanged) {
        this.lastchanged = lastchanged;
    }

    public String getZK() {
        return this.ZK;
    }

    public void setZK(String ZK) {
        this.ZK = ZK;
    }

    public String getJGSD() {
        return this.JGSD;
    }

    public void setJGSD(String JGSD) {
        this.JGSD = JGSD;
    }

}
