package com.torlarix.iposassistant.common.bean;

/**
 * Effective barcode segment (TMYXW row): the part pos_st (1-based), len long is the key.
 */
public class TMYXW {
	private int id;
	private int len;
	private int pos_st;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLen() {
		return len;
	}
	public void setLen(int len) {
		this.len = len;
	}
	public int getPos_st() {
		return pos_st;
	}
	public void setPos_st(int pos_st) {
		this.pos_st = pos_st;
	}
}
