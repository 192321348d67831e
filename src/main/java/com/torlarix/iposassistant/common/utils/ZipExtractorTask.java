/*
 * Extracts each file entry of a zip archive into an output directory on a background thread, while
 * a horizontal progress dialog tracks the bytes written. The constructor creates the output
 * directory and, if a context is given, the dialog. onPreExecute shows the dialog. unzip first
 * publishes the total uncompressed size as the bar's maximum. After that, each write through
 * ProgressReportingOutputStream adds to the shared mProgress counter and publishes it as the
 * current position. Cancelling the dialog requests cancellation of the task, and onPostExecute
 * dismisses the dialog.
 */
package com.torlarix.iposassistant.common.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {

    private final ProgressDialog mDialog;
    private final File mInput;
    private final File mOutput;
    private final String TAG="ZipExtractorTask";
    /**
     * Running byte total across all entries. It is advanced only by
     * ProgressReportingOutputStream.write on the background thread and published as the dialog's
     * current progress.
     */
    private int mProgress=0;
    private final Context mContext;
    private boolean mReplaceAll;

    public ZipExtractorTask(String in, String out, Context context,
                            boolean replaceAll) {
        super();
        mInput = new File(in);
        mOutput = new File(out);
        // The directory is created at construction, on the caller's thread. A failure is only
        // logged, so the task can still be started afterwards.
        if(!mOutput.exists()){
            if(!mOutput.mkdirs()){
                Log.e(TAG,"Failed to make directories:"+mOutput.getAbsolutePath());
            }

        }
        // A null context leaves mDialog null, and every UI callback checks for that, so the task
        // can run without any dialog.
        if(context!=null) mDialog = new ProgressDialog(context);
        else mDialog =null;
        this.mContext=context;
        mReplaceAll = replaceAll;
    }

    /**
     * 在执行实际的后台操作前，被UI 所调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
     */
    @Override
    protected void onPreExecute() {
        if(mDialog!=null) {
            mDialog.setTitle("Extracting");
            mDialog.setMessage(mInput.getName());
            mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Cancelling the dialog, for example with the back key, calls cancel(true) on this
            // task.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    ZipExtractorTask.this.cancel(true);
                }});
            mDialog.show();
        }
    }

    /**
     * 在doInBackground(Params...)之后被调用,运行在UI线程,可以对doInBackground(Params...)返回的结果进行处理，如关闭一个操作界面
     */
    @Override
    protected void onPostExecute(Long result) {
        if(mDialog!=null && mDialog.isShowing()) mDialog.dismiss();
        if(isCancelled()){
        }
    }

    /**
     * 在publishProgress(Progress...)调用后运行在UI线程，更新进度条的最大值或当前进度
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if(mDialog!=null) {
            // Two values come only from the opening publishProgress(0, total) in unzip, so the
            // second value becomes the bar maximum. A single value is the running byte count.
            // Example: (0, 5000) sets the max to 5000, and a later (4096) moves the bar to 4096.
            if(values.length>1) {
                int max=values[1];
                mDialog.setMax(max);
            }
            else mDialog.setProgress(values[0]);
        }
    }

    /**
     * 主要是完成耗时操作 。注意，该方法运行在后台线程中，所以不要在该方法中更改UI 组件的信息
     */
    @Override
    protected Long doInBackground(Void... params) {
        return unzip();
    }

    /**
     * Returns the bytes copied, summed over all file entries. A ZipException or IOException prints
     * its stack trace and ends the loop, so the total copied up to that point is returned.
     */
    private long unzip() {
        ZipFile zipfile = null;
        long extractedSize = 0L;
        try {
            zipfile = new ZipFile(mInput);
            // The sum of declared entry sizes becomes the progress maximum. It is narrowed to int
            // because ProgressDialog takes int values.
            long entriesSize = getOriginalSize(zipfile);

            publishProgress(0, (int) entriesSize);
            for (Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) zipfile.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                // Directory entries produce nothing here. Parent directories of files are created
                // on demand below.
                if (entry.isDirectory()) {

                } else {
                    File destination = new File(mOutput, entry.getName());
                    // Entry names such as "../x" that resolve outside mOutput are logged and
                    // skipped, and the rest of the archive is still extracted.
                    if (!isInsideOutput(destination)) {
                        Log.e(TAG, "Skipping entry outside output directory:" + entry.getName());
                        continue;
                    }
                    // The mkdirs result is ignored. If it fails, the FileOutputStream constructor
                    // throws, and the IOException catch ends the whole extraction.
                    if (!destination.getParentFile().exists()) {
                        Log.e(TAG,"make="+destination.getParentFile().getAbsolutePath());
                        destination.getParentFile().mkdirs();
                    }
                    if (destination.exists()) {
                        if (!mReplaceAll && mContext != null) {
                        }
                    }
                    // FileOutputStream truncates an existing file, so files already present are
                    // overwritten.
                    ProgressReportingOutputStream outStream = new ProgressReportingOutputStream(destination);
                    // copy closes its buffered wrappers, which also closes outStream and the
                    // entry's input stream. Closing outStream again on the next line has no
                    // further effect.
                    extractedSize += copy(zipfile.getInputStream(entry), outStream);
                    outStream.close();
                }
            }
        }  catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                zipfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
                LogPrintUtils.writeErrorLog(e.toString());
            }
        }
        return extractedSize;
    }

    /**
     * Both sides are canonicalized so that ".." segments and symbolic links are resolved before
     * comparing. The trailing separator keeps a sibling such as "/data/out2/a" from matching base
     * "/data/out". Example: an entry "../evil" under "/data/out" resolves to "/data/evil", which
     * lacks the prefix "/data/out/" and is rejected.
     */
    private boolean isInsideOutput(File destination) throws IOException {
        String base = new File(mOutput, "").getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return destination.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Entries whose size is unknown report -1 and are left out, so the total can be lower than the
     * bytes actually written.
     */
    private long getOriginalSize(ZipFile file) {
        Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) file
                .entries();
        long originalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.getSize() >= 0) {
                originalSize += entry.getSize();
            }
        }
        return originalSize;
    }

    /**
     * Copies in 8 KB chunks and returns the number of bytes copied. A read or write IOException
     * stops the copy early, and the bytes copied so far are returned. Both streams are closed in
     * finally. A close failure is logged and shown as a toast posted to the main looper, because
     * this code runs on the background thread.
     */
    private int copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[8192];
        int count = 0;
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        BufferedOutputStream out = new BufferedOutputStream(output, 8192);
        try {
            int n;
            while ((n = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                out.close();
            } catch (IOException e) {
                LogPrintUtils.writeErrorLog(e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() { Toast.makeText(mContext,"下载出错",Toast.LENGTH_SHORT).show(); }
                });
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                LogPrintUtils.writeErrorLog(e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() { Toast.makeText(mContext,"下载出错",Toast.LENGTH_SHORT).show(); }
                });
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Each chunk written to the file also advances mProgress and publishes it. Since the buffer
     * passes on writes of at most 8 KB, the bar moves about once per 8 KB rather than once per
     * entry.
     */
    private final class ProgressReportingOutputStream extends
            FileOutputStream {

        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);

        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            super.write(buffer, byteOffset, byteCount);
            mProgress += byteCount;
            publishProgress(mProgress);
        }
    }



}
