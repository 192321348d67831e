/*
 * Holds an int key and three strings, billName, detailName and fixedValue, read and written
 * through plain accessors with no checks.
 */
package com.torlarix.iposassistant.common.bean;

public class FixedValueBean {
	private int _id;
	private String billName;
	private String detailName;
	/**
	 * Stored as a String, so callers convert it themselves; null and "" both pass through the
	 * setter unchanged.
	 */
	private String fixedValue;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getBillName() {
		return billName;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getFixedValue() {
		return fixedValue;
	}

	public void setFixedValue(String fixedValue) {
		this.fixedValue = fixedValue;
	}


}
