/*
 * Plain holder for one bill's upload outcome, with one getter and one setter per field and no
 * checks.
 */
package com.torlarix.iposassistant.jinhuo.bean;

/**
 * Outcome of uploading one bill, as listed by UpdateResultAdapter.
 */
public class ResultBean {
	private String billNumber;
	/**
	 * A new bean reports false from isResult until setResult is called.
	 */
	private boolean result;
	private String message;
	private String resultBillNumber;

	public String getBillNumber() {
		return billNumber;
	}
	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getResultBillNumber() {
		return resultBillNumber;
	}
	public void setResultBillNumber(String resultBillNumber) {
		this.resultBillNumber = resultBillNumber;
	}
}
