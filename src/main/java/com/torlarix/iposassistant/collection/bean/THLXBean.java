/*
 * Holds six string fields, each stored and returned unchanged by its accessor; it does not
 * implement Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.torlarix.iposassistant.collection.bean;

public class THLXBean {
	/**
	 * The upper-case names stay upper-case as JavaBeans properties, so getLXDM exposes "LXDM".
	 */
	private String LXDM;
	private String LXMC;
	private String XTMR;
	private String ZKDM;
	private String FPLX;
	private String lastchanged;
	public String getLXDM() {
		return LXDM;
	}
	public void setLXDM(String lXDM) {
		LXDM = lXDM;
	}
	public String getLXMC() {
		return LXMC;
	}
	public void setLXMC(String lXMC) {
		LXMC = lXMC;
	}
	public String getXTMR() {
		return XTMR;
	}
	public void setXTMR(String xTMR) {
		XTMR = xTMR;
	}
	public String getZKDM() {
		return ZKDM;
	}
	public void setZKDM(String zKDM) {
		ZKDM = zKDM;
	}
	public String getFPLX() {
		return FPLX;
	}
	public void setFPLX(String fPLX) {
		FPLX = fPLX;
	}
	public String getLastchanged() {
		return lastchanged;
	}
	public void setLastchanged(String lastchanged) {
		this.lastchanged = lastchanged;
	}
	
	
}
