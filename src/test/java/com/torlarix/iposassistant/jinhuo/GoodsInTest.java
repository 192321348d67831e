/*
 * Covers goods-in work from the home tile: downloading bills, receiving a bill by scanning against
 * its expected counts, and supplier bills made on the handheld with their checks, edits, export,
 * upload and printing. It also checks that login drops the scans of old bills. Every test first
 * connects on the server settings screen, logs in and downloads master data. Each helper idles the
 * main looper after acting, so queued work settles before the next assertion.
 */
package com.torlarix.iposassistant.jinhuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillDateDetailActivity;
import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.home.activity.MainHomeActivity;
import com.torlarix.iposassistant.jinhuo.activity.BillDateDetailShowForBaeCode;
import com.torlarix.iposassistant.jinhuo.activity.CreatGoodsInMXActivity;
import com.torlarix.iposassistant.jinhuo.activity.GoodsInDateActivity;
import com.torlarix.iposassistant.jinhuo.activity.JCDetailActivity;
import com.torlarix.iposassistant.jinhuo.activity.NewJinHuoCreatActivity;
import com.torlarix.iposassistant.system.ServiceSetActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 入库商品 from the home tile: downloading goods-in bills, receiving one by scanning, supplier
 * goods-in bills made on the handheld, and their upload.
 */
public class GoodsInTest extends AppTestCase {

