package com.torlarix.iposassistant.common.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Error log: appends a time-stamped line to one text file per day under
 * &lt;external storage&gt;/TORLARIX/iPOS/IPOSLog (see getLogPath). Safe from any thread, never throws.
 */
public class LogPrintUtils {

    private static final String TAG = "iPOS";

    /**
     * Folder of the log files, e.g. /sdcard/TORLARIX/iPOS/IPOSLog.
     */
    public static String getLogPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/TORLARIX/iPOS/IPOSLog";
    }

    public static synchronized void writeErrorLog(String message) {
        Writer writer = null;
        try {
            Date now = new Date();
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + "  " + message;
            Log.e(TAG, line);
            File dir = new File(getLogPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "log_" + new SimpleDateFormat("yyyyMMdd").format(now) + ".txt");
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(line + "\r\n");
            writer.flush();
        } catch (Throwable t) {
            // Logging must never break the caller.
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }
}
