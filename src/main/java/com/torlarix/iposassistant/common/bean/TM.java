/*
 * Describes one barcode layout: an active state, a length range, and up to five segments, each
 * given by a start position, a length, a variable-length digit count and a string. It also holds a
 * separator, a start position and an effective length. It is a plain holder whose getters and
 * setters read or write each field directly. None of them checks ranges or keeps the segment
 * fields consistent with the length range. Int fields default to 0 and Strings to null until set.
 */
package com.torlarix.iposassistant.common.bean;

public class TM {
    //流水号
    private int recNo;
    //单据编码
    private int tmId;
    //激活状态
    private int state;
    //编码等级
    private int grade;
    //模式
    private String mode;
    //条码长度
    private int minlen;//从
    /**
     * minlen and maxlen form a from-to pair. Setting one never adjusts or checks the other, so a
     * minlen larger than maxlen can be stored.
     */
    private int maxlen;//到
    //最大长度
    private int lastdef;
    //段位数（起始位置） 1--5
    private int p1;
    /**
     * The digit in p1..p5 is the segment index: segment n uses pn, dn, ln and fn together. The
     * five slots are fixed fields, so a sixth segment needs new fields and accessors.
     */
    private int p2;
    private int p3;
    private int p4;
    private int p5;
    //段长度
    private int d1;
    /**
     * Segment length, matched by index to the start position with the same number; e.g. p2 = 3
     * with d2 = 4 gives segment 2 a start of 3 and a length of 4.
     */
    private int d2;
    private int d3;
    private int d4;
    private int d5;
    //变长位数
    private int l1;
    /**
     * Variable-length digit counts per segment, again matched by index.
     */
    private int l2;
    private int l3;
    private int l4;
    private int l5;
    /**
     * The f fields have no coding comment here. They are stored as given and stay null until set.
     */
    private String f1;
    private String f2;
    private String f3;
    private String f4;
    private String f5;
    //最后修改日期
    private String lastChanged;
    //分隔符
    private String sepa;
    //启始位置
    private  int start_pos;
    //有效长度
    private int yx_len;


    public int getRecNo() {
        return recNo;
    }

    public void setRecNo(int recNo) {
        this.recNo = recNo;
    }

    public int getTmId() {
        return tmId;
    }

    public void setTmId(int tmId) {
        this.tmId = tmId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getMinlen() {
        return minlen;
    }

    public void setMinlen(int minlen) {
        this.minlen = minlen;
    }

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }

    public int getLastdef() {
        return lastdef;
    }

    public void setLastdef(int lastdef) {
        this.lastdef = lastdef;
    }

    /**
     * The accessors below are grouped per segment (P, D, L, F for 1, then for 2, and so on), not
     * in field order.
     */
    public int getP1() {
        return p1;
    }

    public void setP1(int p1) {
        this.p1 = p1;
    }

    public int getD1() {
        return d1;
    }

    public void setD1(int d1) {
        this.d1 = d1;
    }

    public int getL1() {
        return l1;
    }

    public void setL1(int l1) {
        this.l1 = l1;
    }

    public String getF1() {
        return f1;
    }

    public void setF1(String f1) {
        this.f1 = f1;
    }

    public int getP2() {
        return p2;
    }

    public void setP2(int p2) {
        this.p2 = p2;
    }

    public int getD2() {
        return d2;
    }

    public void setD2(int d2) {
        this.d2 = d2;
    }

    public int getL2() {
        return l2;
    }

    public void setL2(int l2) {
        this.l2 = l2;
    }

    public String getF2() {
        return f2;
    }

    public void setF2(String f2) {
        this.f2 = f2;
    }

    public int getP3() {
        return p3;
    }

    public void setP3(int p3) {
        this.p3 = p3;
    }

    public int getD3() {
        return d3;
    }

    public void setD3(int d3) {
        this.d3 = d3;
    }

    public int getL3() {
        return l3;
    }

    public void setL3(int l3) {
        this.l3 = l3;
    }

    public String getF3() {
        return f3;
    }

    public void setF3(String f3) {
        this.f3 = f3;
    }

    public int getP4() {
        return p4;
    }

    public void setP4(int p4) {
        this.p4 = p4;
    }

    public int getD4() {
        return d4;
    }

    public void setD4(int d4) {
        this.d4 = d4;
    }

    public int getL4() {
        return l4;
    }

    public void setL4(int l4) {
        this.l4 = l4;
    }

    public String getF4() {
        return f4;
    }

    public void setF4(String f4) {
        this.f4 = f4;
    }

    public int getP5() {
        return p5;
    }

    public void setP5(int p5) {
        this.p5 = p5;
    }

    public int getD5() {
        return d5;
    }

    public void setD5(int d5) {
        this.d5 = d5;
    }

    public int getL5() {
        return l5;
    }

    public void setL5(int l5) {
        this.l5 = l5;
    }

    public String getF5() {
        return f5;
    }

    public void setF5(String f5) {
        this.f5 = f5;
    }

    /**
     * lastChanged is kept as text, and no date parsing or format check happens here.
     */
    public String getLastChanged() {
        return lastChanged;
    }

    public void setLastChanged(String lastChanged) {
        this.lastChanged = lastChanged;
    }

    public String getSepa() {
        return sepa;
    }

    public void setSepa(String sepa) {
        this.sepa = sepa;
    }

    /**
     * start_pos and yx_len are separate from the per-segment p and d fields. Nothing in this class
     * derives one from the other.
     */
    public int getStart_pos() {
        return start_pos;
    }

    public void setStart_pos(int start_pos) {
        this.start_pos = start_pos;
    }

    public int getYx_len() {
        return yx_len;
    }

    public void setYx_len(int yx_len) {
        this.yx_len = yx_len;
    }
}