    /** The server settings screen stores the goods-in download address (JCURL); then log in and fetch the master data. */
    @Before
    public void setUp() throws Exception {
        // The wait ends when the settings screen finishes, which marks a successful connection;
        // login and the master-data download only follow after that.
        final ServiceSetActivity set = open(ServiceSetActivity.class, null);
        ((EditText) set.findViewById(R.id.setting_et_secret)).setText("8888");
        set.findViewById(R.id.setting_bt_connection).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return set.isFinishing();
            }
        });
        login();
        downloadMasterData();
    }

    @Test
    public void downloadsBillsIntoTheList() throws Exception {
        // downloaded waits until the list has rows, so the counts below see the finished download.
        Activity list = downloaded();
        ListView bills = list.findViewById(R.id.lv_goods_bill);
        assertEquals(2, bills.getAdapter().getCount());
        // Rows are looked up by bill number, not position, so the order the list shows does not
        // matter.
        assertTrue(rowText(bills, row(bills, "JH0001")).contains("发货数：20"));
        assertTrue(rowText(bills, row(bills, "JH0002")).contains("发货方：南京路店"));
        // A bill shows the date of its last change, as the server gives it.
        Calendar yesterday = Calendar.getInstance();
        // The expected date is derived from today, as the server's bill dates are; the root locale
        // keeps the formatted digits plain.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(rowText(bills, row(bills, "JH0001")).contains(
                "日期：" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(yesterday.getTime())));
        // The next download asks only for bills changed since the newest one stored.
        list.findViewById(R.id.tv_bill_show_xz).performClick();
        // A second download finds nothing newer, says so in a toast and leaves the two rows.
        waitFor(toast("无新进仓单"));
        assertEquals(2, bills.getAdapter().getCount());
    }

    @Test
    public void receivesDownloadedBillByScanning() throws Exception {
        Activity detail = receive("JH0001");
        // The counter reads scanned pieces over expected pieces: 0 of 20 before any scan.
        assertEquals("0/20", text(detail, R.id.tv_bill_date_allNumber));
        scan(detail, "6920001010102");
        scan(detail, "6920001010201");
        scan(detail, "TX1001-01-M");
        // Three scans, two of them naming the same colour and size through different codes, give 3
        // of 20.
        assertEquals("3/20", text(detail, R.id.tv_bill_date_allNumber));
        ListView lines = detail.findViewById(R.id.lv_bill_date_collection_bar_show);
        // Two barcodes were scanned for TX1001 黑色 M: its row lists both.
        click(lines, row(lines, "M码"));
        // Tapping a line opens the per-barcode screen for that line.
        Activity barcodes = follow(detail);
        assertTrue(barcodes instanceof BillDateDetailShowForBaeCode);
        ListView codes = barcodes.findViewById(R.id.lv_barcode);
        assertEquals(2, codes.getAdapter().getCount());
        // The newest barcode shows first, and a tap edits that row.
        assertTrue(rowText(codes, 0).contains("条码：TX1001-01-M"));
        assertEquals("TX1001-01-M", ((DateBillDetailBean) codes.getItemAtPosition(0)).getBarCode());
        click(codes, 0);
        // The edit screen opened from the first row shows that row's barcode in its field.
        assertEquals("TX1001-01-M", text(follow(barcodes), R.id.edt_detail_set_barcode));
        // 查看差异 lists the lines whose received count differs from the expected one.
        for (int i = 0; i < 5; i++) {
            // Five more scans of one code change its received count, after which the difference
            // screen lists three lines.
            scan(detail, "6920001010102");
        }
        // The right-hand text of the title bar opens the difference screen.
        detail.findViewById(R.id.baseac_title_right_tv).performClick();
        ListView differences = follow(detail).findViewById(R.id.lv_kccy);
        assertEquals(3, differences.getAdapter().getCount());
    }

    @Test
    public void strictControlRefusesScansBeyondTheBill() throws Exception {
        // With TZDKZ at 0, each scan the bill does not allow is refused with an alert, and the
        // counter stays put.
        config().setTZDKZ(0);
        Activity detail = receive("JH0002");
        scan(detail, "6920004020603");
        assertEquals("1/3", text(detail, R.id.tv_bill_date_allNumber));
        // The bill expects one piece of this code, so a second scan exceeds it.
        scan(detail, "6920004020603");
        assertEquals("录入商品超出数量", alert());
        // A code missing from the bill and a code of another brand are each refused with their own
        // message.
        scan(detail, "6920003040305");
        assertEquals("入库单中无此商品", alert());
        scan(detail, "6920001010102");
        assertEquals("商品品牌不符合", alert());
        assertEquals("1/3", text(detail, R.id.tv_bill_date_allNumber));
        // Under warning control the clerk may confirm the extra piece.
        config().setTZDKZ(1);
        scan(detail, "6920004020603");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2/3", text(detail, R.id.tv_bill_date_allNumber));
    }

    @Test
    public void uniqueCodePrefixLongerThanTheScannedCode() throws Exception {
        // The rule prefix given here is one character longer than the code typed below, and that
        // code must still count as one piece.
        uniqueCodeRule("TX1001-01-M-", null);
        Activity detail = receive("JH0001");
        EditText code = detail.findViewById(R.id.edt_bill_date_detail_barCode);
        code.setText("TX1001-01-M");
        // Only an Enter key-up is sent, and that is enough for the field to take the code.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("1/20", text(detail, R.id.tv_bill_date_allNumber));
    }

    @Test
    public void supplierBillChecksItsFieldsOfflineAndItsTypeOnModify() throws Exception {
        Activity list = supplierBills();
        list.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity create = follow(list);
        pick(create, R.id.edt_creat_pp, 1);
        pick(create, R.id.edt_creat_shfck, 0);
        // Offline (FKCKZ 1) the delivery note is still asked for before the bill may be made.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored afterwards; setting none makes the
        // device look offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The first confirm, with the delivery note still empty, is refused with a toast.
        create.findViewById(R.id.btn_creat_sure).performClick();
        assertEquals("随货单号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edt_creat_tzd)).setText("SH-778");
        ((EditText) create.findViewById(R.id.edt_creat_zdr)).setText("王五");
        create.findViewById(R.id.btn_creat_sure).performClick();
        // The confirmation dialog must be accepted before the scanning screen opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(follow(create) instanceof CreatGoodsInMXActivity);
        // Restoring the network keeps the modify steps that follow online.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Saved without a type, the bill is modified only once a type is picked.
        list = supplierBills();
        longClick((ListView) list.findViewById(R.id.lv_goods_bill), 0);
        // Entry 3 of the long-tap menu opens the bill for modifying.
        choose(3);
        Activity modify = follow(list);
        // The bill was saved without a type, so the modify screen refuses to save and stays open
        // until one is picked.
        modify.findViewById(R.id.btn_creat_sure).performClick();
        assertEquals("单据类型不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        modify.findViewById(R.id.edt_creat_cklx).performClick();
        // Picking the first type lets the save go through, which closes the screen.
        choose(0);
        modify.findViewById(R.id.btn_creat_sure).performClick();
        assertTrue(modify.isFinishing());
    }

    @Test
    public void createsSupplierBillScansIntoItAndModifiesIt() throws Exception {
        Activity scanning = newSupplierBill();
        scan(scanning, "6920001010102");
        scan(scanning, "6920001010102");
        // On a supplier bill the counter shows only the scanned count, 2, with no expected total.
        assertEquals("2", text(scanning, R.id.tv_bill_date_allNumber));

        Activity list = supplierBills();
        ListView bills = list.findViewById(R.id.lv_goods_bill);
        // The list holds the one new bill, showing the two pieces scanned into it.
        assertEquals(1, bills.getAdapter().getCount());
        assertTrue(rowText(bills, 0).contains("已扫数：2"));
        // 修改 changes the brand of the bill.
        longClick(bills, 0);
        choose(3);
        Activity modify = follow(list);
        // The modify screen opens with the brand and location chosen at creation.
        assertEquals("晨风", text(modify, R.id.edt_creat_pp));
        assertEquals("总仓A区", text(modify, R.id.edt_creat_shfkw));
        // Picking position 2 replaces the brand picked at position 1 on creation.
        pick(modify, R.id.edt_creat_pp, 2);
        ((EditText) modify.findViewById(R.id.edt_creat_bz)).setText("改备注");
        ((EditText) modify.findViewById(R.id.edt_creat_tzd)).setText("SH-779");
        ((EditText) modify.findViewById(R.id.edt_creat_zdr)).setText("赵六");
        modify.findViewById(R.id.btn_creat_sure).performClick();
        assertTrue(modify.isFinishing());
        // Reopening from a new list shows that the edits were stored and not just displayed.
        list = supplierBills();
        longClick((ListView) list.findViewById(R.id.lv_goods_bill), 0);
        choose(3);
        modify = follow(list);
        assertEquals("远山", text(modify, R.id.edt_creat_pp));
        assertEquals("改备注", text(modify, R.id.edt_creat_bz));
        assertEquals("SH-779", text(modify, R.id.edt_creat_tzd));
        assertEquals("赵六", text(modify, R.id.edt_creat_zdr));
    }

    @Test
    public void uploadsSupplierBill() throws Exception {
        Activity scanning = newSupplierBill();
        scan(scanning, "6920001010102");
        // The bill number from the scanning screen names the export file, and each upload is
        // matched against it.
        String number = text(scanning, R.id.tv_bill_date_bill_numberName_number);
        Activity list = supplierBills();
        click((ListView) list.findViewById(R.id.lv_goods_bill), 0);
        Activity bill = follow(list);
        assertTrue(bill instanceof GoodsInDateActivity);
        ListView scanBills = bill.findViewById(R.id.lv_bill_date_show_show);
        assertEquals(1, scanBills.getAdapter().getCount());
        // The menus act as their entries say: the header's 打印 writes no text, its 输出文本 does;
        // a scan bill's 输出文本 asks nothing, its 删除 asks first.
        File export = new File(Environment.getExternalStorageDirectory(), "TORLARIX/iPOS/IPOSExport/" + number + ".txt");
        bill.findViewById(R.id.lin_bill_show_rwd).performLongClick();
        // Entry 0 of the header menu prints and must leave no file; entry 1 then writes it.
        choose(0);
        assertFalse(export.exists());
        bill.findViewById(R.id.lin_bill_show_rwd).performLongClick();
        choose(1);
        assertTrue(export.exists());
        longClick(scanBills, 0);
        choose(0);
        // alert returns null when no dialog has been shown; String.valueOf turns that into the
        // text null, so startsWith still works.
        assertFalse(String.valueOf(alert()).startsWith("您确定要删除"));
        longClick(scanBills, 0);
        choose(4);
        // Entry 4 deletes, and it asks for confirmation first.
        assertTrue(alert().startsWith("您确定要删除"));
        // A scan bill opens for more scanning, and 新建 adds another one under the same bill.
        click(scanBills, 0);
        Activity more = follow(bill);
        assertTrue(more instanceof BillDateDetailActivity);
        bill.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity header = follow(bill);
        header.findViewById(R.id.btn_bill_header_set_sure).performClick();
        Activity second = follow(header);
        scan(second, "6920001020200");
        // Resuming the bill screen reloads its list, which then shows the second scan bill.
        resume(bill);
        assertEquals(2, scanBills.getAdapter().getCount());

        bill.findViewById(R.id.btn_update).performClick();
        // Accepting the dialog starts the upload; the wait needs both scan bills posted to
        // Uploadzdjhd and the success alert shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.uploads("Uploadzdjhd").size() == 2 && "上传成功".equals(alert());
            }
        });
        // Each upload carries the bill number and a result of 1.
        for (Map<String, String> upload : server.uploads("Uploadzdjhd")) {
            assertEquals(number, upload.get("DJBH"));
            assertEquals("1", upload.get("result"));
        }
        assertTrue(server.uploads("Uploadzdjhd").get(0).get("ipos_zdjhdmx2").contains("TX1001"));
        // The results are listed, and the submitted bill leaves the list of bills not submitted.
        assertTrue(rowText(scanBills, 1).contains(number));
        assertTrue(rowText(scanBills, 1).contains("上传成功"));
        // After the upload the supplier list is empty, since it lists only bills not submitted.
        assertEquals(0, ((ListView) supplierBills().findViewById(R.id.lv_goods_bill)).getAdapter().getCount());
    }

    @Test
    public void differencesOfASecondScanBillShowThePriceOfGoodsNotOnTheBill() throws Exception {
        // The first scan bill holds one code; the second scan bill below adds a code that is not
        // on the first.
        scan(newSupplierBill(), "6920001010102");
        Activity list = supplierBills();
        click((ListView) list.findViewById(R.id.lv_goods_bill), 0);
        Activity bill = follow(list);
        bill.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity header = follow(bill);
        header.findViewById(R.id.btn_bill_header_set_sure).performClick();
        Activity second = follow(header);
        // This code is not on the bill, so its difference line must take its price from product
        // data.
        scan(second, "6920001020200");
        second.findViewById(R.id.baseac_title_right_tv).performClick();
        ListView differences = follow(second).findViewById(R.id.lv_kccy);
        // TX1001 白色 M sells at 99.00.
        String line = rowText(differences, row(differences, "M码"));
        // The line text serves as the failure message, so a mismatch shows what was listed.
        assertTrue(line, line.contains("单价：99.00"));
    }

    @Test
    public void loginDropsTheScansOfEveryBillPastTheRetentionDays() throws Exception {
        // The ERP also holds a bill of five days ago with the lines of JH0002 (two days ago).
        Calendar day = Calendar.getInstance();
        // Five days back is older than the one-day retention set below.
        day.add(Calendar.DAY_OF_MONTH, -5);
        // The rows of JH0002 in both tables are put again as JH0004, and rows that carry an rq
        // date get the date five days back.
        for (String table : new String[] {"ZDJHD", "ZDJHDMX"}) {
            for (Map<String, String> row : server.rows(table)) {
                if ("JH0002".equals(row.get("djbh"))) {
                    row.put("djbh", "JH0004");
                    if (row.containsKey("rq")) {
                        row.put("rq", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime()));
                    }
                    server.put(table, row);
                }
            }
        }
        String[] bills = {"JH0001", "JH0002", "JH0004"};
        for (String number : bills) {
            // One scan per bill gives each bill stored scans that the next login either keeps or
            // drops.
            scan(receive(number), "JH0001".equals(number) ? "6920001010102" : "6920004020603");
        }
        // The ERP keeps bills one day: JH0002 and JH0004 are older, JH0001 stays.
        server.setSetting("SJFW", "1");
        login();
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        for (String number : bills) {
            int kept = "JH0001".equals(number) ? 1 : 0;
            // Both queries must find one record for the kept bill and none for each dropped one;
            // the bill number labels a failure.
            assertEquals(number, kept, db.queryPdd(number, "2").size());
            assertEquals(number, kept, db.queryPddmx(number).size());
        }
    }

    @Test
    public void printsBillToTheCloudPrinter() throws Exception {
        // These printer settings send printing to the cloud printer, whose jobs the test server
        // records for inspection below.
        config().setPRINTER_TYPE(1);
        config().setPRINTER_NUMBER("100200300");
        config().setPRINTER_TEMLATE("1");
        config().setPRINTER_KEY("AK0001");
        config().setPRINTER_SER("SK-secret-0001");
        Activity list = downloaded();
        ListView bills = list.findViewById(R.id.lv_goods_bill);
        longClick(bills, row(bills, "JH0001"));
        // Entry 1 of the bill's long-tap menu prints the bill.
        choose(1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the success toast and a recorded job are needed before the job is read.
                return "调用成功".equals(ShadowToast.getTextOfLatestToast()) && !server.printJobs().isEmpty();
            }
        });
        // The job content is JSON: its data array holds the bill, whose own data holds a group
        // whose data holds the lines.
        JSONObject bill = new JSONObject(server.printJobs().get(0).get("content")).getJSONArray("data").getJSONObject(0);
        assertEquals("JH0001", bill.getString("djbh"));
        assertEquals("配货进货单", bill.getString("type"));
        JSONArray lines = bill.getJSONArray("data").getJSONObject(0).getJSONArray("data");
        assertEquals(4, lines.length());
        // The fourth of the four lines is checked by its goods code and its tzs value.
        assertEquals("WT4001 3", lines.getJSONObject(3).getString("spdm") + " " + lines.getJSONObject(3).getString("tzs"));
    }

    // ------------------------------------------------------------------------------------------

    private static Activity goodsIn() throws Exception {
        // Every call opens a new home screen, so each list helper starts from a new goods-in list.
        MainHomeActivity home = open(MainHomeActivity.class, null);
        home.findViewById(R.id.lin_main_home_insp).performClick();
        return follow(home);
    }

    /** The goods-in list after 下载. */
    private static Activity downloaded() throws Exception {
        Activity list = goodsIn();
        final ListView bills = list.findViewById(R.id.lv_goods_bill);
        list.findViewById(R.id.tv_bill_show_xz).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once at least one bill is listed, so callers see a finished
                // download.
                return bills.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /** Downloads the bills and opens one for receiving. */
    private static Activity receive(String number) throws Exception {
        Activity list = downloaded();
        ListView bills = list.findViewById(R.id.lv_goods_bill);
        click(bills, row(bills, number));
        Activity detail = follow(list);
        // A downloaded bill opens the receiving screen, which the scan and counter helpers expect.
        assertTrue(detail instanceof JCDetailActivity);
        return detail;
    }

    /** The list switched to the supplier bills (供货商入库). */
    private static Activity supplierBills() throws Exception {
        Activity list = goodsIn();
        // The right-hand text of the title bar switches the same list to supplier bills.
        list.findViewById(R.id.baseac_title_right_tv).performClick();
        return list;
    }

    /** 新建 a supplier bill of brand 晨风 and confirm it: the scanning screen. */
    private static Activity newSupplierBill() throws Exception {
        Activity list = supplierBills();
        list.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity create = follow(list);
        assertTrue(create instanceof NewJinHuoCreatActivity);
        create.findViewById(R.id.edt_creat_cklx).performClick();
        choose(0);
        pick(create, R.id.edt_creat_pp, 1);
        pick(create, R.id.edt_creat_shfck, 0);
        // Picking the first location fills the position field without further input.
        assertEquals("总仓A区", text(create, R.id.edt_creat_shfkw));
        ((EditText) create.findViewById(R.id.edt_creat_tzd)).setText("SH-778");
        ((EditText) create.findViewById(R.id.edt_creat_zdr)).setText("王五");
        create.findViewById(R.id.btn_creat_sure).performClick();
        Activity scanning = follow(create);
        assertTrue(scanning instanceof CreatGoodsInMXActivity);
        return scanning;
    }

    /** Taps a picker field, picks a row on the chooser it opens and hands the choice back. */
    private static void pick(Activity from, int field, int position) {
        from.findViewById(field).performClick();
        // getNext takes the request off the queue, unlike peek, so a later pick sees its own
        // request.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // The chooser is built by hand from the intent's class, and its result is handed back
        // below, since the started chooser is not run here.
        Activity chooser = Robolectric.buildActivity(forName(request.intent), request.intent).setup().get();
        idle();
        click((ListView) chooser.findViewById(R.id.lv_choose_barcode), position);
        shadowOf(from).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> forName(android.content.Intent intent) {
        try {
            // The intent's component names the class to build; a class that cannot be found is
            // rethrown as an unchecked error.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resume(Activity activity) {
        // A new Instrumentation calls onResume, so the screen runs its resume work without being
        // restarted.
        new android.app.Instrumentation().callActivityOnResume(activity);
        idle();
    }

    private static void scan(Activity screen, String barcode) {
        ((EditText) screen.findViewById(R.id.edt_bill_date_detail_barCode)).setText(barcode);
        // Scanning here sets the text and presses the confirm button, with no key event.
        screen.findViewById(R.id.btn_bill_date_sure).performClick();
        idle();
    }

    /** Picks an entry of the pick-list dialog shown last. */
    private static void choose(int position) {
        // Pick-list dialogs hold their entries in a list with id grid1.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.grid1);
        click(options, position);
    }

    private static void click(ListView list, int position) {
        // The row view is built and passed, so listeners that read the clicked view get a real
        // one; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void longClick(ListView list, int position) {
        // The long-tap listener is called directly with a null view, and the position also serves
        // as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a row as the list shows it. */
    private static String rowText(ListView list, int position) {
        StringBuilder sb = new StringBuilder();
        // The texts are gathered depth-first, each followed by a bar.
        collect(list.getAdapter().getView(position, null, list), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static int row(ListView list, String part) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i).contains(part)) {
                return i;
            }
        }
        // The test fails here when no row contains the text, instead of a wrong index being
        // tapped.
        throw new AssertionError("no row with " + part);
    }
}
