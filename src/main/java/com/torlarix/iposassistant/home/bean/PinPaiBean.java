/*
 * Plain mutable holder of four String fields with getters and setters that store and return values
 * unchanged; every field starts as null.
 */
package com.torlarix.iposassistant.home.bean;

public class PinPaiBean {

    private String PPDM;
    private String PPMC;
    private String BZ;
    /**
     * lastchanged is text only, with no date parsing or ordering.
     */
    private String lastchanged;

    public String getPPDM() {
        return PPDM;
    }

    public void setPPDM(String PPDM) {
        this.PPDM = PPDM;
    }

    public String getPPMC() {
        return PPMC;
    }

    public void setPPMC(String PPMC) {
        this.PPMC = PPMC;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public String getLastchanged() {
        return lastchanged;
    }

    public void setLastchanged(String lastchanged) {
        this.lastchanged = lastchanged;
    }
}
