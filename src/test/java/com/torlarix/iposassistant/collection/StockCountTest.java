/*
 * Drives the stock-count screens end to end against the back-end replacement. It covers
 * downloading and filtering count tasks, and scanning into a bill by plain barcode, barcode rule,
 * unique code or shared carton code. It also covers the step and minus modes, hand-picked
 * products, quantity prompts, stock differences, search, export, editing and deleting bills, and
 * uploading them. Private helpers read values as the screens show them or straight from the local
 * ipos_bdpd table, feed rows and settings to the server, and work the dialogs and date pickers.
 * Most tests start from newBill or billOfThree, which leave the task list, bill list and header
 * screens in the inherited fields.
 */
package com.torlarix.iposassistant.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillDateDetailActivity;
import com.torlarix.iposassistant.collection.activity.BillDateShowActivity;
import com.torlarix.iposassistant.common.dao.DBHelper;
import com.torlarix.iposassistant.common.dao.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class StockCountTest extends CountTestCase {

    /** A bill holding 6920001010102 twice and TX1001-02-M once. */
    private BillDateDetailActivity billOfThree() throws Exception {
        // newBill opens task RW0001, which counts all goods. The two scans of one barcode add up
        // in a single row, so the bill ends with two rows and a total of 3.
        BillDateDetailActivity detail = newBill();
        scan(detail, "6920001010102");
        scan(detail, "6920001010102");
        scan(detail, "TX1001-02-M");
        return detail;
    }

    private static String bill(Activity detail) {
        // The bill number as the detail screen shows it; stored also uses it as the djbh key of
        // the bill's row in ipos_bdpd.
        return text(detail, R.id.tv_bill_date_bill_numberName_number);
    }

    /** The bill's total as stored in its own row (ipos_bdpd.sl). */
    private static String stored(Activity detail) {
        // A new DBHelper reads the same database the app writes, so the stored total is checked
        // apart from the screen. The query expects the bill's row to exist and reads only its
        // first row.
        Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT sl FROM ipos_bdpd WHERE djbh = ?", new String[] {bill(detail)});
        c.moveToFirst();
        String sl = c.getString(0);
        c.close();
        return sl;
    }

    private static TextView cell(ListView list, int row, int id) {
        // Builds the row view straight from the adapter with no convert view, so a row can be read
        // even though the list is never laid out on screen.
        View view = list.getAdapter().getView(row, null, list);
        return view.findViewById(id);
    }

    private void longPressBill(int position) {
        ListView bills = list(show, R.id.lv_bill_date_show_show);
        // Calls the bill list's long-click listener directly with a null view. This shows the
        // dialog_chose list, whose rows choose then taps by position.
        bills.getOnItemLongClickListener().onItemLongClick(bills, null, position, 0);
    }

    /** Sets the default step in dialog_fixed_number, locked or not. */
    private static void step(Activity detail, String value, boolean lock) {
        // The click opens dialog_fixed_number, and the latest dialog is read right after it, so no
        // other dialog may open in between.
        detail.findViewById(R.id.lin_fixed_number).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_obj)).setText(value);
        ((CheckBox) dialog.findViewById(R.id.checkbox_suoding)).setChecked(lock);
        dialog.findViewById(R.id.tv_go).performClick();
    }

    /** The ERP terminates a count task. */
    private void terminate(String djbh) {
        Map<String, String> task = new HashMap<String, String>();
        task.put("djbh", djbh);
        task.put("zz", "1");
        server.put("PDRWD", task);
    }

    /** Adds a barcode rule on the server: the values of the seed's [TM] columns Id..f4, split by '|'. */
    private void rule(String values) {
        // The 24 names follow the seed's column order, and each pipe-separated value goes to the
        // name at the same position. Split with limit -1 keeps trailing empty values: the first
        // rule below ends in "||||", and without the limit those four empty values would be
        // dropped and the last names would get no value.
        String[] names = "Id qy grade mode sepa minlen maxlen lastdef p1 d1 l1 f1 p2 d2 l2 f2 p3 d3 l3 f3 p4 d4 l4 f4".split(" ");
        Map<String, String> row = new HashMap<String, String>();
        for (int i = 0; i < names.length; i++) {
            row.put(names[i], values.split("\\|", -1)[i]);
        }
        server.put("TM", row);
    }

    /** Picks the end date of the task list in its date picker. */
    private void pickEndDate(int daysAgo) {
        tasks.findViewById(R.id.tv_bill_date_end_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Counts back from today, so pickEndDate(2) picks the day two days ago and pickEndDate(0)
        // picks today. The picker takes zero-based months just as Calendar gives them, so the
        // fields pass over unchanged.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void upload(final String answer) throws Exception {
        // Starts the upload and confirms its prompt. The upload answers on another thread, so the
        // wait polls until the latest alert's message equals the expected answer.
        show.findViewById(R.id.btn_update).performClick();
        confirm();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer.equals(alert());
            }
        });
    }

    @Test
    public void downloadsTasksAndOpensOne() throws Exception {
        ListView list = list(downloadTasks(), R.id.lv_bill_date_download_show);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // RW0003 is terminated and RW0004 belongs to another shop.
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the first row opens that task's bill list, whose header names the task.
        list.performItemClick(null, 0, 0);
        assertEquals("盘点任务单：RW0001", text(follow(tasks), R.id.tv_djbh));
    }

    @Test
    public void listsTasksByDateAndKeyword() throws Exception {
        ListView list = list(downloadTasks(), R.id.lv_bill_date_download_show);
        pickEndDate(2);
        // Only RW0002 (three days old) ends before that day.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("单据号：RW0002", cell(list, 0, R.id.tv_djbh).getText().toString());
        // Moving the end date back to today lists RW0001 again.
        pickEndDate(0);
        assertEquals(2, list.getAdapter().getCount());
        // The title's right-hand text opens the keyword field, and Enter filters the list, so
        // "0001" leaves only RW0001.
        tasks.findViewById(R.id.baseac_title_right_tv).performClick();
        EditText keyword = tasks.findViewById(R.id.edt_sousuo);
        keyword.setText("0001");
        enter(keyword);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("单据号：RW0001", cell(list, 0, R.id.tv_djbh).getText().toString());
    }

    @Test
    public void checksTheTaskOnTheServerBeforeOpeningIt() throws Exception {
        // With this setting on, opening a task first asks the server about its state. The task is
        // ended on the server only after the download, so only that check can find it.
        config().setTjZzkz(true);
        ListView list = list(downloadTasks(), R.id.lv_bill_date_download_show);
        terminate("RW0001");
        list.performItemClick(null, 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该任务单终止状态异常".equals(alert());
            }
        });
        // Started screens stay queued, so the queue is cleared to make the wait below see only the
        // screen opened by the second row.
        shadowOf(tasks).clearNextStartedActivities();
        list.performItemClick(null, 1, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(tasks).peekNextStartedActivity() != null;
            }
        });
        assertEquals("盘点任务单：RW0002", text(follow(tasks), R.id.tv_djbh));
    }

    @Test
    public void scansKnownBarcodesAndRefusesAnUnknownOne() throws Exception {
        BillDateDetailActivity detail = billOfThree();
        // Bill numbers begin with PD, and the message argument shows the number when one does not.
        assertTrue(bill(detail), bill(detail).startsWith("PD"));
        assertEquals("3", total(detail));
        assertEquals("3", stored(detail));
        assertEquals(2, list(detail, R.id.lv_bill_date_collection_bar_show).getAdapter().getCount());
        scan(detail, "9999999999999");
        assertEquals("无法找到该商品", alert());
        // The refused scan vibrates, and the vibrator shadow records 1000 ms.
        Vibrator vibrator = (Vibrator) detail.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1000L, shadowOf(vibrator).getMilliseconds());
        assertEquals("3", total(detail));
        // Back closes the header and detail screens together.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing() && header.isFinishing());
        assertFalse(show.isFinishing());
    }

    @Test
    public void scansByRulesWithADotSeparatorTheGoodsInFieldFourOrAnOptionalSize() throws Exception {
        rule("3|1|3|1|.|5|40|0|0|2|0|0|0|2|0|1|0|2|0|2||||");
        // Colour, size, an unused field, then the goods: 0122TX1001.
        rule("4|1|4|0||10|10|0|1|2|2|1|3|2|2|2|0|0|0|0|5|2|6|0");
        // Goods and colour, the size may be left off: TX100101M.
        rule("5|1|5|0||8|9|1|1|2|6|0|7|2|2|1|9|2|2|2||||");
        BillDateDetailActivity detail = newBill();
        // Each code matches one of the three rules and adds 1 to the total: first a dot-separated
        // code, then the goods in the fourth field, then a code without its size.
        scan(detail, "TX1001.02.M");
        assertEquals("1", total(detail));
        scan(detail, "0122TX1001");
        assertEquals("2", total(detail));
        scan(detail, "TX100101M");
        assertEquals("3", total(detail));
        // A size that no rule finds is not taken for the product's first size.
        scan(detail, "TX10010199");
        assertEquals("无法找到该商品", alert());
        assertEquals("3", total(detail));
    }

    @Test
    public void appliesTheDefaultStepItsLockAndMinusMode() throws Exception {
        BillDateDetailActivity detail = newBill();
        // With step 3 unlocked, the first scan adds 3 and the next adds 1, giving 4. Locked at 2,
        // each scan adds 2, giving 4 + 2 + 2 = 8. In minus mode a scan takes the locked 2 off,
        // giving 6.
        step(detail, "3", false);
        scan(detail, "6920001010102");
        scan(detail, "6920001010102");
        assertEquals("4", total(detail));
        step(detail, "2", true);
        scan(detail, "6920001010102");
        scan(detail, "6920001010102");
        assertEquals("8", total(detail));
        ((CheckBox) detail.findViewById(R.id.checkbox_remove)).setChecked(true);
        scan(detail, "6920001010102");
        assertEquals("6", total(detail));
        // In minus mode a barcode that is not yet in the bill is refused and the total stays 6.
        scan(detail, "TX1001-02-M");
        assertEquals("列表中无此条码，无法减出！", alert());
        assertEquals("6", total(detail));
    }

    @Test
    public void refusesARepeatedUniqueCodeAndAnotherBrand() throws Exception {
        // Unique-code rule: 13 characters starting with 69.
        uniqueCodeRule("69", "13");
        // Task RW0002 counts only brand P01. The unique-code rule covers 13-character codes
        // starting with 69, so the repeat of 6920001010102 is refused.
        BillDateDetailActivity detail = newBill(1);
        scan(detail, "6920001010102");
        scan(detail, "6920001010102");
        assertEquals("该条码已存在", alert());
        scan(detail, "TX1001-02-M");
        // TX1001-02-M falls outside the rule, so both of its scans count, and the total is 1 + 2 =
        // 3.
        scan(detail, "TX1001-02-M");
        // KZ2001 is of brand P02; task RW0002 counts brand P01.
        scan(detail, "6920003040206");
        assertEquals("商品品牌不符合", alert());
        assertEquals("3", total(detail));
        // A prefix-only rule leaves a code shorter than its prefix to the lookup.
        uniqueCodeRule("6920", null);
        // "692" is shorter than the prefix "6920", so it goes to the ordinary lookup and is not
        // found there.
        scan(detail, "692");
        assertEquals("无法找到该商品", alert());
    }

    @Test
    public void asksForTheQuantityWhenTheServerSaysSo() throws Exception {
        // PDDSLXG makes each scan ask for a quantity, and SDSRSLTX is set to 10. Entering 4 is
        // taken at once, while 20 first brings the 是否录入该数量 confirmation; together they give 4 + 20
        // = 24.
        server.setSetting("PDDSLXG", "1");
        server.setSetting("SDSRSLTX", "10");
        BillDateDetailActivity detail = newBill();
        scan(detail, "6920001010102");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入数量", ((TextView) dialog.findViewById(R.id.tv_passWord)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_obj)).setText("4");
        dialog.findViewById(R.id.tv_go).performClick();
        assertEquals("4", total(detail));
        assertEquals("4", stored(detail));
        scan(detail, "6920001010102");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_obj)).setText("20");
        dialog.findViewById(R.id.tv_go).performClick();
        assertEquals("是否录入该数量", alert());
        confirm();
        assertEquals("24", total(detail));
        assertEquals("24", stored(detail));
    }

    /** Opens the product chooser of the detail screen and picks its first product. */
    private static Activity pickFirstProduct(BillDateDetailActivity detail) throws Exception {
        // img_bill_date_sure opens the product chooser. Its list is filled from the server, so the
        // wait ends once it has rows.
        detail.findViewById(R.id.img_bill_date_sure).performClick();
        Activity goods = follow(detail);
        final ListView products = list(goods, R.id.lv_choose_barcode);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return products.getAdapter() != null && products.getAdapter().getCount() > 0;
            }
        });
        products.performItemClick(null, 0, 0);
        return goods;
    }

    @Test
    public void picksAProductColourAndSizeByHand() throws Exception {
        // With SPCX on, the product pick is followed by a colour screen and then a size screen,
        // and row 1 is picked on each.
        server.setSetting("SPCX", "1");
        BillDateDetailActivity detail = newBill();
        Activity goods = pickFirstProduct(detail);
        Activity colour = follow(goods);
        list(colour, R.id.lv_choose_barcode).performItemClick(null, 1, 0);
        Activity size = follow(colour);
        list(size, R.id.lv_choose_barcode).performItemClick(null, 1, 0);
        // The three choosers all finish. The detail screen shows the added row only after it is
        // resumed, as on coming back to it.
        assertTrue(goods.isFinishing() && colour.isFinishing() && size.isFinishing());
        resume(detail);
        assertEquals("1", total(detail));
        ListView rows = list(detail, R.id.lv_bill_date_collection_bar_show);
        assertEquals("货号：TX1001", cell(rows, 0, R.id.tv_item_detail_tm).getText().toString());
    }

    @Test
    public void asksForTheQuantityOfAProductPickedByHand() throws Exception {
        server.setSetting("SPCX", "1");
        // The same path as above with PDDSLXG on: the quantity dialog opens after the size pick,
        // and the 4 typed there is both shown and stored.
        server.setSetting("PDDSLXG", "1");
        BillDateDetailActivity detail = newBill();
        Activity colour = follow(pickFirstProduct(detail));
        list(colour, R.id.lv_choose_barcode).performItemClick(null, 1, 0);
        list(follow(colour), R.id.lv_choose_barcode).performItemClick(null, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_obj)).setText("4");
        dialog.findViewById(R.id.tv_go).performClick();
        resume(detail);
        assertEquals("4", total(detail));
        assertEquals("4", stored(detail));
    }

    /** Scans 6920000000019, which names two goods, and picks the one at the position in ChooseSPActivity. */
    private static Activity scanShared(BillDateDetailActivity detail, int position) throws Exception {
        scan(detail, "6920000000019");
        Activity chooser = follow(detail);
        list(chooser, R.id.lv_choose_tzd_number).performItemClick(null, position, 0);
        // The chooser's result code and intent are handed to the detail screen through its shadow,
        // and the screen is then resumed as on coming back.
        shadowOf(detail).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        resume(detail);
        return chooser;
    }

    private static String row(ListView rows, int row) {
        // Joins a row's goods cell and quantity cell, for example 货号：TX1002 数量：2.
        return cell(rows, row, R.id.tv_item_detail_tm).getText() + " " + cell(rows, row, R.id.tv_item_detail_sl).getText();
    }

    @Test
    public void asksWhichProductASharedBarcodeMeansAndKeepsARowForEach() throws Exception {
        BillDateDetailActivity detail = newBill();
        // 6920000000019 is a carton code the ERP gives to TX1001 黑色 S and TX1002 红色 XL.
        ListView goods = list(scanShared(detail, 1), R.id.lv_choose_tzd_number);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("货号：TX1001", cell(goods, 0, R.id.tv_item_detail_tm).getText().toString());
        assertEquals("货号：TX1002", cell(goods, 1, R.id.tv_item_detail_tm).getText().toString());
        assertEquals("1", total(detail));
        ListView rows = list(detail, R.id.lv_bill_date_collection_bar_show);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("货号：TX1002", cell(rows, 0, R.id.tv_item_detail_tm).getText().toString());
        assertEquals("颜色：03-红色 尺寸：XL-XL码", cell(rows, 0, R.id.tv_item_detail_ys).getText() + " "
                + cell(rows, 0, R.id.tv_item_detail_cm).getText());
        // Picking TX1001 once and TX1002 again raises TX1002 to 2 in its own row and gives TX1001
        // a new row of 1, for a total of 1 + 1 + 1 = 3.
        scanShared(detail, 0);
        scanShared(detail, 1);
        assertEquals("3", total(detail));
        rows = list(detail, R.id.lv_bill_date_collection_bar_show);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("货号：TX1002 数量：2", row(rows, 0));
        assertEquals("货号：TX1001 数量：1", row(rows, 1));
        // A row's quantity changed in BillDateDetailSetActivity leaves the other goods' row.
        rows.performItemClick(null, 1, 0);
        Activity edit = follow(detail);
        ((EditText) edit.findViewById(R.id.edt_detail_set_sl)).setText("4");
        edit.findViewById(R.id.btn_bill_detail_set_sure).performClick();
        resume(detail);
        assertEquals("6", total(detail));
        rows = list(detail, R.id.lv_bill_date_collection_bar_show);
        assertEquals(2, rows.getAdapter().getCount());
        // After the edit TX1001 shows first, with 4 in place of its 1, and TX1002 keeps its 2: 4 +
        // 2 = 6.
        assertEquals("货号：TX1001 数量：4", row(rows, 0));
        assertEquals("货号：TX1002 数量：2", row(rows, 1));
    }

    @Test
    public void editsTheQuantityOfARow() throws Exception {
        BillDateDetailActivity detail = billOfThree();
        // The newest row shows first: TX1001-02-M, quantity 1.
        list(detail, R.id.lv_bill_date_collection_bar_show).performItemClick(null, 0, 0);
        Activity edit = follow(detail);
        assertEquals("TX1001-02-M", text(edit, R.id.edt_detail_set_barcode));
        ((EditText) edit.findViewById(R.id.edt_detail_set_sl)).setText("5");
        edit.findViewById(R.id.btn_bill_detail_set_sure).performClick();
        assertTrue(edit.isFinishing());
        resume(detail);
        // The row goes from 1 to 5, so the total goes from 3 to 2 + 5 = 7.
        assertEquals("7", total(detail));
    }

    @Test
    public void differencesShowStockAgainstScanned() throws Exception {
        // With YYK set to 1 the detail screen's title shows 预盈亏, which opens the differences list.
        server.setSetting("YYK", "1");
        BillDateDetailActivity detail = billOfThree();
        assertEquals("预盈亏", text(detail, R.id.baseac_title_right_tv));
        detail.findViewById(R.id.baseac_title_right_tv).performClick();
        Activity kccy = follow(detail);
        ListView rows = list(kccy, R.id.lv_kccy);
        assertEquals(2, rows.getAdapter().getCount());
        // TX1001 黑色 S: 4 in stock at MD001, 2 scanned.
        assertEquals("库存数：4", cell(rows, 0, R.id.tv_item_detail_pm).getText().toString());
        assertEquals("扫描数：2", cell(rows, 0, R.id.tv_item_detail_sl).getText().toString());
        // 全部盈亏 lists every stock row of the shop: 28 at MD001, the scanned ones among them.
        kccy.findViewById(R.id.lin_kccy_choose).performClick();
        choose(1);
        assertEquals(28, rows.getAdapter().getCount());
    }

    @Test
    public void searchFindsTheBillHoldingAProduct() throws Exception {
        String djbh = bill(billOfThree());
        // tv_bill_show_ss opens the search. A barcode finds the one bill holding it, and tapping
        // that result opens the bill, whose number must match.
        show.findViewById(R.id.tv_bill_show_ss).performClick();
        Activity search = follow(show);
        EditText field = search.findViewById(R.id.edt_sousuo);
        field.setText("6920001010102");
        enter(field);
        ListView found = list(search, R.id.lv_choose_dj);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals(djbh, bill(follow(search)));
    }

    @Test
    public void exportsABillAsText() throws Exception {
        String djbh = bill(billOfThree());
        resume(show);
        // Row 0 is the bill just made. Entry 0 of its menu writes the export file, with one
        // barcode,quantity line per row, each ending in CRLF.
        longPressBill(0);
        choose(0);
        File file = new File(Environment.getExternalStorageDirectory(), "TORLARIX/iPOS/IPOSExport/" + djbh + ".txt");
        assertEquals("6920001010102,2\r\nTX1001-02-M,1\r\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void editsClearsAndDeletesABill() throws Exception {
        billOfThree();
        resume(show);
        ListView bills = list(show, R.id.lv_bill_date_show_show);
        longPressBill(0);
        // Entry 3 of the menu opens the header for editing. Later, entry 2 clears the scans and
        // entry 4 deletes the bill, each only after confirm.
        choose(3);
        Activity edit = follow(show);
        ((EditText) edit.findViewById(R.id.edt_header_set_qw)).setText("A区");
        edit.findViewById(R.id.btn_bill_header_set_sure).performClick();
        assertTrue(edit.isFinishing());
        resume(show);
        assertEquals("区位：A区", cell(bills, 0, R.id.tv_item_qw).getText().toString());
        longPressBill(0);
        choose(2);
        confirm();
        assertEquals("已扫描：0", cell(bills, 0, R.id.tv_item_sms).getText().toString());
        longPressBill(0);
        choose(4);
        confirm();
        assertEquals(0, bills.getAdapter().getCount());
    }

    @Test
    public void uploadsEachBillAndMarksThemSubmitted() throws Exception {
        String first = bill(billOfThree());
        resume(show);
        // A second bill in the same task with one scan, so there are two bills to upload.
        BillDateDetailActivity second = addBill();
        scan(second, "6920001020200");
        resume(show);
        upload("上传成功");
        List<Map<String, String>> uploads = server.uploads("Uploadzdpdd");
        assertEquals(2, uploads.size());
        // The list shows the newest bill first, and the bills go in that order.
        assertEquals(bill(second), uploads.get(0).get("sDJBH"));
        assertEquals(first, uploads.get(1).get("sDJBH"));
        assertEquals("RW0001", uploads.get(1).get("DJBH"));
        assertEquals("1", uploads.get(0).get("result"));
        assertEquals("1", uploads.get(1).get("result"));
        // The first bill's detail JSON carries the quantity 2 of its repeated barcode as a string.
        assertTrue(uploads.get(1).get("ipos_zdpddmx").contains("\"sl\":\"2\""));
        // 确认 goes back to the bills not yet submitted, which no longer hold them.
        show.findViewById(R.id.btn_update).performClick();
        assertEquals(0, list(show, R.id.lv_bill_date_show_show).getAdapter().getCount());
        // The task is marked submitted too: 未提交 lists only RW0002, 已提交 lists RW0001.
        resume(tasks);
        ListView list = list(tasks, R.id.lv_bill_date_download_show);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("单据号：RW0002", cell(list, 0, R.id.tv_djbh).getText().toString());
        // lin_bill_show_tjzt filters by submission state, and row 1 of its dialog lists the
        // submitted tasks.
        tasks.findViewById(R.id.lin_bill_show_tjzt).performClick();
        choose(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("单据号：RW0001", cell(list, 0, R.id.tv_djbh).getText().toString());
    }

    @Test
    public void keepsUploadingTheListedBillsWhenTheScreenComesBackMidway() throws Exception {
        billOfThree();
        resume(show);
        scan(addBill(), "6920001020200");
        resume(show);
        show.findViewById(R.id.btn_update).performClick();
        confirm();
        // Waits until both bills have reached the server before the screen is resumed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.uploads("Uploadzdpdd").size() == 2;
            }
        });
        // The clerk leaves and comes back while the second bill is on its way.
        resume(show);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上传成功".equals(alert());
            }
        });
        // After 上传成功 the button goes back to the bills not yet submitted. The list is empty, so
        // the resume midway left neither bill unsubmitted.
        show.findViewById(R.id.btn_update).performClick();
        assertEquals(0, list(show, R.id.lv_bill_date_show_show).getAdapter().getCount());
    }

    @Test
    public void uploadsAGoodWithoutAPrice() throws Exception {
        // TX1001 is put with an empty bzsj, and its uploaded line carries an amount of 0.00.
        noRetailPrice("TX1001");
        scan(newBill(), "6920001010102");
        resume(show);
        upload("上传成功");
        assertTrue(server.uploads("Uploadzdpdd").get(0).get("ipos_zdpddmx").contains("\"je\":\"0.00\""));
    }

    @Test
    public void loginDropsTheBillsOfEveryTaskPastTheRetentionDays() throws Exception {
        // The ERP also holds a task of ten days ago, like RW0002 (three days ago).
        for (Map<String, String> task : server.rows("PDRWD")) {
            if ("RW0002".equals(task.get("djbh"))) {
                task.put("Id", "5");
                task.put("djbh", "RW0005");
                // rq is in Unix seconds: now minus 10 × 86400, which is ten days back.
                task.put("rq", String.valueOf(System.currentTimeMillis() / 1000 - 10 * 86400));
                server.put("PDRWD", task);
            }
        }
        ListView list = list(downloadTasks(), R.id.lv_bill_date_download_show);
        // RW0001, RW0002 and RW0005 are now listed.
        assertEquals(3, list.getAdapter().getCount());
        Map<String, String> bills = new HashMap<String, String>();
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, i, 0);
            show = (BillDateShowActivity) follow(tasks);
            BillDateDetailActivity detail = addBill();
            scan(detail, "6920001010102");
            // Maps each task number, read from its row without the 单据号： label, to the bill made in
            // that task.
            bills.put(cell(list, i, R.id.tv_djbh).getText().toString().replace("单据号：", ""), bill(detail));
        }
        // The ERP keeps bills two days: RW0002 and RW0005 are older, RW0001 stays.
        server.setSetting("SJFW", "2");
        // Logging in again applies the two-day SJFW retention and drops the bills of the older
        // tasks.
        login();
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        for (Map.Entry<String, String> bill : bills.entrySet()) {
            int kept = "RW0001".equals(bill.getKey()) ? 1 : 0;
            // Both the bill rows and their detail rows are counted: 1 for RW0001 and 0 for the
            // others.
            assertEquals(bill.getKey(), kept, db.queryPdd(bill.getKey(), "2").size());
            assertEquals(bill.getKey(), kept, db.queryPddmx(bill.getValue()).size());
        }
    }

    @Test
    public void refusesToUploadNoBillAnEmptyBillOrOfAStoppedTask() throws Exception {
        BillDateDetailActivity detail = newBill();
        // The bill list was not refreshed after the new bill, so it holds nothing to submit. After
        // the resume it holds the bill with no scans, which is refused as well, and nothing
        // reaches the server.
        show.findViewById(R.id.btn_update).performClick();
        assertEquals("无可提交单据！", alert());
        resume(show);
        show.findViewById(R.id.btn_update).performClick();
        assertEquals("存在已扫数为0的单据", alert());
        assertEquals(0, server.uploads("Uploadzdpdd").size());
        scan(detail, "6920001010102");
        resume(show);
        terminate("RW0001");
        // With the task terminated on the server, the upload gets result 0 and the alert reports
        // an unsubmitted bill. The bill then stays on the list of bills not yet submitted.
        upload("存在未提交成功单据");
        assertEquals("0", server.uploads("Uploadzdpdd").get(0).get("result"));
        show.findViewById(R.id.btn_update).performClick();
        assertEquals(1, list(show, R.id.lv_bill_date_show_show).getAdapter().getCount());
    }
}
