/*
 * Plain mutable holder of one row's text values: each private field has a matching getter and
 * setter, with no logic, validation or defaults, so a field stays null until it is set. Quantities
 * and the price are held as strings, so callers do the conversion and handle null or non-numeric
 * text themselves.
 */
package com.torlarix.iposassistant.home.bean;

import java.io.Serializable;

/**
 * Stock or bill-line quantity row: SL is the stock or bill quantity, SL1 the scanned one,
 * BZJ the price. Passed in Bundles, so Serializable.
 */
public class KuCunBean implements Serializable {
	private String DJH;
	private String CKDM;
	private String KWDM;
	private String SPDM;
	private String SPMC;
	private String GG1DM;
	private String GG1MC;
	private String GG2DM;
	private String GG2MC;
	/**
	 * SL and SL1 to SL3 are stored as given, e.g. "12"; nothing here checks that they are numbers
	 * or agree with each other.
	 */
	private String SL;
	private String SL1;
	private String SL2;
	private String SL3;
	private String BZJ;
	/**
	 * lastchanged is a plain string like the rest, and no date or timestamp format is enforced on
	 * it here.
	 */
	private String lastchanged;
	private String byzd1;
	/**
	 * The byzd fields are 1, 2, 4 and 5; this class has no byzd3 field or accessor.
	 */
	private String byzd2;
	private String byzd4;
	private String byzd5;

	public String getDJH() {
		return DJH;
	}
	public void setDJH(String DJH) {
		this.DJH = DJH;
	}
	public String getCKDM() {
		return CKDM;
	}
	public void setCKDM(String CKDM) {
		this.CKDM = CKDM;
	}
	public String getKWDM() {
		return KWDM;
	}
	public void setKWDM(String KWDM) {
		this.KWDM = KWDM;
	}
	public String getSPDM() {
		return SPDM;
	}
	public void setSPDM(String SPDM) {
		this.SPDM = SPDM;
	}
	public String getSPMC() {
		return SPMC;
	}
	public void setSPMC(String SPMC) {
		this.SPMC = SPMC;
	}
	public String getGG1DM() {
		return GG1DM;
	}
	public void setGG1DM(String GG1DM) {
		this.GG1DM = GG1DM;
	}
	public String getGG1MC() {
		return GG1MC;
	}
	public void setGG1MC(String GG1MC) {
		this.GG1MC = GG1MC;
	}
	public String getGG2DM() {
		return GG2DM;
	}
	public void setGG2DM(String GG2DM) {
		this.GG2DM = GG2DM;
	}
	public String getGG2MC() {
		return GG2MC;
	}
	public void setGG2MC(String GG2MC) {
		this.GG2MC = GG2MC;
	}
	public String getSL() {
		return SL;
	}
	public void setSL(String SL) {
		this.SL = SL;
	}
	public String getSL1() {
		return SL1;
	}
	public void setSL1(String SL1) {
		this.SL1 = SL1;
	}
	public String getSL2() {
		return SL2;
	}
	public void setSL2(String SL2) {
		this.SL2 = SL2;
	}
	public String getSL3() {
		return SL3;
	}
	public void setSL3(String SL3) {
		this.SL3 = SL3;
	}
	/**
	 * getBZJ returns the price text unrounded; NumberUtils.getMyDouble2 is one way to show it with
	 * two decimals, and it turns null into "0.00".
	 */
	public String getBZJ() {
		return BZJ;
	}
	public void setBZJ(String BZJ) {
		this.BZJ = BZJ;
	}
	public String getLastchanged() {
		return lastchanged;
	}
	public void setLastchanged(String lastchanged) {
		this.lastchanged = lastchanged;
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
	public String getByzd4() {
		return byzd4;
	}
	public void setByzd4(String byzd4) {
		this.byzd4 = byzd4;
	}
	public String getByzd5() {
		return byzd5;
	}
	public void setByzd5(String byzd5) {
		this.byzd5 = byzd5;
	}
}
