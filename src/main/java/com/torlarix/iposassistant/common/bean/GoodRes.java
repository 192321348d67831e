/*
 * Holds one record of twenty-five fields, nineteen strings and six ints, each with a getter and
 * setter that store and return the value as given. DateBillDetailBean repeats every field here
 * under the same name and type except grade, so a field-by-field copy between them carries all but
 * that one. It is Serializable with no declared serialVersionUID, so changing the fields changes
 * the derived version and older serialized copies no longer load.
 */
package com.torlarix.iposassistant.common.bean;

import java.io.Serializable;

public class GoodRes implements Serializable{
	private String barCode;//条码
	private String SPDM;//商品代码
	private String SPMC;//商品名称
	private String ZJF;//助记符
	/**
	 * These price fields are strings, so arithmetic needs parsing, for example new
	 * BigDecimal("12.50") gives 12.50; a null value throws NullPointerException and "" throws
	 * NumberFormatException.
	 */
	private String BZJJ;//标准进价
	private String JJ1;
	private String JJ2;
	private String BZSJ;//标准售价
	private String SJ1;//售价1
	private String SJ2;
	private String SJ3;
	private String SJ4;
	private String PINPAI;//品牌
	private String DALEI;//大类 
	private String GGDM_GG1;//规格代码1
	private String GGMC_GG1;//规格名称1
	private String GGDM_GG2;
	private String GGMC_GG2;
	private String lastchanged;
	private int sp_id;
	private int gg1_id;
	private int gg2_id;
	/**
	 * Present here but not in DateBillDetailBean; it reads 0 until set.
	 */
	private int grade;
	/**
	 * An int here but a String in GuiGe2, so moving a value across needs Integer.parseInt or
	 * String.valueOf, for example "2" becomes 2 and back.
	 */
	private int ggwz1;
	private int ggwz2;
	
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getSPDM() {
		return SPDM;
	}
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


	public String getLastchanged() {
		return lastchanged;
	}
	public void setLastchanged(String lastchanged) {
		this.lastchanged = lastchanged;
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
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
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
	
	
	

}
