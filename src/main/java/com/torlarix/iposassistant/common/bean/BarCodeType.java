package com.torlarix.iposassistant.common.bean;

/**
 * One segment of a barcode rule (a TM row): 1-based start p, length l, match mode d
 * (0 code column, 1 barcode column, other either), role f (1 product, 2 spec 1, 3 spec 2),
 * order weizi, and the part cut out of the scanned code.
 */
public class BarCodeType {
	private int p;
	private int l;
	private int d;
	private int f;
	private int weizi;
	private String barCode;
	private boolean lastDef;

	public int getP() {
		return p;
	}
	public void setP(int p) {
		this.p = p;
	}
	public int getL() {
		return l;
	}
	public void setL(int l) {
		this.l = l;
	}
	public int getD() {
		return d;
	}
	public void setD(int d) {
		this.d = d;
	}
	public int getF() {
		return f;
	}
	public void setF(int f) {
		this.f = f;
	}
	public int getWeizi() {
		return weizi;
	}
	public void setWeizi(int weizi) {
		this.weizi = weizi;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public boolean isLastDef() {
		return lastDef;
	}
	public void setLastDef(boolean lastDef) {
		this.lastDef = lastDef;
	}
}
