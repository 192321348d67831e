/*
 * Wraps one SQLite database opened through DBHelper_BASIC and gives typed read, batch-write and
 * clear operations for its tables: TM, TMDZB, SPGG1, SPGG2, GUIGE1, GUIGE2, SHANGPIN, TZDBILL,
 * TZDBILLMX, PINPAI, CANGKU, KEHU, GONGHUOSHANG, SPKCB, KUWEI, FHLX and TMYXW. Most reads come in
 * pairs: a queryTheCursorX method runs a parameterized SELECT and hands back the open Cursor, and
 * a matching queryX method walks that cursor, copies named columns into beans or a single string,
 * closes it and returns the result. Every add method runs one REPLACE INTO per bean inside a
 * single transaction, so a batch commits as a whole and a row whose key already exists is replaced
 * rather than duplicated. All methods share the db handle opened in the constructor, which stays
 * open until closeDB is called.
 */
package com.torlarix.iposassistant.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlarix.iposassistant.collection.bean.THLXBean;
import com.torlarix.iposassistant.common.bean.DownLoadTzdBean;
import com.torlarix.iposassistant.common.bean.DownLoadTzdMXBean;
import com.torlarix.iposassistant.common.bean.GuiGe1;
import com.torlarix.iposassistant.common.bean.GuiGe2;
import com.torlarix.iposassistant.common.bean.SPGG1;
import com.torlarix.iposassistant.common.bean.SPGG2;
import com.torlarix.iposassistant.common.bean.ShangPin;
import com.torlarix.iposassistant.common.bean.TM;
import com.torlarix.iposassistant.common.bean.TMDZB;
import com.torlarix.iposassistant.common.bean.TMYXW;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.CangKuBean;
import com.torlarix.iposassistant.home.bean.GysBean;
import com.torlarix.iposassistant.home.bean.KehuBean;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.home.bean.KuWeiBean;
import com.torlarix.iposassistant.home.bean.PinPaiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问操作类
 */
public class BarCodeDBManager {
	/**
	 * Kept so the helper that opened db stays referenced for the life of this manager.
	 */
	private DBHelper_BASIC helper;
	/**
	 * Single shared database handle used by every method; after closeDB it is closed, so further
	 * calls on this instance fail.
	 */
	private SQLiteDatabase db;

	/**
	 * Pieces of a CREATE TABLE IF NOT EXISTS statement whose first column is an autoincrementing
	 * _id primary key; no method in this class builds a statement from them.
	 */
	private final static String SQL_FIRST = "CREATE TABLE IF NOT EXISTS ";
	private final static String SQL_ID = "(_id INTEGER PRIMARY KEY AUTOINCREMENT";
	private final static String SQL_END = ");";

    /**
     * Sentinel value for the dm argument of the GUIGE1/GUIGE2 lookups: when dm equals this text,
     * the spec code is ignored and the first joined row for the product is returned instead.
     */
    private final static String LASTDEF = "isLastDef";

	/**
	 * Opening the database here means each manager holds one connection for its whole life;
	 * callers are expected to call closeDB when done.
	 */
	public BarCodeDBManager(Context context) {
		helper = new DBHelper_BASIC(context);
		db = helper.openDatabase();
	}

	// TM码制

	public List<TM> queryTM() {
		// Reads every TM row by walking the cursor from queryTheCursorTM, building one bean per
		// row; an empty table yields an empty list, never null.
		ArrayList<TM> tms = new ArrayList<TM>();
		Cursor c = queryTheCursorTM();
		// moveToNext starts before the first row, so the first call lands on row one and the loop
		// ends when it returns false.
		while (c.moveToNext()) {
			TM tm = new TM();
			// Columns are read by name, so the order used in addTM does not matter here; a name
			// missing from the result makes getColumnIndex return -1 and the read throw.
			tm.setTmId(c.getInt(c.getColumnIndex("TMID")));

			tm.setState(c.getInt(c.getColumnIndex("STATE")));
			tm.setGrade(c.getInt(c.getColumnIndex("GRADE")));

			tm.setMode(c.getString(c.getColumnIndex("MODE")));

			tm.setSepa(c.getString(c.getColumnIndex("SEPA")));

			tm.setMinlen(c.getInt(c.getColumnIndex("MINLEN")));
			tm.setMaxlen(c.getInt(c.getColumnIndex("MAXLEN")));
			tm.setLastdef(c.getInt(c.getColumnIndex("LASTDEF")));
			tm.setP1(c.getInt(c.getColumnIndex("P1")));
			tm.setD1(c.getInt(c.getColumnIndex("D1")));
			tm.setL1(c.getInt(c.getColumnIndex("L1")));
			tm.setF1(c.getString(c.getColumnIndex("F1")));
			tm.setP2(c.getInt(c.getColumnIndex("P2")));
			tm.setD2(c.getInt(c.getColumnIndex("D2")));
			tm.setL2(c.getInt(c.getColumnIndex("L2")));
			tm.setF2(c.getString(c.getColumnIndex("F2")));
			tm.setP3(c.getInt(c.getColumnIndex("P3")));
			tm.setD3(c.getInt(c.getColumnIndex("D3")));
			tm.setL3(c.getInt(c.getColumnIndex("L3")));
			tm.setF3(c.getString(c.getColumnIndex("F3")));
			tm.setP4(c.getInt(c.getColumnIndex("P4")));
			tm.setD4(c.getInt(c.getColumnIndex("D4")));
			tm.setL4(c.getInt(c.getColumnIndex("L4")));
			tm.setF4(c.getString(c.getColumnIndex("F4")));
			tm.setP5(c.getInt(c.getColumnIndex("P5")));
			tm.setD5(c.getInt(c.getColumnIndex("D5")));
			tm.setL5(c.getInt(c.getColumnIndex("L5")));
			tm.setF5(c.getString(c.getColumnIndex("F5")));
			// The lowercase lastchanged column is the one queryLastChanged compares when finding
			// the newest row.
			tm.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
			tm.setStart_pos(c.getInt(c.getColumnIndex("start_pos")));
			tm.setYx_len(c.getInt(c.getColumnIndex("yx_len")));
			tms.add(tm);
		}
		// The cursor is closed here because it never leaves this method; the cursor-returning
		// methods leave closing to their caller.
		c.close();
		return tms;
	}

	/**
	 * Returns an open cursor over all TM rows; the caller owns it and must close it.
	 */
	public Cursor queryTheCursorTM() {
		Cursor c = db.rawQuery("SELECT * FROM TM ", null);
		return c;
	}

	/**
	 * Clears every row of GUIGE1 but keeps the table itself.
	 */
	public void deleteGUIGE1Date(){
		db.execSQL("delete from GUIGE1");
	}

	/**
	 * Clears every row of GUIGE2 but keeps the table itself.
	 */
	public void deleteGUIGE2Date(){
		db.execSQL("delete from GUIGE2");
	}

	/**
	 * Clears every TM row; runs the same statement as deleteTM().
	 */
	public void deleteTMDate(){
		db.execSQL("delete from TM");
	}

	/**
	 * Same column mapping as queryTM(), restricted to rows whose TMID equals tmid; with no match
	 * the list is empty.
	 */
	public List<TM> queryTM(String tmid) {
		ArrayList<TM> tms = new ArrayList<TM>();
		Cursor c = queryTheCursorTM(tmid);
		while (c.moveToNext()) {
			TM tm = new TM();
			tm.setTmId(c.getInt(c.getColumnIndex("TMID")));

			tm.setState(c.getInt(c.getColumnIndex("STATE")));
			tm.setGrade(c.getInt(c.getColumnIndex("GRADE")));

			tm.setMode(c.getString(c.getColumnIndex("MODE")));

			tm.setSepa(c.getString(c.getColumnIndex("SEPA")));

			tm.setMinlen(c.getInt(c.getColumnIndex("MINLEN")));
			tm.setMaxlen(c.getInt(c.getColumnIndex("MAXLEN")));
			tm.setLastdef(c.getInt(c.getColumnIndex("LASTDEF")));
			tm.setP1(c.getInt(c.getColumnIndex("P1")));
			tm.setD1(c.getInt(c.getColumnIndex("D1")));
			tm.setL1(c.getInt(c.getColumnIndex("L1")));
			tm.setF1(c.getString(c.getColumnIndex("F1")));
			tm.setP2(c.getInt(c.getColumnIndex("P2")));
			tm.setD2(c.getInt(c.getColumnIndex("D2")));
			tm.setL2(c.getInt(c.getColumnIndex("L2")));
			tm.setF2(c.getString(c.getColumnIndex("F2")));
			tm.setP3(c.getInt(c.getColumnIndex("P3")));
			tm.setD3(c.getInt(c.getColumnIndex("D3")));
			tm.setL3(c.getInt(c.getColumnIndex("L3")));
			tm.setF3(c.getString(c.getColumnIndex("F3")));
			tm.setP4(c.getInt(c.getColumnIndex("P4")));
			tm.setD4(c.getInt(c.getColumnIndex("D4")));
			tm.setL4(c.getInt(c.getColumnIndex("L4")));
			tm.setF4(c.getString(c.getColumnIndex("F4")));
			tm.setP5(c.getInt(c.getColumnIndex("P5")));
			tm.setD5(c.getInt(c.getColumnIndex("D5")));
			tm.setL5(c.getInt(c.getColumnIndex("L5")));
			tm.setF5(c.getString(c.getColumnIndex("F5")));
			tm.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
			tm.setStart_pos(c.getInt(c.getColumnIndex("start_pos")));
			tm.setYx_len(c.getInt(c.getColumnIndex("yx_len")));
			tms.add(tm);
		}
		c.close();
		return tms;
	}


	/**
	 * tmid is bound as a parameter, so it is compared as the text given and needs no quoting by
	 * the caller.
	 */
	public Cursor queryTheCursorTM(String tmid) {
		Cursor c = db.rawQuery("SELECT * FROM TM" + "  where TMID = ? ",
				new String[] { tmid });
		return c;
	}

