/*
 * Holds one SPGG1 row as plain fields with no checks; SPGG2 inherits every field, so a field added
 * here also appears in the spec-2 row.
 */
package com.torlarix.iposassistant.common.bean;

/**
 * Product to spec-1 link row (SPGG1 table).
 */
public class SPGG1 {
	/**
	 * spdm and ggdm together form the table's primary key, so one product links to many spec codes
	 * with one row per pair.
	 */
	private String spdm;
	private String ggdm;
	private String ggmc;
	private String byzd1;
	private String byzd2;
	private String byzd3;
	private String byzd4;
	/**
	 * gg_id maps the INTEGER column and reads 0 when unset; the text fields read null when unset.
	 */
	private int gg_id;
	private String lastchanged;

	public String getSpdm() {
		return spdm;
	}
	public void setSpdm(String spdm) {
		this.spdm = spdm;
	}
	public String getGgdm() {
		return ggdm;
	}
	public void setGgdm(String ggdm) {
		this.ggdm = ggdm;
	}
	public String getGgmc() {
		return ggmc;
	}
	public void setGgmc(String ggmc) {
		this.ggmc = ggmc;
	}
	public String getByzd1() {
		return byzd1;
	}
	public void setByzd1(String byzd1) {
		this.byzd1 = byzd1;
	}
	public String getByzd2() {
		return byzd2;
	}
	public void setByzd2(String byzd2) {
		this.byzd2 = byzd2;
	}
	public String getByzd3() {
		return byzd3;
	}
	public void setByzd3(String byzd3) {
		this.byzd3 = byzd3;
	}
	public String getByzd4() {
		return byzd4;
	}
	public void setByzd4(String byzd4) {
		this.byzd4 = byzd4;
	}
	public int getGg_id() {
		return gg_id;
	}
	public void setGg_id(int gg_id) {
		this.gg_id = gg_id;
	}
	public String getLastchanged() {
		return lastchanged;
	}
	public void setLastchanged(String lastchanged) {
		this.lastchanged = lastchanged;
	}
}
