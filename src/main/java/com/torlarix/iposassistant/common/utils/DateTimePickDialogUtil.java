/*
 * Opens a date picker that starts at a yyyy年MM月dd日 string, writes the picked day back into an
 * EditText in the same pattern and, for two type values, sends a broadcast scoped to this package
 * so the waiting screen can react. The constructor only stores the activity and the start text.
 * dateTimePicKDialog parses the text, shows the dialog and returns it so the caller can attach its
 * own listeners.
 */
package com.torlarix.iposassistant.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker that writes the chosen date as "yyyy年MM月dd日" into an EditText, then tells the
 * screen by broadcast: type 1 sends "ipos_dateTime" (BillForDownLoadShow), type 5 sends
 * "ipos_jinhuo_creatTime" (NewJinHuoCreatActivity); other types send nothing.
 */
public class DateTimePickDialogUtil {

    private static final String FORMAT = "yyyy年MM月dd日";

    private final Activity activity;
    private final String initDateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final EditText inputDate, final int type) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The same FORMAT is used to parse and to write, so text this dialog wrote earlier
            // parses back as the start date; a failed parse leaves calendar at the current moment.
            Date date = new SimpleDateFormat(FORMAT).parse(initDateTime);
            calendar.setTime(date);
        } catch (Exception e) {
            // unparsable or null: start at today
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker gives a 0-based month, which Calendar.set takes as it is; the hour
                // and minute stay at now, and FORMAT drops them.
                picked.set(year, month, dayOfMonth);
                inputDate.setText(new SimpleDateFormat(FORMAT).format(picked.getTime()));
                String action = null;
                if (type == 1) {
                    action = "ipos_dateTime";
                } else if (type == 5) {
                    action = "ipos_jinhuo_creatTime";
                }
                if (action != null) {
                    Intent intent = new Intent(action);
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }
}