	/**
	 * Upserts each TM bean; an empty list commits an empty transaction and changes nothing.
	 */
	public void addTM(List<TM> tms) {
		// Grouping all statements in one transaction lets a failure part way through roll back the
		// whole batch, and avoids a commit per row.
		db.beginTransaction();
		try {
			for (TM tm : tms) {
				// VALUES has no column list, so the 31 values bind by position and must follow the
				// TM table's column order exactly; note the groups are written as P, L, D, F even
				// though queryTM reads them by name as P, D, L, F.
				db.execSQL("REPLACE INTO TM VALUES( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { tm.getTmId(), tm.getState(),
								tm.getGrade(), tm.getMode(),
								tm.getMinlen(), tm.getMaxlen(),
								tm.getSepa(), tm.getLastdef(),
								tm.getP1(), tm.getL1(), tm.getD1(),
								tm.getF1(), tm.getP2(),
								tm.getL2(), tm.getD2(), tm.getF2(),
								tm.getP3(), tm.getL3(), tm.getD3(),
								tm.getF3(), tm.getP4(),
								tm.getL4(), tm.getD4(), tm.getF4(),
								tm.getP5(), tm.getL5(), tm.getD5(),
								tm.getF5(), tm.getLastChanged(),
								tm.getStart_pos(), tm.getYx_len() });

			}
			// Marks the batch for commit; if any execSQL above throws, this is skipped and
			// endTransaction rolls everything back.
			db.setTransactionSuccessful();
		} finally {
			// Runs whether or not an exception occurred, so the transaction is always closed and
			// the exception still propagates to the caller.
			db.endTransaction();
		}
	}

	/**
	 * Removes only the TM rows whose TMID matches; unmatched ids delete nothing.
	 */
	public void deleteTM(String tmid) {
		db.delete("TM", "TMID = ?", new String[] { tmid });
	}

	/**
	 * Removes every TM row in one statement, outside any transaction.
	 */
	public void deleteTM() {
		db.execSQL("delete from TM");
	}

	// TMDZB
	public List<TMDZB> queryTMDZB(String barCode) {
		// Looks up TMDZB rows whose SPTM equals barCode and copies all eight columns into beans;
		// an unknown code yields an empty list.
		List<TMDZB> tmdzbs = new ArrayList<TMDZB>();
		Cursor c = queryTheCursorTMDZB(barCode);
		while (c.moveToNext()) {
			TMDZB tmdzb = new TMDZB();
			tmdzb.setSptm(c.getString(c.getColumnIndex("SPTM")));
			tmdzb.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			tmdzb.setGg1dm(c.getString(c.getColumnIndex("GG1DM")));
			tmdzb.setGg2dm(c.getString(c.getColumnIndex("GG2DM")));
			tmdzb.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
			tmdzb.setSp_id(c.getString(c.getColumnIndex("SP_ID")));
			tmdzb.setGg1_id(c.getString(c.getColumnIndex("GG1_ID")));
			tmdzb.setGg2_id(c.getString(c.getColumnIndex("GG2_ID")));
			tmdzbs.add(tmdzb);
		}
		c.close();
		return tmdzbs;
	}

	/**
	 * Open cursor for the SPTM lookup; the caller must close it.
	 */
	public Cursor queryTheCursorTMDZB(String barCode) {
		Cursor c = db.rawQuery("SELECT * FROM TMDZB" + " where SPTM = ?",
				new String[] { barCode });
		return c;
	}

	/**
	 * Upserts each TMDZB bean in one transaction; the eight values bind by position in table
	 * column order (SPTM, SPDM, GG1DM, GG2DM, lastchanged, SP_ID, GG1_ID, GG2_ID).
	 */
	public void addTMDZB(List<TMDZB> tmdzbs) {
		db.beginTransaction();
		try {
			for (TMDZB tmdzb : tmdzbs) {
				db.execSQL("REPLACE INTO TMDZB VALUES( ?,?,?,?,?,?,?,?)",
						new Object[] { tmdzb.getSptm(), tmdzb.getSpdm(),
								tmdzb.getGg1dm(), tmdzb.getGg2dm(),
								tmdzb.getLastChanged(), tmdzb.getSp_id(),
								tmdzb.getGg1_id(), tmdzb.getGg2_id() });

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes only TMDZB rows whose SPTM equals barCode.
	 */
	public void deleteTMDZB(String barCode) {
		db.delete("TMDZB", "SPTM = ?", new String[] { barCode });
	}

	/**
	 * Clears every TMDZB row.
	 */
	public void deleteTMDZB() {
		db.execSQL("delete from TMDZB");
	}

	// SPGG1
	public List<SPGG1> querySPGG1(String spdm) {
		// Returns all SPGG1 rows for one SPDM, each copied field by field into an SPGG1 bean.
		List<SPGG1> spgg1s = new ArrayList<SPGG1>();
		Cursor c = queryTheCursorSPGG1(spdm);
		while (c.moveToNext()) {
			SPGG1 spgg1 = new SPGG1();
			spgg1.setGg_id(c.getInt(c.getColumnIndex("GG_ID")));
			spgg1.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			spgg1.setGgdm(c.getString(c.getColumnIndex("GGDM")));
			spgg1.setGgmc(c.getString(c.getColumnIndex("GGMC")));
			spgg1.setByzd1(c.getString(c.getColumnIndex("BYZD1")));
			spgg1.setByzd2(c.getString(c.getColumnIndex("BYZD2")));
			spgg1.setByzd3(c.getString(c.getColumnIndex("BYZD3")));
			spgg1.setByzd4(c.getString(c.getColumnIndex("BYZD4")));
			spgg1.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
			spgg1s.add(spgg1);
		}
		c.close();
		return spgg1s;
	}

	/**
	 * Open cursor over SPGG1 rows for one SPDM; caller must close it.
	 */
	public Cursor queryTheCursorSPGG1(String spdm) {
		Cursor c = db.rawQuery("SELECT * FROM SPGG1" + " where SPDM = ?",
				new String[] { spdm });
		return c;
	}

	/**
	 * Narrows the SPGG1 lookup to one SPDM and GGDM pair; the result is a list, so duplicates in
	 * the table would all be returned.
	 */
	public List<SPGG1> querySPGG1(String spdm, String ggdm) {
		List<SPGG1> spgg1s = new ArrayList<SPGG1>();
		Cursor c = queryTheCursorSPGG1(spdm, ggdm);
		while (c.moveToNext()) {
			SPGG1 spgg1 = new SPGG1();
			spgg1.setGg_id(c.getInt(c.getColumnIndex("GG_ID")));
			spgg1.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			spgg1.setGgdm(c.getString(c.getColumnIndex("GGDM")));
			spgg1.setGgmc(c.getString(c.getColumnIndex("GGMC")));
			spgg1.setByzd1(c.getString(c.getColumnIndex("BYZD1")));
			spgg1.setByzd2(c.getString(c.getColumnIndex("BYZD2")));
			spgg1.setByzd3(c.getString(c.getColumnIndex("BYZD3")));
			spgg1.setByzd4(c.getString(c.getColumnIndex("BYZD4")));
			spgg1.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
			spgg1s.add(spgg1);
		}
		c.close();
		return spgg1s;
	}
	/**
	 * Both SPDM and GGDM must match; either not matching yields no row.
	 */
	public Cursor queryTheCursorSPGG1(String spdm, String ggdm) {
		Cursor c = db.rawQuery("SELECT * FROM SPGG1"
				+ " where SPDM = ? and GGDM = ?", new String[] { spdm, ggdm });
		return c;
	}

	/**
	 * Upserts SPGG1 beans in one transaction; by position GG_ID is the eighth value and
	 * lastchanged the ninth, so the table's columns must be in that order.
	 */
	public void addSPGG1(List<SPGG1> spgg1s) {
		db.beginTransaction();
		try {
			for (SPGG1 spgg1 : spgg1s) {
				db.execSQL("REPLACE INTO SPGG1 VALUES( ?,?,?,?,?,?,?,?,?)",
						new Object[] { spgg1.getSpdm(), spgg1.getGgdm(),
								spgg1.getGgmc(), spgg1.getByzd1(),
								spgg1.getByzd2(), spgg1.getByzd3(),
								spgg1.getByzd4(), spgg1.getGg_id(), spgg1.getLastchanged() });

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Deletes the SPGG1 rows matching both SPDM and GGDM.
	 */
	public void deleteSPGG1(String spdm, String ggdm) {
		db.delete("SPGG1", "SPDM = ? and GGDM = ?", new String[] { spdm, ggdm });
	}

	/**
	 * Clears every SPGG1 row.
	 */
	public void deleteSPGG1() {
		db.execSQL("delete from SPGG1");
	}

	// SPGG2
	public List<SPGG2> querySPGG2(String spdm) {
		// Returns all SPGG2 rows for one SPDM, mapped the same way as querySPGG1.
		List<SPGG2> spgg2s = new ArrayList<SPGG2>();
		Cursor c = queryTheCursorSPGG2(spdm);
		while (c.moveToNext()) {
			SPGG2 spgg2 = new SPGG2();
			spgg2.setGg_id(c.getInt(c.getColumnIndex("GG_ID")));
			spgg2.setGgdm(c.getString(c.getColumnIndex("GGDM")));
			spgg2.setGgmc(c.getString(c.getColumnIndex("GGMC")));
			spgg2.setByzd1(c.getString(c.getColumnIndex("BYZD1")));
			spgg2.setByzd2(c.getString(c.getColumnIndex("BYZD2")));
			spgg2.setByzd3(c.getString(c.getColumnIndex("BYZD3")));
			spgg2.setByzd4(c.getString(c.getColumnIndex("BYZD4")));
			spgg2.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			spgg2.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
			spgg2s.add(spgg2);
		}
		c.close();
		return spgg2s;
	}

	public Cursor queryTheCursorSPGG2(String spdm) {
		Cursor c = db.rawQuery("SELECT * FROM SPGG2" + " where SPDM = ?",
				new String[] { spdm });
		return c;
	}

	/**
	 * Narrows SPGG2 to one SPDM and GGDM pair.
	 */
	public List<SPGG2> querySPGG2(String spdm, String ggdm) {
		List<SPGG2> spgg2s = new ArrayList<SPGG2>();
		Cursor c = queryTheCursorSPGG2(spdm, ggdm);
		while (c.moveToNext()) {
			SPGG2 spgg2 = new SPGG2();
			spgg2.setGg_id(c.getInt(c.getColumnIndex("GG_ID")));
			spgg2.setGgdm(c.getString(c.getColumnIndex("GGDM")));
			spgg2.setGgmc(c.getString(c.getColumnIndex("GGMC")));
			spgg2.setByzd1(c.getString(c.getColumnIndex("BYZD1")));
			spgg2.setByzd2(c.getString(c.getColumnIndex("BYZD2")));
			spgg2.setByzd3(c.getString(c.getColumnIndex("BYZD3")));
			spgg2.setByzd4(c.getString(c.getColumnIndex("BYZD4")));
			spgg2.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			spgg2.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
			spgg2s.add(spgg2);
		}
		c.close();
		return spgg2s;
	}

	public Cursor queryTheCursorSPGG2(String spdm, String ggdm) {
		Cursor c = db.rawQuery("SELECT * FROM SPGG2"
				+ " where SPDM = ? and GGDM = ?", new String[] { spdm, ggdm });
		return c;
	}

	/**
	 * Upserts SPGG2 beans in one transaction, binding the nine values in the same positional order
	 * as addSPGG1.
	 */
	public void addSPGG2(List<SPGG2> spgg2s) {
		db.beginTransaction();
		try {
			for (SPGG2 spgg2 : spgg2s) {
				db.execSQL("REPLACE INTO SPGG2 VALUES( ?,?,?,?,?,?,?,?,?)",
						new Object[] { spgg2.getSpdm(), spgg2.getGgdm(),
								spgg2.getGgmc(), spgg2.getByzd1(),
								spgg2.getByzd2(), spgg2.getByzd3(),
								spgg2.getByzd4(), spgg2.getGg_id(), spgg2.getLastchanged() });

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Deletes the SPGG2 rows matching both SPDM and GGDM.
	 */
	public void deleteSPGG2(String spdm, String ggdm) {
		db.delete("SPGG2", "SPDM = ? and GGDM = ?", new String[] { spdm, ggdm });
	}

	/**
	 * Clears every SPGG2 row.
	 */
	public void deleteSPGG2() {
		db.execSQL("delete from SPGG2");
	}

	/**
	 * Returns the lastchanged value of the newest row in tableName, or an empty string when the
	 * table has no rows.
	 */
	public String queryLastChanged(String tableName) {
		// Stays empty when the cursor has no row, which is what the caller gets for an empty
		// table.
		String lastChanged = "";
		Cursor c = queryTheCursorLastChanged(tableName);
		// Only the first matching row is read; if several rows share the maximum value, the rest
		// are ignored.
		if (c.moveToNext()) {
			// Concatenating with "" turns a NULL column into the four-letter string "null" rather
			// than a Java null.
			lastChanged = "" + c.getString(c.getColumnIndex("lastchanged"));
		}
		c.close();
		return lastChanged;
	}

	public Cursor queryTheCursorLastChanged(String tableName) {
		// Table names cannot be bound as ? parameters, so tableName is joined into the SQL text;
		// the subquery casts lastchanged before taking max, so values "9" and "10" give 10 rather
		// than the text maximum "9".
		Cursor c = db.rawQuery("select  *  from " + tableName + " where lastchanged = (select  max (cast(lastchanged as long ))  from " + tableName + ")", null);
		return c;
	}

	/**
	 * Builds GuiGe1 beans from the joined lookup, filling only GG_ID, GGDM, GGMC and BYZD1 since
	 * those are the only columns the query selects.
	 */
	public List<GuiGe1> queryGuiGe1(String spdm, String dm, int d) {
		List<GuiGe1> guiGe1s = new ArrayList<GuiGe1>();
		Cursor c = queryTheCursorGuiGe1(spdm, dm, d);
		while (c.moveToNext()) {
			GuiGe1 guiGe1 = new GuiGe1();
			guiGe1.setGg_id(c.getInt(c.getColumnIndex("GG_ID")));
			guiGe1.setGgdm(c.getString(c.getColumnIndex("GGDM")));
			guiGe1.setGgmc(c.getString(c.getColumnIndex("GGMC")));
			guiGe1.setByzd1(c.getString(c.getColumnIndex("BYZD1")));
			guiGe1s.add(guiGe1);
		}
		c.close();
		return guiGe1s;
	}

	public Cursor queryTheCursorGuiGe1(String spdm, String dm,int d) {
		// d: 0 按GGDM匹配, 1 按BYZD1匹配, 其他 两者任一匹配
		Cursor c;
		// dm is dereferenced here, so a null dm throws before any query runs.
		if(dm.equals(LASTDEF)){
            // Joins SPGG1 to GUIGE1 on GGDM for the product and takes one row; with no ORDER BY,
            // which linked spec comes back is left to SQLite.
            c = db.rawQuery("SELECT  GUIGE1.GGDM as GGDM," +
                    "GUIGE1.GGMC as GGMC," +
                    "GUIGE1.GG_ID as GG_ID ," +
                    "GUIGE1.BYZD1 as BYZD1 " +
                    "FROM  SPGG1, GUIGE1 " +
                    "where SPGG1.GGDM=GUIGE1.GGDM " +
                    "and SPGG1.SPDM= ?  " +
                    "LIMIT 1", new String[] { spdm });

        }else {
            // Each branch aliases the selected columns to plain names so queryGuiGe1 can read them
            // without table prefixes.
            if(d==0){
                c = db.rawQuery("SELECT GUIGE1.GGDM as GGDM," +
                        "GUIGE1.GGMC as GGMC," +
                        "GUIGE1.GG_ID as GG_ID ," +
                        "GUIGE1.BYZD1 as BYZD1 " +
                        "FROM  SPGG1, GUIGE1 " +
                        "where SPGG1.GGDM=GUIGE1.GGDM " +
                        "and SPGG1.SPDM= ? " +
                        "and  GUIGE1.GGDM= ?", new String[] { spdm,dm });
            } else if(d==1){
                c = db.rawQuery("SELECT GUIGE1.GGDM as GGDM," +
                        "GUIGE1.GGMC as GGMC," +
                        "GUIGE1.GG_ID as GG_ID " +
                        " ,GUIGE1.BYZD1 as BYZD1 " +
                        "FROM  SPGG1, GUIGE1 " +
                        "where SPGG1.GGDM = GUIGE1.GGDM " +
                        "and SPGG1.SPDM= ? " +
                        "and  GUIGE1.BYZD1= ?", new String[] { spdm,dm });
            }
            else {
                // dm is bound twice because it fills both sides of the OR; for example dm "X"
                // matches a row whose BYZD1 is "X" or whose GGDM is "X".
                c = db.rawQuery("SELECT GUIGE1.GGDM as GGDM," +
                        "GUIGE1.GGMC as GGMC," +
                        "GUIGE1.GG_ID as GG_ID " +
                        ",GUIGE1.BYZD1 as BYZD1 " +
                        "FROM  SPGG1, GUIGE1 " +
                        "where SPGG1.GGDM = GUIGE1.GGDM " +
                        "and SPGG1.SPDM= ? " +
                        "and ( GUIGE1.BYZD1= ? or GUIGE1.GGDM = ? )", new String[] { spdm,dm,dm });

            }

        }

		// The caller owns the returned cursor and must close it.
		return c;
	}

	/**
	 * Upserts GUIGE1 beans in one transaction; the six values bind by position as GGDM, GGMC,
	 * BYZD1, BYZD2, GG_ID, lastchanged.
	 */
	public void addGUIGE1(List<GuiGe1> guiGe1s) {
		db.beginTransaction();
		try {
			for (GuiGe1 guiGe1 : guiGe1s) {
				db.execSQL("REPLACE INTO GUIGE1 VALUES(?,?,?,?,?,?)",
						new Object[] { guiGe1.getGgdm(), guiGe1.getGgmc(),
								guiGe1.getByzd1(), guiGe1.getByzd2(),
								guiGe1.getGg_id(), guiGe1.getLastchanged() });

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes GUIGE1 rows with that GGDM; SPGG1 rows pointing at it remain, so joined lookups for
	 * that code then return nothing.
	 */
	public void deleteGuiGe1(String ggdm) {
		db.delete("GUIGE1", " GGDM = ?", new String[] { ggdm });
	}

	/**
	 * Builds GuiGe2 beans from the joined lookup, adding the GGWZ1 and GGWZ2 columns that the
	 * GUIGE1 version does not have.
	 */
	public List<GuiGe2> queryGuiGe2(String spdm, String dm, int d) {
		List<GuiGe2> guiGe2s = new ArrayList<GuiGe2>();
		Cursor c = queryTheCursorGuiGe2(spdm, dm, d);
		while (c.moveToNext()) {
			GuiGe2 guiGe2 = new GuiGe2();
			guiGe2.setGg_id(c.getInt(c.getColumnIndex("GG_ID")));
			guiGe2.setGgdm(c.getString(c.getColumnIndex("GGDM")));
			guiGe2.setGgmc(c.getString(c.getColumnIndex("GGMC")));
			guiGe2.setByzd1(c.getString(c.getColumnIndex("BYZD1")));
			guiGe2.setGgwz1(c.getString(c.getColumnIndex("GGWZ1")));
			guiGe2.setGgwz2(c.getString(c.getColumnIndex("GGWZ2")));
			guiGe2s.add(guiGe2);
		}
		c.close();
		return guiGe2s;
	}

	public Cursor queryTheCursorGuiGe2(String spdm, String dm,int d) {
        Cursor c;
        // A null dm throws here; matching LASTDEF skips the spec code and takes one joined row for
        // the product, in whatever order SQLite returns it.
        if(dm.equals(LASTDEF)){
            c = db.rawQuery("SELECT  GUIGE2.GGDM as GGDM," +
                    "GUIGE2.GGMC as GGMC," +
                    "GUIGE2.GG_ID as GG_ID " +
                    ",GUIGE2.BYZD1 as BYZD1 " +
                    ", GUIGE2.GGWZ1 as GGWZ1 " +
                    ", GUIGE2.GGWZ2 as GGWZ2 " +
                    "FROM  SPGG2, GUIGE2 " +
                    "where SPGG2.GGDM=GUIGE2.GGDM " +
                    "and SPGG2.SPDM= ?  " +
                    "LIMIT 1", new String[] { spdm });
        }else {
            // d of 0 matches the spec code against GUIGE2.GGDM.
            if(d==0){
                c = db.rawQuery("SELECT GUIGE2.GGDM as GGDM," +
                        "GUIGE2.GGMC as GGMC," +
                        "GUIGE2.GG_ID as GG_ID" +
                        ", GUIGE2.BYZD1 as BYZD1 " +
                        ", GUIGE2.GGWZ1 as GGWZ1 " +
                        ", GUIGE2.GGWZ2 as GGWZ2 " +
                        "FROM  SPGG2, GUIGE2 " +
                        "where SPGG2.GGDM=GUIGE2.GGDM " +
                        "and SPGG2.SPDM= ? " +
                        "and  GUIGE2.GGDM= ? ", new String[] { spdm,dm });
            } else if(d==1){
                // d of 1 matches the spec code against GUIGE2.BYZD1 instead.
                c = db.rawQuery("SELECT GUIGE2.GGDM as GGDM," +
                        "GUIGE2.GGMC as GGMC," +
                        "GUIGE2.GG_ID as GG_ID" +
                        ", GUIGE2.BYZD1 as BYZD1 " +
                        ", GUIGE2.GGWZ1 as GGWZ1 " +
                        ", GUIGE2.GGWZ2 as GGWZ2 " +
                        "FROM  SPGG2, GUIGE2 " +
                        "where SPGG2.GGDM = GUIGE2.GGDM " +
                        "and SPGG2.SPDM= ? " +
                        "and  GUIGE2.BYZD1= ? ", new String[] { spdm,dm });
            }
            else {
                // Any other d accepts a match on either BYZD1 or GGDM, binding dm twice.
                c = db.rawQuery("SELECT GUIGE2.GGDM as GGDM," +
                        "GUIGE2.GGMC as GGMC," +
                        "GUIGE2.GG_ID as GG_ID" +
                        ", GUIGE2.BYZD1 as BYZD1 " +
                        ", GUIGE2.GGWZ1 as GGWZ1 " +
                        ", GUIGE2.GGWZ2 as GGWZ2 " +
                        "FROM  SPGG2, GUIGE2 " +
                        "where SPGG2.GGDM = GUIGE2.GGDM " +
                        "and SPGG2.SPDM= ? " +
                        "and ( GUIGE2.BYZD1= ? or GUIGE2.GGDM = ? )", new String[] { spdm,dm,dm });

            }

        }

		// The caller owns the returned cursor and must close it.
		return c;
	}

    /**
     * Lists every GUIGE2 spec linked to the product through SPGG2, in the order set by
     * queryTheCursorGuiGe2(spdm).
     */
    public List<GuiGe2> queryGuiGe2(String spdm) {
        List<GuiGe2> guiGe2s = new ArrayList<GuiGe2>();
        Cursor c = queryTheCursorGuiGe2(spdm);
        while (c.moveToNext()) {
            GuiGe2 guiGe2 = new GuiGe2();
            guiGe2.setGg_id(c.getInt(c.getColumnIndex("GG_ID")));
            guiGe2.setGgdm(c.getString(c.getColumnIndex("GGDM")));
            guiGe2.setGgmc(c.getString(c.getColumnIndex("GGMC")));
            guiGe2.setByzd1(c.getString(c.getColumnIndex("BYZD1")));
            guiGe2.setGgwz1(c.getString(c.getColumnIndex("GGWZ1")));
            guiGe2.setGgwz2(c.getString(c.getColumnIndex("GGWZ2")));
            guiGe2s.add(guiGe2);
        }
        c.close();
        return guiGe2s;
    }


	public Cursor queryTheCursorGuiGe2(String spdm) {
		// Sorting by GGWZ1 then GGWZ2 gives a stable order; for example rows with (1,2), (1,1) and
		// (0,5) come back as (0,5), (1,1), (1,2).
		Cursor c = db.rawQuery("SELECT GUIGE2.GGDM as GGDM,GUIGE2.GGMC as GGMC," +
				"GUIGE2.GG_ID as GG_ID, GUIGE2.BYZD1 as BYZD1 , GUIGE2.GGWZ1 as GGWZ1 , GUIGE2.GGWZ2 as GGWZ2 " +
				"FROM  SPGG2, GUIGE2 where SPGG2.GGDM=GUIGE2.GGDM and SPGG2.SPDM= ?  " +
				"order by GGWZ1 ,GGWZ2 ", new String[] { spdm });
		return c;
	}

	/**
	 * Upserts GUIGE2 beans in one transaction; positional order is GGDM, GGMC, BYZD1, BYZD2,
	 * GGWZ1, GGWZ2, GG_ID, lastchanged.
	 */
	public void addGUIGE2(List<GuiGe2> guiGe2s) {
		db.beginTransaction();
		try {
			for (GuiGe2 guiGe2 : guiGe2s) {
				db.execSQL("REPLACE INTO GUIGE2 VALUES(?,?,?,?,?,?,?,?)",
						new Object[] { guiGe2.getGgdm(), guiGe2.getGgmc(),
								guiGe2.getByzd1(), guiGe2.getByzd2(),
								guiGe2.getGgwz1(), guiGe2.getGgwz2(),guiGe2.getGg_id(),
								guiGe2.getLastchanged() });

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes GUIGE2 rows with that GGDM; their SPGG2 links are left in place.
	 */
	public void deleteGuiGe2(String ggdm) {
		db.delete("GUIGE2", " GGDM = ?", new String[] { ggdm });
	}

	// SHANGPIN
	public List<ShangPin> queryShangPin(String spdm, int d) {
		// Looks up SHANGPIN rows using the match mode d from queryTheCursorShangPin(spdm, d) and
		// copies twenty columns into each bean.
		List<ShangPin> shangPins = new ArrayList<ShangPin>();
		Cursor c = queryTheCursorShangPin(spdm, d);
		while (c.moveToNext()) {
			ShangPin shangPin = new ShangPin();
			shangPin.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			shangPin.setSpmc(c.getString(c.getColumnIndex("SPMC")));
			shangPin.setZjf(c.getString(c.getColumnIndex("ZJF")));
			shangPin.setBzjj(c.getString(c.getColumnIndex("BZJJ")));
			shangPin.setJj1(c.getString(c.getColumnIndex("JJ1")));
			shangPin.setJj2(c.getString(c.getColumnIndex("JJ2")));
			shangPin.setBzsj(c.getString(c.getColumnIndex("BZSJ")));
			shangPin.setSj1(c.getString(c.getColumnIndex("SJ1")));
			shangPin.setSj2(c.getString(c.getColumnIndex("SJ2")));
			shangPin.setSj3(c.getString(c.getColumnIndex("SJ3")));
			shangPin.setSj4(c.getString(c.getColumnIndex("SJ4")));
			shangPin.setPinPai(c.getString(c.getColumnIndex("PINPAI")));
			shangPin.setDaLei(c.getString(c.getColumnIndex("DALEI")));
			shangPin.setSptm(c.getString(c.getColumnIndex("SPTM")));
			shangPin.setWymgz(c.getString(c.getColumnIndex("WYMGZ")));
			shangPin.setWymkz(c.getString(c.getColumnIndex("WYMKZ")));
			shangPin.setId(c.getInt(c.getColumnIndex("ID")));
			shangPin.setBzhu(c.getString(c.getColumnIndex("BZHU")));
			shangPin.setGhsdm(c.getString(c.getColumnIndex("GHSDM")));
			shangPin.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
			shangPins.add(shangPin);
		}
		c.close();
		return shangPins;
	}
	public Cursor queryTheCursorShangPin(String spdm,int d) {
		Cursor c;
		// d of 0 matches spdm against SPDM, d of 1 matches it against SPTM.
		if(d==0){
			c = db.rawQuery("SELECT * FROM SHANGPIN" + " where SPDM = ?", new String[] { spdm });
		} else if(d==1){
			c = db.rawQuery("SELECT * FROM SHANGPIN" + " where SPTM = ?", new String[] { spdm });
		}
		else {
			// Any other d binds the same value twice so a row matches if either SPDM or SPTM
			// equals it.
			c = db.rawQuery("SELECT * FROM SHANGPIN" + " where SPDM = ? or  SPTM = ?", new String[] { spdm,spdm });		}
		return c;
	}


	/**
	 * Upserts SHANGPIN beans in one transaction with 26 positional values; the readers in this
	 * class set fewer fields than are written here, as getQypcgl and getByzd1 to getByzd5 have no
	 * matching setter call.
	 */
	public void addShangPin(List<ShangPin> shangPins) {
		db.beginTransaction();
		try {
			for (ShangPin shangPin : shangPins) {
				db.execSQL(
						"REPLACE INTO SHANGPIN VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { shangPin.getSpdm(), shangPin.getSpmc(),
								shangPin.getZjf(), shangPin.getBzjj(),
								shangPin.getJj1(), shangPin.getJj2(),
								shangPin.getBzsj(), shangPin.getSj1(),
								shangPin.getSj2(), shangPin.getSj3(),
								shangPin.getSj4(), shangPin.getPinPai(),
								shangPin.getDaLei(), shangPin.getSptm(),
								shangPin.getWymgz(), shangPin.getWymkz(),
								shangPin.getId(), shangPin.getLastChanged(),
								shangPin.getBzhu(), shangPin.getGhsdm(),
								shangPin.getQypcgl(), shangPin.getByzd1(),
								shangPin.getByzd2(), shangPin.getByzd3(),
								shangPin.getByzd4(), shangPin.getByzd5() });

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Lists SHANGPIN rows, optionally filtered by PINPAI, capped at 1000 rows by
	 * queryTheCursorShangPin(ppdm).
	 */
	public List<ShangPin> queryShangPin(String ppdm) {
		List<ShangPin> shangPins = new ArrayList<ShangPin>();
		Cursor c = queryTheCursorShangPin( ppdm);
		while (c.moveToNext()) {
			ShangPin shangPin = new ShangPin();
			shangPin.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			shangPin.setSpmc(c.getString(c.getColumnIndex("SPMC")));
			shangPin.setZjf(c.getString(c.getColumnIndex("ZJF")));
			shangPin.setBzjj(c.getString(c.getColumnIndex("BZJJ")));
			shangPin.setJj1(c.getString(c.getColumnIndex("JJ1")));
			shangPin.setJj2(c.getString(c.getColumnIndex("JJ2")));
			shangPin.setBzsj(c.getString(c.getColumnIndex("BZSJ")));
			shangPin.setSj1(c.getString(c.getColumnIndex("SJ1")));
			shangPin.setSj2(c.getString(c.getColumnIndex("SJ2")));
			shangPin.setSj3(c.getString(c.getColumnIndex("SJ3")));
			shangPin.setSj4(c.getString(c.getColumnIndex("SJ4")));
			shangPin.setPinPai(c.getString(c.getColumnIndex("PINPAI")));
			shangPin.setDaLei(c.getString(c.getColumnIndex("DALEI")));
			shangPin.setSptm(c.getString(c.getColumnIndex("SPTM")));
			shangPin.setWymgz(c.getString(c.getColumnIndex("WYMGZ")));
			shangPin.setWymkz(c.getString(c.getColumnIndex("WYMKZ")));
			shangPin.setId(c.getInt(c.getColumnIndex("ID")));
			shangPin.setBzhu(c.getString(c.getColumnIndex("BZHU")));
			shangPin.setGhsdm(c.getString(c.getColumnIndex("GHSDM")));
			shangPin.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
			shangPins.add(shangPin);
		}
		c.close();
		return shangPins;
	}
	public Cursor queryTheCursorShangPin(String ppdm) {
		Cursor c;
	// When Tools.isNull(ppdm) is true no brand filter is applied and the first 1000 rows of the
	// table are returned.
	if(Tools.isNull(ppdm)){
		c = db.rawQuery("SELECT * FROM SHANGPIN" + "  limit 0,1000", null);
	} else
		{
		// LIMIT 0,1000 means offset 0 and at most 1000 rows, so larger result sets are cut off.
		c = db.rawQuery("SELECT * FROM SHANGPIN" + " where PINPAI = ? limit 0,1000", new String[] { ppdm });
	}
		return c;
	}

	/**
	 * Keyword search over SHANGPIN, optionally limited to one PINPAI value, with the same 1000-row
	 * cap.
	 */
	public List<ShangPin> queryShangPin(String keyword,String ppdm) {
		List<ShangPin> shangPins = new ArrayList<ShangPin>();
		Cursor c = queryTheCursorShangPin(keyword,ppdm);
		while (c.moveToNext()) {
			ShangPin shangPin = new ShangPin();
			shangPin.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			shangPin.setSpmc(c.getString(c.getColumnIndex("SPMC")));
			shangPin.setZjf(c.getString(c.getColumnIndex("ZJF")));
			shangPin.setBzjj(c.getString(c.getColumnIndex("BZJJ")));
			shangPin.setJj1(c.getString(c.getColumnIndex("JJ1")));
			shangPin.setJj2(c.getString(c.getColumnIndex("JJ2")));
			shangPin.setBzsj(c.getString(c.getColumnIndex("BZSJ")));
			shangPin.setSj1(c.getString(c.getColumnIndex("SJ1")));
			shangPin.setSj2(c.getString(c.getColumnIndex("SJ2")));
			shangPin.setSj3(c.getString(c.getColumnIndex("SJ3")));
			shangPin.setSj4(c.getString(c.getColumnIndex("SJ4")));
			shangPin.setPinPai(c.getString(c.getColumnIndex("PINPAI")));
			shangPin.setDaLei(c.getString(c.getColumnIndex("DALEI")));
			shangPin.setSptm(c.getString(c.getColumnIndex("SPTM")));
			shangPin.setWymgz(c.getString(c.getColumnIndex("WYMGZ")));
			shangPin.setWymkz(c.getString(c.getColumnIndex("WYMKZ")));
			shangPin.setId(c.getInt(c.getColumnIndex("ID")));
			shangPin.setBzhu(c.getString(c.getColumnIndex("BZHU")));
			shangPin.setGhsdm(c.getString(c.getColumnIndex("GHSDM")));
			shangPin.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
			shangPins.add(shangPin);
		}
		c.close();
		return shangPins;
	}
	public Cursor queryTheCursorShangPin(String keyword, String ppdm) {
		Cursor c;
		if(Tools.isNull(ppdm)) {
			// The keyword is wrapped in % on both sides, so "12" matches any SPDM or SPMC
			// containing "12"; a % or _ in the keyword acts as a wildcard, and a null keyword
			// becomes the text "%null%".
			c = db.rawQuery("select * from SHANGPIN where SPDM like ? " + "or SPMC like ? limit 0,1000",
					new String[] { "%" + keyword + "%" , "%" + keyword + "%" });
		}else {
			// The parentheses keep the OR together so the PINPAI condition applies to both LIKE
			// matches.
			c = db.rawQuery("select * from SHANGPIN where ( SPDM like ? " + "or SPMC like ? ) and PINPAI = ? limit 0,1000",
					new String[] { "%" + keyword + "%" , "%" + keyword + "%",ppdm });
		}
		return c;
	}

	/**
	 * Exact lookup of SHANGPIN by SPDM alone, with the same twenty-column mapping as the other
	 * product readers.
	 */
	public List<ShangPin> queryShangPin1(String spdm) {
		List<ShangPin> shangPins = new ArrayList<ShangPin>();
		Cursor c = queryTheCursorShangPin1(spdm);
		while (c.moveToNext()) {
			ShangPin shangPin = new ShangPin();
			shangPin.setSpdm(c.getString(c.getColumnIndex("SPDM")));
			shangPin.setSpmc(c.getString(c.getColumnIndex("SPMC")));
			shangPin.setZjf(c.getString(c.getColumnIndex("ZJF")));
			shangPin.setBzjj(c.getString(c.getColumnIndex("BZJJ")));
			shangPin.setJj1(c.getString(c.getColumnIndex("JJ1")));
			shangPin.setJj2(c.getString(c.getColumnIndex("JJ2")));
			shangPin.setBzsj(c.getString(c.getColumnIndex("BZSJ")));
			shangPin.setSj1(c.getString(c.getColumnIndex("SJ1")));
			shangPin.setSj2(c.getString(c.getColumnIndex("SJ2")));
			shangPin.setSj3(c.getString(c.getColumnIndex("SJ3")));
			shangPin.setSj4(c.getString(c.getColumnIndex("SJ4")));
			shangPin.setPinPai(c.getString(c.getColumnIndex("PINPAI")));
			shangPin.setDaLei(c.getString(c.getColumnIndex("DALEI")));
			shangPin.setSptm(c.getString(c.getColumnIndex("SPTM")));
			shangPin.setWymgz(c.getString(c.getColumnIndex("WYMGZ")));
			shangPin.setWymkz(c.getString(c.getColumnIndex("WYMKZ")));
			shangPin.setId(c.getInt(c.getColumnIndex("ID")));
			shangPin.setBzhu(c.getString(c.getColumnIndex("BZHU")));
			shangPin.setGhsdm(c.getString(c.getColumnIndex("GHSDM")));
			shangPin.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
			shangPins.add(shangPin);
		}
		c.close();
		return shangPins;
	}
	public Cursor queryTheCursorShangPin1(String spdm) {
		// Caller must close the returned cursor.
		Cursor c = db.rawQuery("select * from SHANGPIN where SPDM = ?", new String[] {spdm });

		return c;
	}

	/**
	 * Removes the SHANGPIN row or rows with that SPDM.
	 */
	public void deleteShangPin(String spdm) {
		db.delete("SHANGPIN", " SPDM = ?", new String[] { spdm });
	}

	/**
	 * Clears every SHANGPIN row.
	 */
	public void deleteShangPin() {
		db.execSQL("delete from SHANGPIN");
	}

	//TZD
	public void addTzd(List<DownLoadTzdBean> downLoadTzdBeens) {
		// Upserts TZDBILL headers in one transaction; a failure on any header rolls back the whole
		// batch.
		db.beginTransaction();
		try {
			for (DownLoadTzdBean downLoadTzdBean : downLoadTzdBeens) {
				// 37 placeholders split across two string pieces; their count and order must match
				// both the value array below and the TZDBILL column order.
				db.execSQL(
						"REPLACE INTO TZDBILL VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
								"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{downLoadTzdBean.getDjbh(), downLoadTzdBean.getRq(),
								downLoadTzdBean.getLx(), downLoadTzdBean.getMc(),
								downLoadTzdBean.getSl(), downLoadTzdBean.getJe(),
								downLoadTzdBean.getMode(), downLoadTzdBean.getLxdj(),
								downLoadTzdBean.getBz(), downLoadTzdBean.getIj1(),
								downLoadTzdBean.getIj2(), downLoadTzdBean.getState(),
								downLoadTzdBean.getLxfs(), downLoadTzdBean.getLxmc(),
								downLoadTzdBean.getZdr(), downLoadTzdBean.getFlno(),
								downLoadTzdBean.getDlxdj(), downLoadTzdBean.getSl1(),
								downLoadTzdBean.getSl2(), downLoadTzdBean.getBtype(),
								downLoadTzdBean.getLed(), downLoadTzdBean.getGlimii(),
								downLoadTzdBean.getDjxz(), downLoadTzdBean.getSl3(),
								downLoadTzdBean.getZdq(), downLoadTzdBean.getLinktbl(),
								downLoadTzdBean.getDm1(), downLoadTzdBean.getDm1_1(),
								downLoadTzdBean.getDm2(), downLoadTzdBean.getDm2_2(),
								downLoadTzdBean.getDm4(), downLoadTzdBean.getQddm(),
								downLoadTzdBean.getByzd1(), downLoadTzdBean.getByzd2(),
								downLoadTzdBean.getByzd3(), downLoadTzdBean.getByzd4(),
								downLoadTzdBean.getByzd5()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void addTzdMX(List<DownLoadTzdMXBean> downLoadTzdMXBeanList) {
		// Upserts TZDBILLMX lines in one transaction with 17 positional values starting DJBH, XH,
		// SPTM, SPDM.
		db.beginTransaction();
		try {
			for (DownLoadTzdMXBean downLoadTzdMXBean : downLoadTzdMXBeanList) {
				db.execSQL(
						"REPLACE INTO TZDBILLMX VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{downLoadTzdMXBean.getDjbh(), downLoadTzdMXBean.getXh(),
								downLoadTzdMXBean.getSptm(), downLoadTzdMXBean.getSpDm(),
								downLoadTzdMXBean.getGg1dm(), downLoadTzdMXBean.getGg2dm(),
								downLoadTzdMXBean.getSl(), downLoadTzdMXBean.getSl1(),
								downLoadTzdMXBean.getSl2(), downLoadTzdMXBean.getSl3(),
								downLoadTzdMXBean.getJe(), downLoadTzdMXBean.getMxbh(),
								downLoadTzdMXBean.getCkdm(), downLoadTzdMXBean.getByzd1(),
								downLoadTzdMXBean.getByzd2(), downLoadTzdMXBean.getByzd3(),
								downLoadTzdMXBean.getByzd4()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void addTzdMX(DownLoadTzdMXBean downLoadTzdMXBean) {
		// A single REPLACE is atomic on its own; the transaction just mirrors the list version
		// with the same begin, mark, end pattern.
		db.beginTransaction();
		try {
				db.execSQL(
						"REPLACE INTO TZDBILLMX VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{downLoadTzdMXBean.getDjbh(), downLoadTzdMXBean.getXh(),
								downLoadTzdMXBean.getSptm(), downLoadTzdMXBean.getSpDm(),
								downLoadTzdMXBean.getGg1dm(), downLoadTzdMXBean.getGg2dm(),
								downLoadTzdMXBean.getSl(), downLoadTzdMXBean.getSl1(),
								downLoadTzdMXBean.getSl2(), downLoadTzdMXBean.getSl3(),
								downLoadTzdMXBean.getJe(), downLoadTzdMXBean.getMxbh(),
								downLoadTzdMXBean.getCkdm(), downLoadTzdMXBean.getByzd1(),
								downLoadTzdMXBean.getByzd2(), downLoadTzdMXBean.getByzd3(),
								downLoadTzdMXBean.getByzd4()});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Clears every TZDBILL header; TZDBILLMX lines are not touched.
	 */
	public void deleteTZD() {
		db.execSQL("delete from TZDBILL");
	}
	/**
	 * Clears every TZDBILLMX line.
	 */
	public void deleteTZDMX() {
		db.execSQL("delete from TZDBILLMX");
	}

	public void deleteTZDMX(String djbh,String spdm,String gg1dm,String gg2dm) {
		// Removes lines of one bill for one product and spec pair; all four values must match.
		db.execSQL("delete from TZDBILLMX where DJBH = ?and SPDM = ? and GG1DM = ? and GG2DM = ?",
				new String[]{djbh,spdm,gg1dm,gg2dm});
	}


	public List<DownLoadTzdBean> queryTZD(String djxz) {
		// Lists TZDBILL headers whose LX equals djxz, filling only the columns read below; other
		// bean fields keep their defaults.
		ArrayList<DownLoadTzdBean> downLoadTzdBeanArrayList = new ArrayList<DownLoadTzdBean>();
		Cursor cursor = queryTheCursorTZD(djxz);
		while (cursor.moveToNext()) {
			DownLoadTzdBean downLoadTzdBean = new DownLoadTzdBean();
			downLoadTzdBean.setDjbh(cursor.getString(cursor.getColumnIndex("DJBH")));
			downLoadTzdBean.setRq(cursor.getString(cursor.getColumnIndex("RQ")));
			downLoadTzdBean.setDm1(cursor.getString(cursor.getColumnIndex("DM1")));
			downLoadTzdBean.setDm1_1(cursor.getString(cursor.getColumnIndex("DM1_1")));
			downLoadTzdBean.setDm2(cursor.getString(cursor.getColumnIndex("DM2")));
			downLoadTzdBean.setDm2_2(cursor.getString(cursor.getColumnIndex("DM2_2")));
			downLoadTzdBean.setDm4(cursor.getString(cursor.getColumnIndex("DM4")));
			downLoadTzdBean.setQddm(cursor.getString(cursor.getColumnIndex("QDDM")));
			// SL is read as an int, so a stored decimal is truncated by the cursor conversion.
			downLoadTzdBean.setSl(cursor.getInt(cursor.getColumnIndex("SL")));
			downLoadTzdBean.setLx(cursor.getString(cursor.getColumnIndex("LX")));
			downLoadTzdBeanArrayList.add(downLoadTzdBean);
		}
		cursor.close();
		return downLoadTzdBeanArrayList;
	}

	/**
	 * Note the filter is on the LX column although the parameter is named djxz.
	 */
	public Cursor queryTheCursorTZD(String djxz) {
		Cursor c = db.rawQuery("SELECT * FROM TZDBILL " +
				"where LX = ? " , new String[] { djxz });
		return c;
	}

	public List<DownLoadTzdMXBean> queryTZDMX(String djbh) {
		// Lists all lines of one bill, copying DJBH, SPDM, both spec codes and the SL, SL1 and SL2
		// quantities.
		ArrayList<DownLoadTzdMXBean> downLoadTzdMXBeanArrayList = new ArrayList<DownLoadTzdMXBean>();
		Cursor cursor = queryTheCursorTZDMX(djbh);
		while (cursor.moveToNext()) {
			DownLoadTzdMXBean downLoadTzdMXBean = new DownLoadTzdMXBean();
			downLoadTzdMXBean.setDjbh(cursor.getString(cursor.getColumnIndex("DJBH")));
			downLoadTzdMXBean.setSpDm(cursor.getString(cursor.getColumnIndex("SPDM")));
			downLoadTzdMXBean.setGg1dm(cursor.getString(cursor.getColumnIndex("GG1DM")));
			downLoadTzdMXBean.setGg2dm(cursor.getString(cursor.getColumnIndex("GG2DM")));
			downLoadTzdMXBean.setSl(cursor.getInt(cursor.getColumnIndex("SL")));
			downLoadTzdMXBean.setSl1(cursor.getInt(cursor.getColumnIndex("SL1")));
			downLoadTzdMXBean.setSl2(cursor.getInt(cursor.getColumnIndex("SL2")));
			downLoadTzdMXBeanArrayList.add(downLoadTzdMXBean);
		}
		cursor.close();
		return downLoadTzdMXBeanArrayList;
	}

	/**
	 * Caller must close the returned cursor.
	 */
	public Cursor queryTheCursorTZDMX(String djbh) {
		Cursor c = db.rawQuery("SELECT * FROM TZDBILLMX" +
				" where DJBH = ?" , new String[] { djbh });
		return c;
	}


	public void updateTzdState(String djbh,String state) {
		// Sets STATE on every TZDBILL header with that DJBH; state is stored as the string given.
		ContentValues cv = new ContentValues();
		cv.put("STATE", state);
		db.update("TZDBILL", cv, "DJBH = ? ", new String[]{djbh});
	}

	/**
	 * Writes number into SL1, replacing any prior value rather than adding to it.
	 */
	public void updateTzdSl(String djbh,String spdm,String gg1dm,String gg2dm,int number) {
		ContentValues cv = new ContentValues();
		cv.put("SL1", number);
		// SL1 is set on the matching lines of this bill alone.
		db.update("TZDBILLMX", cv, "DJBH = ? and SPDM = ? and GG1DM = ? and GG2DM = ?",
				new String[]{djbh, spdm, gg1dm, gg2dm});
	}

	//PINPAI
	public void addPinPai(List<PinPaiBean> paiBeen) {
		// Upserts PINPAI rows in one transaction with four positional values.
		db.beginTransaction();
		try {
			for (PinPaiBean pinPaiBean : paiBeen) {
				db.execSQL("REPLACE INTO PINPAI VALUES(?,?,?,?)",
						new Object[] {pinPaiBean.getPPDM(),pinPaiBean.getPPMC(),
								pinPaiBean.getBZ(),pinPaiBean.getLastchanged()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns up to 200 PINPAI rows with only PPMC and PPDM set.
	 */
	public List<PinPaiBean> queryPP() {
		List<PinPaiBean> pinPaiBeanList = new ArrayList<PinPaiBean>();
		Cursor c = queryTheCursorPP();
		while (c.moveToNext()) {
			PinPaiBean pinPaiBean = new PinPaiBean();
			pinPaiBean.setPPMC(c.getString(c.getColumnIndex("PPMC")));
			pinPaiBean.setPPDM(c.getString(c.getColumnIndex("PPDM")));
			pinPaiBeanList.add(pinPaiBean);
		}
		c.close();
		return pinPaiBeanList;
	}

	public Cursor queryTheCursorPP() {
		// With no ORDER BY, which 200 rows are returned is left to SQLite.
		Cursor c = db.rawQuery("SELECT PPMC , PPDM FROM PINPAI limit 0,200 ", null);
		return c;
	}
	/**
	 * Keyword search on PPDM or PPMC with % added on both sides; unlike queryPP() it has no row
	 * cap.
	 */
	public List<PinPaiBean> queryPP(String keyword) {
		List<PinPaiBean> pinPaiBeanList = new ArrayList<PinPaiBean>();
		Cursor c = queryTheCursorPP(keyword);
		while (c.moveToNext()) {
			PinPaiBean pinPaiBean = new PinPaiBean();
			pinPaiBean.setPPMC(c.getString(c.getColumnIndex("PPMC")));
			pinPaiBean.setPPDM(c.getString(c.getColumnIndex("PPDM")));
			pinPaiBeanList.add(pinPaiBean);
		}
		c.close();
		return pinPaiBeanList;
	}
	public Cursor queryTheCursorPP(String keyword) {
		Cursor c = db.rawQuery("SELECT PPMC , PPDM FROM PINPAI where PPDM like ? or PPMC like ?",
				new String[] { "%" + keyword + "%" , "%" + keyword + "%" });
		return c;
	}

	/**
	 * Returns the PPMC of the last matching row, or an empty string when no PINPAI row has that
	 * PPDM; a NULL PPMC gives null.
	 */
	public String queryPPMC(String ppdm) {
		String ppmc = "";
		Cursor c = queryTheCursorPPMC(ppdm);
		while (c.moveToNext()) {
			ppmc = c.getString(c.getColumnIndex("PPMC"));
		}
		c.close();
		return ppmc;
	}
	public Cursor queryTheCursorPPMC(String ppdm) {
		Cursor c = db.rawQuery("SELECT PPMC  FROM PINPAI where PPDM = ?", new String[] {ppdm});
		return c;
	}

	public void deletePP() {
		db.execSQL("delete from PINPAI");
	}

	/**
	 * Upserts CANGKU rows in one transaction; XZDM is the ninth positional value and is what
	 * queryCK filters on.
	 */
	public void addCangKu(List<CangKuBean> cangKuBeanList) {
		db.beginTransaction();
		try {
			for (CangKuBean cangKuBean : cangKuBeanList) {
				db.execSQL("REPLACE INTO CANGKU VALUES(?,?,?,?,?,?,?,?,?)",
						new Object[] {cangKuBean.getCKDM(),cangKuBean.getCKMC(),
								cangKuBean.getQDDM(),cangKuBean.getQYDM(),cangKuBean.getLBDM(),
								cangKuBean.getJGSD(),cangKuBean.getZK(),cangKuBean.getLastchanged(),
								cangKuBean.getXZDM()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the CKMC of the last row matching ckdm, or an empty string when none match.
	 */
	public String queryCKMC(String ckdm) {
		String ckmc = "";
		Cursor c = queryTheCursorCKMC(ckdm);
		while (c.moveToNext()) {
			ckmc = c.getString(c.getColumnIndex("CKMC"));
		}
		c.close();
		return ckmc;
	}
	public Cursor queryTheCursorCKMC(String ckdm) {
		Cursor c = db.rawQuery("SELECT CKMC FROM CANGKU where CKDM = ?", new String[] {ckdm});
		return c;
	}
	/**
	 * Returns up to 200 CANGKU rows with only CKMC and CKDM set.
	 */
	public List<CangKuBean> queryCK() {
		List<CangKuBean> cangKuBeanList = new ArrayList<CangKuBean>();
		Cursor c = queryTheCursorCK();
		while (c.moveToNext()) {
			CangKuBean cangKuBean = new CangKuBean();
			cangKuBean.setCKMC(c.getString(c.getColumnIndex("CKMC")));
			cangKuBean.setCKDM(c.getString(c.getColumnIndex("CKDM")));
			cangKuBeanList.add(cangKuBean);
		}
		c.close();
		return cangKuBeanList;
	}
	public Cursor queryTheCursorCK() {
		// Only rows with XZDM equal to 1 are listed.
		Cursor c = db.rawQuery("SELECT CKMC , CKDM FROM CANGKU where XZDM = 1 limit 0,200", null);
		return c;
	}
	/**
	 * Keyword search on CKDM or CKMC, still limited to XZDM equal to 1; the parentheses keep the
	 * OR inside that filter.
	 */
	public List<CangKuBean> queryCK(String keyword) {
		List<CangKuBean> cangKuBeanList = new ArrayList<CangKuBean>();
		Cursor c = queryTheCursorCK(keyword);
		while (c.moveToNext()) {
			CangKuBean cangKuBean = new CangKuBean();
			cangKuBean.setCKMC(c.getString(c.getColumnIndex("CKMC")));
			cangKuBean.setCKDM(c.getString(c.getColumnIndex("CKDM")));
			cangKuBeanList.add(cangKuBean);
		}
		c.close();
		return cangKuBeanList;
	}
	public Cursor queryTheCursorCK(String keyword) {
		Cursor c = db.rawQuery("SELECT CKMC , CKDM FROM CANGKU where ( CKDM like ? or CKMC like ? ) and XZDM = 1",
				new String[] { "%" + keyword + "%" , "%" + keyword + "%" });
		return c;
	}

	/**
	 * Clears every CANGKU row.
	 */
	public void deleteCK() {
		db.execSQL("delete from CANGKU");
	}

//	KEHU
	public String queryKHMC(String khdm) {
		// Returns the KHMC of the last row matching khdm, or an empty string when none match.
		String khmc = "";
		Cursor c = queryTheCursorKHMC(khdm);
		while (c.moveToNext()) {
			khmc = c.getString(c.getColumnIndex("KHMC"));
		}
		c.close();
		return khmc;
	}
	public Cursor queryTheCursorKHMC(String khdm) {
		Cursor c = db.rawQuery("SELECT KHMC FROM KEHU where KHDM = ?", new String[] {khdm});
		return c;
	}

	/**
	 * Lists up to 200 KEHU rows with only KHDM and KHMC set.
	 */
	public List<KehuBean> queryKH(String zddm) {
		List<KehuBean> kehuBeanList = new ArrayList<KehuBean>();
		Cursor c = queryTheCursorKH(zddm);
		while (c.moveToNext()) {
			KehuBean kehuBean = new KehuBean();
			kehuBean.setKHDM(c.getString(c.getColumnIndex("KHDM")));
			kehuBean.setKHMC(c.getString(c.getColumnIndex("KHMC")));
			kehuBeanList.add(kehuBean);
		}
		c.close();
		return kehuBeanList;
	}
	public Cursor queryTheCursorKH(String zddm) {
		// The row whose KHDM equals zddm is excluded from the list.
		Cursor c = db.rawQuery("SELECT KHMC,KHDM FROM KEHU " +
				"where KHDM <> ? limit 0,200 ", new String[] {zddm});
		return c;
	}
	/**
	 * Keyword search on KHDM or KHMC, still excluding the zddm row, with no row cap.
	 */
	public List<KehuBean> queryKH(String keyword,String zddm) {
		List<KehuBean> kehuBeanList = new ArrayList<KehuBean>();
		Cursor c = queryTheCursorKH(keyword,zddm);
		while (c.moveToNext()) {
			KehuBean kehuBean = new KehuBean();
			kehuBean.setKHDM(c.getString(c.getColumnIndex("KHDM")));
			kehuBean.setKHMC(c.getString(c.getColumnIndex("KHMC")));
			kehuBeanList.add(kehuBean);
		}
		c.close();
		return kehuBeanList;
	}
	public Cursor queryTheCursorKH(String keyword,String zddm) {
		Cursor c = db.rawQuery("SELECT KHMC,KHDM FROM KEHU " +
						"where ( KHDM like ? or KHMC like ? ) and KHDM <> ? ",
				new String[] { "%" + keyword + "%" , "%" + keyword + "%",zddm });
		return c;
	}

	/**
	 * Clears every KEHU row.
	 */
	public void deleteKH() {
		db.execSQL("delete from KEHU");
	}
	////供货商
	public void addGYS(List<GysBean> gysBeanList) {
		// Upserts GONGHUOSHANG rows in one transaction with ten positional values; this class has
		// no reader for that table.
		db.beginTransaction();
		try {
			for (GysBean gysBean : gysBeanList) {
				db.execSQL("REPLACE INTO GONGHUOSHANG VALUES(?,?,?,?,?,?,?,?,?,?)",
						new Object[] {gysBean.getGHSDM(),gysBean.getGHSMC(),
								gysBean.getXZDM(),gysBean.getQDDM(),gysBean.getLBDM(),
								gysBean.getQYDM(),gysBean.getYGDM(),gysBean.getLastchanged(),
								gysBean.getZK(),gysBean.getJGSD()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	////KEHU
	public void addKeHu(List<KehuBean> kehuBeanList) {
		// Upserts KEHU rows in one transaction with twelve positional values ending in lastchanged
		// then KHID.
		db.beginTransaction();
		try {
			for (KehuBean kehuBean : kehuBeanList) {
				db.execSQL("REPLACE INTO KEHU VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] {kehuBean.getKHDM(),kehuBean.getKHMC(),
								kehuBean.getQDDM(),kehuBean.getLBDM(),kehuBean.getQYDM(),
								kehuBean.getYGDM(),kehuBean.getXZDM(),kehuBean.getCKDM(),
								kehuBean.getJGSD(),kehuBean.getZK(),kehuBean.getLastchanged(),
								kehuBean.getKHID()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	///KUCUN
	public void addKuCun(List<KuCunBean> kuCunBeanList) {
		// Upserts SPKCB rows in one transaction; positional order is CKDM, KWDM, SPDM, GG1DM,
		// GG2DM, SL, SL1, SL2, SL3, lastchanged.
		db.beginTransaction();
		try {
			for (KuCunBean kuCunBean : kuCunBeanList) {
				db.execSQL("REPLACE INTO SPKCB VALUES(?,?,?,?,?,?,?,?,?,?)",
						new Object[] {kuCunBean.getCKDM(),kuCunBean.getKWDM(),
								kuCunBean.getSPDM(),kuCunBean.getGG1DM(),kuCunBean.getGG2DM(),
								kuCunBean.getSL(),kuCunBean.getSL1(),kuCunBean.getSL2(),
								kuCunBean.getSL3(),kuCunBean.getLastchanged()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Lists every SPKCB row joined with product and spec names from queryTheCursorKC().
	 */
	public List<KuCunBean> queryKC() {
		ArrayList<KuCunBean> kuCunBeanArrayList = new ArrayList<KuCunBean>();
		Cursor cursor = queryTheCursorKC();
		while (cursor.moveToNext()) {
			KuCunBean kuCunBean = new KuCunBean();
			kuCunBean.setCKDM(cursor.getString(cursor.getColumnIndex("CKDM")));
			kuCunBean.setGG1DM(cursor.getString(cursor.getColumnIndex("GG1DM")));
			kuCunBean.setGG1MC(cursor.getString(cursor.getColumnIndex("GG1MC")));
			kuCunBean.setGG2DM(cursor.getString(cursor.getColumnIndex("GG2DM")));
			kuCunBean.setGG2MC(cursor.getString(cursor.getColumnIndex("GG2MC")));
			kuCunBean.setSPDM(cursor.getString(cursor.getColumnIndex("SPDM")));
			kuCunBean.setSPMC(cursor.getString(cursor.getColumnIndex("SPMC")));
			// SL is read as an int and stored in the bean as its decimal text, for example 12
			// becomes "12".
			kuCunBean.setSL(String.valueOf(cursor.getInt(cursor.getColumnIndex("SL"))));
			kuCunBean.setKWDM(cursor.getString(cursor.getColumnIndex("KWDM")));
			// The product's BZSJ value is carried in the bean's byzd1 field.
			kuCunBean.setByzd1(cursor.getString(cursor.getColumnIndex("BZSJ")));
			kuCunBeanArrayList.add(kuCunBean);
		}
		cursor.close();
		return kuCunBeanArrayList;
	}

	public Cursor queryTheCursorKC() {
		// Left joins keep every stock row even without a matching product or spec, leaving SPMC,
		// GG1MC, GG2MC or BZSJ null; a spec code shared by several GUIGE1 or GUIGE2 rows yields
		// one output row per match.
		Cursor c = db.rawQuery("SELECT s.SPMC as SPMC,gg1.GGMC as GG1MC,gg2.GGMC as GG2MC,s.BZSJ as BZSJ , t.* " +
				"FROM SPKCB as t " +
				"left join SHANGPIN as s on t.SPDM = s.SPDM  " +
				"left join  GUIGE1 as gg1 on t.GG1DM = gg1.GGDM  " +
				"left join  GUIGE2 as gg2 on t.GG2DM = gg2.GGDM  ", null);
		return c;
	}

	/**
	 * 查询库存是否满足出库所需的数量
	 */
	public boolean queryKCKZ(String spdm,String gg1dm,String gg2dm,String sl) {
		// Stays 0 when no SPKCB row matches, so a missing item counts as no stock.
		int kcSL = 0;
		Cursor c = queryTheCursorKC(spdm,gg1dm,gg2dm);
		while (c.moveToNext()) {
			// If several rows match, the last one's SL is kept rather than a sum.
			kcSL = c.getInt(c.getColumnIndex("SL"));
		}
		c.close();
		// Prints the found stock and the requested amount to standard output on each call.
		System.out.println(kcSL+"===========================" + sl);
		// sl must be an integer string or Integer.valueOf throws NumberFormatException; with stock
		// 5, "3" gives true and "6" gives false, and "0" gives true even when no row exists.
		return kcSL >= Integer.valueOf(sl);
	}
	public Cursor queryTheCursorKC(String spdm,String gg1dm,String gg2dm) {
		// All three of SPDM, GG1DM and GG2DM must match, so the stock check is per product and
		// spec pair.
		Cursor c = db.rawQuery("SELECT SL FROM SPKCB where SPDM = ? and GG1DM = ? and GG2DM = ? ",
				new String[] { spdm,gg1dm,gg2dm });
		return c;
	}

	/**
	 * Clears every SPKCB row.
	 */
	public void deleteKC() {
		db.execSQL("delete from SPKCB");
	}

	//KUWEI
	public void addKuWei(List<KuWeiBean> kuWeiBeanList) {
		// Upserts KUWEI rows in one transaction; XTMR is the seventh positional value and marks
		// the row queryKWMR picks.
		db.beginTransaction();
		try {
			for (KuWeiBean kuWeiBean : kuWeiBeanList) {
				db.execSQL("REPLACE INTO KUWEI VALUES(?,?,?,?,?,?,?,?)",
						new Object[] {kuWeiBean.getCKDM(),kuWeiBean.getKWDM(),
								kuWeiBean.getCKID(),kuWeiBean.getKWID(),
								kuWeiBean.getCKMC(),kuWeiBean.getKWMC(),
								kuWeiBean.getXTMR(),kuWeiBean.getLastchanged()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Lists every KUWEI row for one CKDM with only KWMC and KWDM set.
	 */
	public List<KuWeiBean> queryKW(String ckdm) {
		List<KuWeiBean> kuWeiBeanList = new ArrayList<KuWeiBean>();
		Cursor c = queryTheCursorKW(ckdm);
		while (c.moveToNext()) {
			KuWeiBean kuWeiBean = new KuWeiBean();
			kuWeiBean.setKWMC(c.getString(c.getColumnIndex("KWMC")));
			kuWeiBean.setKWDM(c.getString(c.getColumnIndex("KWDM")));
			kuWeiBeanList.add(kuWeiBean);
		}
		c.close();
		return kuWeiBeanList;
	}
	public Cursor queryTheCursorKW(String ckdm) {
		Cursor c = db.rawQuery("SELECT KWMC , KWDM FROM KUWEI where CKDM = ?", new String[] {ckdm});
		return c;
	}
	public KuWeiBean queryKWMR(String ckdm) {
		// Returns this bean even when nothing matches, so the caller gets empty fields rather than
		// null.
		KuWeiBean kuWeiBean = new KuWeiBean();
		Cursor c = queryTheCursorKWMR(ckdm);
		// If several rows in the CKDM have XTMR 1, the last one read wins.
		while (c.moveToNext()) {
			kuWeiBean.setKWMC(c.getString(c.getColumnIndex("KWMC")));
			kuWeiBean.setKWDM(c.getString(c.getColumnIndex("KWDM")));
			kuWeiBean.setKWID(c.getString(c.getColumnIndex("KWID")));
		}
		c.close();
		return kuWeiBean;
	}
	public Cursor queryTheCursorKWMR(String ckdm) {
		// Only locations with XTMR equal to 1 in the given CKDM qualify.
		Cursor c = db.rawQuery("SELECT KWMC , KWDM , KWID FROM KUWEI where CKDM = ? and XTMR = 1", new String[] {ckdm});
		return c;
	}
	public KuWeiBean queryKWID(String kwid) {
		// Looks up one KUWEI row by KWID and returns a bean with KWMC and KWDM; no match leaves
		// the bean's fields unset.
		KuWeiBean kuWeiBean = new KuWeiBean();
		Cursor c = queryTheCursorKWID(kwid);
		while (c.moveToNext()) {
			kuWeiBean.setKWMC(c.getString(c.getColumnIndex("KWMC")));
			kuWeiBean.setKWDM(c.getString(c.getColumnIndex("KWDM")));
		}
		c.close();
		return kuWeiBean;
	}
	public Cursor queryTheCursorKWID(String kwid) {
		Cursor c = db.rawQuery("SELECT KWMC , KWDM FROM KUWEI where KWID = ? ", new String[] {kwid});
		return c;
	}

	/**
	 * Uses the per-CKDM location query, so the argument is compared with CKDM and the KWMC of the
	 * last location in that CKDM is returned; empty string when none exist.
	 */
	public String queryKWMC(String ckdm) {
		String kwmc = "";
		Cursor c = queryTheCursorKW(ckdm);
		while (c.moveToNext()) {
			kwmc = c.getString(c.getColumnIndex("KWMC"));
		}
		c.close();
		return kwmc;
	}
	/**
	 * Returns an open cursor of KWMC for one KWDM; the caller must close it.
	 */
	public Cursor queryTheCursorKWMC(String kwdm) {
		Cursor c = db.rawQuery("SELECT KWMC  FROM KUWEI where KWDM = ?", new String[] {kwdm});
		return c;
	}

	/**
	 * Clears every KUWEI row.
	 */
	public void deleteKW() {
		db.execSQL("delete from KUWEI");
	}

	//THLXBean

	public void addTHLX(List<THLXBean> thlxBeanList) {
		// Upserts THLXBean entries into the FHLX table in one transaction with six positional
		// values.
		db.beginTransaction();
		try {
			for (THLXBean thlxBean : thlxBeanList) {
				db.execSQL("REPLACE INTO FHLX VALUES(?,?,?,?,?,?)",
						new Object[] {thlxBean.getLXDM(),thlxBean.getLXMC(),
								thlxBean.getXTMR(),thlxBean.getZKDM(),
								thlxBean.getFPLX(),thlxBean.getLastchanged()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Lists every FHLX row with only LXMC and LXDM set.
	 */
	public List<THLXBean> queryTHLX() {
		List<THLXBean> thlxBeanList = new ArrayList<THLXBean>();
		Cursor c = queryTheCursorTHLX();
		while (c.moveToNext()) {
			THLXBean thlxBean = new THLXBean();
			thlxBean.setLXMC(c.getString(c.getColumnIndex("LXMC")));
			thlxBean.setLXDM(c.getString(c.getColumnIndex("LXDM")));
			thlxBeanList.add(thlxBean);
		}
		c.close();
		return thlxBeanList;
	}
	public Cursor queryTheCursorTHLX() {
		Cursor c = db.rawQuery("SELECT LXMC , LXDM FROM FHLX ", null);
		return c;
	}

	public THLXBean queryTHLXMR() {
		// Returns the FHLX row marked XTMR 1, or an empty bean when none is marked; with several
		// marked, the last read wins.
		THLXBean thlxBean = new THLXBean();
		Cursor c = queryTheCursorTHLXMR();
		while (c.moveToNext()) {
			thlxBean.setLXMC(c.getString(c.getColumnIndex("LXMC")));
			thlxBean.setLXDM(c.getString(c.getColumnIndex("LXDM")));
		}
		c.close();
		return thlxBean;
	}
	public Cursor queryTheCursorTHLXMR() {
		Cursor c = db.rawQuery("SELECT LXMC , LXDM FROM FHLX where XTMR = 1", null);
		return c;
	}

	/**
	 * Returns the LXMC of the last FHLX row whose LXDM equals thlxdm, or an empty string when none
	 * match.
	 */
	public String queryTHLXMC(String thlxdm) {
		String thlxmc = "";
		Cursor c = queryTheCursorTHLXMC(thlxdm);
		while (c.moveToNext()) {
			thlxmc = c.getString(c.getColumnIndex("LXMC"));
		}
		c.close();
		return thlxmc;
	}
	public Cursor queryTheCursorTHLXMC(String thlxdm) {
		Cursor c = db.rawQuery("SELECT LXMC , LXDM FROM FHLX where LXDM = ?", new String[] { thlxdm });
		return c;
	}

	/**
	 * Clears every FHLX row.
	 */
	public void deleteTHLX() {
		db.execSQL("delete from FHLX");
	}

	// TMYXW
	public void addTMYXW(List<TMYXW> tmyxws) {
		// Upserts TMYXW rows in one transaction with three positional values ID, LEN, POS_ST.
		db.beginTransaction();
		try {
			for (TMYXW tmyxw : tmyxws) {
				db.execSQL(
						"REPLACE INTO TMYXW VALUES( ?,?,?)",
						new Object[] { tmyxw.getId(), tmyxw.getLen(),
								tmyxw.getPos_st() });

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Lists every TMYXW row in ascending ID order, as set by queryTheCursorTMYXW().
	 */
	public List<TMYXW> queryTMYXW() {
		List<TMYXW> tmyxws = new ArrayList<TMYXW>();
		Cursor c = queryTheCursorTMYXW();
		while (c.moveToNext()) {
			TMYXW tmyxw = new TMYXW();
			tmyxw.setId(c.getInt(c.getColumnIndex("ID")));
			tmyxw.setLen(c.getInt(c.getColumnIndex("LEN")));
			tmyxw.setPos_st(c.getInt(c.getColumnIndex("POS_ST")));
			tmyxws.add(tmyxw);
		}
		c.close();
		return tmyxws;
	}
	public Cursor queryTheCursorTMYXW() {
		// ORDER BY ID makes the list order stable across calls, for example IDs 3, 1, 2 come back
		// as 1, 2, 3.
		Cursor c = db.rawQuery("SELECT * " +
				"FROM TMYXW order by ID ", null);
		return c;
	}

	/**
	 * Clears every TMYXW row.
	 */
	public void deleteTMYXW() {
		db.execSQL("delete from TMYXW");
	}


	public void closeDB() {
		// Closes the shared handle; every other method on this instance relies on it, so none
		// should be called afterwards.
		db.close();
	}

}
