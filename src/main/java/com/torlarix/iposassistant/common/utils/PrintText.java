/*
 * Writes one bill's lines to a UTF-8 text file on external storage and creates the export folder
 * when it is absent. setText is the only entry point. A failure is logged through LogPrintUtils
 * and reported with a toast instead of being thrown, and the finally block closes the writer
 * whenever it was opened.
 */
package com.torlarix.iposassistant.common.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.torlarix.iposassistant.collection.bean.DateBillDetailBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Exports bill lines as text: one line "barcode,quantity" per scanned row, into
 * &lt;external storage&gt;/TORLARIX/iPOS/IPOSExport/&lt;djbh&gt;.txt (an existing file is replaced).
 */
public class PrintText {

    private static String getExportPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/TORLARIX/iPOS/IPOSExport";
    }

    public void setText(Context ctx, List<DateBillDetailBean> lines, String djbh) {
        Writer writer = null;
        try {
            File dir = new File(getExportPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, djbh + ".txt");
            // false opens the file for overwrite, so exporting the same djbh twice keeps only the
            // latest lines.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            if (lines != null) {
                for (DateBillDetailBean line : lines) {
                    // nonNull turns a missing barcode or quantity into an empty field so the line
                    // still has its comma, e.g. a row with no quantity gives "690123,".
                    writer.write(nonNull(line.getBarCode()) + "," + nonNull(line.getSl()) + "\r\n");
                }
            }
            writer.flush();
        } catch (Exception e) {
            LogPrintUtils.writeErrorLog("导出文本出错 :" + e.getMessage());
            Toast.makeText(ctx, "导出失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
