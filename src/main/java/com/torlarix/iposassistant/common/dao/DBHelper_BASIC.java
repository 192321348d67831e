/*
 * Each openDatabase call makes sure the folder exists and runs every CREATE TABLE IF NOT EXISTS
 * statement inside one transaction. It returns an open read/write handle, which the caller owns
 * and must close. Whether the file is new is decided before opening, because opening creates it.
 * Only a new file is closed, copied by zip() into a one-entry archive and reopened. zip() reports
 * failure only through the error log and by deleting the target, so openDatabase returns the
 * database whether or not the archive was written.
 */
package com.torlarix.iposassistant.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.torlarix.iposassistant.common.utils.LogPrintUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Opens the master-data database &lt;external storage&gt;/TORLARIX/iPOS/dataIPOS/BASIC.db that
 * BarCodeDBManager reads and fills. A missing file is created with every table BarCodeDBManager
 * uses (columns in the order its "REPLACE INTO T VALUES(...)" binds them) and then zipped into
 * BASIC.zip beside it; the screens take "BASIC.zip and BASIC.db exist" as "master data present".
 */
public class DBHelper_BASIC {

    /**
     * Resolved once when the class loads, so a later change of the external storage root isn't
     * seen.
     */
    private static final String DB_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/TORLARIX/iPOS/dataIPOS";
    private static final String DB_NAME = "BASIC.db";
    private static final String ZIP_NAME = "BASIC.zip";

