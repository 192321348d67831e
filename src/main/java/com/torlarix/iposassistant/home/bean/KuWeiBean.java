/*
 * Plain mutable holder of eight String fields, with getters and setters that pass each value
 * through unchanged and perform no validation.
 */
package com.torlarix.iposassistant.home.bean;

public class KuWeiBean {
    /**
     * CKDM and CKMC sit beside CKID, and KWDM and KWMC beside KWID; each is set on its own, so
     * nothing here keeps a code, name and id in step.
     */
    private String CKDM;

    private String KWDM;

    private String CKID;

    private String KWID;

    private String CKMC;

    private String KWMC;

    /**
     * XTMR is stored as text and is neither checked nor converted.
     */
    private String XTMR;

    private String lastchanged;

    public String getCKDM() {
        return this.CKDM;
    }

    public void setCKDM(String CKDM) {
        this.CKDM = CKDM;
    }

    public String getKWDM() {
        return this.KWDM;
    }

    public void setKWDM(String KWDM) {
        this.KWDM = KWDM;
    }

    public String getCKID() {
        return this.CKID;
    }

    public void setCKID(String CKID) {
        this.CKID = CKID;
    }

    public String getKWID() {
        return this.KWID;
    }

    public void setKWID(String KWID) {
        this.KWID = KWID;
    }

    public String getCKMC() {
        return this.CKMC;
    }

    public void setCKMC(String CKMC) {
        this.CKMC = CKMC;
    }

    public String getKWMC() {
        return this.KWMC;
    }

    public void setKWMC(String KWMC) {
        this.KWMC = KWMC;
    }

    public String getXTMR() {
        return this.XTMR;
    }

    public void setXTMR(String XTMR) {
        this.XTMR = XTMR;
    }

    public String getLastchanged() {
        return this.lastchanged;
    }

    public void setLastchanged(String lastchanged) {
        this.lastchanged = lastchanged;
    }

}
