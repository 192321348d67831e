/*
 * Keeps one writable SQLite database, opened through DBHelper in the constructor, and offers
 * insert, update, delete and read methods for tables such as admin_user1, ipos_pdrwd, ipos_bdpd,
 * ipos_bdpdmx, ipos_zdjhd1, ipos_zdthd1, RWDZT, LSH and ipos_log. Reads come in pairs: a
 * queryTheCursor method builds the SQL and returns an open cursor, and its list twin walks that
 * cursor, copies columns into beans by name and closes it. Batch inserts run in one transaction
 * that commits only after every row has executed. Lines in ipos_bdpdmx point to a bill through
 * djbh and to a task through rwdh, so the list readers recompute quantities by summing those lines
 * and take a status from RWDZT by number. The date-based cleanups that find lines or bill heads
 * through a subquery on a header table must run before the call that deletes those headers, or the
 * subquery finds nothing.
 */
package com.torlarix.iposassistant.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.torlarix.iposassistant.collection.bean.DateBillBean;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.bean.GoodRes;
import com.torlarix.iposassistant.common.bean.LogMessageBean;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.bean.KuCunBean;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;
import com.torlarix.iposassistant.jinhuo.bean.THRWDBean;
import com.torlarix.iposassistant.jinhuo.bean.THRWDMX;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.torlarix.iposassistant.system.bean.PdrwdBean;
import com.torlarix.iposassistant.system.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods run on the one db handle set in the constructor and none reopens it, so an instance
 * is finished once closeDB has run; cursors returned by the queryTheCursor methods stay open until
 * the caller closes them.
 */
public class DBManager {

    /**
     * Supplies db through getWritableDatabase in the constructor; no other method reads it.
     */
    private DBHelper helper;

    /**
     * The single handle behind every read and write; a transaction begun on it by an add method
     * covers only the statements issued through it between begin and end.
     */
    private SQLiteDatabase db;

    /**
     * Read only by queryJhd, which passes it to a BarCodeDBManager.
     */
    private Context context;

    public DBManager(Context context) {
        this.context = context;
        helper = new DBHelper(context);
        // The database is opened here, so constructing a DBManager already does disk work, and a
        // failure to open surfaces from the constructor.
        db = helper.getWritableDatabase();
    }

    /**
     * Built once, when the class loads, from the external storage directory of that moment, with
     * the fixed folders TORLARIX/iPOS/dataIPOS and the file name BASIC.db.
     */
    private static final String DBPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/TORLARIX/iPOS/dataIPOS/" + "BASIC.db";

    /**
     * add users
     *
     * @param userBeanList
     */
    public void addUser(List<UserBean> userBeanList) {

        // One transaction for the whole list: if any row throws, endTransaction runs without the
        // success mark, every row of the batch is rolled back and the exception reaches the
        // caller. An empty list commits nothing.
        db.beginTransaction();

        try {
            for (UserBean userBean : userBeanList) {
                // The ten values are positional with no column list, so their order must match the
                // column order of admin_user1; REPLACE removes any existing row that clashes on a
                // unique key, such as the same _id, before inserting the new one.
                db.execSQL(
                        "REPLACE INTO admin_user1  VALUES(?, ?,?,?,?,?, ?,?,?,?)",
                        new Object[] { userBean.get_id(), userBean.getUser_code(),
                                userBean.getUser_name(), userBean.getUser_name2(), userBean.getZddm(),userBean.getByzd1(),userBean.getByzd2(),userBean.getByzd3(),
                                userBean.getByzd4(),userBean.getByzd5(),

                        });
            }

            // Reached only when every row has executed; without this call endTransaction would
            // roll the batch back.
            db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction ends even after an exception; left open, it would keep
            // every later call on this handle inside the unfinished transaction.
            db.endTransaction();
        }
    }