    /**
     * Key columns are NOT NULL DEFAULT '' so that REPLACE INTO stores a missing key as '' and
     * still replaces the row of the same key.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS TM (TMID INTEGER PRIMARY KEY, STATE INTEGER, GRADE INTEGER,"
                    + " MODE VARCHAR, MINLEN INTEGER, MAXLEN INTEGER, SEPA VARCHAR, LASTDEF INTEGER,"
                    + " P1 INTEGER, L1 INTEGER, D1 INTEGER, F1 VARCHAR,"
                    + " P2 INTEGER, L2 INTEGER, D2 INTEGER, F2 VARCHAR,"
                    + " P3 INTEGER, L3 INTEGER, D3 INTEGER, F3 VARCHAR,"
                    + " P4 INTEGER, L4 INTEGER, D4 INTEGER, F4 VARCHAR,"
                    + " P5 INTEGER, L5 INTEGER, D5 INTEGER, F5 VARCHAR,"
                    + " lastchanged VARCHAR, start_pos INTEGER, yx_len INTEGER)",
            "CREATE TABLE IF NOT EXISTS TMDZB (SPTM VARCHAR NOT NULL DEFAULT '',"
                    + " SPDM VARCHAR, GG1DM VARCHAR, GG2DM VARCHAR, lastchanged VARCHAR,"
                    + " SP_ID VARCHAR, GG1_ID VARCHAR, GG2_ID VARCHAR, PRIMARY KEY (SPTM, SPDM, GG1DM, GG2DM))",
            "CREATE TABLE IF NOT EXISTS SPGG1 (SPDM VARCHAR NOT NULL DEFAULT '', GGDM VARCHAR NOT NULL DEFAULT '',"
                    + " GGMC VARCHAR, BYZD1 VARCHAR, BYZD2 VARCHAR, BYZD3 VARCHAR, BYZD4 VARCHAR,"
                    + " GG_ID INTEGER, lastchanged VARCHAR, PRIMARY KEY (SPDM, GGDM))",
            "CREATE TABLE IF NOT EXISTS SPGG2 (SPDM VARCHAR NOT NULL DEFAULT '', GGDM VARCHAR NOT NULL DEFAULT '',"
                    + " GGMC VARCHAR, BYZD1 VARCHAR, BYZD2 VARCHAR, BYZD3 VARCHAR, BYZD4 VARCHAR,"
                    + " GG_ID INTEGER, lastchanged VARCHAR, PRIMARY KEY (SPDM, GGDM))",
            "CREATE TABLE IF NOT EXISTS GUIGE1 (GGDM VARCHAR NOT NULL DEFAULT '' PRIMARY KEY, GGMC VARCHAR,"
                    + " BYZD1 VARCHAR, BYZD2 VARCHAR, GG_ID INTEGER, lastchanged VARCHAR)",
            "CREATE TABLE IF NOT EXISTS GUIGE2 (GGDM VARCHAR NOT NULL DEFAULT '' PRIMARY KEY, GGMC VARCHAR,"
                    + " BYZD1 VARCHAR, BYZD2 VARCHAR, GGWZ1 INTEGER, GGWZ2 INTEGER, GG_ID INTEGER,"
                    + " lastchanged VARCHAR)",
            "CREATE TABLE IF NOT EXISTS SHANGPIN (SPDM VARCHAR NOT NULL DEFAULT '' PRIMARY KEY, SPMC VARCHAR,"
                    + " ZJF VARCHAR, BZJJ VARCHAR, JJ1 VARCHAR, JJ2 VARCHAR, BZSJ VARCHAR, SJ1 VARCHAR,"
                    + " SJ2 VARCHAR, SJ3 VARCHAR, SJ4 VARCHAR, PINPAI VARCHAR, DALEI VARCHAR, SPTM VARCHAR,"
                    + " WYMGZ VARCHAR, WYMKZ VARCHAR, ID INTEGER, lastchanged VARCHAR, BZHU VARCHAR,"
                    + " GHSDM VARCHAR, QYPCGL VARCHAR, BYZD1 VARCHAR, BYZD2 VARCHAR, BYZD3 VARCHAR,"
                    + " BYZD4 VARCHAR, BYZD5 VARCHAR)",
            "CREATE TABLE IF NOT EXISTS TZDBILL (DJBH VARCHAR NOT NULL DEFAULT '' PRIMARY KEY, RQ VARCHAR,"
                    + " LX VARCHAR, MC VARCHAR, SL INTEGER, JE REAL, MODE VARCHAR, LXDJ VARCHAR, BZ VARCHAR,"
                    + " IJ1 VARCHAR, IJ2 VARCHAR, STATE VARCHAR, LXFS VARCHAR, LXMC VARCHAR, ZDR VARCHAR,"
                    + " FLNO INTEGER, DLXDJ VARCHAR, SL1 INTEGER, SL2 INTEGER, BTYPE VARCHAR, LED INTEGER,"
                    + " GLIMII VARCHAR, DJXZ VARCHAR, SL3 INTEGER, ZDQ VARCHAR, LINKTBL VARCHAR,"
                    + " DM1 VARCHAR, DM1_1 VARCHAR, DM2 VARCHAR, DM2_2 VARCHAR, DM4 VARCHAR, QDDM VARCHAR,"
                    + " BYZD1 VARCHAR, BYZD2 VARCHAR, BYZD3 VARCHAR, BYZD4 VARCHAR, BYZD5 VARCHAR)",
            "CREATE TABLE IF NOT EXISTS TZDBILLMX (DJBH VARCHAR NOT NULL DEFAULT '', XH INTEGER NOT NULL DEFAULT 0,"
                    + " SPTM VARCHAR, SPDM VARCHAR, GG1DM VARCHAR, GG2DM VARCHAR, SL INTEGER, SL1 INTEGER,"
                    + " SL2 INTEGER, SL3 INTEGER, JE REAL, MXBH VARCHAR, CKDM VARCHAR, BYZD1 VARCHAR,"
                    + " BYZD2 VARCHAR, BYZD3 VARCHAR, BYZD4 VARCHAR, PRIMARY KEY (DJBH, XH))",
            "CREATE TABLE IF NOT EXISTS PINPAI (PPDM VARCHAR NOT NULL DEFAULT '' PRIMARY KEY, PPMC VARCHAR,"
                    + " BZ VARCHAR, lastchanged VARCHAR)",
            "CREATE TABLE IF NOT EXISTS CANGKU (CKDM VARCHAR NOT NULL DEFAULT '' PRIMARY KEY, CKMC VARCHAR,"
                    + " QDDM VARCHAR, QYDM VARCHAR, LBDM VARCHAR, JGSD VARCHAR, ZK VARCHAR,"
                    + " lastchanged VARCHAR, XZDM VARCHAR)",
            "CREATE TABLE IF NOT EXISTS KEHU (KHDM VARCHAR NOT NULL DEFAULT '' PRIMARY KEY, KHMC VARCHAR,"
                    + " QDDM VARCHAR, LBDM VARCHAR, QYDM VARCHAR, YGDM VARCHAR, XZDM VARCHAR, CKDM VARCHAR,"
                    + " JGSD VARCHAR, ZK VARCHAR, lastchanged VARCHAR, KHID VARCHAR)",
            "CREATE TABLE IF NOT EXISTS GONGHUOSHANG (GHSDM VARCHAR NOT NULL DEFAULT '' PRIMARY KEY,"
                    + " GHSMC VARCHAR, XZDM VARCHAR, QDDM VARCHAR, LBDM VARCHAR, QYDM VARCHAR, YGDM VARCHAR,"
                    + " lastchanged VARCHAR, ZK VARCHAR, JGSD VARCHAR)",
            "CREATE TABLE IF NOT EXISTS SPKCB (CKDM VARCHAR NOT NULL DEFAULT '', KWDM VARCHAR NOT NULL DEFAULT '',"
                    + " SPDM VARCHAR NOT NULL DEFAULT '', GG1DM VARCHAR NOT NULL DEFAULT '',"
                    + " GG2DM VARCHAR NOT NULL DEFAULT '', SL INTEGER, SL1 INTEGER, SL2 INTEGER, SL3 INTEGER,"
                    + " lastchanged VARCHAR, PRIMARY KEY (CKDM, KWDM, SPDM, GG1DM, GG2DM))",
            "CREATE TABLE IF NOT EXISTS KUWEI (CKDM VARCHAR NOT NULL DEFAULT '', KWDM VARCHAR NOT NULL DEFAULT '',"
                    + " CKID VARCHAR, KWID VARCHAR, CKMC VARCHAR, KWMC VARCHAR, XTMR VARCHAR,"
                    + " lastchanged VARCHAR, PRIMARY KEY (CKDM, KWDM))",
            "CREATE TABLE IF NOT EXISTS FHLX (LXDM VARCHAR NOT NULL DEFAULT '' PRIMARY KEY, LXMC VARCHAR,"
                    + " XTMR VARCHAR, ZKDM VARCHAR, FPLX VARCHAR, lastchanged VARCHAR)",
            "CREATE TABLE IF NOT EXISTS TMYXW (ID INTEGER PRIMARY KEY, LEN INTEGER, POS_ST INTEGER)"
    };

    private Context context;

    public DBHelper_BASIC(Context context) {
        this.context = context;
    }

    /**
     * Opens BASIC.db read/write. A new file gets all tables and is then left zipped in BASIC.zip.
     */
    public SQLiteDatabase openDatabase() {
        // mkdirs creates every missing parent folder, since opening a database file inside a
        // folder that doesn't exist fails.
        File dir = new File(DB_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dbFile = new File(dir, DB_NAME);
        // Read before openOrCreateDatabase, which creates the file; afterwards the file would
        // exist in every case.
        boolean isNew = !dbFile.exists();
        // A null factory gives the default cursors.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        // If any statement throws, endTransaction runs without success, this call's table changes
        // roll back and the exception goes to the caller.
        db.beginTransaction();
        try {
            // IF NOT EXISTS leaves existing tables and their rows untouched on each open. A table
            // added to the array is created in an old file, but a column added to an existing
            // table's statement is not.
            for (String sql : CREATE_TABLES) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Only a newly created file is zipped, so later opens don't rewrite BASIC.zip; the archive
        // holds the empty tables just created.
        if (isNew) {
            // Closed first so that the whole database is in BASIC.db when it is zipped.
            db.close();
            zip(dbFile, new File(dir, ZIP_NAME));
            // Reopened so the caller gets an open handle as in the other case.
            db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        return db;
    }

    /**
     * Streams source into a single zip entry named after the source file, written to target;
     * FileOutputStream replaces any existing target.
     */
    private static void zip(File source, File target) {
        ZipOutputStream out = null;
        InputStream in = null;
        // Becomes true only after the entry is closed; a failing out.close() sets it back, because
        // close writes the archive's central directory, without which the zip can't be read.
        boolean ok = false;
        try {
            out = new ZipOutputStream(new FileOutputStream(target));
            out.putNextEntry(new ZipEntry(source.getName()));
            in = new FileInputStream(source);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file and may fill less than the buffer, so only len bytes
            // are written each time; a 20000-byte file goes out as 8192, 8192 and 3616.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.closeEntry();
            ok = true;
        } catch (Exception e) {
            // Logged, not thrown, so openDatabase carries on and returns its handle.
            LogPrintUtils.writeErrorLog("BASIC.zip 创建失败 :" + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                ok = false;
            }
        }
        if (!ok) {
            // No half-written archive: the screens take BASIC.zip as "master data present".
            target.delete();
        }
    }
}
