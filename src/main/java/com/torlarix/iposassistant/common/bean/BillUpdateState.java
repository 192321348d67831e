/*
 * Holds an int key, two int values and three strings behind plain accessors; setting one field
 * never changes another.
 */
package com.torlarix.iposassistant.common.bean;

public class BillUpdateState {
	private int _id;
	private String billNumber;//单据号
	private int updateState;//更新状态
	/**
	 * No method increments this, so a caller writes setUpdateNumber(getUpdateNumber() + 1),
	 * turning 2 into 3; it starts at 0, and adding 1 to Integer.MAX_VALUE wraps to a negative
	 * number.
	 */
	private int updateNumber;//更新次数
	private String updateMessage;//相关信息

	private String billType;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getBillNumber() {
		return billNumber;
	}
	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}
	public int getUpdateState() {
		return updateState;
	}
	public void setUpdateState(int updateState) {
		this.updateState = updateState;
	}
	public int getUpdateNumber() {
		return updateNumber;
	}
	public void setUpdateNumber(int updateNumber) {
		this.updateNumber = updateNumber;
	}
	public String getUpdateMessage() {
		return updateMessage;
	}
	public void setUpdateMessage(String updateMessage) {
		this.updateMessage = updateMessage;
	}
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
}
