/*
 * Plain holder for one notice line. Every field is a String with a bare getter and setter, so
 * quantities and prices stay as text and callers must parse them.
 */
package com.torlarix.iposassistant.jinhuo.bean;

/**
 * Line of a return-task notice (ipos_thrwdmx). Filled from the "datamx" array of GetTHTZD
 * by property name (djbh, spdm, spmc, gg1dm, gg1mc, gg2dm, gg2mc, sl, bzj, byzd1-5);
 * sl_sm is the scanned quantity, set only by DBManager.queryTHRWDMX.
 */
public class THRWDMX {
	private String djbh;
	private String spdm;
	private String spmc;
	private String gg1dm;
	private String gg1mc;
	private String gg2dm;
	private String gg2mc;
	/**
	 * The notice quantity, kept as text. Compare it with sl_sm, which a bean filled any other way
	 * keeps null.
	 */
	private String sl;
	private String sl_sm;
	/**
	 * Nothing here checks that the price text is numeric.
	 */
	private String bzj;
	/**
	 * The five byzd fields are copied from the reply by name like the others; no code here gives
	 * them a meaning.
	 */
	private String byzd1;
	private String byzd2;
	private String byzd3;
	private String byzd4;
	private String byzd5;

	public String getDjbh() {
		return djbh;
	}
	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}
	public String getSpdm() {
		return spdm;
	}
	public void setSpdm(String spdm) {
		this.spdm = spdm;
	}
	public String getSpmc() {
		return spmc;
	}
	public void setSpmc(String spmc) {
		this.spmc = spmc;
	}
	public String getGg1dm() {
		return gg1dm;
	}
	public void setGg1dm(String gg1dm) {
		this.gg1dm = gg1dm;
	}
	public String getGg1mc() {
		return gg1mc;
	}
	public void setGg1mc(String gg1mc) {
		this.gg1mc = gg1mc;
	}
	public String getGg2dm() {
		return gg2dm;
	}
	public void setGg2dm(String gg2dm) {
		this.gg2dm = gg2dm;
	}
	public String getGg2mc() {
		return gg2mc;
	}
	public void setGg2mc(String gg2mc) {
		this.gg2mc = gg2mc;
	}
	public String getSl() {
		return sl;
	}
	public void setSl(String sl) {
		this.sl = sl;
	}
	public String getSl_sm() {
		return sl_sm;
	}
	public void setSl_sm(String sl_sm) {
		this.sl_sm = sl_sm;
	}
	public String getBzj() {
		return bzj;
	}
	public void setBzj(String bzj) {
		this.bzj = bzj;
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
	public String getByzd5() {
		return byzd5;
	}
	public void setByzd5(String byzd5) {
		this.byzd5 = byzd5;
	}
}
