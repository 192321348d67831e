/*
 * Drives the goods-out (出库) flow end to end through real activities under Robolectric. Helpers
 * open the bill list from home, fill a bill header, pick values from dialog lists or picker
 * screens, and type barcodes into the scan detail screen. Each test takes a bill from creation
 * through scanning back to the list. It then checks on-screen totals, alerts, the local database
 * or the uploads the test server recorded. Dialogs are always reached as the latest one shown, so
 * each helper must act on its dialog before another appears, and it calls idle so queued UI work
 * has run before the next step.
 */
package com.torlarix.iposassistant.jinhuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillDateDetailActivity;
import com.torlarix.iposassistant.collection.activity.CreatCKBillActivity;
import com.torlarix.iposassistant.collection.activity.KCCYActivity;
import com.torlarix.iposassistant.common.dao.DBHelper;
import com.torlarix.iposassistant.home.activity.MainHomeActivity;
import com.torlarix.iposassistant.jinhuo.activity.CKDetailActivity;
import com.torlarix.iposassistant.jinhuo.activity.GoodsOutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class GoodsOutTest extends AppTestCase {

    /** Logs in, downloads master data and opens 出库商品 from home. */
    private static Activity openList() throws Exception {
        login();
        downloadMasterData();
        Activity home = open(MainHomeActivity.class, null);
        home.findViewById(R.id.lin_main_home_outsp).performClick();
        // follow takes the activity that the click above started and returns it as the next screen
        // to drive.
        return follow(home);
    }

    /** Taps 新建 on the list. */
    private static CreatCKBillActivity newBill(Activity list) throws Exception {
        list.findViewById(R.id.tv_bill_show_xj).performClick();
        return (CreatCKBillActivity) follow(list);
    }

    /** Fills a new bill as 配退 to the first warehouse, with no notice. */
    private static void fillReturnToWarehouse(CreatCKBillActivity creat) throws Exception {
        // Entry 0 of the type dialog is 配退 and the first warehouse row is 总仓, as
        // modifiesAndSubmitsBillFromListMenu reads back from the header.
        creat.findViewById(R.id.edt_creat_cklx).performClick();
        pickInDialog(0);
        pickOnScreen(creat, R.id.edt_creat_shfck, 0);
    }

    /** Confirms the bill header and waits on the detail screen until the stock is in. */
    private static Activity save(Activity creat) throws Exception {
        // Which detail class opens depends on the header: the tests expect BillDateDetailActivity
        // without a notice and CKDetailActivity with one.
        creat.findViewById(R.id.btn_creat_sure).performClick();
        Activity detail = follow(creat);
        // Waits until the latest dialog is null or no longer showing, so later scans run after the
        // detail screen's loading; a null latest dialog ends the wait at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d == null || !d.isShowing();
            }
        });
        return detail;
    }

    /** Picks a row of the pick-list dialog shown last. */
    private static void pickInDialog(int position) {
        // grid1 is the list inside the pick-list dialog; the click passes a null view and the
        // given position, and idle lets its handler update the screen.
        ListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid1);
        grid.performItemClick(null, position, 0);
        idle();
    }

    /** Clicks a field that opens a picker screen, picks a row there and hands the result back. */
    private static void pickOnScreen(Activity screen, int field, int position) throws Exception {
        screen.findViewById(field).performClick();
        // The field starts its picker for a result instead of showing a dialog; the recorded
        // intent names the class to build.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity; taking it off here keeps a
        // later lookup of the next started activity from returning the picker.
        shadowOf(screen).getNextStartedActivity();
        // The picker is built by hand from that intent and set up through its lifecycle, because
        // the test must create started activities itself.
        Activity picker = Robolectric.buildActivity(
                Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent)
                .setup().get();
        // Pickers use one of two list ids; lv_choose_barcode is tried first and
        // lv_choose_tzd_number, seen on the notice picker, is the fallback.
        final ListView rows = picker.findViewById(
                picker.findViewById(R.id.lv_choose_barcode) != null ? R.id.lv_choose_barcode : R.id.lv_choose_tzd_number);
        // Rows can arrive after setup, so the click waits for a non-empty adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
            }
        });
        rows.performItemClick(null, position, 0);
        // The picker's result code and intent are handed to the caller as onActivityResult would
        // get them, which fills the clicked field and any that follow from it.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Types a barcode into a detail screen and confirms it, as a scanner does. */
    private static void scan(Activity detail, String code) {
        ((EditText) detail.findViewById(R.id.edt_bill_date_detail_barCode)).setText(code);
        // Clicking confirm takes the typed code; the Enter key path is covered separately in
        // uniqueCodePrefixLongerThanTheScannedCode.
        detail.findViewById(R.id.btn_bill_date_sure).performClick();
        idle();
    }

    /** Presses a button of the alert shown last. */
    private static void press(int button) {
        // Only the latest AlertDialog is reached, so stacked alerts are answered one at a time,
        // top first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view finds ids anywhere in the window, the title bar included.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A 配退 bill without a notice saves to BillDateDetailActivity and one scan shows 1. The bill
     * number is read before saving so the uploads can be matched to it later.
     */
    @Test
    public void createsScansAndUploadsBillWithoutNotice() throws Exception {
        CreatCKBillActivity creat = newBill(openList());
        String djbh = text(creat, R.id.edt_creat_djbh);
        fillReturnToWarehouse(creat);
        Activity detail = save(creat);
        assertTrue(detail instanceof BillDateDetailActivity);
        scan(detail, "6920001010102");
        assertEquals("1", text(detail, R.id.tv_bill_date_allNumber));

        // Back on the list the bill opens; its scan bill opens again, and a second one is added.
        GoodsOutActivity list = open(GoodsOutActivity.class, null);
        // The same bills view is kept and tapped again at the end to reach the submit screen.
        ListView bills = list.findViewById(R.id.lv_goods_bill);
        bills.performItemClick(null, 0, 0);
        Activity date = follow(list);
        // A scan bill's 删除 asks before it deletes.
        ListView scanBills = date.findViewById(R.id.lv_bill_date_show_show);
        // The long-press listener is called directly for row 0; menu entry 4 is 删除, whose alert is
        // only read and left unanswered, so nothing is deleted.
        scanBills.getOnItemLongClickListener().onItemLongClick(scanBills, null, 0, 0);
        pickInDialog(4);
        assertEquals("您确定要删除" + djbh + "吗", alertMessage());
        // Reopening that scan bill and scanning the same code shows 2, so the earlier scan was
        // kept.
        scanBills.performItemClick(null, 0, 0);
        detail = follow(date);
        scan(detail, "6920001010102");
        assertEquals("2", text(detail, R.id.tv_bill_date_allNumber));
        // 新建 here adds a second scan bill to the same return; after its first scan the shown total
        // is 3, that is 2 from the first scan bill plus 1, so the figure covers the whole return.
        date.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity header = follow(date);
        header.findViewById(R.id.btn_bill_header_set_sure).performClick();
        detail = follow(header);
        scan(detail, "6920001020101");
        assertEquals("3", text(detail, R.id.tv_bill_date_allNumber));

        // The bill now holds two scan bills, uploaded together once the alert is confirmed.
        bills.performItemClick(null, 0, 0);
        final Activity submit = follow(list);
        ListView rows = submit.findViewById(R.id.lv_bill_date_show_show);
        assertEquals(2, rows.getAdapter().getCount());
        submit.findViewById(R.id.btn_update).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // One Uploadzdthd request is expected per scan bill, so the wait ends at 2.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.uploads("Uploadzdthd").size() == 2;
            }
        });
        // The clerk leaves and comes back while the second scan bill is on its way.
        new Instrumentation().callActivityOnResume(submit);
        // The button text turning back to 确认 marks the end of the upload; the later count of
        // exactly 2 shows the resume started no further upload.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "确认".equals(text(submit, R.id.btn_update));
            }
        });
        assertEquals("上传成功", alertMessage());
        List<Map<String, String>> uploads = server.uploads("Uploadzdthd");
        assertEquals(2, uploads.size());
        // Every upload carries the return's own DJBH, result 1 and warehouse CK01 in its header
        // JSON.
        for (Map<String, String> upload : uploads) {
            assertEquals(djbh, upload.get("DJBH"));
            assertEquals("1", upload.get("result"));
            assertTrue(upload.get("ipos_zdthd"), upload.get("ipos_zdthd").contains("\"ckdm\":\"CK01\""));
        }
        // The first scan bill carries the bill's own number; the one added on the list a TC number.
        Map<String, String> first = djbh.equals(uploads.get(0).get("sDJBH")) ? uploads.get(0) : uploads.get(1);
        Map<String, String> added = first == uploads.get(0) ? uploads.get(1) : uploads.get(0);
        // Its two scans of the same code give sl 2 at bzj 99.00.
        assertTrue(first.get("ipos_zdthdmx"), first.get("ipos_zdthdmx").contains("\"sl\":\"2\",\"bzj\":\"99.00\""));
        assertTrue(added.get("sDJBH"), added.get("sDJBH").startsWith("TC"));
        assertTrue(added.get("ipos_zdthdmx"), added.get("ipos_zdthdmx").contains("\"gg1dm\":\"02\",\"gg2dm\":\"S\""));
        // Row 0 of the submit list matches uploads.get(0), and its transfer-in number is ZR
        // followed by that sDJBH.
        View result = rows.getAdapter().getView(0, null, rows);
        assertEquals(uploads.get(0).get("sDJBH"), text(result, R.id.tv_show_billNumber));
        assertEquals("转入单号：ZR" + uploads.get(0).get("sDJBH"), text(result, R.id.tv_show_result_bill_number));
    }

    /**
     * With no retail price set for TX1001 the upload still succeeds and the uploaded line's amount
     * je is 0.
     */
    @Test
    public void uploadsAGoodWithoutAPrice() throws Exception {
        noRetailPrice("TX1001");
        CreatCKBillActivity creat = newBill(openList());
        fillReturnToWarehouse(creat);
        scan(save(creat), "6920001010102");
        GoodsOutActivity list = open(GoodsOutActivity.class, null);
        ((ListView) list.findViewById(R.id.lv_goods_bill)).performItemClick(null, 0, 0);
        final Activity submit = follow(list);
        submit.findViewById(R.id.btn_update).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "确认".equals(text(submit, R.id.btn_update));
            }
        });
        assertEquals("上传成功", alertMessage());
        assertTrue(server.uploads("Uploadzdthd").get(0).get("ipos_zdthdmx").contains("\"je\":\"0\""));
    }

    /**
     * Picking notice TZ0001 fills warehouse 总仓 and brand 晨风 and locks the type, which then only
     * shows a toast. On CKDetailActivity the total reads scanned/notice quantity, starting at 0/5.
     */
    @Test
    public void scansAgainstDownloadedNotice() throws Exception {
        CreatCKBillActivity creat = newBill(openList());
        pickOnScreen(creat, R.id.edt_creat_tzd, 0);
        assertEquals("TZ0001", text(creat, R.id.edt_creat_tzd));
        assertEquals("总仓", text(creat, R.id.edt_creat_shfck));
        assertEquals("晨风", text(creat, R.id.edt_creat_pp));
        creat.findViewById(R.id.edt_creat_cklx).performClick();
        assertEquals("通知单状态无法选择", ShadowToast.getTextOfLatestToast());
        Activity detail = save(creat);
        assertTrue(detail instanceof CKDetailActivity);
        assertEquals("0/5", text(detail, R.id.tv_bill_date_allNumber));
        scan(detail, "6920001010102");
        scan(detail, "6920001010102");
        assertEquals("2/5", text(detail, R.id.tv_bill_date_allNumber));
        // Another brand is refused; goods off the notice are asked about (TZDKZ 1) and left out.
        scan(detail, "6920003040206");
        assertEquals("商品品牌不符合", alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        scan(detail, "6920001010201");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2/5", text(detail, R.id.tv_bill_date_allNumber));
        // Past the notice and then past the stock (1), each asked once (FKCKZ 1), saved when confirmed.
        scan(detail, "6920001020200");
        scan(detail, "6920001020200");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("超出库存数", alertMessage());
        assertEquals(1, showingDialogs(detail));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4/5", text(detail, R.id.tv_bill_date_allNumber));

        // The title's right-hand text opens KCCYActivity, whose list has 2 rows at this point.
        detail.findViewById(R.id.baseac_title_right_tv).performClick();
        Activity differences = follow(detail);
        assertTrue(differences instanceof KCCYActivity);
        assertEquals(2, ((ListView) differences.findViewById(R.id.lv_kccy)).getAdapter().getCount());

        // A second scan bill of the same return counts against the notice with the first.
        GoodsOutActivity list = open(GoodsOutActivity.class, null);
        ((ListView) list.findViewById(R.id.lv_goods_bill)).performItemClick(null, 0, 0);
        Activity date = follow(list);
        date.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity header = follow(date);
        header.findViewById(R.id.btn_bill_header_set_sure).performClick();
        scan(follow(header), "6920001010102");
        // The first detail screen, still open, opens the differences again; the list grows to 3
        // rows, so the new scan bill's scan is counted with the first.
        detail.findViewById(R.id.baseac_title_right_tv).performClick();
        differences = follow(detail);
        assertEquals(3, ((ListView) differences.findViewById(R.id.lv_kccy)).getAdapter().getCount());
    }

    /**
     * FKCKZ 2 turns an over-stock scan into a refusal with no prompt, and confirming a header then
     * needs the network.
     */
    @Test
    public void stockControlTwoRefusesOfflineBillAndScansOverStock() throws Exception {
        server.setSetting("FKCKZ", "2");
        Activity list = openList();
        CreatCKBillActivity creat = newBill(list);
        fillReturnToWarehouse(creat);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, confirming shows 网络未连接 and the header screen is not finished.
        shadowOf(cm).setActiveNetworkInfo(null);
        creat.findViewById(R.id.btn_creat_sure).performClick();
        assertEquals("网络未连接", alertMessage());
        assertFalse(creat.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);

        // Stock of 6920001020200 (TX1001 白色 M) is 1.
        Activity detail = save(creat);
        // Stock is 1: the first scan counts, the second is refused with a single alert and the
        // total stays 1.
        scan(detail, "6920001020200");
        assertEquals("1", text(detail, R.id.tv_bill_date_allNumber));
        scan(detail, "6920001020200");
        assertEquals("超出库存数", alertMessage());
        assertEquals(1, showingDialogs(detail));
        assertEquals("1", text(detail, R.id.tv_bill_date_allNumber));

        // Against a notice, once the notice quantity is passed on purpose, the stock still refuses.
        creat = newBill(list);
        // With notice TZ0001 the notice prompt is confirmed, yet stock still refuses the second
        // scan, leaving 1/5.
        pickOnScreen(creat, R.id.edt_creat_tzd, 0);
        detail = save(creat);
        scan(detail, "6920001020200");
        scan(detail, "6920001020200");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("超出库存数", alertMessage());
        assertEquals(1, showingDialogs(detail));
        assertEquals("1/5", text(detail, R.id.tv_bill_date_allNumber));
    }

    /**
     * The step is the quantity one scan adds. With stock 1 and step 3 a single scan exceeds stock;
     * once confirmed, both the screen and the ipos_bdpd row hold 3, not 1.
     */
    @Test
    public void confirmedOverStockScanRaisesTheStoredTotalByTheStep() throws Exception {
        CreatCKBillActivity creat = newBill(openList());
        fillReturnToWarehouse(creat);
        Activity detail = save(creat);
        // Default step 3, not locked; 6920001020200 (TX1001 白色 M) has 1 in stock.
        detail.findViewById(R.id.lin_fixed_number).performClick();
        // The step dialog is the latest dialog; its et_obj field takes the number and tv_go
        // applies it.
        Dialog step = ShadowDialog.getLatestDialog();
        ((EditText) step.findViewById(R.id.et_obj)).setText("3");
        step.findViewById(R.id.tv_go).performClick();
        scan(detail, "6920001020200");
        assertEquals("超出库存数", alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("3", text(detail, R.id.tv_bill_date_allNumber));
        // The table is read directly to prove the confirmed quantity was stored and not only
        // shown; the scan bill number comes from the detail screen.
        Cursor c = new DBHelper(detail).getReadableDatabase().rawQuery("SELECT sl FROM ipos_bdpd WHERE djbh = ?",
                new String[] {text(detail, R.id.tv_bill_date_bill_numberName_number)});
        assertTrue(c.moveToFirst());
        assertEquals("3", c.getString(0));
        c.close();
    }

    /**
     * The unique-code prefix is one character longer than the scanned barcode; the code must still
     * count as a plain barcode and give 1/5.
     */
    @Test
    public void uniqueCodePrefixLongerThanTheScannedCode() throws Exception {
        uniqueCodeRule("6920001010102-", null);
        CreatCKBillActivity creat = newBill(openList());
        pickOnScreen(creat, R.id.edt_creat_tzd, 0);
        Activity detail = save(creat);
        EditText code = detail.findViewById(R.id.edt_bill_date_detail_barCode);
        code.setText("6920001010102");
        // Enter is sent as a key-up event on the field instead of clicking confirm, so the field's
        // key handling is what takes the code.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("1/5", text(detail, R.id.tv_bill_date_allNumber));
    }

    /**
     * Counts showing dialogs owned by the given activity. A dialog's context wraps its activity,
     * so the base context is compared. The tests use it to prove an over-stock prompt stands
     * alone.
     */
    private static int showingDialogs(Activity owner) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner) {
                n++;
            }
        }
        return n;
    }

    /**
     * A saved 配退 bill is changed through the list's 修改 entry, then submitted from the same
     * long-press menu.
     */
    @Test
    public void modifiesAndSubmitsBillFromListMenu() throws Exception {
        CreatCKBillActivity creat = newBill(openList());
        String djbh = text(creat, R.id.edt_creat_djbh);
        fillReturnToWarehouse(creat);
        scan(save(creat), "6920001010102");

        Activity list = open(GoodsOutActivity.class, null);
        creat = modify(list);
        assertEquals("配退", text(creat, R.id.edt_creat_cklx));
        assertEquals("总仓", text(creat, R.id.edt_creat_shfck));
        // Switching the type to entry 1 (横调) clears the receiver, so a store is picked again,
        // which also fills the location 前场货架.
        creat.findViewById(R.id.edt_creat_cklx).performClick();
        pickInDialog(1);
        assertEquals("", text(creat, R.id.edt_creat_shfck));
        pickOnScreen(creat, R.id.edt_creat_shfck, 0);
        assertEquals("前场货架", text(creat, R.id.edt_creat_shfkw));
        ((EditText) creat.findViewById(R.id.edt_creat_bz)).setText("改调南京路店");
        // A modified header is saved and its screen finishes right away, with no detail screen
        // opened.
        creat.findViewById(R.id.btn_creat_sure).performClick();
        assertTrue(creat.isFinishing());

        list = open(GoodsOutActivity.class, null);
        ListView bills = list.findViewById(R.id.lv_goods_bill);
        assertEquals(1, bills.getAdapter().getCount());
        // The list still holds one bill, so modifying replaced it rather than adding a new one.
        assertEquals("收货方：南京路店", text(bills.getAdapter().getView(0, null, bills), R.id.tv_fhf));
        creat = modify(list);
        assertEquals("横调", text(creat, R.id.edt_creat_cklx));
        assertEquals("改调南京路店", text(creat, R.id.edt_creat_bz));

        // 提交 from the menu keeps the answer's transfer-in number, listed under 已提交.
        bills.getOnItemLongClickListener().onItemLongClick(bills, null, 0, 0);
        // Entry 0 is 提交; its confirm alert is answered, and the wait ends on the 上传成功 message.
        pickInDialog(0);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上传成功".equals(alertMessage());
            }
        });
        // Entry 1 of the 提交状态 filter lists 已提交 bills; the row is then read from the same ListView.
        list.findViewById(R.id.lin_bill_show_tjzt).performClick();
        pickInDialog(1);
        assertEquals("转入单号：ZR" + djbh, text(bills.getAdapter().getView(0, null, bills), R.id.tv_result_djbh));
    }

    /** Long-presses the first bill of the list and picks 修改. */
    private static CreatCKBillActivity modify(Activity list) throws Exception {
        ListView bills = list.findViewById(R.id.lv_goods_bill);
        bills.getOnItemLongClickListener().onItemLongClick(bills, null, 0, 0);
        // The menu entries used in these tests are 0 for 提交, 3 for 修改 and 4 for 删除.
        pickInDialog(3);
        return (CreatCKBillActivity) follow(list);
    }
}
