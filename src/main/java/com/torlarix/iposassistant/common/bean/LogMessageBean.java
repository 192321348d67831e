/*
 * Pairs a message with its time, both plain strings; neither is parsed or checked, and an unset
 * field reads null.
 */
package com.torlarix.iposassistant.common.bean;

/**
 * One row of the local ipos_log table.
 */
public class LogMessageBean {
	private String message;
	private String time;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
