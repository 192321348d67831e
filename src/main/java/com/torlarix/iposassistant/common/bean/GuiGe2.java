/*
 * Holds nine fields, two int ids and seven strings, behind plain accessors; unlike GoodRes it does
 * not implement Serializable.
 */
package com.torlarix.iposassistant.common.bean;

public class GuiGe2 {
	/**
	 * Both int ids read 0 until set.
	 */
	private int recNo;
	private String ggdm;
	private String ggmc;
	private String byzd1;
	private String byzd2;
	/**
	 * Strings here but ints in GoodRes and DateBillDetailBean; Integer.parseInt turns "3" into 3
	 * but throws NumberFormatException on null or "".
	 */
	private String ggwz1;
	private String ggwz2;
	private String lastchanged;
	private int gg_id;
	
	public int getRecNo() {
		return recNo;
	}
	public void setRecNo(int recNo) {
		this.recNo = recNo;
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
	public String getGgwz1() {
		return ggwz1;
	}
	public void setGgwz1(String ggwz1) {
		this.ggwz1 = ggwz1;
	}
	public String getGgwz2() {
		return ggwz2;
	}
	public void setGgwz2(String ggwz2) {
		this.ggwz2 = ggwz2;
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
