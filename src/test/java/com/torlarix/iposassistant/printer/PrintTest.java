/*
 * Checks that bills print over Bluetooth and to a cloud printer. Bluetooth output is read as the
 * bytes a shadow printer socket received; cloud output is read from the jobs the test server
 * recorded. Most tests first build a count bill through the task screens with makeCountBill, which
 * stores the task list in a field that task() reuses to reopen the task's bills. Printing starts
 * from long-press menus on a bill row or the task header, and the text is compared, decoded as
 * GBK, with fixed-width rows such as ROW_S.
 */
package com.torlarix.iposassistant.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillForDownLoadShow;
import com.torlarix.iposassistant.home.activity.MainHomeActivity;
import com.torlarix.iposassistant.jinhuo.activity.GoodsOutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class PrintTest extends AppTestCase {

    /**
     * Expected block for one scanned line of TX1001, black, size S; the spaces are part of the
     * fixed-width layout and must match exactly.
     */
    private static final String ROW_S = "货号：TX1001              数量：1\n"
            + "     品名：圆领T恤\n     颜色：01-黑色             尺码：S-S码\n";

    /**
     * Set by makeCountBill and read by task(), so task() works only after makeCountBill has run in
     * the same test.
     */
    private BillForDownLoadShow tasks;

    /** Logs in, downloads master data and count tasks, makes a bill of task RW0001 with one scan of 6920001010102. */
    private void makeCountBill() throws Exception {
        login();
        downloadMasterData();
        tasks = open(BillForDownLoadShow.class, null);
        // The wait ends once the downloaded task list has at least one row to tap.
        tasks.findViewById(R.id.tv_bill_show_xz).performClick();
        final ListView list = tasks.findViewById(R.id.lv_bill_date_download_show);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The first task's scan bill is added with 新建 and its header accepted as is, then it gets
        // one scan.
        Activity show = task();
        show.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity header = follow(show);
        header.findViewById(R.id.btn_bill_header_set_sure).performClick();
        scan(follow(header), "6920001010102");
    }

    /** Opens the count bills of the first task, as tapping it in the task list does. */
    private Activity task() throws Exception {
        ((ListView) tasks.findViewById(R.id.lv_bill_date_download_show)).performItemClick(null, 0, 0);
        return follow(tasks);
    }

    /** Types a barcode into a detail screen, once it has loaded, and confirms it as a scanner does. */
    private static void scan(Activity detail, String barcode) throws Exception {
        // The detail screen can show a dialog while it loads, so typing waits until the latest
        // dialog is absent or hidden.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((EditText) detail.findViewById(R.id.edt_bill_date_detail_barCode)).setText(barcode);
        detail.findViewById(R.id.btn_bill_date_sure).performClick();
        idle();
    }

    /** Picks the entry at position in the dialog_chose list shown last. */
    private static void choose(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.grid1)).performItemClick(null, position, position);
        // The position is passed as both position and id; idle lets the chosen entry's action,
        // such as a print, finish before the caller checks its output.
        idle();
    }

    /** Long-presses the first row of a bill list and picks 打印 (the second entry). */
    private static void printFirst(Activity screen, int list) {
        ListView bills = screen.findViewById(list);
        bills.getOnItemLongClickListener().onItemLongClick(bills, null, 0, 0);
        // Entry 1 of the row menu is 打印.
        choose(1);
    }

    /** Long-presses the task header and picks 打印 (the whole task). */
    private static void printTask(Activity show) {
        show.findViewById(R.id.lin_bill_show_rwd).performLongClick();
        // Entry 0 of the header menu prints the whole task.
        choose(0);
    }

    /** Switches Bluetooth on with one paired printer at the address. */
    private static BluetoothDevice pairPrinter(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled and exactly one device bonded, so the print path finds a single
        // paired printer.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(address);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** What the printer received over its socket, decoded as GBK. */
    private static String printed(BluetoothDevice printer) throws Exception {
        // A socket made for the same device exposes the sink the print wrote to; every byte
        // available now is read in one call, so the print must already be done when this runs.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, "GBK");
    }

    /**
     * Prints the first scan bill of the task over Bluetooth. The text begins with the PD bill
     * number and holds type 盘点单, a scan count of 1 and the row block.
     */
    @Test
    public void billPrintedOverBluetoothReachesThePairedPrinter() throws Exception {
        makeCountBill();
        BluetoothDevice printer = pairPrinter("00:11:22:33:44:55");
        printFirst(task(), R.id.lv_bill_date_show_show);
        String text = printed(printer);
        assertTrue(text, text.startsWith("单号：PD"));
        assertTrue(text, text.contains("类型：盘点单\n已扫数：1\n\n" + ROW_S));
    }

    /**
     * The paired list shows one device; tapping it opens a print screen that reports 已连接, and
     * sending prints the typed text with a newline added.
     */
    @Test
    public void pairedPrinterPickedAndTestPrinted() throws Exception {
        BluetoothDevice printer = pairPrinter("00:11:22:33:44:88");
        Activity bluetooth = open(BluetoothActivity.class, null);
        ListView paired = bluetooth.findViewById(R.id.bondDevices);
        assertEquals(1, paired.getAdapter().getCount());
        paired.performItemClick(null, 0, 0);
        Activity print = follow(bluetooth);
        assertEquals("已连接", ((TextView) print.findViewById(R.id.connect_state)).getText().toString());
        ((EditText) print.findViewById(R.id.print_data)).setText("测试打印");
        print.findViewById(R.id.send).performClick();
        assertEquals("测试打印\n", printed(printer));
    }

    /**
     * Three failures in order. Bluetooth off gives 蓝牙未开启, on with nothing paired gives 蓝牙未配对, and
     * a paired printer whose connect fails gives 蓝牙未配对 too.
     */
    @Test
    public void bluetoothOffOrPrinterUnpairedIsTold() throws Exception {
        makeCountBill();
        Activity show = task();
        printTask(show);
        assertEquals("蓝牙未开启", ShadowToast.getTextOfLatestToast());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        printTask(show);
        assertEquals("蓝牙未配对", ShadowToast.getTextOfLatestToast());

        BluetoothDevice printer = pairPrinter("00:11:22:33:44:66");
        printer.createRfcommSocketToServiceRecord(UUID.randomUUID()).close(); // out of reach: connect fails
        // The toast log is cleared so the last assertion can pass only on a toast from this third
        // attempt.
        ShadowToast.reset();
        printTask(show);
        assertEquals("蓝牙未配对", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a 配退 return with two scan bills of one code each, then prints it from the goods-out
     * list. The print shows type 配货退货单, a scan count of 2 across both scan bills, and a row for
     * each code.
     */
    @Test
    public void returnBillPrintListsTheLinesOfAllItsScanBills() throws Exception {
        login();
        downloadMasterData();
        Activity home = open(MainHomeActivity.class, null);
        home.findViewById(R.id.lin_main_home_outsp).performClick();
        Activity list = follow(home);
        list.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity creat = follow(list);
        creat.findViewById(R.id.edt_creat_cklx).performClick();
        choose(0);
        creat.findViewById(R.id.edt_creat_shfck).performClick();
        // The warehouse picker was started for a result; it is built by hand from the recorded
        // intent, its first row picked and the result handed back.
        Intent asked = shadowOf(creat).getNextStartedActivityForResult().intent;
        Activity warehouses = Robolectric.buildActivity(
                Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked).setup().get();
        ((ListView) warehouses.findViewById(R.id.lv_choose_barcode)).performItemClick(null, 0, 0);
        shadowOf(creat).receiveResult(asked, shadowOf(warehouses).getResultCode(), shadowOf(warehouses).getResultIntent());
        creat.findViewById(R.id.btn_creat_sure).performClick();
        scan(follow(creat), "6920001010102");

        list = open(GoodsOutActivity.class, null);
        ((ListView) list.findViewById(R.id.lv_goods_bill)).performItemClick(null, 0, 0);
        Activity scanBills = follow(list);
        scanBills.findViewById(R.id.tv_bill_show_xj).performClick();
        Activity header = follow(scanBills);
        header.findViewById(R.id.btn_bill_header_set_sure).performClick();
        scan(follow(header), "6920001020200");

        BluetoothDevice printer = pairPrinter("00:11:22:33:44:77");
        // Printing the first row of the goods-out list prints the whole return with the lines of
        // both scan bills.
        printFirst(open(GoodsOutActivity.class, null), R.id.lv_goods_bill);
        String text = printed(printer);
        assertTrue(text, text.contains("类型：配货退货单\n已扫数：2\n"));
        assertTrue(text, text.contains(ROW_S));
        assertTrue(text, text.contains("颜色：02-白色             尺码：M-M码\n"));
    }

    /**
     * The app config points at a cloud printer with type 1, a device number, template 1 and a key.
     * A wrong secret refuses the task print, then the right one lets a bill print through.
     */
    @Test
    public void billPrintedToTheCloudArrivesWithItsRowsAndAWrongSecretIsRefused() throws Exception {
        makeCountBill();
        config().setPRINTER_TYPE(1);
        config().setPRINTER_NUMBER("100200300");
        config().setPRINTER_TEMLATE("1");
        config().setPRINTER_KEY("AK0001");
        config().setPRINTER_SER("SK-wrong");
        printTask(task());

        config().setPRINTER_SER("SK-secret-0001");
        printFirst(task(), R.id.lv_bill_date_show_show);
        // The wait needs both the 调用成功 toast and a recorded job, since the request completes after
        // the click returns.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "调用成功".equals(ShadowToast.getTextOfLatestToast()) && !server.printJobs().isEmpty();
            }
        });
        List<Map<String, String>> jobs = server.printJobs();
        // Exactly one job was recorded, so the refused task print left none.
        assertEquals(1, jobs.size());
        JSONObject content = new JSONObject(jobs.get(0).get("content"));
        assertEquals("1", content.getString("show")); // the bill, not the task refused before
        assertEquals("100200300", jobs.get(0).get("sn"));
        assertEquals("1", jobs.get(0).get("template"));
        // The content nests bill, group and row objects under data arrays; the first row must be
        // the scanned TX1001, 01-黑色, S-S码, quantity 1.
        JSONObject bill = content.getJSONArray("data").getJSONObject(0);
        assertTrue(bill.getString("djbh").startsWith("PD"));
        assertEquals("RW0001", bill.getString("tzdh"));
        JSONObject row = bill.getJSONArray("data").getJSONObject(0).getJSONArray("data").getJSONObject(0);
        assertEquals("TX1001", row.getString("spdm"));
        assertEquals("1", row.getString("sl"));
        assertEquals("01-黑色", row.getString("gg1"));
        assertEquals("S-S码", row.getString("gg2"));
    }
}
