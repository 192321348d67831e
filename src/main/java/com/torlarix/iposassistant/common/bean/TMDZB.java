/*
 * Maps one product barcode to a product code and two spec codes, along with their IDs, a category
 * field and a last-change stamp. Each field has a plain getter and setter with no checks, and
 * Strings stay null until set.
 */
package com.torlarix.iposassistant.common.bean;

public class TMDZB {
    //流水号
    private int recNo;
    //商品条码
    private String sptm;
    //商品代码
    private String spdm;
    //规格一代码
    private String gg1dm;
    //规格二代码
    private String gg2dm;
    //最后更改日期
    private String lastChanged;
    //类别
    private String sp_id;
    //规格一ID
    private String gg1_id;
    //规格二ID
    private String gg2_id;


    public int getRecNo() {
        return recNo;
    }

    public void setRecNo(int recNo) {
        this.recNo = recNo;
    }

    public String getSptm() {
        return sptm;
    }

    public void setSptm(String sptm) {
        this.sptm = sptm;
    }

    /**
     * Codes and IDs are Strings, so values such as leading-zero codes keep their exact text.
     */
    public String getSpdm() {
        return spdm;
    }

    public void setSpdm(String spdm) {
        this.spdm = spdm;
    }

    public String getGg1dm() {
        return gg1dm;
    }

    public void setGg1dm(String gg1dm) {
        this.gg1dm = gg1dm;
    }

    public String getGg2dm() {
        return gg2dm;
    }

    public void setGg2dm(String gg2dm) {
        this.gg2dm = gg2dm;
    }

    public String getLastChanged() {
        return lastChanged;
    }

    public void setLastChanged(String lastChanged) {
        this.lastChanged = lastChanged;
    }

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    /**
     * Each spec ID sits beside its code. Nothing here keeps gg1_id in step with gg1dm, or gg2_id
     * with gg2dm.
     */
    public String getGg1_id() {
        return gg1_id;
    }

    public void setGg1_id(String gg1_id) {
        this.gg1_id = gg1_id;
    }

    public String getGg2_id() {
        return gg2_id;
    }

    public void setGg2_id(String gg2_id) {
        this.gg2_id = gg2_id;
    }
}