    /**
     * add user
     *
     * @param userBean
     */
    public void addUser(UserBean userBean) {

        // Same statement and value order as the list version, wrapped in its own transaction.
        db.beginTransaction();

        try {
            db.execSQL("REPLACE INTO admin_user1  VALUES(?, ?,?,?,?,?, ?,?,?,?)",
                    new Object[] { userBean.get_id(), userBean.getUser_code(), userBean.getUser_name(),userBean.getUser_name2(),
                            userBean.getZddm(),userBean.getByzd1(),userBean.getByzd2(),userBean.getByzd3(),
                            userBean.getByzd4(),userBean.getByzd5(),
                    });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * delete allUser
     */
    public void deleteUser() {
        // Removes every user row at once, outside any transaction; on an empty table it changes
        // nothing.
        db.execSQL("delete from admin_user1");
    }

    /**
     * query allUser
     */
    public List<UserBean> queryUser() {
        List<UserBean> userBeanList = new ArrayList<>();
        // Rows come back in whatever order SQLite returns them, as the query has no ORDER BY; an
        // empty table yields an empty list.
        Cursor c = queryTheCursorUser();
        while (c.moveToNext()) {
            UserBean userBean = new UserBean();
            // getColumnIndex gives -1 for a column name the result lacks, and reading index -1
            // throws, so renaming a column in the table breaks this mapping.
            userBean.set_id(c.getInt(c.getColumnIndex("_id")));
            userBean.setUser_code(c.getString(c.getColumnIndex("user_code")));
            userBean.setUser_name(c.getString(c.getColumnIndex("user_name")));
            userBean.setUser_name2(c.getString(c.getColumnIndex("user_name2")));
            // Only _id, user_code, user_name, user_name2 and zddm are copied; the byzd fields
            // written by addUser stay at the bean's defaults.
            userBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            userBeanList.add(userBean);
        }
        c.close();
        return userBeanList;
    }

    /**
     * query allUser
     */
    public Cursor queryTheCursorUser() {
        // The returned cursor stays open; queryUser closes it, any other caller must do so itself.
        Cursor c = db.rawQuery("SELECT * FROM admin_user1 ", null);
        return c;
    }

    /**
     * add pdrwds
     *
     * @param pdrwdBeanList
     */
    public void addPdrwd(List<PdrwdBean> pdrwdBeanList) {

        // Batch of ipos_pdrwd rows in one transaction; a failing row rolls back the whole list.
        db.beginTransaction();

        try {
            for (PdrwdBean pdrwdBean : pdrwdBeanList) {
                // Fifty-two positional values, five groups of ten plus two, in the column order of
                // ipos_pdrwd; adding a column means changing the placeholder count and this array
                // in the same order, here and in the single-row addPdrwd.
                db.execSQL(
                        "REPLACE INTO ipos_pdrwd " + "VALUES(?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?)",
                        new Object[] { pdrwdBean.get_id(), pdrwdBean.getDjbh(),
                                pdrwdBean.getRq(), pdrwdBean.getSl(), pdrwdBean.getBz(),
                                pdrwdBean.getLastchanged(), pdrwdBean.getZdmc(),
                                pdrwdBean.getZddm(), pdrwdBean.getZz(), pdrwdBean.getKw_id(),
                                pdrwdBean.getPid(), pdrwdBean.getTn_id(), pdrwdBean.getYdjh(),
                                pdrwdBean.getOrg_id(), pdrwdBean.getZd_id(),
                                pdrwdBean.getJh_id(), pdrwdBean.getJhdh(), pdrwdBean.getPdlx(),
                                pdrwdBean.getZmsl(), pdrwdBean.getYksl(), pdrwdBean.getJe(),
                                pdrwdBean.getZmje(), pdrwdBean.getYkje(), pdrwdBean.getCpcs(),
                                pdrwdBean.getQr(), pdrwdBean.getQrr(),
                                pdrwdBean.getQrrq(), pdrwdBean.getZx(), pdrwdBean.getZxr(),
                                pdrwdBean.getZxrq(), pdrwdBean.getPyk(), pdrwdBean.getPykr(),
                                pdrwdBean.getPykrq(), pdrwdBean.getYk(), pdrwdBean.getYkr(),
                                pdrwdBean.getYkrq(), pdrwdBean.getZdfx(), pdrwdBean.getZdr(),
                                pdrwdBean.getZdrq(), pdrwdBean.getXgr(), pdrwdBean.getXgrq(),
                                pdrwdBean.getZzr(), pdrwdBean.getZzrq(), pdrwdBean.getRow_no(),
                                pdrwdBean.getAlterdate(), pdrwdBean.getGid(),
                                pdrwdBean.getSpfw(), pdrwdBean.getTj(), pdrwdBean.getPp_id(),
                                pdrwdBean.getPp_dm(), pdrwdBean.getPp_mc(),
                                pdrwdBean.getLockstatue() });
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * add pdrwd
     *
     * @param pdrwdBean
     */
    public void addPdrwd(PdrwdBean pdrwdBean) {

        // Single-row form of the batch above, with the same fifty-two values in the same order.
        db.beginTransaction();

        try {
            db.execSQL(
                    "REPLACE INTO ipos_pdrwd VALUES(?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?)",
                    new Object[] { pdrwdBean.get_id(), pdrwdBean.getDjbh(),
                            pdrwdBean.getRq(), pdrwdBean.getSl(), pdrwdBean.getBz(),
                            pdrwdBean.getLastchanged(), pdrwdBean.getZdmc(),
                            pdrwdBean.getZddm(), pdrwdBean.getZz(), pdrwdBean.getKw_id(), pdrwdBean.getPid(),
                            pdrwdBean.getTn_id(), pdrwdBean.getYdjh(), pdrwdBean.getOrg_id(), pdrwdBean.getZd_id(),
                            pdrwdBean.getJh_id(), pdrwdBean.getJhdh(), pdrwdBean.getPdlx(),
                            pdrwdBean.getZmsl(), pdrwdBean.getYksl(), pdrwdBean.getJe(), pdrwdBean.getZmje(),
                            pdrwdBean.getYkje(), pdrwdBean.getCpcs(), pdrwdBean.getQr(), pdrwdBean.getQrr(),
                            pdrwdBean.getQrrq(), pdrwdBean.getZx(), pdrwdBean.getZxr(), pdrwdBean.getZxrq(),
                            pdrwdBean.getPyk(), pdrwdBean.getPykr(), pdrwdBean.getPykrq(), pdrwdBean.getYk(),
                            pdrwdBean.getYkr(), pdrwdBean.getYkrq(), pdrwdBean.getZdfx(), pdrwdBean.getZdr(),
                            pdrwdBean.getZdrq(), pdrwdBean.getXgr(), pdrwdBean.getXgrq(), pdrwdBean.getZzr(), pdrwdBean.getZzrq(),
                            pdrwdBean.getRow_no(), pdrwdBean.getAlterdate(), pdrwdBean.getGid(),
                            pdrwdBean.getSpfw(), pdrwdBean.getTj(), pdrwdBean.getPp_id(),
                            pdrwdBean.getPp_dm(), pdrwdBean.getPp_mc(), pdrwdBean.getLockstatue()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * delete all pdrwds
     */
    public void deletePdrwd() {
        // Clears ipos_pdrwd completely; detail lines in ipos_bdpdmx and bill heads in ipos_bdpd
        // that point to these tasks are not touched.
        db.execSQL("delete from ipos_pdrwd");
    }

    /**
     * Removes rows whose rq sorts before the given value under SQLite comparison of the stored rq;
     * deletePddmxForRQ and deletepddFromRQ select their rows through ipos_pdrwd.rq, so they must
     * run before this call.
     */
    public void deletePdrwdFromRQ(String rq){
        db.execSQL("delete from ipos_pdrwd where rq < ? ",new String[]{
                rq
        });
    }

    /**
     * query allpdrwd
     */
    public List<PdrwdBean> queryPdrwd(String begintime, String endtime, String zddm,int tjzt,String souSuoString) {
        List<PdrwdBean> pdrwdBeanList = new ArrayList<>();
        Cursor c;
        // Both bounds go through Integer.valueOf, so they must be decimal digit strings within int
        // range or a NumberFormatException is thrown; a reversed range is swapped, e.g. begin 30
        // and end 10 query 10 through 30.
        if(Integer.valueOf(begintime) <= Integer.valueOf(endtime)){
            c = queryTheCursorPdrwd(begintime,endtime,zddm,souSuoString);
        }else{
            c = queryTheCursorPdrwd(endtime,begintime,zddm,souSuoString);
        }
        // Each row costs one more SUM query for its quantity, so the time grows with the number of
        // tasks in range.
        while (c.moveToNext()) {
            PdrwdBean pdrwdBean = new PdrwdBean();
            pdrwdBean.set_id(c.getInt(c.getColumnIndex("_id")));
            pdrwdBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            pdrwdBean.setRq(c.getString(c.getColumnIndex("rq")));
            // sl is not taken from the task row but recomputed as the sum of ipos_bdpdmx.sl over
            // lines whose rwdh equals this task's djbh; with no lines it is 0.
            pdrwdBean.setSl(String.valueOf(queryPddSl("ipos_bdpdmx",pdrwdBean.getDjbh())));
            pdrwdBean.setBz(c.getString(c.getColumnIndex("bz")));
            pdrwdBean.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
            pdrwdBean.setZdmc(c.getString(c.getColumnIndex("zdmc")));
            pdrwdBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            pdrwdBean.setZz(c.getString(c.getColumnIndex("zz")));
            pdrwdBean.setKw_id(c.getString(c.getColumnIndex("kw_id")));
            pdrwdBean.setPid(c.getString(c.getColumnIndex("pid")));
            pdrwdBean.setTn_id(c.getString(c.getColumnIndex("tn_id")));
            pdrwdBean.setYdjh(c.getString(c.getColumnIndex("ydjh")));
            pdrwdBean.setOrg_id(c.getString(c.getColumnIndex("org_id")));
            pdrwdBean.setZd_id(c.getString(c.getColumnIndex("zd_id")));
            pdrwdBean.setJh_id(c.getString(c.getColumnIndex("jh_id")));
            pdrwdBean.setJhdh(c.getString(c.getColumnIndex("jhdh")));
            pdrwdBean.setPdlx(c.getString(c.getColumnIndex("pdlx")));
            pdrwdBean.setZmsl(c.getString(c.getColumnIndex("zmsl")));
            pdrwdBean.setYksl(c.getString(c.getColumnIndex("yksl")));
            pdrwdBean.setJe(c.getString(c.getColumnIndex("je")));
            pdrwdBean.setZmje(c.getString(c.getColumnIndex("zmje")));
            pdrwdBean.setYkje(c.getString(c.getColumnIndex("ykje")));
            pdrwdBean.setCpcs(c.getString(c.getColumnIndex("cpcs")));
            pdrwdBean.setQr(c.getString(c.getColumnIndex("qr")));
            pdrwdBean.setQrr(c.getString(c.getColumnIndex("qrr")));
            pdrwdBean.setQrrq(c.getString(c.getColumnIndex("qrrq")));
            pdrwdBean.setZxr(c.getString(c.getColumnIndex("zx")));
            pdrwdBean.setZxr(c.getString(c.getColumnIndex("zxr")));
            pdrwdBean.setZxrq(c.getString(c.getColumnIndex("zxrq")));
            pdrwdBean.setPyk(c.getString(c.getColumnIndex("pyk")));
            pdrwdBean.setPykr(c.getString(c.getColumnIndex("pykr")));
            pdrwdBean.setPykrq(c.getString(c.getColumnIndex("pykrq")));
            pdrwdBean.setYk(c.getString(c.getColumnIndex("yk")));
            pdrwdBean.setYkr(c.getString(c.getColumnIndex("ykr")));
            pdrwdBean.setYkrq(c.getString(c.getColumnIndex("ykrq")));
            pdrwdBean.setZdfx(c.getString(c.getColumnIndex("zdfx")));
            pdrwdBean.setZdr(c.getString(c.getColumnIndex("zdr")));
            pdrwdBean.setZdrq(c.getString(c.getColumnIndex("zdrq")));
            pdrwdBean.setXgr(c.getString(c.getColumnIndex("xgr")));
            pdrwdBean.setXgrq(c.getString(c.getColumnIndex("xgrq")));
            pdrwdBean.setZzr(c.getString(c.getColumnIndex("zzr")));
            pdrwdBean.setZzrq(c.getString(c.getColumnIndex("zzrq")));
            pdrwdBean.setRow_no(c.getString(c.getColumnIndex("row_no")));
            pdrwdBean.setAlterdate(c.getString(c.getColumnIndex("alterdate")));
            pdrwdBean.setGid(c.getString(c.getColumnIndex("gid")));
            pdrwdBean.setSpfw(c.getString(c.getColumnIndex("spfw")));
            pdrwdBean.setTj(c.getString(c.getColumnIndex("tj")));
            pdrwdBean.setPp_id(c.getString(c.getColumnIndex("pp_id")));
            pdrwdBean.setPp_dm(c.getString(c.getColumnIndex("pp_dm")));
            pdrwdBean.setPp_mc(c.getString(c.getColumnIndex("pp_mc")));
            pdrwdBean.setLockstatue(c.getString(c.getColumnIndex("lockstatue")));
            // tjzt comes from the left join with RWDZT; a task with no RWDZT row gets NULL there,
            // which getInt reads as 0, so it counts as not marked submitted.
            pdrwdBean.setZt(c.getInt(c.getColumnIndex("tjzt")));
            pdrwdBean.setZz(c.getString(c.getColumnIndex("zz")));
            // tjzt 0 keeps tasks not marked submitted, 1 keeps the submitted ones, any other value
            // keeps all, as queryJhd does.
            if (tjzt == 0) {
                if (pdrwdBean.getZt() != 1) {
                    pdrwdBeanList.add(pdrwdBean);
                }
            } else if (tjzt == 1) {
                if (pdrwdBean.getZt() == 1) {
                    pdrwdBeanList.add(pdrwdBean);
                }
            } else {
                pdrwdBeanList.add(pdrwdBean);
            }
        }
        c.close();
        return pdrwdBeanList;
    }

    /**
     * query allpdrwd
     */
    public Cursor queryTheCursorPdrwd(String begintime, String endtime, String zddm,String souSuoString) {
        Cursor c;
        // When Tools.isNull reports no search text, only the rq range, zz = 0 and zddm filter the
        // rows; otherwise djbh must also contain the text.
        if (Tools.isNull(souSuoString)) {
            c = db.rawQuery(
                    "SELECT a.*, b.TJZT as tjzt FROM ipos_pdrwd as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ? and zz = 0 and zddm = ? order by rq desc",
                    new String[] { begintime, endtime, zddm });
        }else{
            // The text is wrapped in % on both sides for a contains match, so % or _ typed into it
            // act as LIKE wildcards. Newest rq comes first, and b.TJZT is aliased to tjzt so
            // queryPdrwd can read it by that name.
            c = db.rawQuery(
                    "SELECT a.*, b.TJZT as tjzt FROM ipos_pdrwd as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ? and zz = 0 and zddm = ? and djbh like ? order by rq desc",
                    new String[] { begintime, endtime, zddm,"%"+souSuoString+"%" });
        }
        return c;
    }

    /**
     * query pdrwd
     */
    public PdrwdBean queryPdrwd(String rwdh) {
        // Returns a bean even when nothing matches, with every field at its default; if several
        // rows share the djbh, the last one read wins.
        Cursor c = queryTheCursorPdrwd(rwdh);
        PdrwdBean pdrwdBean = new PdrwdBean();
        while (c.moveToNext()) {
            pdrwdBean.set_id(c.getInt(c.getColumnIndex("_id")));
            pdrwdBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            pdrwdBean.setRq(c.getString(c.getColumnIndex("rq")));
            // Unlike the list query, sl here is the stored column rather than a sum of detail
            // lines, and no status is read.
            pdrwdBean.setSl(c.getString(c.getColumnIndex("sl")));
            pdrwdBean.setBz(c.getString(c.getColumnIndex("bz")));
            pdrwdBean.setLastchanged(c
                    .getString(c.getColumnIndex("lastchanged")));
            pdrwdBean.setZdmc(c.getString(c.getColumnIndex("zdmc")));
            pdrwdBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            pdrwdBean.setKw_id(c.getString(c.getColumnIndex("kw_id")));
            pdrwdBean.setPid(c.getString(c.getColumnIndex("pid")));
            pdrwdBean.setTn_id(c.getString(c.getColumnIndex("tn_id")));
            pdrwdBean.setYdjh(c.getString(c.getColumnIndex("ydjh")));
            pdrwdBean.setOrg_id(c.getString(c.getColumnIndex("org_id")));
            pdrwdBean.setZd_id(c.getString(c.getColumnIndex("zd_id")));
            pdrwdBean.setJh_id(c.getString(c.getColumnIndex("jh_id")));
            pdrwdBean.setJhdh(c.getString(c.getColumnIndex("jhdh")));
            pdrwdBean.setPdlx(c.getString(c.getColumnIndex("pdlx")));
            pdrwdBean.setZmsl(c.getString(c.getColumnIndex("zmsl")));
            pdrwdBean.setYksl(c.getString(c.getColumnIndex("yksl")));
            pdrwdBean.setJe(c.getString(c.getColumnIndex("je")));
            pdrwdBean.setZmje(c.getString(c.getColumnIndex("zmje")));
            pdrwdBean.setYkje(c.getString(c.getColumnIndex("ykje")));
            pdrwdBean.setCpcs(c.getString(c.getColumnIndex("cpcs")));
            pdrwdBean.setQr(c.getString(c.getColumnIndex("qr")));
            pdrwdBean.setQrr(c.getString(c.getColumnIndex("qrr")));
            pdrwdBean.setQrrq(c.getString(c.getColumnIndex("qrrq")));
            pdrwdBean.setZxr(c.getString(c.getColumnIndex("zx")));
            pdrwdBean.setZxr(c.getString(c.getColumnIndex("zxr")));
            pdrwdBean.setZxrq(c.getString(c.getColumnIndex("zxrq")));
            pdrwdBean.setPyk(c.getString(c.getColumnIndex("pyk")));
            pdrwdBean.setPykr(c.getString(c.getColumnIndex("pykr")));
            pdrwdBean.setPykrq(c.getString(c.getColumnIndex("pykrq")));
            pdrwdBean.setYk(c.getString(c.getColumnIndex("yk")));
            pdrwdBean.setYkr(c.getString(c.getColumnIndex("ykr")));
            pdrwdBean.setYkrq(c.getString(c.getColumnIndex("ykrq")));
            pdrwdBean.setZdfx(c.getString(c.getColumnIndex("zdfx")));
            pdrwdBean.setZdr(c.getString(c.getColumnIndex("zdr")));
            pdrwdBean.setZdrq(c.getString(c.getColumnIndex("zdrq")));
            pdrwdBean.setXgr(c.getString(c.getColumnIndex("xgr")));
            pdrwdBean.setXgrq(c.getString(c.getColumnIndex("xgrq")));
            pdrwdBean.setZzr(c.getString(c.getColumnIndex("zzr")));
            pdrwdBean.setZzrq(c.getString(c.getColumnIndex("zzrq")));
            pdrwdBean.setRow_no(c.getString(c.getColumnIndex("row_no")));
            pdrwdBean.setAlterdate(c.getString(c.getColumnIndex("alterdate")));
            pdrwdBean.setGid(c.getString(c.getColumnIndex("gid")));
            pdrwdBean.setSpfw(c.getString(c.getColumnIndex("spfw")));
            pdrwdBean.setTj(c.getString(c.getColumnIndex("tj")));
            pdrwdBean.setPp_id(c.getString(c.getColumnIndex("pp_id")));
            pdrwdBean.setPp_dm(c.getString(c.getColumnIndex("pp_dm")));
            pdrwdBean.setPp_mc(c.getString(c.getColumnIndex("pp_mc")));
            pdrwdBean.setLockstatue(c.getString(c.getColumnIndex("lockstatue")));
            pdrwdBean.setZz(c.getString(c.getColumnIndex("zz")));
        }
        c.close();
        return pdrwdBean;
    }

    /**
     * query the pdrwd
     */
    public Cursor queryTheCursorPdrwd(String rwdh) {
        // Matches djbh exactly, with no zz or zddm filter.
        Cursor c = db
                .rawQuery("SELECT * FROM ipos_pdrwd where djbh = ?", new String[] { rwdh });
        return c;
    }

    /**
     * updatePdrwd
     */
    public void updatePdrwd(String djbh, String sl){
        // Changes only sl; an unknown djbh updates zero rows and raises no error, since the
        // returned count is ignored.
        ContentValues cv = new ContentValues();
        cv.put("sl",sl);
        db.update("ipos_pdrwd",cv,"djbh = ? ",new String[]{
                djbh
        });
    }

    /**
     * add pdmxs
     *
     * @param dateBillDetailBeanList
     */
    public void addPddmx(List<DateBillDetailBean> dateBillDetailBeanList) {

        // Detail lines are added as one batch; a failure rolls back every line of the list.
        db.beginTransaction();

        try {
            for (DateBillDetailBean dateBillDetailBean : dateBillDetailBeanList) {
                // The leading null fills the first column, read back as _id; the 32 placeholders
                // that follow must keep the column order of ipos_bdpdmx, with rwdh and djbh first
                // and the five byzd fields last.
                db.execSQL(
                        "REPLACE INTO ipos_bdpdmx "
                                + "VALUES(null, ?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?)",
                        new Object[] { dateBillDetailBean.getRwdh(),dateBillDetailBean.getDjbh(),
                                dateBillDetailBean.getBarCode(),dateBillDetailBean.getSl(),
                                dateBillDetailBean.getSPDM(), dateBillDetailBean.getSPMC(),
                                dateBillDetailBean.getZJF(), dateBillDetailBean.getBZJJ(),
                                dateBillDetailBean.getJJ1(), dateBillDetailBean.getJJ2(),
                                dateBillDetailBean.getBZSJ(), dateBillDetailBean.getSJ1(),
                                dateBillDetailBean.getSJ2(), dateBillDetailBean.getSJ3(),
                                dateBillDetailBean.getSJ4(), dateBillDetailBean.getPINPAI(),
                                dateBillDetailBean.getDALEI(), dateBillDetailBean.getGGDM_GG1(),
                                dateBillDetailBean.getGGMC_GG1(), dateBillDetailBean.getGGDM_GG2(),
                                dateBillDetailBean.getGGMC_GG2(), dateBillDetailBean.getLastchanged(),
                                dateBillDetailBean.getSp_id(), dateBillDetailBean.getGg1_id(),
                                dateBillDetailBean.getGg2_id(), dateBillDetailBean.getGgwz1(),
                                dateBillDetailBean.getGgwz2(), dateBillDetailBean.getByzd1(),
                                dateBillDetailBean.getByzd2(), dateBillDetailBean.getByzd3(),
                                dateBillDetailBean.getByzd4(), dateBillDetailBean.getByzd5()});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * add pdmx
     *
     * @param dateBillDetailBean
     */
    public void addPddmx(DateBillDetailBean dateBillDetailBean) {

        // Single-line form of the batch insert above, with the same 32 values in the same order.
        db.beginTransaction();

        try {
            db.execSQL(
                    "REPLACE INTO ipos_bdpdmx VALUES(null, ?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?)",
                    new Object[] { dateBillDetailBean.getRwdh(),dateBillDetailBean.getDjbh(),
                            dateBillDetailBean.getBarCode(),dateBillDetailBean.getSl(),
                            dateBillDetailBean.getSPDM(), dateBillDetailBean.getSPMC(),
                            dateBillDetailBean.getZJF(), dateBillDetailBean.getBZJJ(),
                            dateBillDetailBean.getJJ1(), dateBillDetailBean.getJJ2(),
                            dateBillDetailBean.getBZSJ(), dateBillDetailBean.getSJ1(),
                            dateBillDetailBean.getSJ2(), dateBillDetailBean.getSJ3(),
                            dateBillDetailBean.getSJ4(), dateBillDetailBean.getPINPAI(),
                            dateBillDetailBean.getDALEI(), dateBillDetailBean.getGGDM_GG1(),
                            dateBillDetailBean.getGGMC_GG1(), dateBillDetailBean.getGGDM_GG2(),
                            dateBillDetailBean.getGGMC_GG2(), dateBillDetailBean.getLastchanged(),
                            dateBillDetailBean.getSp_id(), dateBillDetailBean.getGg1_id(),
                            dateBillDetailBean.getGg2_id(), dateBillDetailBean.getGgwz1(),
                            dateBillDetailBean.getGgwz2(), dateBillDetailBean.getByzd1(),
                            dateBillDetailBean.getByzd2(), dateBillDetailBean.getByzd3(),
                            dateBillDetailBean.getByzd4(), dateBillDetailBean.getByzd5()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * delete pdmx of a bill
     */
    public void deletePddmx(String djbh) {
        // Removes every line of one bill, matched on djbh.
        db.execSQL("delete from ipos_bdpdmx where djbh = ?",new String[]{
                djbh
        });
    }

    /**
     * delete all pdmx
     */
    public void deletePddmx() {
        // Clears all detail lines of every bill and task.
        db.execSQL("delete from ipos_bdpdmx ");
    }

    public void deletePddmxForRQ(String rq){
        // Removes lines whose rwdh belongs to a task in ipos_pdrwd older than rq; because it reads
        // ipos_pdrwd, it must run before deletePdrwdFromRQ removes those tasks, or the subquery
        // finds nothing and the lines stay.
        db.execSQL("delete from ipos_bdpdmx where rwdh in (select djbh from ipos_pdrwd where rq < ? ) ",new String[]{
                rq
        });
    }

    public void deletePddmxForRQJHD(String rq){
        // Same cleanup keyed on ipos_zdjhd1.rq; run it before deletejhdFromRQ for the same reason.
        db.execSQL("delete from ipos_bdpdmx where rwdh in (select djbh from ipos_zdjhd1 where rq < ? ) ",new String[]{
                rq
        });
    }

    public void deletePddmxForRQTHD(String rq){
        // Same cleanup keyed on ipos_zdthd1.rq; run it before deletethdForRQ.
        db.execSQL("delete from ipos_bdpdmx where rwdh in (select djbh from ipos_zdthd1 where rq < ? ) ",new String[]{
                rq
        });
    }

    /**
     * delete pdmx
     */
    public void deletePddmx(String djbh, String barCode) {
        // Removes every line of the bill with this barCode, not just one; three scans of one code
        // in a bill all go.
        db.execSQL("delete from ipos_bdpdmx where djbh = ? and barCode = ?",new String[]{
                djbh,barCode
        });
    }

    /**
     * delete one pdmx row
     */
    public void deletePddmx(DateBillDetailBean dateBillDetailBean) {
        // Removes exactly the row with this bean's _id, so the bean must come from a query that
        // set _id.
        db.execSQL("delete from ipos_bdpdmx where _id = ?",new Object[]{
                dateBillDetailBean.get_id()
        });
    }

    /**
     * query allpdmx
     */
    public List<DateBillDetailBean> queryPddmx(String djbh) {
        // Lines come back in _id order; an unknown djbh gives an empty list.
        List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddmx(djbh);
        while (c.moveToNext()) {
            DateBillDetailBean dateBillDetailBean = new DateBillDetailBean();
            dateBillDetailBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillDetailBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillDetailBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillDetailBean.setBarCode(c.getString(c.getColumnIndex("barCode")));
            dateBillDetailBean.setSl(c.getString(c.getColumnIndex("sl")));

            dateBillDetailBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
            dateBillDetailBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            dateBillDetailBean.setZJF(c.getString(c.getColumnIndex("ZJF")));
            dateBillDetailBean.setBZJJ(c.getString(c.getColumnIndex("BZJJ")));
            dateBillDetailBean.setJJ1(c.getString(c.getColumnIndex("JJ1")));
            dateBillDetailBean.setJJ2(c.getString(c.getColumnIndex("JJ2")));
            // BZSJ goes through NumberUtils.getMyDouble2 here, while the other full readers below
            // copy the raw text of the column.
            dateBillDetailBean.setBZSJ(NumberUtils.getMyDouble2(c.getString(c.getColumnIndex("BZSJ"))));
            dateBillDetailBean.setSJ1(c.getString(c.getColumnIndex("SJ1")));
            dateBillDetailBean.setSJ2(c.getString(c.getColumnIndex("SJ2")));
            dateBillDetailBean.setSJ3(c.getString(c.getColumnIndex("SJ3")));
            dateBillDetailBean.setSJ4(c.getString(c.getColumnIndex("SJ4")));
            dateBillDetailBean.setPINPAI(c.getString(c.getColumnIndex("PINPAI")));
            dateBillDetailBean.setDALEI(c.getString(c.getColumnIndex("DALEI")));
            dateBillDetailBean.setGGDM_GG1(c.getString(c.getColumnIndex("GGDM_GG1")));
            dateBillDetailBean.setGGMC_GG1(c.getString(c.getColumnIndex("GGMC_GG1")));
            dateBillDetailBean.setGGDM_GG2(c.getString(c.getColumnIndex("GGDM_GG2")));
            dateBillDetailBean.setGGMC_GG2(c.getString(c.getColumnIndex("GGMC_GG2")));
            dateBillDetailBean.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
            // The integer columns read NULL as 0 through getInt.
            dateBillDetailBean.setSp_id(c.getInt(c.getColumnIndex("sp_id")));
            dateBillDetailBean.setGg1_id(c.getInt(c.getColumnIndex("gg1_id")));
            dateBillDetailBean.setGg2_id(c.getInt(c.getColumnIndex("gg2_id")));
            dateBillDetailBean.setGgwz1(c.getInt(c.getColumnIndex("ggwz1")));
            dateBillDetailBean.setGgwz2(c.getInt(c.getColumnIndex("ggwz2")));

            dateBillDetailBean.setByzd1(c.getString(c.getColumnIndex("byzd1")));
            dateBillDetailBean.setByzd2(c.getString(c.getColumnIndex("byzd2")));
            dateBillDetailBean.setByzd3(c.getString(c.getColumnIndex("byzd3")));
            dateBillDetailBean.setByzd4(c.getString(c.getColumnIndex("byzd4")));
            dateBillDetailBean.setByzd5(c.getString(c.getColumnIndex("byzd5")));

            dateBillDetailBeanList.add(dateBillDetailBean);
        }
        c.close();
        return dateBillDetailBeanList;
    }

    /**
     * query the pdmx
     */
    public Cursor queryTheCursorPddmx(String djbh) {
        Cursor c = db.rawQuery(
                "SELECT * FROM ipos_bdpdmx where djbh = ? order by _id ",
                new String[] { djbh });
        return c;
    }

    /**
     * query all pdmx
     */
    public List<DateBillDetailBean> queryPddmx(String djbh, KuCunBean kuCunBean) {
        // Lists the lines of one bill that match a stock bean's goods code and both spec codes.
        List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddmx(djbh,kuCunBean);
        while (c.moveToNext()) {
            DateBillDetailBean dateBillDetailBean = new DateBillDetailBean();
            dateBillDetailBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillDetailBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillDetailBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillDetailBean.setBarCode(c.getString(c.getColumnIndex("barCode")));
            dateBillDetailBean.setSl(c.getString(c.getColumnIndex("sl")));

            dateBillDetailBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
            dateBillDetailBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            dateBillDetailBean.setZJF(c.getString(c.getColumnIndex("ZJF")));
            dateBillDetailBean.setBZJJ(c.getString(c.getColumnIndex("BZJJ")));
            dateBillDetailBean.setJJ1(c.getString(c.getColumnIndex("JJ1")));
            dateBillDetailBean.setJJ2(c.getString(c.getColumnIndex("JJ2")));
            dateBillDetailBean.setBZSJ(c.getString(c.getColumnIndex("BZSJ")));
            dateBillDetailBean.setSJ1(c.getString(c.getColumnIndex("SJ1")));
            dateBillDetailBean.setSJ2(c.getString(c.getColumnIndex("SJ2")));
            dateBillDetailBean.setSJ3(c.getString(c.getColumnIndex("SJ3")));
            dateBillDetailBean.setSJ4(c.getString(c.getColumnIndex("SJ4")));
            dateBillDetailBean.setPINPAI(c.getString(c.getColumnIndex("PINPAI")));
            dateBillDetailBean.setDALEI(c.getString(c.getColumnIndex("DALEI")));
            dateBillDetailBean.setGGDM_GG1(c.getString(c.getColumnIndex("GGDM_GG1")));
            dateBillDetailBean.setGGMC_GG1(c.getString(c.getColumnIndex("GGMC_GG1")));
            dateBillDetailBean.setGGDM_GG2(c.getString(c.getColumnIndex("GGDM_GG2")));
            dateBillDetailBean.setGGMC_GG2(c.getString(c.getColumnIndex("GGMC_GG2")));
            dateBillDetailBean.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
            dateBillDetailBean.setSp_id(c.getInt(c.getColumnIndex("sp_id")));
            dateBillDetailBean.setGg1_id(c.getInt(c.getColumnIndex("gg1_id")));
            dateBillDetailBean.setGg2_id(c.getInt(c.getColumnIndex("gg2_id")));
            dateBillDetailBean.setGgwz1(c.getInt(c.getColumnIndex("ggwz1")));
            dateBillDetailBean.setGgwz2(c.getInt(c.getColumnIndex("ggwz2")));

            dateBillDetailBean.setByzd1(c.getString(c.getColumnIndex("byzd1")));
            dateBillDetailBean.setByzd2(c.getString(c.getColumnIndex("byzd2")));
            dateBillDetailBean.setByzd3(c.getString(c.getColumnIndex("byzd3")));
            dateBillDetailBean.setByzd4(c.getString(c.getColumnIndex("byzd4")));
            dateBillDetailBean.setByzd5(c.getString(c.getColumnIndex("byzd5")));

            dateBillDetailBeanList.add(dateBillDetailBean);
        }
        c.close();
        return dateBillDetailBeanList;
    }

    /**
     * query the pdmx
     */
    public Cursor queryTheCursorPddmx(String djbh, KuCunBean kuCunBean) {
        // All four values are bound as selection arguments and rawQuery rejects a null bind value,
        // so a KuCunBean with a null SPDM or spec code makes this call throw; SQL equality also
        // means a line whose spec column is NULL never matches.
        Cursor c = db.rawQuery("SELECT * FROM ipos_bdpdmx where djbh = ? and SPDM = ? and GGDM_GG1 = ? and GGDM_GG2 = ?", new String[]{
                djbh,kuCunBean.getSPDM(),kuCunBean.getGG1DM(),kuCunBean.getGG2DM()
        });
        return c;
    }

    /**
     * query all pdmx
     */
    public List<DateBillDetailBean> queryPddmx2(String rwdh,String barCode) {
        // Lookup across every bill of a task by barCode, filling only the five columns the query
        // selects.
        List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddmx2(rwdh,barCode);
        while (c.moveToNext()) {
            DateBillDetailBean dateBillDetailBean = new DateBillDetailBean();
            dateBillDetailBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillDetailBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillDetailBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillDetailBean.setBarCode(c.getString(c.getColumnIndex("barCode")));
            dateBillDetailBean.setSl(c.getString(c.getColumnIndex("sl")));

            dateBillDetailBeanList.add(dateBillDetailBean);
        }
        c.close();
        return dateBillDetailBeanList;
    }

    /**
     * query the pdmx
     */
    public Cursor queryTheCursorPddmx2(String rwdh,String barCode) {
        // Matches rwdh, not djbh, so lines from all bills of the task are returned.
        Cursor c = db.rawQuery("SELECT _id,barCode,djbh,rwdh ,sl FROM ipos_bdpdmx where rwdh = ? and barCode = ?", new String[]{
                rwdh,barCode
        });
        return c;
    }

    /**
     * query all pdmx
     */
    public List<DateBillDetailBean> queryPddmx1(String djbh) {
        // One entry per goods and spec combination of a bill, with sl summed; _id and barCode are
        // not set on the beans.
        List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddmx1(djbh);
        while (c.moveToNext()) {
            DateBillDetailBean dateBillDetailBean = new DateBillDetailBean();
            dateBillDetailBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillDetailBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillDetailBean.setSl(c.getString(c.getColumnIndex("sl")));

            dateBillDetailBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
            dateBillDetailBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            dateBillDetailBean.setZJF(c.getString(c.getColumnIndex("ZJF")));
            dateBillDetailBean.setBZJJ(c.getString(c.getColumnIndex("BZJJ")));
            dateBillDetailBean.setJJ1(c.getString(c.getColumnIndex("JJ1")));
            dateBillDetailBean.setJJ2(c.getString(c.getColumnIndex("JJ2")));
            dateBillDetailBean.setBZSJ(c.getString(c.getColumnIndex("BZSJ")));
            dateBillDetailBean.setSJ1(c.getString(c.getColumnIndex("SJ1")));
            dateBillDetailBean.setSJ2(c.getString(c.getColumnIndex("SJ2")));
            dateBillDetailBean.setSJ3(c.getString(c.getColumnIndex("SJ3")));
            dateBillDetailBean.setSJ4(c.getString(c.getColumnIndex("SJ4")));
            dateBillDetailBean.setPINPAI(c.getString(c.getColumnIndex("PINPAI")));
            dateBillDetailBean.setDALEI(c.getString(c.getColumnIndex("DALEI")));
            dateBillDetailBean.setGGDM_GG1(c.getString(c.getColumnIndex("GGDM_GG1")));
            dateBillDetailBean.setGGMC_GG1(c.getString(c.getColumnIndex("GGMC_GG1")));
            dateBillDetailBean.setGGDM_GG2(c.getString(c.getColumnIndex("GGDM_GG2")));
            dateBillDetailBean.setGGMC_GG2(c.getString(c.getColumnIndex("GGMC_GG2")));
            dateBillDetailBean.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
            dateBillDetailBean.setSp_id(c.getInt(c.getColumnIndex("sp_id")));
            dateBillDetailBean.setGg1_id(c.getInt(c.getColumnIndex("gg1_id")));
            dateBillDetailBean.setGg2_id(c.getInt(c.getColumnIndex("gg2_id")));
            dateBillDetailBean.setGgwz1(c.getInt(c.getColumnIndex("ggwz1")));
            dateBillDetailBean.setGgwz2(c.getInt(c.getColumnIndex("ggwz2")));

            dateBillDetailBeanList.add(dateBillDetailBean);
        }
        c.close();
        return dateBillDetailBeanList;
    }

    /**
     * query the pdmx
     */
    public Cursor queryTheCursorPddmx1(String djbh) {
        // Grouping by SPDM and both spec codes sums sl, e.g. two lines of one goods and spec with
        // sl 2 and 3 give one row with sl 5; the other columns come from one row of the group
        // chosen by SQLite. Rows sort by ggwz1, then ggwz2.
        Cursor c = db.rawQuery("SELECT rwdh,djbh,sum(sl) as sl,barCode, SPDM , SPMC  ,ZJF  ,BZJJ  ,JJ1 , JJ2  " +
                ",BZSJ  ,SJ1  ,SJ2 , SJ3  ,SJ4  ,PINPAI  ,DALEI , GGDM_GG1  ,GGMC_GG1  ,GGDM_GG2  ,GGMC_GG2 , " +
                "lastchanged  ,sp_id , gg1_id  ,gg2_id ,ggwz1 ,ggwz2 " +
                "FROM ipos_bdpdmx where djbh = ? " +
                "group by SPDM ,GGDM_GG1,GGDM_GG2 order by ggwz1 ,ggwz2", new String[]{
                djbh
        });
        return c;
    }

    /**
     * query all pdmx
     */
    public List<DateBillDetailBean> queryPddmx2(String djbh) {
        // Same columns and order as queryPddmx1 but without grouping, so each line stays separate
        // with its own sl.
        List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddmx2(djbh);
        while (c.moveToNext()) {
            DateBillDetailBean dateBillDetailBean = new DateBillDetailBean();
            dateBillDetailBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillDetailBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillDetailBean.setBarCode(c.getString(c.getColumnIndex("barCode")));
            dateBillDetailBean.setSl(c.getString(c.getColumnIndex("sl")));

            dateBillDetailBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
            dateBillDetailBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            dateBillDetailBean.setZJF(c.getString(c.getColumnIndex("ZJF")));
            dateBillDetailBean.setBZJJ(c.getString(c.getColumnIndex("BZJJ")));
            dateBillDetailBean.setJJ1(c.getString(c.getColumnIndex("JJ1")));
            dateBillDetailBean.setJJ2(c.getString(c.getColumnIndex("JJ2")));
            dateBillDetailBean.setBZSJ(c.getString(c.getColumnIndex("BZSJ")));
            dateBillDetailBean.setSJ1(c.getString(c.getColumnIndex("SJ1")));
            dateBillDetailBean.setSJ2(c.getString(c.getColumnIndex("SJ2")));
            dateBillDetailBean.setSJ3(c.getString(c.getColumnIndex("SJ3")));
            dateBillDetailBean.setSJ4(c.getString(c.getColumnIndex("SJ4")));
            dateBillDetailBean.setPINPAI(c.getString(c.getColumnIndex("PINPAI")));
            dateBillDetailBean.setDALEI(c.getString(c.getColumnIndex("DALEI")));
            dateBillDetailBean.setGGDM_GG1(c.getString(c.getColumnIndex("GGDM_GG1")));
            dateBillDetailBean.setGGMC_GG1(c.getString(c.getColumnIndex("GGMC_GG1")));
            dateBillDetailBean.setGGDM_GG2(c.getString(c.getColumnIndex("GGDM_GG2")));
            dateBillDetailBean.setGGMC_GG2(c.getString(c.getColumnIndex("GGMC_GG2")));
            dateBillDetailBean.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
            dateBillDetailBean.setSp_id(c.getInt(c.getColumnIndex("sp_id")));
            dateBillDetailBean.setGg1_id(c.getInt(c.getColumnIndex("gg1_id")));
            dateBillDetailBean.setGg2_id(c.getInt(c.getColumnIndex("gg2_id")));
            dateBillDetailBean.setGgwz1(c.getInt(c.getColumnIndex("ggwz1")));
            dateBillDetailBean.setGgwz2(c.getInt(c.getColumnIndex("ggwz2")));

            dateBillDetailBeanList.add(dateBillDetailBean);
        }
        c.close();
        return dateBillDetailBeanList;
    }

    /**
     * query the pdmx
     */
    public Cursor queryTheCursorPddmx2(String djbh) {
        Cursor c = db.rawQuery("SELECT rwdh,djbh,  sl,barCode, SPDM , SPMC  ,ZJF  ,BZJJ  ,JJ1 , JJ2  " +
                ",BZSJ  ,SJ1  ,SJ2 , SJ3  ,SJ4  ,PINPAI  ,DALEI , GGDM_GG1  ,GGMC_GG1  ,GGDM_GG2  ,GGMC_GG2 , " +
                "lastchanged  ,sp_id , gg1_id  ,gg2_id ,ggwz1 ,ggwz2 " +
                "FROM ipos_bdpdmx where djbh = ? " +
                " order by ggwz1 ,ggwz2", new String[]{
                djbh
        });
        return c;
    }

    /**
     * query all pdmx
     */
    public List<DateBillDetailBean> queryPddmi(String djbh) {
        // Per-goods totals of a bill over lines with positive sl, filling only sp_id, sl, BZSJ,
        // SPDM and SPMC.
        List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddmi(djbh);
        while (c.moveToNext()) {
            DateBillDetailBean dateBillDetailBean = new DateBillDetailBean();
            dateBillDetailBean.setSl(c.getString(c.getColumnIndex("sl")));

            dateBillDetailBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
            dateBillDetailBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            dateBillDetailBean.setBZSJ(c.getString(c.getColumnIndex("BZSJ")));
            dateBillDetailBean.setSp_id(c.getInt(c.getColumnIndex("sp_id")));

            dateBillDetailBeanList.add(dateBillDetailBean);
        }
        c.close();
        return dateBillDetailBeanList;
    }

    /**
     * query the pdmx
     */
    public Cursor queryTheCursorPddmi(String djbh) {
        // Grouping on spdm alone merges spec variants, e.g. a goods with sl 2 in one spec and 1 in
        // another gives one row with sl 3; lines with sl 0 or below are left out, and BZSJ comes
        // from one row of the group.
        Cursor c = db.rawQuery("select distinct " +
                " sp_id, sum(sl) as sl,BZSJ, SPDM, SPMC from ipos_bdpdmx where djbh = ? and sl > 0 group by spdm", new String[]{
                djbh
        });
        return c;
    }

    /**
     * query pddje
     */
    public String queryPddje(String codeName, String djbh) {
        // Starts at the text 0 and keeps it when the query returns no row.
        String je = "0";
        Cursor c = queryTheCursorPddje(codeName,djbh);
        while (c.moveToNext()) {
            je = c.getString(c.getColumnIndex("je"));
        }
        c.close();
        return je;
    }

    /**
     * query the pddje
     */
    public Cursor queryTheCursorPddje(String codeName,String djbh) {
        // Sums BZSJ times sl over lines with positive sl, e.g. 10 x 2 plus 5 x 1 gives 25;
        // grouping by djbh returns no row at all when no such line exists, which is why queryPddje
        // keeps its default.
        Cursor c = db.rawQuery("select sum(BZSJ*sl) as je from ipos_bdpdmx where djbh = ? and sl > 0 group by djbh", new String[]{
                djbh
        });
        return c;
    }

    /**
     * query all pdmx
     */
    public List<DateBillDetailBean> queryPddmx(String djbh,String barCode) {
        // Full lines of one bill for one barCode, each field copied raw.
        List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddmx(djbh,barCode);
        while (c.moveToNext()) {
            DateBillDetailBean dateBillDetailBean = new DateBillDetailBean();
            dateBillDetailBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillDetailBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillDetailBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillDetailBean.setBarCode(c.getString(c.getColumnIndex("barCode")));
            dateBillDetailBean.setSl(c.getString(c.getColumnIndex("sl")));

            dateBillDetailBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
            dateBillDetailBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            dateBillDetailBean.setZJF(c.getString(c.getColumnIndex("ZJF")));
            dateBillDetailBean.setBZJJ(c.getString(c.getColumnIndex("BZJJ")));
            dateBillDetailBean.setJJ1(c.getString(c.getColumnIndex("JJ1")));
            dateBillDetailBean.setJJ2(c.getString(c.getColumnIndex("JJ2")));
            dateBillDetailBean.setBZSJ(c.getString(c.getColumnIndex("BZSJ")));
            dateBillDetailBean.setSJ1(c.getString(c.getColumnIndex("SJ1")));
            dateBillDetailBean.setSJ2(c.getString(c.getColumnIndex("SJ2")));
            dateBillDetailBean.setSJ3(c.getString(c.getColumnIndex("SJ3")));
            dateBillDetailBean.setSJ4(c.getString(c.getColumnIndex("SJ4")));
            dateBillDetailBean.setPINPAI(c.getString(c.getColumnIndex("PINPAI")));
            dateBillDetailBean.setDALEI(c.getString(c.getColumnIndex("DALEI")));
            dateBillDetailBean.setGGDM_GG1(c.getString(c.getColumnIndex("GGDM_GG1")));
            dateBillDetailBean.setGGMC_GG1(c.getString(c.getColumnIndex("GGMC_GG1")));
            dateBillDetailBean.setGGDM_GG2(c.getString(c.getColumnIndex("GGDM_GG2")));
            dateBillDetailBean.setGGMC_GG2(c.getString(c.getColumnIndex("GGMC_GG2")));
            dateBillDetailBean.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
            dateBillDetailBean.setSp_id(c.getInt(c.getColumnIndex("sp_id")));
            dateBillDetailBean.setGg1_id(c.getInt(c.getColumnIndex("gg1_id")));
            dateBillDetailBean.setGg2_id(c.getInt(c.getColumnIndex("gg2_id")));
            dateBillDetailBean.setGgwz1(c.getInt(c.getColumnIndex("ggwz1")));
            dateBillDetailBean.setGgwz2(c.getInt(c.getColumnIndex("ggwz2")));

            dateBillDetailBeanList.add(dateBillDetailBean);
        }
        c.close();
        return dateBillDetailBeanList;
    }

    /**
     * query the pdmx
     */
    public Cursor queryTheCursorPddmx(String djbh, String barCode) {
        // Exact match on both djbh and barCode, in table order.
        Cursor c = db.rawQuery("SELECT * FROM ipos_bdpdmx where djbh = ? and barCode = ?", new String[]{
                djbh,barCode
        });
        return c;
    }

    /**
     * query all pdmx
     */
    public List<DateBillDetailBean> queryPddmxTwo(String djbh,String barCode,GoodRes goodRes) {
        // Like the barCode lookup above but also requires the line's SPDM to equal the one in
        // goodRes.
        List<DateBillDetailBean> dateBillDetailBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddmxTwo(djbh,barCode,goodRes);
        while (c.moveToNext()) {
            DateBillDetailBean dateBillDetailBean = new DateBillDetailBean();
            dateBillDetailBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillDetailBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillDetailBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillDetailBean.setBarCode(c.getString(c.getColumnIndex("barCode")));
            dateBillDetailBean.setSl(c.getString(c.getColumnIndex("sl")));

            dateBillDetailBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
            dateBillDetailBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            dateBillDetailBean.setZJF(c.getString(c.getColumnIndex("ZJF")));
            dateBillDetailBean.setBZJJ(c.getString(c.getColumnIndex("BZJJ")));
            dateBillDetailBean.setJJ1(c.getString(c.getColumnIndex("JJ1")));
            dateBillDetailBean.setJJ2(c.getString(c.getColumnIndex("JJ2")));
            dateBillDetailBean.setBZSJ(c.getString(c.getColumnIndex("BZSJ")));
            dateBillDetailBean.setSJ1(c.getString(c.getColumnIndex("SJ1")));
            dateBillDetailBean.setSJ2(c.getString(c.getColumnIndex("SJ2")));
            dateBillDetailBean.setSJ3(c.getString(c.getColumnIndex("SJ3")));
            dateBillDetailBean.setSJ4(c.getString(c.getColumnIndex("SJ4")));
            dateBillDetailBean.setPINPAI(c.getString(c.getColumnIndex("PINPAI")));
            dateBillDetailBean.setDALEI(c.getString(c.getColumnIndex("DALEI")));
            dateBillDetailBean.setGGDM_GG1(c.getString(c.getColumnIndex("GGDM_GG1")));
            dateBillDetailBean.setGGMC_GG1(c.getString(c.getColumnIndex("GGMC_GG1")));
            dateBillDetailBean.setGGDM_GG2(c.getString(c.getColumnIndex("GGDM_GG2")));
            dateBillDetailBean.setGGMC_GG2(c.getString(c.getColumnIndex("GGMC_GG2")));
            dateBillDetailBean.setLastchanged(c.getString(c.getColumnIndex("lastchanged")));
            dateBillDetailBean.setSp_id(c.getInt(c.getColumnIndex("sp_id")));
            dateBillDetailBean.setGg1_id(c.getInt(c.getColumnIndex("gg1_id")));
            dateBillDetailBean.setGg2_id(c.getInt(c.getColumnIndex("gg2_id")));
            dateBillDetailBean.setGgwz1(c.getInt(c.getColumnIndex("ggwz1")));
            dateBillDetailBean.setGgwz2(c.getInt(c.getColumnIndex("ggwz2")));

            dateBillDetailBeanList.add(dateBillDetailBean);
        }
        c.close();
        return dateBillDetailBeanList;
    }

    /**
     * query the pdmx
     */
    public Cursor queryTheCursorPddmxTwo(String djbh,String barCode, GoodRes goodRes) {
        // goodRes.getSPDM() is bound as an argument, so it must not be null, or rawQuery throws.
        Cursor c = db.rawQuery("SELECT * FROM ipos_bdpdmx where djbh = ? and barCode = ? and SPDM = ? ", new String[]{
                djbh,barCode,goodRes.getSPDM()
        });
        return c;
    }

    /**
     * add pdd
     *
     * @param dateBillBeanList
     */
    public void addPdd(List<DateBillBean> dateBillBeanList) {

        // Bill heads added as one batch and rolled back together on failure.
        db.beginTransaction();

        try {
            for (DateBillBean dateBillBean : dateBillBeanList) {
                // Null first column, then 14 values in the column order of ipos_bdpd, rwdh first
                // and jsdymc last.
                db.execSQL(
                        "REPLACE INTO ipos_bdpd "
                                + "VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { dateBillBean.getRwdh(),
                                dateBillBean.getRq(), dateBillBean.getSl(), dateBillBean.getDjbh(),
                                dateBillBean.getCk(), dateBillBean.getKw(), dateBillBean.getPddy(),
                                dateBillBean.getQw(), dateBillBean.getBz(),
                                dateBillBean.getDjlx(),dateBillBean.getPdlx(),dateBillBean.getTjzt(),
                                dateBillBean.getJsdydm(),dateBillBean.getJsdymc()});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * add pdd
     *
     * @param dateBillBean
     */
    public void addPdd(DateBillBean dateBillBean) {

        // Single-row form of the batch above, same 14 values.
        db.beginTransaction();

        try {
            db.execSQL(
                    "REPLACE INTO ipos_bdpd VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] { dateBillBean.getRwdh(), dateBillBean.getRq(), dateBillBean.getSl(),
                            dateBillBean.getDjbh(), dateBillBean.getCk(), dateBillBean.getKw(),
                            dateBillBean.getPddy(), dateBillBean.getQw(), dateBillBean.getBz(),
                            dateBillBean.getDjlx(),dateBillBean.getPdlx(),dateBillBean.getTjzt(),
                            dateBillBean.getJsdydm(),dateBillBean.getJsdymc()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * update qw and bz of pdd
     */
    public void updatePddqw(String djbh,String qw,String bz) {
        // Changes only qw and bz of the bill with this djbh; no row means no change and no error.
        ContentValues cv = new ContentValues();
        cv.put("qw",qw);
        cv.put("bz",bz);
        db.update("ipos_bdpd",cv,"djbh = ? ",new String[]{
                djbh
        });
    }

    /**
     * delete all pdd
     */
    public void deletepdd() {
        // Clears every bill head; their lines in ipos_bdpdmx stay.
        db.execSQL("delete from ipos_bdpd");
    }

    /**
     * delete pdd
     */
    public void deletepdd(String djbh) {
        // Removes one bill head by djbh; its lines in ipos_bdpdmx are removed separately through
        // deletePddmx(djbh).
        db.execSQL("delete from ipos_bdpd where djbh = ?",new String[]{
                djbh
        });
    }

    public void deletepddFromRQ(String rq){
        // Removes bill heads whose rwdh points to a task in ipos_pdrwd older than rq, so it must
        // run before deletePdrwdFromRQ.
        db.execSQL("delete from ipos_bdpd where rwdh in (select djbh from ipos_pdrwd where rq < ? ) ",new String[]{
                rq
        });
    }

    public void deletepddJhdFromRQ(String rq){
        // Same, keyed on ipos_zdjhd1.rq; run it before deletejhdFromRQ.
        db.execSQL("delete from ipos_bdpd where rwdh in (select djbh from ipos_zdjhd1 where rq < ? ) ",new String[]{
                rq
        });
    }

    public void deletepddThdFromRQ(String rq){
        // Same, keyed on ipos_zdthd1.rq; run it before deletethdForRQ.
        db.execSQL("delete from ipos_bdpd where rwdh in (select djbh from ipos_zdthd1 where rq < ? ) ",new String[]{
                rq
        });
    }

    /**
     * query pddbean
     */
    public List<DateBillBean> queryPdd(String rwdh,String tjzt) {
        List<DateBillBean> dateBillBeanList = new ArrayList<>();
        Cursor c;
        // The value 2 selects every status; any other text is matched against the tjzt column.
        // tjzt must not be null, as equals is called on it.
        if(tjzt.equals("2")){
            c = queryTheCursorPdd(rwdh);
        }else{
            c = queryTheCursorPdd(rwdh,tjzt);
        }
        while (c.moveToNext()) {
            DateBillBean dateBillBean = new DateBillBean();
            dateBillBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillBean.setRq(c.getString(c.getColumnIndex("rq")));
            dateBillBean.setCk(c.getString(c.getColumnIndex("ck")));
            dateBillBean.setKw(c.getString(c.getColumnIndex("kw")));
            dateBillBean.setPddy(c.getString(c.getColumnIndex("pddy")));
            dateBillBean.setQw(c.getString(c.getColumnIndex("qw")));
            dateBillBean.setBz(c.getString(c.getColumnIndex("bz")));
            dateBillBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            dateBillBean.setPdlx(c.getString(c.getColumnIndex("pdlx")));
            dateBillBean.setTjzt(c.getString(c.getColumnIndex("tjzt")));
            dateBillBean.setJsdydm(c.getString(c.getColumnIndex("jsdydm")));
            dateBillBean.setJsdymc(c.getString(c.getColumnIndex("jsdymc")));

            // The stored sl is replaced by the sum of the bill's lines, so the list reflects the
            // current lines; this costs one SUM query per bill.
            dateBillBean.setSl(String.valueOf(queryPddSlDJ(dateBillBean.getDjbh())));
            dateBillBeanList.add(dateBillBean);
        }
        c.close();
        return dateBillBeanList;
    }

    /**
     * Bill heads with exactly this rq, newest _id first; unlike queryPdd, sl is the stored column.
     */
    public List<DateBillBean> queryPddHead(String rq) {
        List<DateBillBean> dateBillBeanList = new ArrayList<>();
        Cursor c = queryTheCursorPddHead(rq);
        while (c.moveToNext()) {
            DateBillBean dateBillBean = new DateBillBean();
            dateBillBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillBean.setRq(c.getString(c.getColumnIndex("rq")));
            dateBillBean.setSl(c.getString(c.getColumnIndex("sl")));
            dateBillBean.setCk(c.getString(c.getColumnIndex("ck")));
            dateBillBean.setKw(c.getString(c.getColumnIndex("kw")));
            dateBillBean.setPddy(c.getString(c.getColumnIndex("pddy")));
            dateBillBean.setQw(c.getString(c.getColumnIndex("qw")));
            dateBillBean.setBz(c.getString(c.getColumnIndex("bz")));
            dateBillBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            dateBillBean.setPdlx(c.getString(c.getColumnIndex("pdlx")));
            dateBillBean.setTjzt(c.getString(c.getColumnIndex("tjzt")));
            dateBillBean.setJsdydm(c.getString(c.getColumnIndex("jsdydm")));
            dateBillBean.setJsdymc(c.getString(c.getColumnIndex("jsdymc")));
            dateBillBeanList.add(dateBillBean);
        }
        c.close();
        return dateBillBeanList;
    }
    /**
     * query allpddtotal
     */
    public int queryPddSl(String tableName, String rwdh) {
        // Reads column 0 of the single SUM row; SUM over no rows gives NULL, which getInt turns
        // into 0.
        int sl = 0;

        Cursor c = queryTheCursorPddSl(tableName, rwdh);
        if (c.moveToFirst()) {
            sl = c.getInt(0);
        }
        c.close();
        return sl;
    }

    /**
     * Newest bill first, by _id descending.
     */
    public Cursor queryTheCursorPdd(String rwdh) {

        Cursor c = db.rawQuery(
                "SELECT * FROM ipos_bdpd where rwdh = ? order by _id desc",
                new String[]{rwdh});
        return c;
    }

    /**
     * query allpdddjtotal
     */
    public int queryPddSlDJ(String djbh) {
        // Total sl of all lines of one bill; SUM without GROUP BY returns one row, NULL when the
        // bill has no lines, which getInt reads as 0.
        int sl = 0;

        Cursor c = queryTheCursorPddDJ(djbh);
        if (c.moveToFirst()) {
            sl = c.getInt(c.getColumnIndex("sl"));
        }
        c.close();
        return sl;
    }

    public Cursor queryTheCursorPddDJ(String djbh) {

        Cursor c = db.rawQuery(
                "SELECT SUM(sl) as sl FROM ipos_bdpdmx where djbh = ? ",
                new String[]{djbh});
        return c;
    }


    public Cursor queryTheCursorPddHead(String rq) {

        Cursor c = db.rawQuery(
                "SELECT * FROM ipos_bdpd where rq = ? order by _id desc",
                new String[]{rq});
        return c;
    }

    public Cursor queryTheCursorPddSl(String tableName, String rwdh) {
        Cursor c;
        // tableName is put into the SQL text, not bound, so it must be an exact table name; only
        // the name ipos_zdjhd filters on djbh, every other table on rwdh, which is the path the
        // ipos_bdpdmx callers here take.
        if(tableName.equals("ipos_zdjhd")){
            c = db.rawQuery("SELECT SUM(sl) FROM " + tableName
                    + " where djbh = ?", new String[] { rwdh });
        }else{
            c = db.rawQuery("SELECT SUM(sl) FROM " + tableName
                    + " where rwdh = ?", new String[] { rwdh });
        }
        return c;
    }

    /**
     * query allpdd
     */
    public Cursor queryTheCursorPdd(String rwdh,String tjzt) {
        // Bills of a task whose tjzt text equals the argument, newest first.
        Cursor c = db.rawQuery(
                "SELECT * FROM ipos_bdpd where rwdh = ? and tjzt = ? order by _id desc",
                new String[]{rwdh,tjzt});
        return c;
    }

    /**
     * query pdd
     */
    public DateBillBean queryPdd(String djbh, int type) {
        // Returns a bean even when djbh matches nothing, with default fields; with several rows
        // the last one wins, and sl is recomputed from the lines.
        Cursor c = queryTheCursorPdd(djbh,type);
        DateBillBean dateBillBean = new DateBillBean();
        while (c.moveToNext()) {
            dateBillBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillBean.setRq(c.getString(c.getColumnIndex("rq")));
            dateBillBean.setCk(c.getString(c.getColumnIndex("ck")));
            dateBillBean.setKw(c.getString(c.getColumnIndex("kw")));
            dateBillBean.setPddy(c.getString(c.getColumnIndex("pddy")));
            dateBillBean.setQw(c.getString(c.getColumnIndex("qw")));
            dateBillBean.setBz(c.getString(c.getColumnIndex("bz")));
            dateBillBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            dateBillBean.setPdlx(c.getString(c.getColumnIndex("pdlx")));
            dateBillBean.setTjzt(c.getString(c.getColumnIndex("tjzt")));
            dateBillBean.setJsdydm(c.getString(c.getColumnIndex("jsdydm")));
            dateBillBean.setJsdymc(c.getString(c.getColumnIndex("jsdymc")));
            dateBillBean.setSl(String.valueOf(queryPddSlDJ(dateBillBean.getDjbh())));
        }
        c.close();
        return dateBillBean;
    }

    /**
     * query the pdd
     */
    public Cursor queryTheCursorPdd(String djbh, int type) {
        Cursor c = db.rawQuery(
                "SELECT * FROM ipos_bdpd where djbh = ?",
                new String[] { djbh });
        return c;
    }

    /**
     * updatePdd
     */
    public void updatePdd(String djbh, String sl){
        // Writes only sl of the bill head; the list readers above recompute sl from the lines
        // instead of reading this column.
        ContentValues cv = new ContentValues();
        System.out.println(djbh+"++++++++++++++"+sl);
        cv.put("sl",sl);
        db.update("ipos_bdpd",cv,"djbh = ? ",new String[]{
                djbh
        });
    }

    /**
     * updatePdd
     */
    public void updatePddtjzt(String djbh, String tjzt){
        // Changes only tjzt of the bill head with this djbh; queryPdd(rwdh, tjzt) filters on this
        // column.
        ContentValues cv = new ContentValues();
        cv.put("tjzt",tjzt);
        db.update("ipos_bdpd",cv,"djbh = ? ",new String[]{
                djbh
        });
    }

    /**
     * 查询最后更改时间
     */

    public String queryLastChanged(String tableName){
        // Empty string when the table has no row; if several rows share the newest lastchanged,
        // the first one read is used.
        String lastChanged = "";
        Cursor c = queryTheCursorLastChanged(tableName);
        if (c.moveToNext()){
            lastChanged= c.getString(c.getColumnIndex("lastchanged"));
        }
        c.close();
        return lastChanged;
    }

    /**
     * 查询最后更改时间
     */
    public Cursor queryTheCursorLastChanged(String tableName){
        // The maximum is taken over lastchanged cast to a number, so 10 ranks above 9 where a text
        // maximum would pick 9; tableName is spliced into the SQL and must be an exact table name.
        Cursor c = db.rawQuery("select  *  from " + tableName + " where lastchanged = (select  max " +
                "(cast(lastchanged as long ))  from " + tableName +")",null);
        return c;
    }

    /**
     * query pddbean
     */
    public List<DateBillBean> queryPdd(String djbh, GoodRes goodRes) {
        // The first argument is compared with a.rwdh, so it selects the bills of one task that
        // hold at least one line with the given goods and both spec codes; sl is recomputed from
        // the lines.
        Cursor c = queryTheCursorPddSouSuo(djbh,goodRes);
        List<DateBillBean> dateBillBeanList = new ArrayList<>();
        while (c.moveToNext()) {
            DateBillBean dateBillBean = new DateBillBean();
            dateBillBean.set_id(c.getInt(c.getColumnIndex("_id")));
            dateBillBean.setRwdh(c.getString(c.getColumnIndex("rwdh")));
            dateBillBean.setRq(c.getString(c.getColumnIndex("rq")));
            dateBillBean.setCk(c.getString(c.getColumnIndex("ck")));
            dateBillBean.setKw(c.getString(c.getColumnIndex("kw")));
            dateBillBean.setPddy(c.getString(c.getColumnIndex("pddy")));
            dateBillBean.setQw(c.getString(c.getColumnIndex("qw")));
            dateBillBean.setBz(c.getString(c.getColumnIndex("bz")));
            dateBillBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            dateBillBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            dateBillBean.setPdlx(c.getString(c.getColumnIndex("pdlx")));
            dateBillBean.setTjzt(c.getString(c.getColumnIndex("tjzt")));
            dateBillBean.setJsdydm(c.getString(c.getColumnIndex("jsdydm")));
            dateBillBean.setJsdymc(c.getString(c.getColumnIndex("jsdymc")));

            dateBillBean.setSl(String.valueOf( queryPddSlDJ(dateBillBean.getDjbh())));
            dateBillBeanList.add(dateBillBean);
        }
        c.close();
        return dateBillBeanList;
    }
    /**
     * query the pdd
     */
    public Cursor queryTheCursorPddSouSuo(String rwdh,GoodRes goodRes) {
        // The WHERE conditions on b discard bills without a matching line, so the left join acts
        // as an inner join; DISTINCT keeps one row per bill when several of its lines match.
        Cursor c = db.rawQuery("SELECT DISTINCT a.* FROM ipos_bdpd as a left join ipos_bdpdmx as b  on a.djbh = b.djbh where a.rwdh = ? and b.SPDM = ? and b.GGDM_GG1 = ? and b.GGDM_GG2 = ? ",
                new String[] { rwdh ,goodRes.getSPDM(),goodRes.getGGDM_GG1(),goodRes.getGGDM_GG2()});
        return c;
    }

    //------------------------------------------------------------------------------------
    /**
     * add onlyCodeBean
     *
     * @param onlyCodeBean
     */
    public void addOnlyCode(OnlyCodeBean onlyCodeBean) {
        // Unlike the REPLACE inserts elsewhere, a plain INSERT does not overwrite an existing row;
        // a unique-key clash makes execSQL throw and the transaction roll back.
        db.beginTransaction();

        try {
            db.execSQL("INSERT INTO t_only_code VALUES(null, ?,?,?)",
                    new Object[] { onlyCodeBean.getFirstCode(), onlyCodeBean.getCharLength(),
                            onlyCodeBean.getCodeLength()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * query onlyCodeBean
     */
    public List<OnlyCodeBean> queryOnlyCode() {
        // Every t_only_code row, in table order; an empty table gives an empty list.
        List<OnlyCodeBean> onlyCodeBeanList = new ArrayList<>();
        Cursor c = queryTheCursorOnlyCode();
        while (c.moveToNext()) {
            OnlyCodeBean onlyCodeBean = new OnlyCodeBean();
            onlyCodeBean.set_id(c.getInt(c.getColumnIndex("_id")));
            onlyCodeBean.setFirstCode(c.getString(c.getColumnIndex("firstCode")));
            onlyCodeBean.setCharLength(c.getString(c.getColumnIndex("charLength")));
            onlyCodeBean.setCodeLength(c.getString(c.getColumnIndex("codeLength")));
            onlyCodeBeanList.add(onlyCodeBean);
        }
        c.close();
        return onlyCodeBeanList;
    }

    /**
     * query the onlyCodeBean
     */
    public Cursor queryTheCursorOnlyCode() {
        Cursor c = db.rawQuery("SELECT * FROM t_only_code ", null);
        return c;
    }

    /**
     * delete onlyCodeBean
     */
    public void deleteOnlyCode(int _id) {
        // Deletes by _id; an id with no row deletes nothing.
        db.delete("t_only_code", "_id = ? ", new String[] { String.valueOf(_id)});
    }

    /**
     * updateOnlyCode
     */
    public void updateOnlyCode(OnlyCodeBean onlyCodeBean){
        // Overwrites the three settings of the row whose _id matches the bean; a bean whose _id is
        // not in the table matches no row and nothing changes.
        ContentValues cv = new ContentValues();
        cv.put("firstCode",onlyCodeBean.getFirstCode());
        cv.put("charLength",onlyCodeBean.getCharLength());
        cv.put("codeLength",onlyCodeBean.getCodeLength());
        db.update("t_only_code", cv, "_id = ? ", new String[] { String.valueOf(onlyCodeBean.get_id())});
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * add  jinhuojhd
     *
     * @param jinHuoBeanList
     */

    public void addjhd(List<JinHuoBean> jinHuoBeanList) {

        // Bills of ipos_zdjhd1 added in one transaction.
        db.beginTransaction();

        try {
            for (JinHuoBean jinHuoBean : jinHuoBeanList) {
                // Null first column, then 28 values in the column order of ipos_zdjhd1; addthd and
                // addjhd_new use the same order for their tables.
                db.execSQL(
                        "REPLACE INTO ipos_zdjhd1 "
                                + "VALUES(null, ?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?"
                                + ")",
                        new Object[] { jinHuoBean.getSl(),jinHuoBean.getRq(),
                                jinHuoBean.getZdrq(), jinHuoBean.getZdr(),
                                jinHuoBean.getZddm(), jinHuoBean.getZdmc(), jinHuoBean.getDjlx(),
                                jinHuoBean.getBz(), jinHuoBean.getOrg_ck(), jinHuoBean.getOrgmc_ck(),jinHuoBean.getYh_zddm(),
                                jinHuoBean.getYh_zdmc(), jinHuoBean.getPpdm(), jinHuoBean.getPpmc(),
                                jinHuoBean.getOrgdm(), jinHuoBean.getDjbh(), jinHuoBean.getLx(),
                                jinHuoBean.getYs_sl(), jinHuoBean.getLastChanged(),jinHuoBean.getThlxdm(),
                                jinHuoBean.getThlxmc(), jinHuoBean.getYhkwdm(), jinHuoBean.getYhkwmc(),
                                jinHuoBean.getByzd1(),jinHuoBean.getByzd2(),jinHuoBean.getByzd3(), jinHuoBean.getByzd4(),jinHuoBean.getByzd5()
                        });
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * add jinhuojhd
     *
     * @param jinHuoBean
     */
    public void addjhd(JinHuoBean jinHuoBean) {

        // Single-bill form of the batch above, same 28 values.
        db.beginTransaction();

        try {
            db.execSQL(
                    "REPLACE INTO ipos_zdjhd1 VALUES(null, ?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?"
                            + ")",
                    new Object[] { jinHuoBean.getSl(),jinHuoBean.getRq(),
                            jinHuoBean.getZdrq(), jinHuoBean.getZdr(),
                            jinHuoBean.getZddm(), jinHuoBean.getZdmc(), jinHuoBean.getDjlx(),
                            jinHuoBean.getBz(), jinHuoBean.getOrg_ck(), jinHuoBean.getOrgmc_ck(), jinHuoBean.getYh_zddm(),
                            jinHuoBean.getYh_zdmc(), jinHuoBean.getPpdm(), jinHuoBean.getPpmc(),
                            jinHuoBean.getOrgdm(), jinHuoBean.getDjbh(), jinHuoBean.getLx(),
                            jinHuoBean.getYs_sl(), jinHuoBean.getLastChanged(),jinHuoBean.getThlxdm(),
                            jinHuoBean.getThlxmc(), jinHuoBean.getYhkwdm(), jinHuoBean.getYhkwmc(),
                            jinHuoBean.getByzd1(),jinHuoBean.getByzd2(),jinHuoBean.getByzd3(), jinHuoBean.getByzd4(),jinHuoBean.getByzd5()
                    });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * delete allJhd
     */
    public void deletejhd() {
        // Clears ipos_zdjhd1; lines and heads that point to these bills stay.
        db.execSQL("delete from ipos_zdjhd1");
    }

    /**
     * delete Jhd
     */
    public void deletejhd(String djbh) {
        // Removes one bill by djbh.
        db.execSQL("delete from ipos_zdjhd1 where djbh = ?",new String[]{
                djbh
        });
    }

    public void deletejhdFromRQ(String rq){
        // Removes bills with rq before the given value; deletePddmxForRQJHD and deletepddJhdFromRQ
        // read ipos_zdjhd1.rq and must run first.
        db.execSQL("delete from ipos_zdjhd1 where rq < ?",new String[]{
                rq
        });
    }

    /**
     * query alljhd
     */
    public List<JinHuoBean> queryJhd(String begintime,String endtime, String zddm, int tjzt, String souSuoString, int showType) {
        BarCodeDBManager barCodeDBManager = new BarCodeDBManager(context);
        List<JinHuoBean> jinHuoBeanList = new ArrayList<>();
        Cursor c;
        // Same numeric range check and swap as queryPdrwd.
        if(Integer.valueOf(begintime) <= Integer.valueOf(endtime)){
            c = queryTheCursorJhd(begintime,endtime,zddm,souSuoString,showType);
        }else{
            c = queryTheCursorJhd(endtime,begintime,zddm,souSuoString,showType);
        }
        while (c.moveToNext()) {
            JinHuoBean jinHuoBean = new JinHuoBean();
            jinHuoBean.set_id(c.getInt(c.getColumnIndex("_id")));
            jinHuoBean.setRq(c.getString(c.getColumnIndex("rq")));
            jinHuoBean.setZdrq(c.getString(c.getColumnIndex("zdrq")));
            jinHuoBean.setZdr(c.getString(c.getColumnIndex("zdr")));
            jinHuoBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            jinHuoBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            jinHuoBean.setOrg_ck(c.getString(c.getColumnIndex("org_ck")));
            jinHuoBean.setYh_zddm(c.getString(c.getColumnIndex("yh_zddm")));
            jinHuoBean.setPpdm(c.getString(c.getColumnIndex("ppdm")));
            jinHuoBean.setOrgdm(c.getString(c.getColumnIndex("orgdm")));
            jinHuoBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            jinHuoBean.setBz(c.getString(c.getColumnIndex("bz")));
            jinHuoBean.setLx(c.getString(c.getColumnIndex("lx")));
            jinHuoBean.setYs_sl(c.getString(c.getColumnIndex("ys_sl")));
            jinHuoBean.setYh_zdmc(c.getString(c.getColumnIndex("yh_zdmc")));
            jinHuoBean.setZdmc(c.getString(c.getColumnIndex("zdmc")));
            jinHuoBean.setOrgmc_ck(c.getString(c.getColumnIndex("orgmc_ck")));
            jinHuoBean.setPpmc(c.getString(c.getColumnIndex("ppmc")));
            // sl is the sum of ipos_bdpdmx.sl over lines whose rwdh equals this bill's djbh, not
            // the stored sl.
            jinHuoBean.setSl(String.valueOf(queryPddSl("ipos_bdpdmx",jinHuoBean.getDjbh())));
            jinHuoBean.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
            // zt keeps the joined RWDZT value, with NULL read as 0.
            jinHuoBean.setZt(c.getInt(c.getColumnIndex("tjzt")));
            jinHuoBean.setByzd2(c.getString(c.getColumnIndex("byzd2")));
            // The filter below uses this value from queryrwdzt, one more query per row; it also
            // reads RWDZT by djbh and gives 0 when there is no status row.
            jinHuoBean.setTjzt(queryrwdzt(jinHuoBean.getDjbh()));
            if(tjzt == 0){
                if(jinHuoBean.getTjzt() != 1){
                    jinHuoBeanList.add(jinHuoBean);
                }
            } else if(tjzt == 1){
                if(jinHuoBean.getTjzt() == 1){
                    jinHuoBeanList.add(jinHuoBean);
                }
            }else{
                jinHuoBeanList.add(jinHuoBean);
            }
        }
        c.close();
        return jinHuoBeanList;
    }

    /**
     * query alljhd
     */
    public Cursor queryTheCursorJhd(String begintime, String endtime, String zddm ,String souSuoString ,int showType) {
        Cursor c;
        // showType 2 lists every djlx; any other number keeps only bills whose djlx equals its
        // decimal text, e.g. 0 binds the text 0.
        if(showType == 2){
            if (Tools.isNull(souSuoString)) {
                c = db.rawQuery(
                        "SELECT a.* ,b.TJZT as tjzt FROM ipos_zdjhd1 as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ?  and zddm = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm });
            }else{
                // Search text may appear anywhere in a.djbh; results sort by byzd5 descending, the
                // column the updatethd methods write.
                c = db.rawQuery(
                        "SELECT a.* ,b.TJZT as tjzt FROM ipos_zdjhd1 as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ?  and zddm = ? and  a.djbh like ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,"%"+souSuoString+"%" });
            }
        }else{
            if (Tools.isNull(souSuoString)) {
                c = db.rawQuery(
                        "SELECT a.* ,b.TJZT as tjzt FROM ipos_zdjhd1 as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ?  and zddm = ?  and djlx = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,String.valueOf(showType) });
            }else{
                c = db.rawQuery(
                        "SELECT a.* ,b.TJZT as tjzt FROM ipos_zdjhd1 as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ?  and zddm = ? and  a.djbh like ?  and djlx = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,"%"+souSuoString+"%" ,String.valueOf(showType)});
            }
        }
        return c;
    }

    /**
     * query allthd
     */
    public List<JinHuoBean> querythd(String begintime,String endtime, String zddm,int tjzt,String souSuoString,int showType) {
        List<JinHuoBean> jinHuoBeanList = new ArrayList<>();
        Cursor c;
        // Same range check and swap as queryPdrwd.
        if(Integer.valueOf(begintime) <= Integer.valueOf(endtime)){
            c = queryTheCursorthd(begintime,endtime,zddm,souSuoString,showType);
        }else{
            c = queryTheCursorthd(endtime,begintime,zddm,souSuoString,showType);
        }
        while (c.moveToNext()) {
            JinHuoBean jinHuoBean = new JinHuoBean();
            jinHuoBean.set_id(c.getInt(c.getColumnIndex("_id")));
            jinHuoBean.setRq(c.getString(c.getColumnIndex("rq")));
            jinHuoBean.setZdrq(c.getString(c.getColumnIndex("zdrq")));
            jinHuoBean.setZdr(c.getString(c.getColumnIndex("zdr")));
            jinHuoBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            jinHuoBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            jinHuoBean.setOrg_ck(c.getString(c.getColumnIndex("org_ck")));
            jinHuoBean.setYh_zddm(c.getString(c.getColumnIndex("yh_zddm")));
            jinHuoBean.setPpdm(c.getString(c.getColumnIndex("ppdm")));
            jinHuoBean.setOrgdm(c.getString(c.getColumnIndex("orgdm")));
            jinHuoBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            jinHuoBean.setBz(c.getString(c.getColumnIndex("bz")));
            jinHuoBean.setLx(c.getString(c.getColumnIndex("lx")));
            jinHuoBean.setYs_sl(c.getString(c.getColumnIndex("ys_sl")));
            jinHuoBean.setYh_zdmc(c.getString(c.getColumnIndex("yh_zdmc")));
            jinHuoBean.setZdmc(c.getString(c.getColumnIndex("zdmc")));
            jinHuoBean.setOrgmc_ck(c.getString(c.getColumnIndex("orgmc_ck")));
            jinHuoBean.setPpmc(c.getString(c.getColumnIndex("ppmc")));
            // sl is recomputed from the bill's lines in ipos_bdpdmx, as in queryJhd.
            jinHuoBean.setSl(String.valueOf(queryPddSl("ipos_bdpdmx",jinHuoBean.getDjbh())));
            jinHuoBean.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));

            jinHuoBean.setYhkwdm(c.getString(c.getColumnIndex("yhkwdm")));
            jinHuoBean.setYhkwmc(c.getString(c.getColumnIndex("yhkwmc")));
            jinHuoBean.setThlxdm(c.getString(c.getColumnIndex("thlxdm")));
            jinHuoBean.setThlxmc(c.getString(c.getColumnIndex("thlxmc")));
            jinHuoBean.setZt(c.getInt(c.getColumnIndex("tjzt")));

            jinHuoBean.setByzd1(c.getString(c.getColumnIndex("byzd1")));
            jinHuoBean.setByzd2(c.getString(c.getColumnIndex("byzd2")));
            jinHuoBean.setByzd3(c.getString(c.getColumnIndex("byzd3")));
            jinHuoBean.setByzd4(c.getString(c.getColumnIndex("byzd4")));
            jinHuoBean.setByzd5(c.getString(c.getColumnIndex("byzd5")));

            // tzs is filled only when byzd4 holds a value: it becomes the total sl in ipos_thrwdmx
            // for the djbh stored in byzd4, and 0 when that djbh has no lines.
            if(!Tools.isNull(jinHuoBean.getByzd4())){
                jinHuoBean.setTzs(queryTZDMXNumber(jinHuoBean.getByzd4()));
            }

            // Status for the filter comes from queryrwdzt, as in queryJhd.
            jinHuoBean.setTjzt(queryrwdzt(jinHuoBean.getDjbh()));
            if(tjzt == 0){
                if(jinHuoBean.getTjzt() != 1){
                    jinHuoBeanList.add(jinHuoBean);
                }
            } else if(tjzt == 1){
                if(jinHuoBean.getTjzt() == 1){
                    jinHuoBeanList.add(jinHuoBean);
                }
            }else{
                jinHuoBeanList.add(jinHuoBean);
            }
        }
        c.close();
        return jinHuoBeanList;
    }

    /**
     * query allthd
     */
    public Cursor queryTheCursorthd(String begintime, String endtime, String zddm, String souSuoString, int showType) {
        Cursor c;
        // showType 2 skips the djlx filter; other numbers match djlx as text.
        if(showType == 2){
            if(Tools.isNull(souSuoString)){
                c = db.rawQuery(
                        "SELECT a.*, b.TJZT as tjzt FROM ipos_zdthd1 as a left join RWDZT as b on a.djbh = b.RWDH  where rq >= ? and rq <= ?  and zddm = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm });

            }else{
                // Unlike the jhd queries, the search text is matched against byzd4 or byzd3, not
                // djbh, and is bound twice.
                c = db.rawQuery(
                        "SELECT a.*, b.TJZT as tjzt FROM ipos_zdthd1 as a left join RWDZT as b on a.djbh = b.RWDH  where rq >= ? and rq <= ?  and zddm = ? and ( a.byzd4 like ? or a.byzd3 like ? ) order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,"%"+souSuoString+"%" ,"%"+souSuoString+"%"});
            }
        }else{
            if(Tools.isNull(souSuoString)){
                c = db.rawQuery(
                        "SELECT a.*, b.TJZT as tjzt FROM ipos_zdthd1 as a left join RWDZT as b on a.djbh = b.RWDH  where rq >= ? and rq <= ?  and zddm = ? and djlx = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,String.valueOf(showType) });
            }else{
                c = db.rawQuery(
                        "SELECT a.*, b.TJZT as tjzt FROM ipos_zdthd1 as a left join RWDZT as b on a.djbh = b.RWDH  where rq >= ? and rq <= ?  and zddm = ? and ( a.byzd4 like ? or a.byzd3 like ? ) and djlx = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,"%"+souSuoString+"%" ,"%"+souSuoString+"%" ,String.valueOf(showType)});
            }
        }
        return c;
    }

    /**
     * query thd of a task
     */
    public List<JinHuoBean> querythd(String rwdh) {
        // Only zddm is filled, one bean per ipos_zdthd1 row whose byzd4 equals rwdh; an empty list
        // means no such row.
        List<JinHuoBean> jinHuoBeanList = new ArrayList<>();
        Cursor c = queryTheCursorthd(rwdh);
        while (c.moveToNext()) {
            JinHuoBean jinHuoBean = new JinHuoBean();
            jinHuoBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            jinHuoBeanList.add(jinHuoBean);
        }
        c.close();
        return jinHuoBeanList;
    }

    /**
     * query the thd of a task
     */
    public Cursor queryTheCursorthd(String rwdh) {
        Cursor c = db.rawQuery(
                "SELECT zddm FROM ipos_zdthd1 where byzd4 = ?",
                new String[] { rwdh });
        return c;
    }

    /**
     * add  jinhuothd
     *
     * @param jinHuoBeanList
     */

    public void addthd(List<JinHuoBean> jinHuoBeanList) {

        // Batch of ipos_zdthd1 rows in one transaction, with the same 28-value order as addjhd.
        db.beginTransaction();

        try {
            for (JinHuoBean jinHuoBean : jinHuoBeanList) {
                db.execSQL(
                        "REPLACE INTO ipos_zdthd1 "
                                + "VALUES(null, ?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?"
                                + ")",
                        new Object[] { jinHuoBean.getSl(),jinHuoBean.getRq(),
                                jinHuoBean.getZdrq(), jinHuoBean.getZdr(),
                                jinHuoBean.getZddm(), jinHuoBean.getZdmc(), jinHuoBean.getDjlx(),
                                jinHuoBean.getBz(), jinHuoBean.getOrg_ck(), jinHuoBean.getOrgmc_ck(),jinHuoBean.getYh_zddm(),
                                jinHuoBean.getYh_zdmc(), jinHuoBean.getPpdm(), jinHuoBean.getPpmc(),
                                jinHuoBean.getOrgdm(), jinHuoBean.getDjbh(), jinHuoBean.getLx(),
                                jinHuoBean.getYs_sl(), jinHuoBean.getLastChanged(),jinHuoBean.getThlxdm(),
                                jinHuoBean.getThlxmc(), jinHuoBean.getYhkwdm(), jinHuoBean.getYhkwmc(),
                                jinHuoBean.getByzd1(),jinHuoBean.getByzd2(),jinHuoBean.getByzd3(), jinHuoBean.getByzd4(),jinHuoBean.getByzd5()
                        });
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * add jinhuothd
     *
     * @param jinHuoBean
     */
    public void addthd(JinHuoBean jinHuoBean) {

        db.beginTransaction();

        try {
            db.execSQL(
                    "REPLACE INTO ipos_zdthd1 VALUES(null, ?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?"
                            + ")",
                    new Object[] { jinHuoBean.getSl(),jinHuoBean.getRq(),
                            jinHuoBean.getZdrq(), jinHuoBean.getZdr(),
                            jinHuoBean.getZddm(), jinHuoBean.getZdmc(), jinHuoBean.getDjlx(),
                            jinHuoBean.getBz(), jinHuoBean.getOrg_ck(), jinHuoBean.getOrgmc_ck(),jinHuoBean.getYh_zddm(),
                            jinHuoBean.getYh_zdmc(), jinHuoBean.getPpdm(), jinHuoBean.getPpmc(),
                            jinHuoBean.getOrgdm(), jinHuoBean.getDjbh(), jinHuoBean.getLx(),
                            jinHuoBean.getYs_sl(), jinHuoBean.getLastChanged(),jinHuoBean.getThlxdm(),
                            jinHuoBean.getThlxmc(), jinHuoBean.getYhkwdm(), jinHuoBean.getYhkwmc(),
                            jinHuoBean.getByzd1(),jinHuoBean.getByzd2(),jinHuoBean.getByzd3(), jinHuoBean.getByzd4(),jinHuoBean.getByzd5()
                    });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * update thd
     */
    public void updatethd(JinHuoBean jinHuoBean){
        // Fixed to ipos_zdthd1; the two-argument form does the work.
        updatethd(jinHuoBean, "ipos_zdthd1");
    }

    /**
     * update a bill of the given table (ipos_zdthd1, ipos_new_zdjhd)
     */
    public void updatethd(JinHuoBean jinHuoBean, String tableName){
        // Only these columns change. sl, rq, djbh and byzd1 to byzd3 keep their stored values.
        ContentValues cv = new ContentValues();
        cv.put("djlx",jinHuoBean.getDjlx());
        cv.put("thlxdm",jinHuoBean.getThlxdm());
        cv.put("thlxmc",jinHuoBean.getThlxmc());
        cv.put("ppdm",jinHuoBean.getPpdm());
        cv.put("ppmc",jinHuoBean.getPpmc());
        cv.put("org_ck",jinHuoBean.getOrg_ck());
        cv.put("orgmc_ck",jinHuoBean.getOrgmc_ck());
        cv.put("yh_zddm",jinHuoBean.getYh_zddm());
        cv.put("yh_zdmc",jinHuoBean.getYh_zdmc());
        cv.put("yhkwdm",jinHuoBean.getYhkwdm());
        cv.put("yhkwmc",jinHuoBean.getYhkwmc());
        cv.put("bz",jinHuoBean.getBz());
        cv.put("zdr",jinHuoBean.getZdr());
        cv.put("byzd4",jinHuoBean.getByzd4());
        cv.put("byzd5",jinHuoBean.getByzd5());
        // Rows are found by djbh alone, so every row with that djbh in the table gets the new
        // values, and an unknown djbh changes nothing without error.
        db.update(tableName,cv,"djbh = ? ",new String[]{
                jinHuoBean.getDjbh()
        });
    }

    /**
     * update byzd3 of thd
     */
    public void updatethdByzd3(JinHuoBean jinHuoBean){
        // Changes only byzd3 of the ipos_zdthd1 row with the bean's djbh.
        ContentValues cv = new ContentValues();
        cv.put("byzd3",jinHuoBean.getByzd3());
        db.update("ipos_zdthd1",cv,"djbh = ? ",new String[]{
                jinHuoBean.getDjbh()
        });
    }

    /**
     * update byzd5 of a bill in the given table
     */
    public void updatethd(String lengthChanged, String tableName, String djbh){
        // Writes the first argument into byzd5 of the bill with this djbh; the list queries for
        // ipos_zdjhd1, ipos_zdthd1 and ipos_new_zdjhd sort on byzd5 descending, so this value sets
        // a bill's place in those lists.
        ContentValues cv = new ContentValues();
        cv.put("byzd5",lengthChanged);
        db.update(tableName,cv,"djbh = ? ",new String[]{
                djbh
        });
    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * add  spkcb
     *
     * @param kuCunBeanList
     */

    public void addKuCun(List<KuCunBean> kuCunBeanList) {

        // Stock rows are added as one batch and rolled back together on failure.
        db.beginTransaction();

        try {
            for (KuCunBean kuCunBean : kuCunBeanList) {
                // Null first column, then 14 positional values that must follow the column order
                // of SPKCB, with CKDM first and SL eighth.
                db.execSQL(
                        "REPLACE INTO SPKCB "
                                + "VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { kuCunBean.getCKDM(),
                                kuCunBean.getGG1DM(), kuCunBean.getGG1MC(), kuCunBean.getGG2DM(),
                                kuCunBean.getGG2MC(), kuCunBean.getSPDM(), kuCunBean.getSPMC(),
                                kuCunBean.getSL(), kuCunBean.getKWDM(), kuCunBean.getByzd1(),
                                kuCunBean.getByzd2(), kuCunBean.getByzd2(), kuCunBean.getByzd4(),
                                kuCunBean.getByzd5()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * query stock together with scanned quantities
     */
    public List<KuCunBean> queryKC(String ckdm, String rwdh, boolean all) {
        // all chooses which alias set names the goods: false reads the line aliases ending in 1,
        // true the merged names.
        ArrayList<KuCunBean> kuCunBeanArrayList = new ArrayList<>();
        Cursor c = queryTheCursorKC(ckdm,rwdh,all);
        while (c.moveToNext()) {
            KuCunBean kuCunBean = new KuCunBean();
            // When not all, the names come from the scanned lines because a scanned goods may have
            // no stock row, and the left join then leaves the s columns NULL.
            if(!all){
                kuCunBean.setGG1DM(c.getString(c.getColumnIndex("GG1DM1")));
                kuCunBean.setGG1MC(c.getString(c.getColumnIndex("GG1MC1")));
                kuCunBean.setGG2DM(c.getString(c.getColumnIndex("GG2DM1")));
                kuCunBean.setGG2MC(c.getString(c.getColumnIndex("GG2MC1")));
                kuCunBean.setSPDM(c.getString(c.getColumnIndex("SPDM1")));
                kuCunBean.setSPMC(c.getString(c.getColumnIndex("SPMC1")));
            }else{
                kuCunBean.setGG1DM(c.getString(c.getColumnIndex("GG1DM")));
                kuCunBean.setGG1MC(c.getString(c.getColumnIndex("GG1MC")));
                kuCunBean.setGG2DM(c.getString(c.getColumnIndex("GG2DM")));
                kuCunBean.setGG2MC(c.getString(c.getColumnIndex("GG2MC")));
                kuCunBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
                kuCunBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            }

            // getInt turns a NULL stock quantity into 0, so scanned goods without stock show SL 0.
            kuCunBean.setSL(String.valueOf(c.getInt(c.getColumnIndex("SL"))));
            kuCunBean.setSL1(String.valueOf(c.getInt(c.getColumnIndex("SL1"))));
            // BZJ comes from BZSJ: a line price when not all; when all, either SPKCB.BYZD1 or the
            // line price, whichever grouped row SQLite takes.
            kuCunBean.setBZJ(NumberUtils.getMyDouble2(c.getString(c.getColumnIndex("BZSJ"))));
            kuCunBeanArrayList.add(kuCunBean);
        }
        c.close();
        return kuCunBeanArrayList;
    }

    /**
     * query the stock; when not all, only scanned goods are listed
     */
    public Cursor queryTheCursorKC(String ckdm,String rwdh, boolean all) {
        Cursor c;
        if(!all){
            // Starts from the scanned lines of task rwdh and left-joins stock of warehouse ckdm on
            // goods and both spec codes; one row per goods and spec with SL1 the summed scan
            // quantity, e.g. lines of 1 and 2 against stock 5 give SL 5 and SL1 3.
            c = db.rawQuery("SELECT sum(d.sl) as SL1,s.GG1DM as GG1DM ,s.GG1MC as GG1MC,s.GG2DM as GG2DM,s.GG2MC as GG2MC,s.SPDM as SPDM,s.SPMC as SPMC,s.SL as SL," +
                    "d.GGDM_GG1 as GG1DM1 ,d.GGMC_GG1 as GG1MC1,d.GGDM_GG2 as GG2DM1,d.GGMC_GG2 as GG2MC1,d.SPDM as SPDM1,d.SPMC as SPMC1 ,d.BZSJ " +
                    " FROM ipos_bdpdmx as d  left join SPKCB as s on s.SPDM = d.SPDM and s.GG1DM = d.GGDM_GG1 and s.GG2DM = d.GGDM_GG2 and s.CKDM = ? where  d.rwdh = ? " +
                    "group by d.SPDM ,d.GGDM_GG1,d.GGDM_GG2" ,
                    new String[] { ckdm,rwdh });
        }else{
            // union all stacks stock rows (SL1 0) with per-key scan totals (SL 0), and the outer
            // group adds them up, so a key from either side appears: stock 5 with 3 scanned gives
            // SL 5 and SL1 3, 2 scanned with no stock gives SL 0 and SL1 2, stock 4 never scanned
            // gives SL 4 and SL1 0.
            c = db.rawQuery("SELECT GG1DM ,GG1MC ,GG2DM ,GG2MC ,SPDM ,SPMC ,SUM(SL) as SL ,SUM(SL1) as SL1" +
                    " ,BZSJ FROM ( " +
                    "SELECT GG1DM ,GG1MC ,GG2DM ,GG2MC ,SPDM ,SPMC ,SL ,0 as SL1,BYZD1 as BZSJ  FROM SPKCB  where CKDM = ? " +
                    " union all " +
                    " SELECT GGDM_GG1 as GG1DM ,GGMC_GG1 as GG1MC,GGDM_GG2 as GG2DM,GGMC_GG2 as GG2MC,SPDM as SPDM,SPMC as SPMC,0 as SL , sum(sl) as SL1  ,BZSJ  FROM ipos_bdpdmx   " +
                    "where rwdh = ? group by SPDM ,GGDM_GG1,GGDM_GG2 " +
                    ") as YK group by SPDM,GG1DM,GG2DM",
                    new String[] { ckdm,rwdh });
        }
        return c;
    }

    /**
     * delete all spkcb
     */
    public void deleteKC() {
        // Clears every stock row of every warehouse.
        db.execSQL("delete from SPKCB");
    }

    /**
     * delete all thd
     */
    public void deletethd() {
        // Clears ipos_zdthd1; lines and heads tied to these bills stay.
        db.execSQL("delete from ipos_zdthd1");
    }

    /**
     * delete thd
     */
    public void deletethd(String djbh) {
        // Removes one bill by djbh.
        db.execSQL("delete from ipos_zdthd1 where djbh = ?",new String[]{
                djbh
        });
    }

    /**
     * delete thd
     */
    public void deletethdForRQ(String rq) {
        // Only rows strictly older than rq are removed.
        db.execSQL("delete from ipos_zdthd1 where rq< ?",new String[]{
                rq
        });
    }

    /**
     * close database
     */
    public void closeDB() {
        // After this db holds a closed database, so the object must not be used again; a new
        // DBManager opens a fresh handle.
        db.close();
    }

    /**
     * add rwdzt
     * @param rwdh
     */
    public void addrwdzt(String rwdh) {

        // Reads the current status first and writes it back, so a task that already has a status
        // keeps it and a new task gets 0; the read and the write run in one transaction.
        db.beginTransaction();

        try{
            int tjzt = queryrwdzt(rwdh);
            db.execSQL(
                    "REPLACE INTO RWDZT (RWDH,TJZT) VALUES(?,?)",
                    new Object[] { rwdh,tjzt});
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * add rwdzt
     * @param rwdhList
     */
    public void addrwdzt(List<String> rwdhList) {

        // Same per-task write for a list in one transaction; a failure on any task rolls back all
        // of them.
        db.beginTransaction();
        try{
            for(String rwdh : rwdhList){
                int tjzt = queryrwdzt(rwdh);
                db.execSQL(
                        "REPLACE INTO RWDZT (RWDH,TJZT) VALUES(?,?)",
                        new Object[] { rwdh,tjzt});
            }
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * update rwdzt
     * @param rwdh
     * @param tjzt
     */
    public void updateRwdzt(String rwdh, int tjzt) {
        // Only updates an existing RWDZT row; a task never passed to addrwdzt has no row, so
        // nothing is written and its status still reads as 0.
        ContentValues cv = new ContentValues();
        cv.put("TJZT", tjzt);
        db.update("RWDZT", cv, "RWDH = ? ", new String[]{rwdh});
    }

    public void deleteRwdzt(){
        // Clears every status, after which every task reads as 0.
        db.execSQL("delete from RWDZT");
    }

    /**
     * query rwdzt
     * @param rwdh
     */
    public int queryrwdzt(String rwdh) {
        // Status of one task, 0 when there is no row; if several rows exist, the last one read
        // wins.
        Cursor c = queryTheCursorrwdzt(rwdh);
        int tjzt = 0;
        while (c.moveToNext()) {
            tjzt = c.getInt(c.getColumnIndex("TJZT"));
        }
        c.close();
        return tjzt;
    }

    /**
     * query the rwdzt
     */
    public Cursor queryTheCursorrwdzt(String rwdh) {

        Cursor c = db.rawQuery(
                "SELECT TJZT FROM RWDZT where RWDH = ?",new String[]{
                        rwdh
                });
        return c;
    }

    //---------------------------------------------------------------------------------------------------------------------------------
    /**
     * add  zdjhdmx
     *
     * @param kuCunBeanList
     */

    public void addJHDMX(List<KuCunBean> kuCunBeanList) {

        // Lines of ipos_zdjhdmx added as one batch; DJH links each line to its bill.
        db.beginTransaction();

        try {
            for (KuCunBean kuCunBean : kuCunBeanList) {
                // Null first column, then 14 values that must follow the column order of
                // ipos_zdjhdmx, with DJH first and BZJ ninth.
                db.execSQL(
                        "REPLACE INTO ipos_zdjhdmx "
                                + "VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { kuCunBean.getDJH(),
                                kuCunBean.getGG1DM(), kuCunBean.getGG1MC(), kuCunBean.getGG2DM(),
                                kuCunBean.getGG2MC(), kuCunBean.getSPDM(), kuCunBean.getSPMC(),
                                kuCunBean.getSL(), kuCunBean.getBZJ(), kuCunBean.getByzd1(),
                                kuCunBean.getByzd2(), kuCunBean.getByzd2(), kuCunBean.getByzd4(),
                                kuCunBean.getByzd5()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * query zdjhdmx together with scanned quantities
     */
    public List<KuCunBean> queryJHDMX(String rwdh, boolean all) {
        // Compares the ipos_zdjhdmx lines whose DJH is rwdh with the scanned lines whose rwdh is
        // the same number; all picks the alias set as in queryKC.
        ArrayList<KuCunBean> kuCunBeanArrayList = new ArrayList<>();
        Cursor c = queryTheCursorJHDMX(rwdh, all);
        while (c.moveToNext()) {
            KuCunBean kuCunBean = new KuCunBean();
            if(!all){
                kuCunBean.setGG1DM(c.getString(c.getColumnIndex("GG1DM1")));
                kuCunBean.setGG1MC(c.getString(c.getColumnIndex("GG1MC1")));
                kuCunBean.setGG2DM(c.getString(c.getColumnIndex("GG2DM1")));
                kuCunBean.setGG2MC(c.getString(c.getColumnIndex("GG2MC1")));
                kuCunBean.setSPDM(c.getString(c.getColumnIndex("SPDM1")));
                kuCunBean.setSPMC(c.getString(c.getColumnIndex("SPMC1")));
            }else{
                kuCunBean.setGG1DM(c.getString(c.getColumnIndex("GG1DM")));
                kuCunBean.setGG1MC(c.getString(c.getColumnIndex("GG1MC")));
                kuCunBean.setGG2DM(c.getString(c.getColumnIndex("GG2DM")));
                kuCunBean.setGG2MC(c.getString(c.getColumnIndex("GG2MC")));
                kuCunBean.setSPDM(c.getString(c.getColumnIndex("SPDM")));
                kuCunBean.setSPMC(c.getString(c.getColumnIndex("SPMC")));
            }

            kuCunBean.setSL(String.valueOf(c.getInt(c.getColumnIndex("SL"))));
            kuCunBean.setSL1(String.valueOf(c.getInt(c.getColumnIndex("SL1"))));

            // SL was built from getInt, so it is always integer text and Integer.valueOf cannot
            // fail here.
            if(Integer.valueOf(kuCunBean.getSL())!= 0){
                kuCunBean.setBZJ(NumberUtils.getMyDouble2(c.getString(c.getColumnIndex("BZSJ"))));
            }else{
                // Keys with bill quantity 0, such as goods only scanned, take their price from a
                // matching scanned line through queryPddmxJE; keys on the bill use the bill's own
                // price.
                kuCunBean.setBZJ(queryPddmxJE(rwdh,kuCunBean.getSPDM(),kuCunBean.getGG1DM(),kuCunBean.getGG2DM()));
            }

            kuCunBeanArrayList.add(kuCunBean);
        }
        c.close();
        return kuCunBeanArrayList;
    }

    /**
     * query the zdjhdmx; when not all, only scanned goods are listed
     */
    public Cursor queryTheCursorJHDMX(String rwdh, boolean all) {
        Cursor c;
        if(!all){
            // The same number is bound for s.DJH and d.rwdh. Only scanned keys appear, with SL
            // NULL, read as 0, when the bill has no such line; rows sort by d._id descending,
            // taken from one line of each group.
            c = db.rawQuery("SELECT sum(d.sl) as SL1,s.GG1DM as GG1DM ,s.GG1MC as GG1MC,s.GG2DM as GG2DM,s.GG2MC as GG2MC,s.SPDM as SPDM,s.SPMC as SPMC,s.SL as SL," +
                    "d.BZSJ,d.GGDM_GG1 as GG1DM1 ,d.GGMC_GG1 as GG1MC1,d.GGDM_GG2 as GG2DM1,d.GGMC_GG2 as GG2MC1,d.SPDM as SPDM1,d.SPMC as SPMC1 " +
                    " FROM ipos_bdpdmx as d  left join ipos_zdjhdmx as s on s.SPDM = d.SPDM and s.GG1DM = d.GGDM_GG1 and s.GG2DM = d.GGDM_GG2 and s.DJH = ? where  d.rwdh = ? " +
                    "group by d.SPDM ,d.GGDM_GG1,d.GGDM_GG2 order by d._id desc" ,
                    new String[] { rwdh ,rwdh});
        }else{
            // The bill side supplies SL and its BZJ as BZSJ with SL1 0; the scan side supplies SL1
            // with BZSJ 0, so SUM(BZSJ) is the bill price alone. Keys present only on the bill
            // carry ID 0 and sort after rows whose ID is a positive scan _id; for keys on both
            // sides SQLite takes ID from one grouped row.
            c = db.rawQuery("SELECT GG1DM ,GG1MC ,GG2DM ,GG2MC ,SPDM ,SPMC ,SUM(SL) as SL ,SUM(SL1) as SL1,SUM(BZSJ) as BZSJ FROM ( " +
                    "SELECT GG1DM ,GG1MC ,GG2DM ,GG2MC ,SPDM ,SPMC ,SL ,0 as SL1 , 0 as ID ,BZJ as BZSJ  FROM ipos_zdjhdmx  where DJH = ? " +
                    " union all " +
                    " SELECT GGDM_GG1 as GG1DM ,GGMC_GG1 as GG1MC,GGDM_GG2 as GG2DM,GGMC_GG2 as GG2MC,SPDM as SPDM,SPMC as SPMC,0 as SL , sum(sl) as SL1 , _id as ID ,0 as BZSJ FROM ipos_bdpdmx   " +
                    "where rwdh = ? group by SPDM ,GGDM_GG1,GGDM_GG2 " +
                    ") as YK group by SPDM,GG1DM,GG2DM  order by  ID desc",
                    new String[] { rwdh ,rwdh});
        }
        return c;
    }

    /**
     * delete all zdjhdmx
     */
    public void deleteJHDMX() {
        // Clears every line of ipos_zdjhdmx.
        db.execSQL("delete from ipos_zdjhdmx");
    }

    //-------------------------------------------------------------------------------------------

    /**
     * add serial number
     */
    public void addLSH(String djmc, String lsh, String time) {

        // Stores one record as djmc, lsh and time after a null first column; REPLACE differs from
        // INSERT only when a unique key clashes.
        db.beginTransaction();

        try {
            db.execSQL(
                    "REPLACE INTO LSH "
                            + "VALUES(null, ?,?,?)",
                    new Object[] { djmc, lsh, time});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * query the highest serial number
     */
    public int queryLSH(String pddmc, String time) {
        // Highest LSBH for the name and time, 0 when none exists: MAX returns one row even with no
        // match, holding NULL, which getInt reads as 0.
        int lsbh = 0;
        Cursor c = queryTheCursorLSH(pddmc, time);
        while (c.moveToNext()) {
            lsbh = c.getInt(c.getColumnIndex("LSBH"));
        }
        c.close();
        return lsbh;
    }

    /**
     * query the highest serial number
     */
    public Cursor queryTheCursorLSH(String pddmc, String time) {

        Cursor c = db.rawQuery(
                "SELECT MAX(LSBH) as LSBH FROM LSH where PDDMC = ? and TIME = ?",new String[]{
                    pddmc,time
                });
        return c;
    }

    /**
     * Clears all serial records, so queryLSH returns 0 afterwards for every name and time.
     */
    public void deleteLSH(){
        db.execSQL("delete from LSH");
    }

    //--------------------------------------------------------------------------------------

    /**
     * add  errorlog
     *
     * @param message
     */

    public void addlog(String message, String time) {

        // One log entry, message then time, after a null first column.
        db.beginTransaction();

        try {
            db.execSQL("REPLACE INTO ipos_log VALUES(null, ?,?)",
                    new Object[] { message, time});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * query errorLog
     */
    public List<LogMessageBean> querylog(String begintime, String time) {
        // Entries whose rq lies between begintime and time, both ends included; only message and
        // time are copied.
        List<LogMessageBean> logMessageBeanList = new ArrayList<>();
        Cursor c = queryTheCursorLog(begintime,time);
        while (c.moveToNext()) {
            LogMessageBean logMessageBean = new LogMessageBean();
            logMessageBean.setMessage(c.getString(c.getColumnIndex("message")));
            logMessageBean.setTime(c.getString(c.getColumnIndex("time")));
            logMessageBeanList.add(logMessageBean);
        }
        c.close();
        return logMessageBeanList;
    }

    /**
     * query the log
     */
    public Cursor queryTheCursorLog(String begintime,String time) {
        // Filters on the rq column with no ORDER BY, so entries come back in table order.
        Cursor c = db.rawQuery("SELECT * FROM ipos_log where rq >= ? and rq <= ?",new String[]{
                begintime,time
        });
        return c;
    }

    public void deleteLog(){
        // Clears the whole log.
        db.execSQL("delete from ipos_log");
    }
    //------------------------------------------------------------------------------------------------------------------
    /**
     * add  jinhuothrwd
     *
     * @param thrwdBeanList
     */

    public void addTHRWD(List<THRWDBean> thrwdBeanList) {

        // Batch of ipos_thrwd rows in one transaction.
        db.beginTransaction();

        try {
            for (THRWDBean thrwdBean : thrwdBeanList) {
                // Null first column, then 25 values in the column order of ipos_thrwd, sl first
                // and the five byzd fields last.
                db.execSQL(
                        "REPLACE INTO ipos_thrwd "
                                + "VALUES(null, ?,?,?,?,? ,?,?,?,?,? ,?,?,?,?,? ,?,?,?,?,? ,?,?,?,?,?)",
                        new Object[] { thrwdBean.getSl(),thrwdBean.getRq(),
                                thrwdBean.getPp_dm(), thrwdBean.getZdrq(),
                                thrwdBean.getZddm(), thrwdBean.getPp_mc(), thrwdBean.getCkdm(),
                                thrwdBean.getDjlx(), thrwdBean.getYhkw_id(), thrwdBean.getBz(),
                                thrwdBean.getYh_zddm(),thrwdBean.getYh_zdmc(), thrwdBean.getLx(),thrwdBean.getKw_id(),
                                thrwdBean.getZdr(), thrwdBean.getCkmc(), thrwdBean.getDjbh(),
                                thrwdBean.getZx(), thrwdBean.getThlxdm(), thrwdBean.getThlxmc(),
                                thrwdBean.getByzd1(),thrwdBean.getByzd2(),thrwdBean.getByzd3(), thrwdBean.getByzd4(),
                                thrwdBean.getByzd5()});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * query THRWD
     */
    public List<THRWDBean> queryTHRWD(String zddm) {
        // Every ipos_thrwd row for one zddm, in table order; _id is not copied.
        List<THRWDBean> thrwdBeanList = new ArrayList<>();
        Cursor c = queryTheCursorTHRWD(zddm);
        while (c.moveToNext()) {
            THRWDBean thrwdBean = new THRWDBean();
            thrwdBean.setSl(c.getString(c.getColumnIndex("sl")));
            thrwdBean.setRq(c.getString(c.getColumnIndex("rq")));
            thrwdBean.setPp_dm(c.getString(c.getColumnIndex("pp_dm")));
            thrwdBean.setZdrq(c.getString(c.getColumnIndex("zdrq")));
            thrwdBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            thrwdBean.setPp_mc(c.getString(c.getColumnIndex("pp_mc")));
            thrwdBean.setCkdm(c.getString(c.getColumnIndex("ckdm")));
            thrwdBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            thrwdBean.setYhkw_id(c.getString(c.getColumnIndex("yhkw_id")));
            thrwdBean.setBz(c.getString(c.getColumnIndex("bz")));
            thrwdBean.setYh_zddm(c.getString(c.getColumnIndex("yh_zddm")));
            thrwdBean.setYh_zdmc(c.getString(c.getColumnIndex("yh_zdmc")));
            thrwdBean.setLx(c.getString(c.getColumnIndex("lx")));
            thrwdBean.setKw_id(c.getString(c.getColumnIndex("kw_id")));
            thrwdBean.setZdr(c.getString(c.getColumnIndex("zdr")));
            thrwdBean.setCkmc(c.getString(c.getColumnIndex("ckmc")));
            thrwdBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            thrwdBean.setZx(c.getString(c.getColumnIndex("zx")));
            thrwdBean.setThlxdm(c.getString(c.getColumnIndex("thlxdm")));
            thrwdBean.setThlxmc(c.getString(c.getColumnIndex("thlxmc")));

            thrwdBean.setByzd1(c.getString(c.getColumnIndex("byzd1")));
            thrwdBean.setByzd2(c.getString(c.getColumnIndex("byzd2")));
            thrwdBean.setByzd3(c.getString(c.getColumnIndex("byzd3")));
            thrwdBean.setByzd4(c.getString(c.getColumnIndex("byzd4")));
            thrwdBean.setByzd5(c.getString(c.getColumnIndex("byzd5")));
            thrwdBeanList.add(thrwdBean);
        }
        c.close();
        return thrwdBeanList;
    }

    public Cursor queryTheCursorTHRWD(String zddm) {
        Cursor c = db.rawQuery("SELECT* FROM ipos_thrwd where zddm = ? ",new String[]{
                zddm
        });
        return c;
    }

    /**
     * query THRWD
     */
    public List<THRWDBean> queryTHRWD(String zddm, String djbh) {
        // Same as the one-argument form, but djbh must also contain the given text.
        List<THRWDBean> thrwdBeanList = new ArrayList<>();
        Cursor c = queryTheCursorTHRWD(zddm,djbh);
        while (c.moveToNext()) {
            THRWDBean thrwdBean = new THRWDBean();
            thrwdBean.setSl(c.getString(c.getColumnIndex("sl")));
            thrwdBean.setRq(c.getString(c.getColumnIndex("rq")));
            thrwdBean.setPp_dm(c.getString(c.getColumnIndex("pp_dm")));
            thrwdBean.setZdrq(c.getString(c.getColumnIndex("zdrq")));
            thrwdBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            thrwdBean.setPp_mc(c.getString(c.getColumnIndex("pp_mc")));
            thrwdBean.setCkdm(c.getString(c.getColumnIndex("ckdm")));
            thrwdBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            thrwdBean.setYhkw_id(c.getString(c.getColumnIndex("yhkw_id")));
            thrwdBean.setBz(c.getString(c.getColumnIndex("bz")));
            thrwdBean.setYh_zddm(c.getString(c.getColumnIndex("yh_zddm")));
            thrwdBean.setYh_zdmc(c.getString(c.getColumnIndex("yh_zdmc")));
            thrwdBean.setLx(c.getString(c.getColumnIndex("lx")));
            thrwdBean.setKw_id(c.getString(c.getColumnIndex("kw_id")));
            thrwdBean.setZdr(c.getString(c.getColumnIndex("zdr")));
            thrwdBean.setCkmc(c.getString(c.getColumnIndex("ckmc")));
            thrwdBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            thrwdBean.setZx(c.getString(c.getColumnIndex("zx")));
            thrwdBean.setThlxdm(c.getString(c.getColumnIndex("thlxdm")));
            thrwdBean.setThlxmc(c.getString(c.getColumnIndex("thlxmc")));

            thrwdBean.setByzd1(c.getString(c.getColumnIndex("byzd1")));
            thrwdBean.setByzd2(c.getString(c.getColumnIndex("byzd2")));
            thrwdBean.setByzd3(c.getString(c.getColumnIndex("byzd3")));
            thrwdBean.setByzd4(c.getString(c.getColumnIndex("byzd4")));
            thrwdBean.setByzd5(c.getString(c.getColumnIndex("byzd5")));
            thrwdBeanList.add(thrwdBean);
        }
        c.close();
        return thrwdBeanList;
    }

    public Cursor queryTheCursorTHRWD(String zddm,String djbh) {
        // The text goes into a LIKE pattern with % on both ends, so % or _ in it act as wildcards.
        Cursor c = db.rawQuery("SELECT* FROM ipos_thrwd where zddm = ? and djbh like ?",new String[]{
                zddm,"%"+djbh+"%"
        });
        return c;
    }

    /**
     * delete thdrwd
     */
    public void deleteTHRWD() {
        // Clears every ipos_thrwd row.
        db.execSQL("delete from ipos_thrwd");
    }

    public void deleteTHRWDFromRQ(String rq){
        // Removes rows with rq before the given value.
        db.execSQL("delete from ipos_thrwd where rq < ? ",new String[]{
                rq
        });
    }
    //----------------------------------------------------------------------------------------------------------
    /**
     * add  jinhuothrwdmx
     *
     * @param thrwdmxList
     */

    public void addTHRWDMX(List<THRWDMX> thrwdmxList) {

        // Batch of ipos_thrwdmx lines in one transaction; djbh links each line to its bill.
        db.beginTransaction();

        try {
            for (THRWDMX thrwdmx : thrwdmxList) {
                // Null first column, then 14 values in the column order of ipos_thrwdmx, with sl
                // first and djbh ninth.
                db.execSQL(
                        "REPLACE INTO ipos_thrwdmx "
                                + "VALUES(null, ?,?,?, ?,?,?, ?,?,?, ?,?,?, ?,?)",
                        new Object[] { thrwdmx.getSl(),thrwdmx.getSpmc(),
                                thrwdmx.getGg2mc(), thrwdmx.getGg2dm(), thrwdmx.getBzj(),
                                thrwdmx.getGg1mc(), thrwdmx.getGg1dm(), thrwdmx.getSpdm(),
                                thrwdmx.getDjbh(), thrwdmx.getByzd1(),thrwdmx.getByzd2(),thrwdmx.getByzd3(),
                                thrwdmx.getByzd4(), thrwdmx.getByzd5()});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * query THRWDMX together with scanned quantities
     */
    public List<THRWDMX> queryTHRWDMX(String djbh, String tzdh) {
        // Each grouped row becomes one bean, with sl from the bill side and sl_sm from the scanned
        // side.
        List<THRWDMX> thrwdmxList = new ArrayList<>();
        Cursor c = queryTheCursorTHRWDMX(djbh,tzdh);
        while (c.moveToNext()) {
            THRWDMX thrwdmx = new THRWDMX();
            thrwdmx.setGg1dm(c.getString(c.getColumnIndex("GG1DM")));
            thrwdmx.setGg1mc(c.getString(c.getColumnIndex("GG1MC")));
            thrwdmx.setGg2dm(c.getString(c.getColumnIndex("GG2DM")));
            thrwdmx.setGg2mc(c.getString(c.getColumnIndex("GG2MC")));
            thrwdmx.setSpdm(c.getString(c.getColumnIndex("SPDM")));
            thrwdmx.setSpmc(c.getString(c.getColumnIndex("SPMC")));
            thrwdmx.setSl(String.valueOf(c.getInt(c.getColumnIndex("SL"))));
            thrwdmx.setSl_sm(String.valueOf(c.getInt(c.getColumnIndex("SL1"))));


            // Keys not on the bill, whose SL is 0, take their price from a scanned line of djbh
            // through queryPddmxJE; keys on the bill keep the summed bill price.
            if(Integer.parseInt(thrwdmx.getSl()) != 0){
                thrwdmx.setBzj(NumberUtils.getMyDouble2(c.getString(c.getColumnIndex("BZSJ"))));
            }else{
                thrwdmx.setBzj(queryPddmxJE(djbh,thrwdmx.getSpdm(),thrwdmx.getGg1dm(),thrwdmx.getGg2dm()));
            }
            thrwdmxList.add(thrwdmx);
        }
        c.close();
        return thrwdmxList;
    }

    /**
     * tzdh selects the bill lines (ipos_thrwdmx.djbh) and djbh selects the scanned lines
     * (ipos_bdpdmx.rwdh) of every scan bill of the return. Each goods and spec key then carries SL from the bill and SL1 from the scan.
     * For example, 4 on the bill and 3 scanned give SL 4 and SL1 3.
     */
    public Cursor queryTheCursorTHRWDMX(String djbh,String tzdh) {
        // Only the bill side carries a price, so SUM(BZSJ) is the bzj total of the bill lines per
        // key; keys found only in ipos_thrwdmx have ID 0 and sort after those with a positive scan
        // _id.
        Cursor c = db.rawQuery(
                "SELECT GG1DM ,GG1MC ,GG2DM ,GG2MC ,SPDM ,SPMC ,SUM(SL) as SL ,SUM(SL1) as SL1  ,SUM(BZSJ) as BZSJ FROM ( " +
                "SELECT gg1dm as GG1DM ,gg1mc as GG1MC ,gg2dm as GG2DM ,gg2mc as GG2MC ,spdm as SPDM ,spmc as SPMC , sl as SL ,0 as SL1 , 0 as ID ,bzj as BZSJ  FROM ipos_thrwdmx  where djbh = ? " +
                " union all " +
                " SELECT GGDM_GG1 as GG1DM ,GGMC_GG1 as GG1MC,GGDM_GG2 as GG2DM,GGMC_GG2 as GG2MC,SPDM as SPDM,SPMC as SPMC,0 as SL , sum(sl) as SL1 , _id as ID ,0 as BZSJ FROM ipos_bdpdmx   " +
                "where rwdh = ? group by SPDM ,GGDM_GG1,GGDM_GG2 " +
                ") as YK group by SPDM,GG1DM,GG2DM  order by  ID desc",
                new String[] { tzdh ,djbh});

        return c;
    }
    /**
     * Total sl of the ipos_thrwdmx lines for one djbh; grouping yields no row when there are none,
     * so 0 is returned.
     */
    public int queryTZDMXNumber(String djbh) {
        int allSMSL = 0;
        Cursor c = queryTheCursorTZDMXNumber(djbh);
        while (c.moveToNext()) {

            allSMSL = c.getInt(c.getColumnIndex("sl"));
        }
        c.close();
        return allSMSL;
    }

    /**
     * 根据订单编号查询调整单数量
     *
     * @param djbh
     * @return
     */
    public Cursor queryTheCursorTZDMXNumber(String djbh) {
        Cursor c = db
                .rawQuery(
                        "SELECT SUM(sl) as sl FROM ipos_thrwdmx where djbh = ?  group by djbh ",
                        new String[] { djbh });
        return c;
    }

    /**
     * Total sl of the ipos_zdjhdmx lines with this DJH, 0 when there are none, for the same
     * reason.
     */
    public int queryJHMXNumber(String djbh) {
        int allSMSL = 0;
        Cursor c = queryTheCursorJHMXNumber(djbh);
        while (c.moveToNext()) {

            allSMSL = c.getInt(c.getColumnIndex("sl"));
        }
        c.close();
        return allSMSL;
    }

    /**
     * 根据订单编号查询入库单数量
     *
     * @param djbh
     * @return
     */
    public Cursor queryTheCursorJHMXNumber(String djbh) {
        Cursor c = db
                .rawQuery(
                        "SELECT SUM(sl) as sl FROM ipos_zdjhdmx where DJH = ?  group by DJH ",
                        new String[] { djbh });
        return c;
    }

    /**
     * delete all thrwdmx
     */
    public void deleteTHRWDMX() {
        // Clears every ipos_thrwdmx line.
        db.execSQL("delete from ipos_thrwdmx");
    }

    /**
     * query the price of a pdmx item
     */
    public String queryPddmxJE(String rwdh, String spdm, String gg1dm, String gg2dm) {
        // Starts at 0.00 and keeps it when no scanned line matches; otherwise the BZSJ of the last
        // matching row read, passed through NumberUtils.getMyDouble2.
        String je = "0.00";
        Cursor c = queryTheCursorPddmxJE(rwdh,spdm,gg1dm,gg2dm);
        while (c.moveToNext()) {
            je = NumberUtils.getMyDouble2(c.getString(c.getColumnIndex("BZSJ")));
        }
        c.close();
        return je;
    }

    /**
     * query the pdmx item
     */
    public Cursor queryTheCursorPddmxJE(String rwdh, String spdm, String gg1dm, String gg2dm) {
        // No ORDER BY, so which matching line is read last, and so whose price wins, is up to
        // SQLite.
        Cursor c = db.rawQuery("SELECT * FROM ipos_bdpdmx where rwdh = ? and SPDM = ? and " +
                "GGDM_GG1 = ? and GGDM_GG2 = ?",new String[]{
                rwdh,spdm,gg1dm,gg2dm
        });
        return c;
    }

    //-------------------------------------------------------------------------------------------------------------------
    public void deletePddmxForRQJHD_new(String rq){
        // Removes ipos_new_zdjhdmx lines whose djbh belongs to an ipos_new_zdjhd row older than
        // rq; run it before the calls that delete those rows, or the subquery finds nothing.
        db.execSQL("delete from ipos_new_zdjhdmx where djbh in (select djbh from ipos_new_zdjhd where rq < ? ) ",new String[]{
                rq
        });
    }

    public void deletepddJhdFromRQ_new(String rq){
        // Removes ipos_new_zdjhd rows with rq before the given value, the same rows
        // deletejhdFromRQ_new removes.
        db.execSQL("delete from ipos_new_zdjhd where rq < ?  ",new String[]{
                rq
        });
    }

    /**
     * delete all jhd_new
     */
    public void deletejhd_new() {
        // Clears every ipos_new_zdjhd row.
        db.execSQL("delete from ipos_new_zdjhd");
    }

    /**
     * add jinhuojhd_new
     *
     * @param jinHuoBeanList
     */

    public void addjhd_new(List<JinHuoBean> jinHuoBeanList) {

        // Batch of ipos_new_zdjhd rows, with the same 28-value order as addjhd.
        db.beginTransaction();

        try {
            for (JinHuoBean jinHuoBean : jinHuoBeanList) {
                db.execSQL(
                        "REPLACE INTO ipos_new_zdjhd "
                                + "VALUES(null, ?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?"
                                + ")",
                        new Object[] { jinHuoBean.getSl(),jinHuoBean.getRq(),
                                jinHuoBean.getZdrq(), jinHuoBean.getZdr(),
                                jinHuoBean.getZddm(), jinHuoBean.getZdmc(), jinHuoBean.getDjlx(),
                                jinHuoBean.getBz(), jinHuoBean.getOrg_ck(), jinHuoBean.getOrgmc_ck(),jinHuoBean.getYh_zddm(),
                                jinHuoBean.getYh_zdmc(), jinHuoBean.getPpdm(), jinHuoBean.getPpmc(),
                                jinHuoBean.getOrgdm(), jinHuoBean.getDjbh(), jinHuoBean.getLx(),
                                jinHuoBean.getYs_sl(), jinHuoBean.getLastChanged(),jinHuoBean.getThlxdm(),
                                jinHuoBean.getThlxmc(), jinHuoBean.getYhkwdm(), jinHuoBean.getYhkwmc(),
                                jinHuoBean.getByzd1(),jinHuoBean.getByzd2(),jinHuoBean.getByzd3(), jinHuoBean.getByzd4(),jinHuoBean.getByzd5()
                        });
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * add jinhuojhd
     *
     * @param jinHuoBean
     */
    public void addjhd_new(JinHuoBean jinHuoBean) {

        // Single-row form of the batch above, same 28 values.
        db.beginTransaction();

        try {
            db.execSQL(
                    "REPLACE INTO ipos_new_zdjhd VALUES(null, ?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?,?,?,"
                            + "?,?,?,?,?,?,?,?"
                            + ")",
                    new Object[] { jinHuoBean.getSl(),jinHuoBean.getRq(),
                            jinHuoBean.getZdrq(), jinHuoBean.getZdr(),
                            jinHuoBean.getZddm(), jinHuoBean.getZdmc(), jinHuoBean.getDjlx(),
                            jinHuoBean.getBz(), jinHuoBean.getOrg_ck(), jinHuoBean.getOrgmc_ck(), jinHuoBean.getYh_zddm(),
                            jinHuoBean.getYh_zdmc(), jinHuoBean.getPpdm(), jinHuoBean.getPpmc(),
                            jinHuoBean.getOrgdm(), jinHuoBean.getDjbh(), jinHuoBean.getLx(),
                            jinHuoBean.getYs_sl(), jinHuoBean.getLastChanged(),jinHuoBean.getThlxdm(),
                            jinHuoBean.getThlxmc(), jinHuoBean.getYhkwdm(), jinHuoBean.getYhkwmc(),
                            jinHuoBean.getByzd1(),jinHuoBean.getByzd2(),jinHuoBean.getByzd3(), jinHuoBean.getByzd4(),jinHuoBean.getByzd5()
                    });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * delete Jhd
     */
    public void deletejhd_new(String djbh) {
        // Removes one ipos_new_zdjhd row by djbh.
        db.execSQL("delete from ipos_new_zdjhd where djbh = ?",new String[]{
                djbh
        });
    }

    public void deletejhdFromRQ_new(String rq){
        // Removes ipos_new_zdjhd rows older than rq; deletePddmxForRQJHD_new must run first.
        db.execSQL("delete from ipos_new_zdjhd where rq < ?",new String[]{
                rq
        });
    }

    /**
     * query alljhd_new
     */
    public List<JinHuoBean> queryJhd_new(String begintime,String endtime, String zddm, int tjzt, String souSuoString, int showType) {
        List<JinHuoBean> jinHuoBeanList = new ArrayList<>();
        Cursor c;
        // Same numeric range check and swap as queryJhd.
        if(Integer.valueOf(begintime) <= Integer.valueOf(endtime)){
            c = queryTheCursorJhd_new(begintime,endtime,zddm,souSuoString,showType);
        }else{
            c = queryTheCursorJhd_new(endtime,begintime,zddm,souSuoString,showType);
        }
        while (c.moveToNext()) {
            JinHuoBean jinHuoBean = new JinHuoBean();
            jinHuoBean.set_id(c.getInt(c.getColumnIndex("_id")));
            jinHuoBean.setRq(c.getString(c.getColumnIndex("rq")));
            jinHuoBean.setZdrq(c.getString(c.getColumnIndex("zdrq")));
            jinHuoBean.setZdr(c.getString(c.getColumnIndex("zdr")));
            jinHuoBean.setZddm(c.getString(c.getColumnIndex("zddm")));
            jinHuoBean.setDjlx(c.getString(c.getColumnIndex("djlx")));
            jinHuoBean.setOrg_ck(c.getString(c.getColumnIndex("org_ck")));
            jinHuoBean.setYh_zddm(c.getString(c.getColumnIndex("yh_zddm")));
            jinHuoBean.setPpdm(c.getString(c.getColumnIndex("ppdm")));
            jinHuoBean.setOrgdm(c.getString(c.getColumnIndex("orgdm")));
            jinHuoBean.setDjbh(c.getString(c.getColumnIndex("djbh")));
            jinHuoBean.setBz(c.getString(c.getColumnIndex("bz")));
            jinHuoBean.setLx(c.getString(c.getColumnIndex("lx")));
            jinHuoBean.setYs_sl(c.getString(c.getColumnIndex("ys_sl")));
            jinHuoBean.setYh_zdmc(c.getString(c.getColumnIndex("yh_zdmc")));
            jinHuoBean.setZdmc(c.getString(c.getColumnIndex("zdmc")));
            jinHuoBean.setOrgmc_ck(c.getString(c.getColumnIndex("orgmc_ck")));
            jinHuoBean.setPpmc(c.getString(c.getColumnIndex("ppmc")));
            // sl is recomputed from the lines in ipos_bdpdmx whose rwdh equals this djbh.
            jinHuoBean.setSl(String.valueOf(queryPddSl("ipos_bdpdmx",jinHuoBean.getDjbh())));
            jinHuoBean.setLastChanged(c.getString(c.getColumnIndex("lastchanged")));
            jinHuoBean.setZt(c.getInt(c.getColumnIndex("tjzt")));
            jinHuoBean.setByzd2(c.getString(c.getColumnIndex("byzd2")));

            // Unlike queryJhd, this list also copies byzd4, the thlx and the yhkw fields.
            jinHuoBean.setByzd4(c.getString(c.getColumnIndex("byzd4")));
            jinHuoBean.setThlxdm(c.getString(c.getColumnIndex("thlxdm")));
            jinHuoBean.setThlxmc(c.getString(c.getColumnIndex("thlxmc")));
            jinHuoBean.setYhkwdm(c.getString(c.getColumnIndex("yhkwdm")));
            jinHuoBean.setYhkwmc(c.getString(c.getColumnIndex("yhkwmc")));

            // Status for the filter comes from queryrwdzt, 0 when the bill has no RWDZT row.
            jinHuoBean.setTjzt(queryrwdzt(jinHuoBean.getDjbh()));
            if(tjzt == 0){
                if(jinHuoBean.getTjzt() != 1){
                    jinHuoBeanList.add(jinHuoBean);
                }
            } else if(tjzt == 1){
                if(jinHuoBean.getTjzt() == 1){
                    jinHuoBeanList.add(jinHuoBean);
                }
            }else{
                jinHuoBeanList.add(jinHuoBean);
            }
        }
        c.close();
        return jinHuoBeanList;
    }

    /**
     * query alljhd_new
     */
    public Cursor queryTheCursorJhd_new(String begintime, String endtime, String zddm ,String souSuoString ,int showType) {
        Cursor c;
        // showType 2 lists every djlx and other numbers match djlx as text; search text must
        // appear in a.djbh, and the newest byzd5 comes first.
        if(showType == 2){
            if (Tools.isNull(souSuoString)) {
                c = db.rawQuery(
                        "SELECT a.* ,b.TJZT as tjzt FROM ipos_new_zdjhd as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ?  and zddm = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm });
            }else{
                c = db.rawQuery(
                        "SELECT a.* ,b.TJZT as tjzt FROM ipos_new_zdjhd as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ?  and zddm = ? and  a.djbh like ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,"%"+souSuoString+"%" });
            }
        }else{
            if (Tools.isNull(souSuoString)) {
                c = db.rawQuery(
                        "SELECT a.* ,b.TJZT as tjzt FROM ipos_new_zdjhd as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ?  and zddm = ?  and djlx = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,String.valueOf(showType) });
            }else{
                c = db.rawQuery(
                        "SELECT a.* ,b.TJZT as tjzt FROM ipos_new_zdjhd as a left join RWDZT as b on a.djbh = b.RWDH where rq >= ? and rq <= ?  and zddm = ? and  a.djbh like ?  and djlx = ? order by byzd5 desc",
                        new String[] { begintime, endtime,zddm,"%"+souSuoString+"%" ,String.valueOf(showType)});
            }
        }
        return c;
    }
}
