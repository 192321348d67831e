/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper, which
 * calls onCreate when the database file does not exist yet and onUpgrade when the stored schema
 * version is below DATABASE_VERSION. onCreate lays down every table in its latest layout in one
 * pass. onUpgrade brings an older file forward through independent version-threshold blocks, each
 * adding the tables, columns or indexes tied to that version. The two methods share nothing but
 * the database handle, so for an upgraded file to match a new one, whatever onCreate declares has
 * to reach older files through some onUpgrade block.
 */
package com.torlarix.iposassistant.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Name of the file in the app's private database directory; changing it makes the helper open
     * a different, empty file and run onCreate there.
     */
    private static final String DATABASE_NAME = "db_ipos_data";
    /**
     * Schema version stored in the file; raising it makes the next open call onUpgrade with the
     * old number, and a file whose stored version is higher than this makes SQLiteOpenHelper's
     * default onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 109;

    /**
     * The null factory selects the default cursor; the database itself is opened lazily on the
     * first getReadableDatabase or getWritableDatabase call, not here.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only for a file that does not exist yet, inside a transaction opened by
     * SQLiteOpenHelper, so a failing statement rolls back the whole schema. Every data column is
     * VARCHAR, which SQLite gives TEXT affinity, so quantities and amounts such as sl or je are
     * stored as text and compare as strings unless cast: '10' sorts before '9'.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS admin_user("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, user_code VARCHAR, user_name VARCHAR ,user_name2 VARCHAR ,zddm VARCHAR );");
        // _id here is a plain INTEGER, not a key, so SQLite neither assigns it nor rejects
        // duplicates; an insert that omits it leaves NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS admin_user1("
                + "_id INTEGER   , user_code VARCHAR, user_name VARCHAR ,user_name2 VARCHAR ,zddm VARCHAR ,byzd1 VARCHAR ,byzd2 VARCHAR ,byzd3 VARCHAR ,byzd4 VARCHAR ,byzd5 VARCHAR );");
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_pdrwd("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, djbh VARCHAR, rq VARCHAR ,sl VARCHAR ,bz VARCHAR, lastchanged VARCHAR ,zdmc VARCHAR ,zddm VARCHAR ,"
                + " zz VARCHAR, kw_id VARCHAR ,pid VARCHAR , tn_id VARCHAR, ydjh VARCHAR , org_id VARCHAR ,zd_id VARCHAR , jh_id VARCHAR, jhdh VARCHAR , "
                + "pdlx VARCHAR ,zmsl VARCHAR ,yksl VARCHAR , je VARCHAR, zmje VARCHAR , ykje VARCHAR ,cpcs VARCHAR ,qr VARCHAR , qrr VARCHAR, qrrq VARCHAR , "
                + "zx VARCHAR ,zxr VARCHAR ,zxrq VARCHAR , pyk VARCHAR, pykr VARCHAR , pykrq VARCHAR ," + "yk VARCHAR ,ykr VARCHAR , ykrq VARCHAR, zdfx VARCHAR , "
                + "zdr VARCHAR ,zdrq VARCHAR ,xgr VARCHAR , xgrq VARCHAR, zzr VARCHAR , zzrq VARCHAR ,row_no VARCHAR ,alterdate VARCHAR , " + "gid VARCHAR, spfw VARCHAR , "
                + "tj VARCHAR ,pp_id VARCHAR ,pp_dm VARCHAR , pp_mc VARCHAR, lockstatue VARCHAR );");
        // djbh is UNIQUE, so a second row with the same djbh fails with a constraint error unless
        // the insert uses a conflict strategy such as replace; NULL djbh values do not collide
        // with each other.
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_zdjhd("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, sl VARCHAR, rq VARCHAR ,zdrq VARCHAR ,zdr VARCHAR, zddm VARCHAR ,djlx VARCHAR ,bz VARCHAR , org_ck VARCHAR, yh_zddm VARCHAR ,ppdm VARCHAR , "
                + "orgdm VARCHAR, djbh VARCHAR UNIQUE, lx VARCHAR , ys_sl VARCHAR, lastchanged VARCHAR );");
        // Extends the ipos_zdjhd columns with zdmc, orgmc_ck, yh_zdmc, ppmc and the thlx, yhkw and
        // byzd columns, keeping the same UNIQUE rule on djbh.
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_zdjhd1("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,zdrq VARCHAR ,zdr VARCHAR, zddm VARCHAR ,zdmc VARCHAR ,djlx VARCHAR ,bz VARCHAR , org_ck VARCHAR, "
                + "orgmc_ck VARCHAR, yh_zddm VARCHAR ,yh_zdmc VARCHAR ,ppdm VARCHAR ,ppmc VARCHAR , orgdm VARCHAR, djbh VARCHAR UNIQUE, lx VARCHAR , ys_sl VARCHAR, lastchanged VARCHAR,"
                + " thlxdm VARCHAR , thlxmc VARCHAR, yhkwdm VARCHAR , yhkwmc VARCHAR , byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_zdthd("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,zdrq VARCHAR ,zdr VARCHAR, zddm VARCHAR ,djlx VARCHAR ,bz VARCHAR , org_ck VARCHAR, yh_zddm VARCHAR ,ppdm VARCHAR , "
                + "orgdm VARCHAR, djbh VARCHAR UNIQUE, lx VARCHAR , ys_sl VARCHAR, lastchanged VARCHAR );");
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_bdpd("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, rwdh VARCHAR, rq VARCHAR ,sl VARCHAR ,djbh VARCHAR ,ck VARCHAR, kw VARCHAR ,pddy VARCHAR ,qw VARCHAR , bz VARCHAR , djlx VARCHAR  , "
                + "pdlx VARCHAR , tjzt VARCHAR ,jsdydm VARCHAR,jsdymc VARCHAR);");
        // Declares ggwz1, ggwz2 and byzd1 to byzd5 from the start; older files get them through
        // the version-54 block of onUpgrade, which never runs on a file created here.
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_bdpdmx("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, rwdh VARCHAR, djbh VARCHAR ,barCode VARCHAR ,sl VARCHAR ,SPDM VARCHAR, SPMC VARCHAR ,ZJF VARCHAR ,BZJJ VARCHAR ,JJ1 VARCHAR, JJ2 VARCHAR ,BZSJ VARCHAR ,SJ1 VARCHAR ,SJ2 VARCHAR, "
                + "SJ3 VARCHAR ,SJ4 VARCHAR ,PINPAI VARCHAR ,DALEI VARCHAR, GGDM_GG1 VARCHAR ,GGMC_GG1 VARCHAR ,GGDM_GG2 VARCHAR ,GGMC_GG2 VARCHAR, lastchanged VARCHAR ,sp_id VARCHAR, gg1_id VARCHAR ,"
                + "gg2_id VARCHAR  ,  ggwz1 VARCHAR,ggwz2 VARCHAR,byzd1 VARCHAR,byzd2 VARCHAR,byzd3 VARCHAR,byzd4 VARCHAR,byzd5 VARCHAR );");

        db.execSQL("CREATE TABLE IF NOT EXISTS t_only_code("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, firstCode VARCHAR, charLength VARCHAR, codeLength VARCHAR  );");

        db.execSQL("CREATE TABLE IF NOT EXISTS SPKCB("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, CKDM VARCHAR, GG1DM VARCHAR ,GG1MC VARCHAR ,GG2DM VARCHAR ,GG2MC VARCHAR, SPDM VARCHAR ,SPMC VARCHAR ,SL VARCHAR ,KWDM VARCHAR ,"
                + "byzd1 VARCHAR ,byzd2 VARCHAR ,byzd3 VARCHAR ,byzd4 VARCHAR ,byzd5 VARCHAR );");
        // RWDZT has no _id column; rows still carry SQLite's implicit rowid, and RWDH UNIQUE
        // allows one row per non-null RWDH value.
        db.execSQL("CREATE TABLE IF NOT EXISTS RWDZT("
                + " RWDH VARCHAR UNIQUE,TJZT VARCHAR, " + "byzd1 VARCHAR ,byzd2 VARCHAR ,byzd3 VARCHAR ,byzd4 VARCHAR ,byzd5 VARCHAR );");
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_zdjhdmx("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, DJH VARCHAR, GG1DM VARCHAR ,GG1MC VARCHAR ,GG2DM VARCHAR ,GG2MC VARCHAR, SPDM VARCHAR ,SPMC VARCHAR ,SL VARCHAR ,BZJ VARCHAR ,"
                + "byzd1 VARCHAR ,byzd2 VARCHAR ,byzd3 VARCHAR ,byzd4 VARCHAR ,byzd5 VARCHAR  );");
        // LSBH is the only INTEGER column besides the _id columns, so it compares and sorts
        // numerically; PDDMC UNIQUE keeps one row per PDDMC value.
        db.execSQL("CREATE TABLE IF NOT EXISTS LSH("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "PDDMC VARCHAR UNIQUE, LSBH INTEGER,TIME VARCHAR );");

        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_zdthd1("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,zdrq VARCHAR ,zdr VARCHAR, zddm VARCHAR ,zdmc VARCHAR ,djlx VARCHAR ,bz VARCHAR , org_ck VARCHAR, "
                + "orgmc_ck VARCHAR, yh_zddm VARCHAR ,yh_zdmc VARCHAR ,ppdm VARCHAR ,ppmc VARCHAR , orgdm VARCHAR, djbh VARCHAR UNIQUE, lx VARCHAR , ys_sl VARCHAR, lastchanged VARCHAR,"
                + " thlxdm VARCHAR , thlxmc VARCHAR, yhkwdm VARCHAR , yhkwmc VARCHAR , byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");

        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_log("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, message VARCHAR , time VARCHAR);");

        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_thrwd("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,pp_dm VARCHAR ,zdrq VARCHAR, zddm VARCHAR ,pp_mc VARCHAR ,ckdm VARCHAR ,djlx VARCHAR , yhkw_id VARCHAR, "
                + "bz VARCHAR, yh_zddm VARCHAR ,yh_zdmc VARCHAR ,lx VARCHAR ,kw_id VARCHAR , zdr VARCHAR, ckmc VARCHAR , djbh VARCHAR ," + "zx VARCHAR  , thlxdm VARCHAR ,thlxmc VARCHAR , "
                + "byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");
        // Unlike the tables, the index has no IF NOT EXISTS, so it needs the index to be absent,
        // which holds on the fresh file onCreate receives; it rejects a second ipos_thrwd row with
        // the same djbh.
        db.execSQL(" CREATE UNIQUE INDEX thrwd_djbh_uni_index ON ipos_thrwd (djbh);");
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_thrwdmx("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,spmc VARCHAR ,gg2mc VARCHAR ,gg2dm VARCHAR, bzj VARCHAR ,gg1mc VARCHAR ,gg1dm VARCHAR ,spdm VARCHAR , "
                + "djbh VARCHAR , byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");
        // Uniqueness covers the four columns together: rows (D1, S1, A, B) and (D1, S1, A, C) may
        // coexist, but repeating the first fails; SQLite treats NULLs as distinct in unique
        // indexes, so rows with a NULL in any of these columns never collide.
        db.execSQL(" CREATE UNIQUE INDEX thrwdmx_djbh_uni_index ON ipos_thrwdmx (djbh,spdm ,gg1dm ,gg2dm);");


        // Same column layout as ipos_zdjhd1 and ipos_zdthd1, as a separate table with its own djbh
        // uniqueness.
        db.execSQL("CREATE TABLE IF NOT EXISTS ipos_new_zdjhd("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,zdrq VARCHAR ,zdr VARCHAR, zddm VARCHAR ,zdmc VARCHAR ,djlx VARCHAR ,bz VARCHAR , org_ck VARCHAR, "
                + "orgmc_ck VARCHAR, yh_zddm VARCHAR ,yh_zdmc VARCHAR ,ppdm VARCHAR ,ppmc VARCHAR , orgdm VARCHAR, djbh VARCHAR UNIQUE, lx VARCHAR , ys_sl VARCHAR, lastchanged VARCHAR,"
                + " thlxdm VARCHAR , thlxmc VARCHAR, yhkwdm VARCHAR , yhkwmc VARCHAR , byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");
    }

    /**
     * Blocks test only oldVersion and are separate ifs, not else-ifs, so an old file runs every
     * block above its version in ascending order. For oldVersion 60: the 28, 38 and 54 blocks are
     * skipped, then the 64, 70, 101 and 108 blocks run. SQLiteOpenHelper wraps the call in one
     * transaction, so a failure rolls back all blocks and the stored version stays at oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //28
        if (oldVersion < 28) {
            // IF NOT EXISTS leaves an existing table untouched, so a table already present keeps
            // its old columns rather than gaining the ones listed here.
            db.execSQL("CREATE TABLE IF NOT EXISTS SPKCB("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, CKDM VARCHAR, GG1DM VARCHAR ,GG1MC VARCHAR ,GG2DM VARCHAR ,GG2MC VARCHAR, SPDM VARCHAR ,SPMC VARCHAR ,SL VARCHAR ,KWDM VARCHAR ,"
                    + "byzd1 VARCHAR ,byzd2 VARCHAR ,byzd3 VARCHAR ,byzd4 VARCHAR ,byzd5 VARCHAR );");
            db.execSQL("CREATE TABLE IF NOT EXISTS ipos_zdjhdmx("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, DJH VARCHAR, GG1DM VARCHAR ,GG1MC VARCHAR ,GG2DM VARCHAR ,GG2MC VARCHAR, SPDM VARCHAR ,SPMC VARCHAR ,SL VARCHAR ,BZJ VARCHAR ,"
                    + "byzd1 VARCHAR ,byzd2 VARCHAR ,byzd3 VARCHAR ,byzd4 VARCHAR ,byzd5 VARCHAR );");
            // Here RWDH is a PRIMARY KEY, while onCreate declares it UNIQUE; both reject a
            // repeated non-null RWDH.
            db.execSQL("CREATE TABLE IF NOT EXISTS RWDZT("
                    + " RWDH VARCHAR PRIMARY KEY,TJZT VARCHAR, byzd1 VARCHAR ,byzd2 VARCHAR ,byzd3 VARCHAR ,byzd4 VARCHAR ,byzd5 VARCHAR );");
            db.execSQL("CREATE TABLE IF NOT EXISTS LSH("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "PDDMC VARCHAR UNIQUE, LSBH INTEGER,TIME VARCHAR );");

            db.execSQL("CREATE TABLE IF NOT EXISTS ipos_zdthd1("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,zdrq VARCHAR ,zdr VARCHAR, zddm VARCHAR ,zdmc VARCHAR ,djlx VARCHAR ,bz VARCHAR , org_ck VARCHAR, "
                    + "orgmc_ck VARCHAR, yh_zddm VARCHAR ,yh_zdmc VARCHAR ,ppdm VARCHAR ,ppmc VARCHAR , orgdm VARCHAR, djbh VARCHAR UNIQUE, lx VARCHAR , ys_sl VARCHAR, lastchanged VARCHAR,"
                    + " thlxdm VARCHAR , thlxmc VARCHAR, yhkwdm VARCHAR , yhkwmc VARCHAR , byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");

            db.execSQL("CREATE TABLE IF NOT EXISTS ipos_zdjhd1("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,zdrq VARCHAR ,zdr VARCHAR, zddm VARCHAR ,zdmc VARCHAR ,djlx VARCHAR ,bz VARCHAR , org_ck VARCHAR, "
                    + "orgmc_ck VARCHAR, yh_zddm VARCHAR ,yh_zdmc VARCHAR ,ppdm VARCHAR ,ppmc VARCHAR , orgdm VARCHAR, djbh VARCHAR UNIQUE, lx VARCHAR , ys_sl VARCHAR, lastchanged VARCHAR,"
                    + " thlxdm VARCHAR , thlxmc VARCHAR, yhkwdm VARCHAR , yhkwmc VARCHAR , byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");

            db.execSQL("CREATE TABLE IF NOT EXISTS ipos_log("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, message VARCHAR , time VARCHAR);");
        }

        //38 user1表
        if (oldVersion < 38) {
            // Matches the admin_user1 layout in onCreate, again with a plain, non-key _id.
            db.execSQL("CREATE TABLE IF NOT EXISTS admin_user1("
                    + "_id INTEGER , user_code VARCHAR, user_name VARCHAR ,user_name2 VARCHAR ,zddm VARCHAR ,byzd1 VARCHAR ,byzd2 VARCHAR ,byzd3 VARCHAR ,byzd4 VARCHAR ,byzd5 VARCHAR );");
        }
        //54
        if (oldVersion < 54) {
            // SQLite's ALTER TABLE ADD has no IF NOT EXISTS form and throws on a column that
            // already exists, so these statements rely on a file below 54 lacking all seven
            // columns; existing rows get NULL in each.
            db.execSQL("ALTER TABLE ipos_bdpdmx ADD   ggwz1 VARCHAR");
            db.execSQL("ALTER TABLE ipos_bdpdmx ADD   ggwz2 VARCHAR");
            db.execSQL("ALTER TABLE ipos_bdpdmx ADD   byzd1 VARCHAR");
            db.execSQL("ALTER TABLE ipos_bdpdmx ADD   byzd2 VARCHAR");
            db.execSQL("ALTER TABLE ipos_bdpdmx ADD   byzd3 VARCHAR");
            db.execSQL("ALTER TABLE ipos_bdpdmx ADD   byzd4 VARCHAR");
            db.execSQL("ALTER TABLE ipos_bdpdmx ADD   byzd5 VARCHAR");
        }
        //64
        if (oldVersion < 64) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ipos_thrwd("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,pp_dm VARCHAR ,zdrq VARCHAR, zddm VARCHAR ,pp_mc VARCHAR ,ckdm VARCHAR ,djlx VARCHAR , yhkw_id VARCHAR, "
                    + "bz VARCHAR, yh_zddm VARCHAR ,yh_zdmc VARCHAR ,lx VARCHAR ,kw_id VARCHAR , zdr VARCHAR, ckmc VARCHAR , djbh VARCHAR ," + "zx VARCHAR , thlxdm VARCHAR ,thlxmc VARCHAR , "
                    + "byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");
            // Requires that thrwd_djbh_uni_index not exist yet, since the statement has no IF NOT
            // EXISTS; a file below 64 meets this.
            db.execSQL(" CREATE UNIQUE INDEX thrwd_djbh_uni_index ON ipos_thrwd (djbh);");
            db.execSQL("CREATE TABLE IF NOT EXISTS ipos_thrwdmx("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,spmc VARCHAR ,gg2mc VARCHAR ,gg2dm VARCHAR, bzj VARCHAR ,gg1mc VARCHAR ,gg1dm VARCHAR ,spdm VARCHAR , "
                    + "djbh VARCHAR , byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");
            // Same precondition for thrwdmx_djbh_uni_index, which enforces the four-column
            // uniqueness on ipos_thrwdmx.
            db.execSQL(" CREATE UNIQUE INDEX thrwdmx_djbh_uni_index ON ipos_thrwdmx (djbh,spdm ,gg1dm ,gg2dm);");
        }

        //70 索引
        if (oldVersion < 70) {
            // Only files upgraded from below 70 run this block; these are plain, non-unique
            // indexes serving lookups of ipos_bdpdmx by djbh, rwdh, barCode and SPDM with the two
            // GGDM columns, so duplicate rows stay allowed.
            db.execSQL("CREATE INDEX  IF NOT EXISTS ipos_bdpdmx_djbh_index ON ipos_bdpdmx (djbh);");
            // A composite index also serves queries filtering on its leading columns, so this one
            // covers djbh alone as well as djbh with SPDM and the GGDM columns.
            db.execSQL("CREATE INDEX  IF NOT EXISTS ipos_bdpdmx_djbh_index1 ON ipos_bdpdmx (djbh , SPDM , GGDM_GG1 , GGDM_GG2 );");
            db.execSQL("CREATE INDEX  IF NOT EXISTS ipos_bdpdmx_djbh_index2 ON ipos_bdpdmx ( SPDM , GGDM_GG1 ,  GGDM_GG2 );");
            db.execSQL("CREATE INDEX  IF NOT EXISTS ipos_bdpdmx_djbh_index3 ON ipos_bdpdmx (djbh , barCode);");
            db.execSQL("CREATE INDEX  IF NOT EXISTS ipos_bdpdmx_djbh_index4 ON ipos_bdpdmx (rwdh);");
            db.execSQL("CREATE INDEX  IF NOT EXISTS ipos_bdpdmx_djbh_index5 ON ipos_bdpdmx (djbh , rwdh);");
        }
        if (oldVersion < 101) {
            // Adds the two columns onCreate declares for ipos_bdpd; existing rows get NULL in
            // both.
            db.execSQL("ALTER TABLE ipos_bdpd ADD   jsdydm VARCHAR");
            db.execSQL("ALTER TABLE ipos_bdpd ADD   jsdymc VARCHAR");
        }
        if (oldVersion < 108) {
            // A file already at 108 runs no block at all, so the step to 109 leaves its schema
            // unchanged; IF NOT EXISTS lets this block run even when ipos_new_zdjhd is present.
            db.execSQL("CREATE TABLE IF NOT EXISTS ipos_new_zdjhd("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  sl VARCHAR,rq VARCHAR ,zdrq VARCHAR ,zdr VARCHAR, zddm VARCHAR ,zdmc VARCHAR ,djlx VARCHAR ,bz VARCHAR , org_ck VARCHAR, "
                    + "orgmc_ck VARCHAR, yh_zddm VARCHAR ,yh_zdmc VARCHAR ,ppdm VARCHAR ,ppmc VARCHAR , orgdm VARCHAR, djbh VARCHAR UNIQUE, lx VARCHAR , ys_sl VARCHAR, lastchanged VARCHAR,"
                    + " thlxdm VARCHAR , thlxmc VARCHAR, yhkwdm VARCHAR , yhkwmc VARCHAR , byzd1 VARCHAR, byzd2 VARCHAR, byzd3 VARCHAR , byzd4 VARCHAR, byzd5 VARCHAR  );");
        }
    }
}
