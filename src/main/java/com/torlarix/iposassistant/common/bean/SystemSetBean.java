/*
 * Holds one configurable field of a bill: the bill it belongs to, how and where the value is
 * entered, whether and where it shows in the header, the detail lines and the printout, whether it
 * is required, and its data type. Every private field has a matching getter and setter that read
 * or write it directly, with no validation, shared state or required call order. Fields never set
 * read as 0 for ints and null for Strings.
 */
package com.torlarix.iposassistant.common.bean;

public class SystemSetBean {

    /**
     * Numeric key read through get_id and set_id, and 0 until set.
     */
    private int _id;
    private String bill_code;
    private String bill_name;

    public String getBill_code() {
        return bill_code;
    }

    public void setBill_code(String bill_code) {
        this.bill_code = bill_code;
    }

    //输入类型：1、手工；2、扫描单据；3、扫描商品代码
    private int inputType;
    //录入位置：1、平板；2、秤；3、平板和秤
    private int inputPlace;
    //是否内置项：0、否；1、是
    private int builtIn;
    //是否单据抬头用
    private int isHeaderShow;
    //是否单据明细用
    private int isDetailShow;
    //是否打印用
    private int isPrint;
    //抬头显示位置(行, 列)
    private int headerShowNumber;
    //显示位置(行, 列)
    private int detailShowNumber;
    //打印位置(行, 列)
    private int printNumber;
    //是否必输项(1、必输、0、不必输)
    private int mandatory;
    //数据类型 1-年月日 2--24时制时间 3--期限 4--期限加单位(1--日,2--周,3--月,4--年) 5--数字(后台固定数字5位) 6--数字整数 7--数字浮点
    private String type;
    /**
     * code and name are kept apart from bill_code and bill_name, and nothing in this class links
     * the two pairs.
     */
    private String code;
    private String name;

    /**
     * The accessors for isInputNumber come before its declaration further down. Java resolves
     * members regardless of order, so this placement has no effect.
     */
    public int getIsInputNumber() {
        return isInputNumber;
    }

    public void setIsInputNumber(int isInputNumber) {
        this.isInputNumber = isInputNumber;
    }

    /**
     * Unlike the flags above, this field carries no value coding here, and any int is accepted.
     */
    private int isInputNumber;


    public int getBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(int builtIn) {
        this.builtIn = builtIn;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getInputPlace() {
        return inputPlace;
    }

    public void setInputPlace(int inputPlace) {
        this.inputPlace = inputPlace;
    }

    public int getIsHeaderShow() {
        return isHeaderShow;
    }

    public void setIsHeaderShow(int isHeaderShow) {
        this.isHeaderShow = isHeaderShow;
    }

    public int getIsDetailShow() {
        return isDetailShow;
    }

    public void setIsDetailShow(int isDetailShow) {
        this.isDetailShow = isDetailShow;
    }

    public int getIsPrint() {
        return isPrint;
    }

    public void setIsPrint(int isPrint) {
        this.isPrint = isPrint;
    }

    public int getHeaderShowNumber() {
        return headerShowNumber;
    }

    /**
     * The position is stored as one int exactly as given. Nothing here splits it into row and
     * column or checks its range.
     */
    public void setHeaderShowNumber(int headerShowNumber) {
        this.headerShowNumber = headerShowNumber;
    }

    public int getDetailShowNumber() {
        return detailShowNumber;
    }

    public void setDetailShowNumber(int detailShowNumber) {
        this.detailShowNumber = detailShowNumber;
    }

    public int getPrintNumber() {
        return printNumber;
    }

    public void setPrintNumber(int printNumber) {
        this.printNumber = printNumber;
    }

    public int getMandatory() {
        return mandatory;
    }

    public void setMandatory(int mandatory) {
        this.mandatory = mandatory;
    }

    public String getType() {
        return type;
    }

    /**
     * type holds its numeric code as text, so it must be compared as a String, e.g.
     * "7".equals(type). The setter accepts any value, including null.
     */
    public void setType(String type) {
        this.type = type;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBill_name() {
        return bill_name;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }

}
