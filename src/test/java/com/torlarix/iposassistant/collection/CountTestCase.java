package com.torlarix.iposassistant.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillDateDetailActivity;
import com.torlarix.iposassistant.collection.activity.BillDateShowActivity;
import com.torlarix.iposassistant.collection.activity.BillForDownLoadShow;
import com.torlarix.iposassistant.home.activity.MainHomeActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Drives the stock-count screens from the home tile 库存盘点 down to a bill's detail entry. */
public abstract class CountTestCase extends AppTestCase {

    protected BillForDownLoadShow tasks;
    protected BillDateShowActivity show;
    protected Activity header;

    /** Logs in, downloads master data, opens 库存盘点 from home and downloads the tasks. */
    protected BillForDownLoadShow downloadTasks() throws Exception {
        login();
        downloadMasterData();
        Activity home = open(MainHomeActivity.class, null);
        home.findViewById(R.id.lin_main_home_pdsp).performClick();
        tasks = (BillForDownLoadShow) follow(home);
        tasks.findViewById(R.id.tv_bill_show_xz).performClick();
        final ListView list = list(tasks, R.id.lv_bill_date_download_show);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        return tasks;
    }

    /** Makes a new count bill in task RW0001: 新建 → header 确定 → detail entry. */
    protected BillDateDetailActivity newBill() throws Exception {
        return newBill(0);
    }

    /** The same in the task at the given row: 0 RW0001 (all goods), 1 RW0002 (brand P01). */
    protected BillDateDetailActivity newBill(int task) throws Exception {
        list(downloadTasks(), R.id.lv_bill_date_download_show).performItemClick(null, task, 0);
        show = (BillDateShowActivity) follow(tasks);
        return addBill();
    }

    /** Makes another count bill in the task open on the bill list. */
    protected BillDateDetailActivity addBill() throws Exception {
        show.findViewById(R.id.tv_bill_show_xj).performClick();
        header = follow(show);
        header.findViewById(R.id.btn_bill_header_set_sure).performClick();
        return (BillDateDetailActivity) follow(header);
    }

    /** Types a code into the barcode field and sends Enter, as a keyboard-wedge scanner does. */
    protected static void scan(Activity detail, String code) {
        EditText field = detail.findViewById(R.id.edt_bill_date_detail_barCode);
        field.setText(code);
        enter(field);
    }

    protected static void enter(EditText field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The bill's scanned total as the detail screen shows it. */
    protected static String total(Activity detail) {
        return text(detail, R.id.tv_bill_date_allNumber);
    }

    /** Comes back to a screen that stayed underneath the one just closed. */
    protected static void resume(Activity activity) {
        new Instrumentation().callActivityOnResume(activity);
        idle();
    }

    /** Taps a row of the dialog_chose list that shows last. */
    protected static void choose(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.grid1)).performItemClick(null, position, 0);
        idle();
    }

    /** Taps 确定 on the alert that shows last. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
