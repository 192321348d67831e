/*
 * Holds one SHANGPIN row as plain fields with getters and setters and no checks. The fields follow
 * the table's column order from SPDM through BYZD5, so a field added here has to go into the table
 * at the matching position as well.
 */
package com.torlarix.iposassistant.common.bean;

/**
 * Product master row (SHANGPIN table). Prices are kept as text.
 */
public class ShangPin {
	/**
	 * spdm is the table's primary key, declared NOT NULL DEFAULT '' in the table, while the bean
	 * itself accepts null.
	 */
	private String spdm;
	private String spmc;
	private String zjf;
	private String bzjj;
	private String jj1;
	/**
	 * Because every price field is a String, any arithmetic on them needs parsing by the caller,
	 * which must also handle null and an empty string.
	 */
	private String jj2;
	private String bzsj;
	private String sj1;
	private String sj2;
	private String sj3;
	private String sj4;
	private String pinPai;
	private String daLei;
	/**
	 * In SHANGPIN sptm is an ordinary column and not part of the key, unlike TMDZB, where SPTM is
	 * part of the primary key.
	 */
	private String sptm;
	private String wymgz;
	private String wymkz;
	/**
	 * id is the only int field and maps the INTEGER column ID; it reads 0 when unset, so a stored
	 * 0 can't be told apart from a missing value.
	 */
	private int id;
	/**
	 * lastChanged maps the column lastchanged; the two differ only in case, which SQLite column
	 * names ignore.
	 */
	private String lastChanged;
	private String bzhu;
	private String ghsdm;
	private String qypcgl;
	/**
	 * The five byzd fields map BYZD1 to BYZD5 in that order.
	 */
	private String byzd1;
	private String byzd2;
	private String byzd3;
	private String byzd4;
	private String byzd5;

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
	public String getZjf() {
		return zjf;
	}
	public void setZjf(String zjf) {
		this.zjf = zjf;
	}
	public String getBzjj() {
		return bzjj;
	}
	public void setBzjj(String bzjj) {
		this.bzjj = bzjj;
	}
	public String getJj1() {
		return jj1;
	}
	public void setJj1(String jj1) {
		this.jj1 = jj1;
	}
	public String getJj2() {
		return jj2;
	}
	public void setJj2(String jj2) {
		this.jj2 = jj2;
	}
	public String getBzsj() {
		return bzsj;
	}
	public void setBzsj(String bzsj) {
		this.bzsj = bzsj;
	}
	public String getSj1() {
		return sj1;
	}
	public void setSj1(String sj1) {
		this.sj1 = sj1;
	}
	public String getSj2() {
		return sj2;
	}
	public void setSj2(String sj2) {
		this.sj2 = sj2;
	}
	public String getSj3() {
		return sj3;
	}
	public void setSj3(String sj3) {
		this.sj3 = sj3;
	}
	public String getSj4() {
		return sj4;
	}
	public void setSj4(String sj4) {
		this.sj4 = sj4;
	}
	public String getPinPai() {
		return pinPai;
	}
	public void setPinPai(String pinPai) {
		this.pinPai = pinPai;
	}
	public String getDaLei() {
		return daLei;
	}
	public void setDaLei(String daLei) {
		this.daLei = daLei;
	}
	public String getSptm() {
		return sptm;
	}
	public void setSptm(String sptm) {
		this.sptm = sptm;
	}
	public String getWymgz() {
		return wymgz;
	}
	public void setWymgz(String wymgz) {
		this.wymgz = wymgz;
	}
	public String getWymkz() {
		return wymkz;
	}
	public void setWymkz(String wymkz) {
		this.wymkz = wymkz;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLastChanged() {
		return lastChanged;
	}
	public void setLastChanged(String lastChanged) {
		this.lastChanged = lastChanged;
	}
	public String getBzhu() {
		return bzhu;
	}
	public void setBzhu(String bzhu) {
		this.bzhu = bzhu;
	}
	public String getGhsdm() {
		return ghsdm;
	}
	public void setGhsdm(String ghsdm) {
		this.ghsdm = ghsdm;
	}
	public String getQypcgl() {
		return qypcgl;
	}
	public void setQypcgl(String qypcgl) {
		this.qypcgl = qypcgl;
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
