/*
 * Holds one GUIGE1 row as plain fields; ggdm is the table's only key, so rows are told apart by it
 * alone, and gg_id maps the INTEGER column GG_ID and reads 0 when unset.
 */
package com.torlarix.iposassistant.common.bean;

/**
 * Spec-1 master row (GUIGE1 table); byzd1 holds the spec barcode code.
 */
public class GuiGe1 {
	private String ggdm;
	private String ggmc;
	private String byzd1;
	private String byzd2;
	private String lastchanged;
	private int gg_id;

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
	public String getLastchanged() {
		return lastchanged;
	}
	public void setLastchanged(String lastchanged) {
		this.lastchanged = lastchanged;
	}
	public int getGg_id() {
		return gg_id;
	}
	public void setGg_id(int gg_id) {
		this.gg_id = gg_id;
	}
}
