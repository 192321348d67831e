/*
 * Holds one record of fifteen fields, an int key and fourteen strings, each read and written
 * through a matching getter and setter that stores the value as given, with no checks or
 * conversion.
 */
package com.torlarix.iposassistant.collection.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field makes copies serialized earlier fail to load with
 * InvalidClassException.
 */
public class DateBillBean implements Serializable{
	
	/**
	 * Reads 0 until set, so an unset key cannot be told apart from an explicit 0.
	 */
	private int _id;
	private String rwdh;
	private String rq;
	/**
	 * Kept as a String, so callers must parse it before arithmetic; Integer.parseInt throws
	 * NumberFormatException for both null and "".
	 */
	private String sl;
	private String djbh;
	private String ck;
	private String kw;
	private String pddy;
	private String qw;
	private String bz;
	private String jsdydm;
	private String jsdymc;
	private String tjzt;
	private String djlx;
	private String pdlx;
	
	
	
	public String getTjzt() {
		return tjzt;
	}
	public void setTjzt(String tjzt) {
		this.tjzt = tjzt;
	}
	public String getDjlx() {
		return djlx;
	}
	public void setDjlx(String djlx) {
		this.djlx = djlx;
	}
	public String getPdlx() {
		return pdlx;
	}
	public void setPdlx(String pdlx) {
		this.pdlx = pdlx;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getRwdh() {
		return rwdh;
	}
	public void setRwdh(String rwdh) {
		this.rwdh = rwdh;
	}
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public String getSl() {
		return sl;
	}
	public void setSl(String sl) {
		this.sl = sl;
	}
	
	public String getDjbh() {
		return djbh;
	}
	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}
	
	
	
	public String getCk() {
		return ck;
	}
	public void setCk(String ck) {
		this.ck = ck;
	}
	public String getKw() {
		return kw;
	}
	public void setKw(String kw) {
		this.kw = kw;
	}
	public String getPddy() {
		return pddy;
	}
	public void setPddy(String pddy) {
		this.pddy = pddy;
	}
	public String getQw() {
		return qw;
	}
	public void setQw(String qw) {
		this.qw = qw;
	}

	

	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getJsdydm() {
		return jsdydm;
	}
	public void setJsdydm(String jsdydm) {
		this.jsdydm = jsdydm;
	}
	public String getJsdymc() {
		return jsdymc;
	}
	public void setJsdymc(String jsdymc) {
		this.jsdymc = jsdymc;
	}
	
	

}
