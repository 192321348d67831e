/*
 * Holds one record that pairs rwdh, djbh, a text quantity and five byzd strings with a copy of the
 * GoodRes fields from barCode through ggwz2. Those copied fields keep the same names and types,
 * int ggwz1 and ggwz2 included, but there is no grade field, so a field-by-field copy from a
 * GoodRes drops it. Every accessor stores or returns its value unchanged.
 */
package com.torlarix.iposassistant.collection.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime computes one from the class
 * shape, and any field change stops copies serialized before it from loading.
 */
public class DateBillDetailBean implements Serializable{
	/**
	 * Reads 0 on a new instance; nothing marks it as unset.
	 */
	private int _id;

	private String rwdh;
	private String djbh;
	private String barCode;
	/**
	 * Stored as text, so summing lines means parsing each one; Double.parseDouble throws
	 * NullPointerException on null and NumberFormatException on "".
	 */
	private String sl;
	/**
	 * The first two letters are capitals, so JavaBeans naming keeps the case: getSPDM exposes the
	 * property "SPDM", not "sPDM".
	 */
	private String SPDM;
	private String SPMC;
	private String ZJF;
	private String BZJJ;
	private String JJ1;
	private String JJ2;
	private String BZSJ;
	private String SJ1;
	private String SJ2;
	private String SJ3;
	private String SJ4;
	private String PINPAI;
	private String DALEI;
	private String GGDM_GG1;
	private String GGMC_GG1;
	private String GGDM_GG2;
	private String GGMC_GG2;
	private String lastchanged;
	/**
	 * All three id fields are ints and read 0 until set.
	 */
	private int sp_id;
	private int gg1_id;
	private int gg2_id;
	/**
	 * An int here and in GoodRes, but a String in GuiGe2, so a value copied from GuiGe2 needs
	 * Integer.parseInt, which fails on null or non-numeric text.
	 */
	private int ggwz1;//规格位置 
	private int ggwz2;
	/**
	 * These five strings have no counterpart in GoodRes and stay null unless set directly.
	 */
	private String byzd1;
	private String byzd2;
	private String byzd3;
	private String byzd4;
	private String byzd5;
	
	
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
	public String getDjbh() {
		return djbh;
	}
	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getSl() {
		return sl;
	}
	public void setSl(String sl) {
		this.sl = sl;
	}
	public String getSPDM() {
		return SPDM;
	}
	/**
	 * The parameter differs from the field only in case, so the unqualified assignment reaches the
	 * field without needing this.
	 */
	public void setSPDM(String sPDM) {
		SPDM = sPDM;
	}
	public String getSPMC() {
		return SPMC;
	}
	public void setSPMC(String sPMC) {
		SPMC = sPMC;
	}
	public String getZJF() {
		return ZJF;
	}
	public void setZJF(String zJF) {
		ZJF = zJF;
	}
	public String getBZJJ() {
		return BZJJ;
	}
	public void setBZJJ(String bZJJ) {
		BZJJ = bZJJ;
	}
	public String getJJ1() {
		return JJ1;
	}
	public void setJJ1(String jJ1) {
		JJ1 = jJ1;
	}
	public String getJJ2() {
		return JJ2;
	}
	public void setJJ2(String jJ2) {
		JJ2 = jJ2;
	}
	public String getBZSJ() {
		return BZSJ;
	}
	public void setBZSJ(String bZSJ) {
		BZSJ = bZSJ;
	}
	public String getSJ1() {
		return SJ1;
	}
	public void setSJ1(String sJ1) {
		SJ1 = sJ1;
	}
	public String getSJ2() {
		return SJ2;
	}
	public void setSJ2(String sJ2) {
		SJ2 = sJ2;
	}
	public String getSJ3() {
		return SJ3;
	}
	public void setSJ3(String sJ3) {
		SJ3 = sJ3;
	}
	public String getSJ4() {
		return SJ4;
	}
	public void setSJ4(String sJ4) {
		SJ4 = sJ4;
	}
	public String getPINPAI() {
		return PINPAI;
	}
	public void setPINPAI(String pINPAI) {
		PINPAI = pINPAI;
	}
	public String getDALEI() {
		return DALEI;
	}
	public void setDALEI(String dALEI) {
		DALEI = dALEI;
	}
	public String getGGDM_GG1() {
		return GGDM_GG1;
	}
	public void setGGDM_GG1(String gGDM_GG1) {
		GGDM_GG1 = gGDM_GG1;
	}
	public String getGGMC_GG1() {
		return GGMC_GG1;
	}
	public void setGGMC_GG1(String gGMC_GG1) {
		GGMC_GG1 = gGMC_GG1;
	}
	public String getGGDM_GG2() {
		return GGDM_GG2;
	}
	public void setGGDM_GG2(String gGDM_GG2) {
		GGDM_GG2 = gGDM_GG2;
	}
	public String getGGMC_GG2() {
		return GGMC_GG2;
	}
	public void setGGMC_GG2(String gGMC_GG2) {
		GGMC_GG2 = gGMC_GG2;
	}
	
	public String getLastchanged() {
		return lastchanged;
	}
	public void setLastchanged(String lastchanged) {
		this.lastchanged = lastchanged;
	}
	public int getSp_id() {
		return sp_id;
	}
	public void setSp_id(int sp_id) {
		this.sp_id = sp_id;
	}
	public int getGg1_id() {
		return gg1_id;
	}
	public void setGg1_id(int gg1_id) {
		this.gg1_id = gg1_id;
	}
	public int getGg2_id() {
		return gg2_id;
	}
	public void setGg2_id(int gg2_id) {
		this.gg2_id = gg2_id;
	}
	
	public int getGgwz1() {
		return ggwz1;
	}
	public void setGgwz1(int ggwz1) {
		this.ggwz1 = ggwz1;
	}
	public int getGgwz2() {
		return ggwz2;
	}
	public void setGgwz2(int ggwz2) {
		this.ggwz2 = ggwz2;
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
