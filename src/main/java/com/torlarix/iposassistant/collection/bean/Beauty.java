/*
 * Carries a message string and a separate status string; both start null, and the accessors store
 * and return them unchanged.
 */
package com.torlarix.iposassistant.collection.bean;

public class Beauty {
	private String message;
	private String msgstatus;
	public String getMsgstatus() {
		return msgstatus;
	}
	public void setMsgstatus(String msgstatus) {
		this.msgstatus = msgstatus;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}
