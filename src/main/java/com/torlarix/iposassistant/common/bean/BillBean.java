/*
 * Holds an int key, an int flag, a name and a type string behind accessors that store values
 * unchanged.
 */
package com.torlarix.iposassistant.common.bean;

public class BillBean {
	private int _id;
	/**
	 * An int rather than a boolean, so any number can be stored; a new instance reads 0.
	 */
	private int enable;//是否勾选
	private String billname;
	private String djlx;

	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	public String getDjlx() {
		return djlx;
	}
	public void setDjlx(String djlx) {
		this.djlx = djlx;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getBillname() {
		return billname;
	}
	public void setBillname(String billname) {
		this.billname = billname;
	}

}
