/*
 * Holds one record of thirty-seven fields: six ints, one float and thirty strings, each with a
 * getter and setter that store and return the value unchanged. Here the sl, sl1, sl2 and sl3
 * counts are ints, while DateBillBean keeps sl as text, so moving values between the two needs a
 * conversion. No setter checks its input, so null and empty strings pass straight through.
 */
package com.torlarix.iposassistant.common.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape, so adding a
 * field such as another byzd makes instances serialized earlier fail to load with
 * InvalidClassException.
 */
public class DownLoadTzdBean implements Serializable{
	private String djbh;
	private String rq;
	private String lx;
	private String mc;
	/**
	 * The int counts default to 0 and hold at most 2,147,483,647; going past that wraps to a
	 * negative number.
	 */
	private int sl;
	/**
	 * A float has a 24-bit significand, so cent values are only approximated: setJe(100000.01f)
	 * stores 100000.0078125, and summing many such amounts drifts further.
	 */
	private float je;
	private String mode;
	private String lxdj;
	private String bz;
	private String ij1;
	private String ij2;
	/**
	 * Plain text, not an enum, so any string, null included, is accepted.
	 */
	private String state; 
	private String lxfs;
	private String lxmc;
	private String zdr;
	private int flno;
	private String dlxdj;
	private int sl1;
	private int sl2;
	private String btype;
	private int led;
	private String glimii;
	private String djxz;
	private int sl3;
	private String zdq;
	private String linktbl;
	
	/**
	 * The dm fields are all strings and null until set; the underscores in dm1_1 and dm2_2 carry
	 * over into getDm1_1 and getDm2_2.
	 */
	private String dm1;
	private String dm1_1;
	private String dm2;
	private String dm2_2;
	private String dm4;
	
	
	private String byzd1;
	private String byzd2;
	private String byzd3;
	private String byzd4;
	private String byzd5;
	
	private String qddm;
	
	
	public String getDjbh() {
		return djbh;
	}
	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public String getLx() {
		return lx;
	}
	public void setLx(String lx) {
		this.lx = lx;
	}
	public String getMc() {
		return mc;
	}
	public void setMc(String mc) {
		this.mc = mc;
	}
	public int getSl() {
		return sl;
	}
	public void setSl(int sl) {
		this.sl = sl;
	}
	public float getJe() {
		return je;
	}
	public void setJe(float je) {
		this.je = je;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getLxdj() {
		return lxdj;
	}
	public void setLxdj(String lxdj) {
		this.lxdj = lxdj;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getIj1() {
		return ij1;
	}
	public void setIj1(String ij1) {
		this.ij1 = ij1;
	}
	public String getIj2() {
		return ij2;
	}
	public void setIj2(String ij2) {
		this.ij2 = ij2;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getLxfs() {
		return lxfs;
	}
	public void setLxfs(String lxfs) {
		this.lxfs = lxfs;
	}
	public String getLxmc() {
		return lxmc;
	}
	public void setLxmc(String lxmc) {
		this.lxmc = lxmc;
	}
	public String getZdr() {
		return zdr;
	}
	public void setZdr(String zdr) {
		this.zdr = zdr;
	}
	public int getFlno() {
		return flno;
	}
	public void setFlno(int flno) {
		this.flno = flno;
	}
	public String getDlxdj() {
		return dlxdj;
	}
	public void setDlxdj(String dlxdj) {
		this.dlxdj = dlxdj;
	}
	public int getSl1() {
		return sl1;
	}
	public void setSl1(int sl1) {
		this.sl1 = sl1;
	}
	public int getSl2() {
		return sl2;
	}
	public void setSl2(int sl2) {
		this.sl2 = sl2;
	}
	public String getBtype() {
		return btype;
	}
	public void setBtype(String btype) {
		this.btype = btype;
	}
	public int getLed() {
		return led;
	}
	public void setLed(int led) {
		this.led = led;
	}
	public String getGlimii() {
		return glimii;
	}
	public void setGlimii(String glimii) {
		this.glimii = glimii;
	}
	public String getDjxz() {
		return djxz;
	}
	public void setDjxz(String djxz) {
		this.djxz = djxz;
	}
	public int getSl3() {
		return sl3;
	}
	public void setSl3(int sl3) {
		this.sl3 = sl3;
	}
	public String getZdq() {
		return zdq;
	}
	public void setZdq(String zdq) {
		this.zdq = zdq;
	}
	public String getLinktbl() {
		return linktbl;
	}
	public void setLinktbl(String linktbl) {
		this.linktbl = linktbl;
	}
	public String getDm1() {
		return dm1;
	}
	public void setDm1(String dm1) {
		this.dm1 = dm1;
	}
	public String getDm1_1() {
		return dm1_1;
	}
	public void setDm1_1(String dm1_1) {
		this.dm1_1 = dm1_1;
	}
	public String getDm2() {
		return dm2;
	}
	public void setDm2(String dm2) {
		this.dm2 = dm2;
	}
	public String getDm2_2() {
		return dm2_2;
	}
	public void setDm2_2(String dm2_2) {
		this.dm2_2 = dm2_2;
	}
	public String getDm4() {
		return dm4;
	}
	public void setDm4(String dm4) {
		this.dm4 = dm4;
	}
	public String getQddm() {
		return qddm;
	}
	/**
	 * Like every setter here, this stores whatever it gets, including null or "".
	 */
	public void setQddm(String qddm) {
		this.qddm = qddm;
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
