package com.torlarix.iposassistant.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.dao.DBHelper;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.printer.BluetoothActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Each test starts from a fresh screen, opened by settings() or open(...), so a test relies only
 * on state it sets up itself through config(), the server or the database.
 */
public class SettingsTest extends AppTestCase {

    /**
     * The bill tables the clearing test fills with one row each and then expects to be empty;
     * t_only_code is left out on purpose, because that test checks its row survives.
     */
    private static final String[] BILL_TABLES = {"ipos_bdpd", "ipos_pdrwd", "ipos_bdpdmx", "ipos_zdjhd1",
            "ipos_zdthd1", "ipos_thrwd", "ipos_thrwdmx"};

    /**
     * The settings entry point always gets the extra "type" = 1; all tests but the parameter and
     * right screens reopened directly begin here.
     */
    private static SystemSetActivity settings() {
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        return open(SystemSetActivity.class, extras);
    }

    /**
     * Clicks, drains the main looper, and then returns follow(screen). Calls can therefore be
     * nested to walk several screens deep, as click(click(settings(), R.id.btn_set_right),
     * R.id.lin_bill_log) does in the log test.
     */
    private static Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        idle();
        return follow(screen);
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as EditText; the text
     * is read as it is at that moment, without idling.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a dialog_chose list by its row and taps the entry at position. */
    private static void pick(Activity screen, int row, int position) {
        // The row click must come first, so that getLatestDialog() returns the list dialog it
        // opened rather than an older one. The item is clicked with a null view and with its
        // position as its id.
        screen.findViewById(row).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.grid1);
        list.performItemClick(null, position, position);
        idle();
    }

    /** Holds a finger on the view past the long-press time, then lifts it, as a user does. */
    private static void longPress(View view) {
        ((ShadowViewRootImpl) Shadow.extract(view.getRootView().getParent())).callWindowFocusChanged(true);
        idle();
        // The touch is dispatched to the row's parent list, so y adds the row's getTop() to reach
        // the row's centre in the list's coordinates; x takes half the row's width.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        View list = (View) view.getParent();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper's clock by one second while the finger is still down, so the
        // pending long-press callback runs before ACTION_UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ACTION_UP keeps the gesture's original down time and carries the current time, as a real
        // lift would.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Taps a button, e.g. AlertDialog.BUTTON_POSITIVE, on the most recently created AlertDialog
     * and then idles so the button's work completes.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void parameterPickedIsStoredAndShownAgain() throws Exception {
        Activity screen = click(settings(), R.id.btn_set_parameter);
        screen.findViewById(R.id.lin_fixed_time).performClick();
        EditText days = ShadowDialog.getLatestDialog().findViewById(R.id.et_obj);
        // A blank entry is refused with a toast and the dialog stays up, so the same EditText is
        // reused for the valid value 7.
        days.setText(" ");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        assertEquals("默认数不能为空", ShadowToast.getTextOfLatestToast());
        days.setText("7");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        // Positions map to the labels checked below: updateTZD 2 shows 不控制, fkckz 2 is stored as 2
        // and shows 强制, zzkz 0 shows 是, code_er 1 shows 手机模式, xzms 1 shows 本店, and jexs 0 shows 是.
        pick(screen, R.id.lin_updateTZD, 2);
        pick(screen, R.id.lin_fkckz, 2);
        pick(screen, R.id.lin_zzkz, 0);
        pick(screen, R.id.lin_code_er, 1);
        pick(screen, R.id.lin_xzms, 1);
        pick(screen, R.id.lin_jexs, 0);
        pick(screen, R.id.lin_jexs, 2); // 取消 keeps the value
        assertEquals(7, config().getFixedTime());
        assertEquals(2, config().getFKCKZ());
        assertTrue(config().getTjZzkz());

        // A new ParameterSetActivity proves that the values were stored and read back, not just
        // kept in the first screen's views.
        Activity again = open(ParameterSetActivity.class, null);
        assertEquals("7", text(again, R.id.tv_fixed_time));
        assertEquals("不控制", text(again, R.id.tv_updateTZD));
        assertEquals("强制", text(again, R.id.tv_fkckz));
        assertEquals("是", text(again, R.id.tv_zzkz));
        assertEquals("手机模式", text(again, R.id.tv_code_er));
        assertEquals("本店", text(again, R.id.tv_xzms));
        assertEquals("是", text(again, R.id.tv_jexs));
    }

    @Test
    public void barcodeRulesShownAndUniqueCodeRuleAddedChangedDeleted() throws Exception {
        // Login and the master-data download come first: the rule list below expects the two
        // barcode rules that download brings in.
        login();
        downloadMasterData();

        Activity barcode = click(settings(), R.id.btn_set_barcode);
        // The only-code list button starts out hidden before the checkbox is ticked, and ticking
        // the box stores onlyCode as true.
        assertEquals(View.GONE, barcode.findViewById(R.id.btn_only_barcode_onlyCode).getVisibility());
        barcode.findViewById(R.id.checkbox_only_code).performClick();
        assertTrue(config().getOnlyCode());

        Activity rules = click(barcode, R.id.btn_only_barcode_solution);
        ListView tms = rules.findViewById(R.id.lv_item_bill_date_show);
        assertEquals(2, tms.getAdapter().getCount());
        tms.performItemClick(null, 0, 0);
        Activity detail = follow(rules);
        // The first downloaded rule shows ID 1, 固定长 as its mode, a maximum of 10 and 颜色 as its f2
        // field.
        assertEquals("1", text(detail, R.id.tv_barCode_detail_TMID));
        assertEquals("固定长", text(detail, R.id.tv_barCode_detail_mode));
        assertEquals("10", text(detail, R.id.tv_barCode_detail_max));
        assertEquals("颜色", text(detail, R.id.tv_barCode_detail_f2));

        Activity list = click(barcode, R.id.btn_only_barcode_onlyCode);
        Activity add = click(list, R.id.baseac_title_right_tv);
        ((EditText) add.findViewById(R.id.edt_barcode_first)).setText("AB");
        ((EditText) add.findViewById(R.id.edt_barcode_length)).setText("12");
        add.findViewById(R.id.btn_add_only_code_sure).performClick();
        // The add screen's confirmation is answered with the negative button. The add screen still
        // finishes, and the list reopened below holds exactly one rule.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(add.isFinishing());

        // The list screen is opened again rather than reused, so its adapter reflects what was
        // stored.
        list = click(barcode, R.id.btn_only_barcode_onlyCode);
        ListView codes = list.findViewById(R.id.lv_only_code_show);
        assertEquals(1, codes.getAdapter().getCount());
        codes.performItemClick(null, 0, 0);
        Activity change = follow(list);
        EditText first = change.findViewById(R.id.edt_barcode_first);
        assertEquals("AB", first.getText().toString());
        first.setText("XYZ");
        change.findViewById(R.id.btn_add_only_code_sure).performClick();
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

        list = click(barcode, R.id.btn_only_barcode_onlyCode);
        codes = list.findViewById(R.id.lv_only_code_show);
        View row = codes.getAdapter().getView(0, null, codes);
        assertEquals("XYZ", ((TextView) row.findViewById(R.id.item_first_code)).getText().toString());
        // The character length is derived from the first code: after the change to "XYZ" it shows
        // 3, while the barcode length stays the 12 entered at creation.
        assertEquals("3", ((TextView) row.findViewById(R.id.item_char_length)).getText().toString());
        assertEquals("12", ((TextView) row.findViewById(R.id.item_barcode_length)).getText().toString());
        // The queue of started activities is emptied first, so the null check below only sees what
        // the long press started.
        shadowOf(list).clearNextStartedActivities();
        longPress(codes.getChildAt(0));
        assertNull("a long press also opened the rule", shadowOf(list).getNextStartedActivity());
        // Confirming the delete empties the same adapter instance the long press was made on.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, codes.getAdapter().getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printerTypePickedAndCloudKeysSaved() throws Exception {
        // YYK 1 shows 有; SPCX is not set by this test and shows 无; the printer type starts as
        // 蓝牙打印.
        config().setYYK(1);
        Activity right = click(settings(), R.id.btn_set_right);
        assertEquals("有", text(right, R.id.tv_right_yyk));
        assertEquals("无", text(right, R.id.tv_right_spcx));
        assertEquals("蓝牙打印", text(right, R.id.tv_right_printer));

        // Position 1 selects cloud printing (type 1), which reveals the number, template, key and
        // secret rows.
        pick(right, R.id.lin_right_printer, 1);
        assertEquals(1, config().getPRINTER_TYPE());
        assertEquals(View.VISIBLE, right.findViewById(R.id.lin_right_printer_number).getVisibility());
        // Each pair holds an input field and the button that saves it; the loop fills one field,
        // then presses its button.
        int[][] fields = {{R.id.tv_right_printer_number, R.id.btn_printer_number_sure},
                {R.id.tv_right_printer_temlate, R.id.btn_printer_temlate_sure},
                {R.id.tv_right_printer_key, R.id.btn_printer_key_sure},
                {R.id.tv_right_printer_ser, R.id.btn_printer_ser_sure}};
        String[] values = {"100200300", "7", "AK0001", "SK-secret-0001"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) right.findViewById(fields[i][0])).setText(" " + values[i] + " ");
            right.findViewById(fields[i][1]).performClick();
        }
        assertEquals("100200300", config().getPRINTER_NUMBER());
        assertEquals("7", config().getPRINTER_TEMLATE());
        assertEquals("AK0001", config().getPRINTER_KEY());
        assertEquals("SK-secret-0001", config().getPRINTER_SER());
        // A new RightActivity shows 云打印 and the cloud rows again, so the type was read back from
        // storage.
        Activity again = open(RightActivity.class, null);
        assertEquals("云打印", text(again, R.id.tv_right_printer));
        assertEquals(View.VISIBLE, again.findViewById(R.id.lin_right_printer_number).getVisibility());

        // Switching back to position 0 stores type 0 and starts BluetoothActivity.
        pick(right, R.id.lin_right_printer, 0);
        assertEquals(0, config().getPRINTER_TYPE());
        assertEquals(BluetoothActivity.class.getName(),
                shadowOf(right).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportCopiesTheDatabase() throws Exception {
        Activity right = click(settings(), R.id.btn_set_right);
        right.findViewById(R.id.lin_bill_fzdb).performClick();
        assertEquals("导出数据库成功", ShadowToast.getTextOfLatestToast());
        File db = right.getDatabasePath("db_ipos_data");
        // Files.walk searches the whole dataIPOS tree, so the copy may sit in any subfolder, but
        // exactly one file ending in db_ipos_data.db must exist, with the same bytes as the live
        // database.
        Path[] copies = Files.walk(new File(Environment.getExternalStorageDirectory(), "TORLARIX/iPOS/dataIPOS").toPath())
                .filter(p -> p.endsWith("db_ipos_data.db")).toArray(Path[]::new);
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(copies[0]));
    }

    @Test
    public void writtenLogShowsInTheLogScreens() throws Exception {
        LogPrintUtils.writeErrorLog("打印机未连接");
        LogPrintUtils.writeErrorLog("上传失败");
        // Both error lines go to one log file, hence one list entry. Opening it shows the lines in
        // the order written, each ending with its message; what comes before each message is not
        // checked.
        Activity files = click(click(settings(), R.id.btn_set_right), R.id.lin_bill_log);
        ListView list = files.findViewById(R.id.lv_file);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Activity log = follow(files);
        String[] lines = text(log, R.id.tv_txt_show).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].endsWith("打印机未连接"));
        assertTrue(lines[1].endsWith("上传失败"));
    }

    @Test
    public void clearingEmptiesTheBillTables() {
        SystemSetActivity settings = settings();
        // Opens a DBHelper on the activity so the rows go into the same database the clear button
        // works on.
        SQLiteDatabase db = new DBHelper(settings).getWritableDatabase();
        for (String table : BILL_TABLES) {
            db.execSQL("INSERT INTO " + table + " (djbh) VALUES (?)", new Object[] {"D1"});
        }
        // This row is not part of BILL_TABLES and must still be present after clearing.
        db.execSQL("INSERT INTO t_only_code (firstCode) VALUES (?)", new Object[] {"AB"});
        settings.findViewById(R.id.btn_set_bill_clear).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        for (String table : BILL_TABLES) {
            // The table name is the assertion message, so a failure names the table that kept
            // rows.
            assertEquals(table, 0, count(db, table));
        }
        assertEquals(1, count(db, "t_only_code"));
    }

    private static long count(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    /** Clicks 版本更新 and waits for the server's answer (a toast or the 是否更新 prompt). */
    private static void checkUpdate(final SystemSetActivity settings) throws Exception {
        // The toast is reset so that a toast from an earlier check cannot end the wait. The dialog
        // shown before the click is remembered, so only a new dialog counts. ProgressDialog is
        // excluded because it is itself an AlertDialog and appears while the request runs.
        ShadowToast.reset();
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        settings.findViewById(R.id.btn_set_apk_update).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return ShadowToast.getTextOfLatestToast() != null
                        || latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
            }
        });
    }

    /**
     * The application's DownloadManager; its Robolectric shadow records the requests enqueued on
     * it, and getRequest(0) is the first of them.
     */
    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void updateCheckDownloadsANewerVersionOnly() throws Exception {
        SystemSetActivity settings = settings();
        checkUpdate(settings);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        assertEquals("http://127.0.0.1:" + server.port() + "/MIPOS/apk/mipos.apk", shadowOf(request).getUri().toString());

        // Setting the server's Version equal to the app's stored config().getAutoUptade() makes
        // the next check report the current version.
        server.setSetting("Version", String.valueOf(config().getAutoUptade()));
        checkUpdate(settings);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // With AutoUpdate set to 0 the check ends with the 没有权限 toast, without offering anything.
        server.setSetting("AutoUpdate", "0");
        checkUpdate(settings);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateFromTheMakersHostWhenTheServerSaysSo() throws Exception {
        server.setSetting("AutoUpdate", "2");
        checkUpdate(settings());
        answer(AlertDialog.BUTTON_POSITIVE);
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        assertEquals(config().getMakerHost() + "/apk/mipos.apk", shadowOf(request).getUri().toString());
    }
}
