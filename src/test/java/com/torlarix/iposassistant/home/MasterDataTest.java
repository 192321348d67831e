/*
 * Robolectric tests of the master-data download. They drive the home tiles and the UpdateBillData
 * screen, then read the resulting BASIC.db straight from external storage to check what each
 * download wrote. The fake server's settings (FILE, XZMS) and its queued rows decide what each
 * download returns. The database file persists between steps inside a test, so later assertions
 * depend on the rows earlier steps left behind. Waiting on toasts, dialogs and view visibility
 * keeps each assertion from running before the background download finishes.
 */
package com.torlarix.iposassistant.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillForDownLoadShow;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.home.activity.KCQueryActivity;
import com.torlarix.iposassistant.home.activity.MainHomeActivity;
import com.torlarix.iposassistant.home.activity.UpdateBillData;
import com.torlarix.iposassistant.jinhuo.activity.GoodsInActivity;
import com.torlarix.iposassistant.jinhuo.activity.GoodsOutActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MasterDataTest extends AppTestCase {

    /**
     * Both BASIC.db and BASIC.zip are looked up under this external-storage folder, so the file
     * checks and the SQL read the same place the app writes.
     */
    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), "TORLARIX/iPOS/dataIPOS/" + name);
    }

    /** The rows of a query on BASIC.db, each as its columns joined by "|". */
    private static List<String> rows(String sql) {
        // The database is opened fresh and closed before returning on every call, so the test
        // holds no connection while the app runs its next download.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file("BASIC.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        Cursor c = db.rawQuery(sql, null);
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // A null column becomes an empty field, so null and "" look the same. The "||" in
                // the first TM row is a SEPA value of either kind.
                row.append(i == 0 ? "" : "|").append(c.isNull(i) ? "" : c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }

    /** Runs the 差异更新 chain on the screen until the screen is released again. */
    private static void download(UpdateBillData screen) throws Exception {
        // 差异更新 hides the title's back image while the chain runs. Its return to VISIBLE marks the
        // end, whether the chain succeeded or failed.
        screen.findViewById(R.id.btn_data_for_others).performClick();
        final View back = screen.findViewById(R.id.baseac_title_left_img);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return back.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static String text(UpdateBillData screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Checking the message first makes the test fail when a different dialog is the latest one,
     * instead of clicking the wrong button.
     */
    private static AlertDialog dialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage());
        return dialog;
    }

    @Test
    public void downloadsMasterDataAndOpensTheTilesThatNeedIt() throws Exception {
        // Before any download, each of the four tiles must show only the toast and start no
        // activity.
        MainHomeActivity home = (MainHomeActivity) follow(login());
        int[] tiles = {R.id.lin_main_home_cxsp, R.id.lin_main_home_insp, R.id.lin_main_home_outsp, R.id.lin_main_home_pdsp};
        for (int tile : tiles) {
            home.findViewById(tile).performClick();
            assertEquals("请先进行资料下载！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // Confirming the download prompt is the only step here that leads to UpdateBillData.
        // idle() lets the click's work run before the started activity is checked.
        dialog("是否档案下载").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(UpdateBillData.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        downloadMasterData();
        dialog("更新完成");
        // Each expected string is one TM row with its 20 columns in the order of the select,
        // joined by "|".
        assertEquals(asList("1|1|1|0|10|10||0|1|6|2|SHANGPIN|7|2|2|GUIGE1|9|2|2|GUIGE2",
                        "2|1|2|1|5|40|-|0|0|0|2|SHANGPIN|0|0|2|GUIGE1|0|0|2|GUIGE2"),
                rows("select TMID,STATE,GRADE,MODE,MINLEN,MAXLEN,SEPA,LASTDEF,P1,L1,D1,F1,P2,L2,D2,F2,P3,L3,D3,F3 from TM order by TMID"));
        assertEquals(asList("TX1001|圆领T恤|YLTX|35.00|99.00|89.10|59.40|P01|TX|690001|1|1700000101"),
                rows("select SPDM,SPMC,ZJF,BZJJ,BZSJ,SJ1,SJ4,PINPAI,DALEI,SPTM,ID,lastchanged from SHANGPIN where SPDM = 'TX1001'"));
        assertEquals(asList("TX1001|02|M|1|2|2"), rows("select SPDM,GG1DM,GG2DM,SP_ID,GG1_ID,GG2_ID from TMDZB where SPTM = '6920001020200'"));
        assertEquals(asList("01|黑色|1", "02|白色|2"), rows("select GGDM,GGMC,GG_ID from SPGG1 where SPDM = 'TX1001' order by GGDM"));
        assertEquals(asList("M|M码|22|2|0|2"), rows("select GGDM,GGMC,BYZD1,GGWZ1,GGWZ2,GG_ID from GUIGE2 where GGDM = 'M'"));
        assertEquals(asList("CK01|总仓|0|1", "CK02|退货仓|0|1", "CK03|电商仓|0|0"), rows("select CKDM,CKMC,QDDM,XZDM from CANGKU order by CKDM"));
        assertEquals(asList("MD002|南京路店|HD|1|4|1.00", "MD003|淮海路店|HD|1|4|0.95"), rows("select KHDM,KHMC,QYDM,XZDM,JGSD,ZK from KEHU order by KHDM"));
        assertEquals(asList("A01|前场货架|101|1", "B01|后仓|102|0"), rows("select KWDM,KWMC,KWID,XTMR from KUWEI where CKDM = 'MD001' order by KWDM"));
        assertEquals(asList("MD001||4|0|1700000401"),
                rows("select CKDM,KWDM,SL,SL1,lastchanged from SPKCB where SPDM = 'TX1001' and GG1DM = '01' and GG2DM = 'S'"));
        assertEquals(asList("02|滞销退货"), rows("select LXDM,LXMC from FHLX where XTMR = 1"));
        // These counts fix the size of the server fixture: 5 products, 30 barcodes, and 28 stock
        // rows, among others.
        assertEquals(asList("5|30|11|13|5|7|2|6|28"), rows("select (select count(*) from SHANGPIN), (select count(*) from TMDZB),"
                + " (select count(*) from SPGG1), (select count(*) from SPGG2), (select count(*) from GUIGE1), (select count(*) from GUIGE2),"
                + " (select count(*) from PINPAI), (select count(*) from KUWEI), (select count(*) from SPKCB)"));
        // DBManager's stock query for MD001 returns all 28 SPKCB rows, so every stock row in this
        // fixture belongs to MD001.
        assertEquals(28, new DBManager(RuntimeEnvironment.getApplication()).queryKC("MD001", "", true).size());

        Class<?>[] screens = {KCQueryActivity.class, GoodsInActivity.class, GoodsOutActivity.class, BillForDownLoadShow.class};
        // tiles and screens are parallel arrays. The tile at index i must now open screens[i].
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void initialiseFollowsTheServerAndOverwritesOnlyWhenConfirmed() throws Exception {
        login();
        // With FILE set to 0 the server has no data, so 初始化 only shows a toast and creates neither
        // BASIC.db nor BASIC.zip.
        server.setSetting("FILE", "0");
        UpdateBillData screen = open(UpdateBillData.class, null);
        screen.findViewById(R.id.btn_data_for_first).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "服务端数据不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(file("BASIC.db").exists());
        assertFalse(file("BASIC.zip").exists());
        screen.findViewById(R.id.btn_data_for_others).performClick();
        // Without BASIC.db, 差异更新 is refused at once with a toast, so there is nothing to wait for.
        assertEquals("请先初始化数据", ShadowToast.getTextOfLatestToast());

        // With FILE set to 1, downloadMasterData fills the database, so the second 初始化 finds
        // existing data and asks before overwriting.
        server.setSetting("FILE", "1");
        downloadMasterData();
        screen = open(UpdateBillData.class, null);
        screen.findViewById(R.id.btn_data_for_first).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return "数据已存在,是否覆盖".equals(shadowOf(latest).getMessage());
            }
        });
        // Until the overwrite is confirmed, the 5 downloaded products are untouched.
        assertEquals(asList("5"), rows("select count(*) from SHANGPIN"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming empties SHANGPIN and leaves BASIC.zip in place.
        assertEquals(asList("0"), rows("select count(*) from SHANGPIN"));
        assertTrue(file("BASIC.zip").exists());

        // A download the server refuses (an unknown terminal) stops the chain and releases the screen.
        config().setZDDM("MD999");
        download(screen);
        // The failure text is shown in tv_tm3, and tv_shangPin2 stays GONE. The chain stopped at
        // the barcode-rule step and never reached goods.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tm3).getVisibility());
        assertEquals("下载资料失败", text(screen, R.id.tv_tm3));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_shangPin2).getVisibility());
    }

    @Test
    public void differenceDownloadBringsChangedRowsAndFullDownloadAll() throws Exception {
        login();
        downloadMasterData();
        // One changed product name is queued on the server, so the difference download should
        // report exactly 1 goods row.
        Map<String, String> goods = new LinkedHashMap<String, String>();
        goods.put("spdm", "TX1001");
        goods.put("spmc", "圆领T恤(新款)");
        server.put("SHANGPIN", goods);
        // One changed stock row and 1000 new ones: 1001 rows, two pages of the stock download.
        for (int i = -1; i < 1000; i++) {
            Map<String, String> stock = new LinkedHashMap<String, String>();
            stock.put("ckdm", "MD001");
            stock.put("spdm", "TX1001");
            stock.put("gg1dm", "01");
            // i = -1 is the existing size-S row, raised to 12. i = 0..999 are new sizes N0..N999
            // with 1 each.
            stock.put("gg2dm", i < 0 ? "S" : "N" + i);
            stock.put("sl", i < 0 ? "12" : "1");
            server.put("SPKC", stock);
        }
        // A barcode rule the server no longer has goes at the next 差异更新: the rules come whole each time.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file("BASIC.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // TM row 3 exists only locally. After the download only the server's rules 1 and 2 remain.
        db.execSQL("insert into TM (TMID, STATE) values (?, ?)", new Object[] {3, 1});
        db.close();
        UpdateBillData screen = open(UpdateBillData.class, null);
        download(screen);
        assertEquals(asList("1", "2"), rows("select TMID from TM order by TMID"));
        assertEquals("商品下载了1条数据", text(screen, R.id.tv_shangPin3));
        assertEquals("条码对照表下载了0条数据", text(screen, R.id.tv_tmdzb3));
        assertEquals("库存表下载了1001条数据", text(screen, R.id.tv_kc3));
        // 28 existing stock rows plus 1000 new ones give 1028. The S row is updated in place, not
        // duplicated, so it still counts once and now holds 12.
        assertEquals(asList("圆领T恤(新款)|1028|12"), rows("select (select SPMC from SHANGPIN where SPDM = 'TX1001'),"
                + " (select count(*) from SPKCB), (select SL from SPKCB where SPDM = 'TX1001' and GG1DM = '01' and GG2DM = 'S')"));

        // A full download (XZMS 1) replaces the tables: a product the server no longer has is gone, and its stock.
        db = SQLiteDatabase.openDatabase(file("BASIC.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // After these inserts there are 6 products and 1029 stock rows locally, and the server
        // knows neither GONE01 row.
        db.execSQL("insert into SHANGPIN (SPDM, SPMC) values (?, ?)", new Object[] {"GONE01", "已停用商品"});
        db.execSQL("insert into SPKCB (CKDM, SPDM, GG1DM, GG2DM, SL) values (?, ?, ?, ?, ?)", new Object[] {"MD001", "GONE01", "01", "S", 3});
        db.close();
        // The test logs in again after switching XZMS to 1 and before reopening the screen.
        server.setSetting("XZMS", "1");
        login();
        screen = open(UpdateBillData.class, null);
        download(screen);
        // A full download reports every server row: all 5 products and all 30 barcodes, against 1
        // and 0 in the difference download above.
        assertEquals("商品下载了5条数据", text(screen, R.id.tv_shangPin3));
        assertEquals("条码对照表下载了30条数据", text(screen, R.id.tv_tmdzb3));
        // GONE01 and its stock row are removed: 6 products become 5 and 1029 stock rows become
        // 1028. The 1000 server-side stock rows remain because the server still holds them.
        assertEquals(asList("5|30|1028"), rows("select (select count(*) from SHANGPIN), (select count(*) from TMDZB), (select count(*) from SPKCB)"));
        assertEquals(1028, new DBManager(RuntimeEnvironment.getApplication()).queryKC("MD001", "", true).size());
    }
}
