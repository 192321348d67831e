/*
 * Carries one TZDBILLMX row between the database and the screens as plain fields with no checks;
 * the fields follow the table's column order from DJBH to BYZD4.
 */
package com.torlarix.iposassistant.common.bean;

/**
 * Detail line of a downloaded notice bill (a TZDBILLMX row); the header is DownLoadTzdBean.
 */
public class DownLoadTzdMXBean {
	/**
	 * djbh and xh together form the table's primary key, so a REPLACE with the same pair
	 * overwrites the earlier line.
	 */
	private String djbh;
	/**
	 * An unset xh reads 0, the same as the column's DEFAULT 0.
	 */
	private int xh;
	private String sptm;
	private String spDm;
	private String gg1dm;
	private String gg2dm;
	/**
	 * The four counts are int here and INTEGER in the table; an unset one reads 0.
	 */
	private int sl;
	private int sl1;
	private int sl2;
	private int sl3;
	/**
	 * je is a float while the column is REAL, which SQLite stores as a double, so values with more
	 * than about seven significant digits lose precision in this field.
	 */
	private float je;
	private String mxbh;
	private String ckdm;
	private String byzd1;
	private String byzd2;
	private String byzd3;
	private String byzd4;

	public String getDjbh() {
		return djbh;
	}
	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}
	public int getXh() {
		return xh;
	}
	public void setXh(int xh) {
		this.xh = xh;
	}
	public String getSptm() {
		return sptm;
	}
	public void setSptm(String sptm) {
		this.sptm = sptm;
	}
	public String getSpDm() {
		return spDm;
	}
	public void setSpDm(String spDm) {
		this.spDm = spDm;
	}
	public String getGg1dm() {
		return gg1dm;
	}
	public void setGg1dm(String gg1dm) {
		this.gg1dm = gg1dm;
	}
	public String getGg2dm() {
		return gg2dm;
	}
	public void setGg2dm(String gg2dm) {
		this.gg2dm = gg2dm;
	}
	public int getSl() {
		return sl;
	}
	public void setSl(int sl) {
		this.sl = sl;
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
	public int getSl3() {
		return sl3;
	}
	public void setSl3(int sl3) {
		this.sl3 = sl3;
	}
	public float getJe() {
		return je;
	}
	public void setJe(float je) {
		this.je = je;
	}
	public String getMxbh() {
		return mxbh;
	}
	public void setMxbh(String mxbh) {
		this.mxbh = mxbh;
	}
	public String getCkdm() {
		return ckdm;
	}
	public void setCkdm(String ckdm) {
		this.ckdm = ckdm;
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
}
