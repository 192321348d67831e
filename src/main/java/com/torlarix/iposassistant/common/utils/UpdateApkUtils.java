/*
 * Downloads the app's APK through the system DownloadManager and opens the installer once the file
 * is in place and signed like the running app. The constructor builds the URL, enqueues the
 * download, stores its id in reference and registers the completion receiver. When the system
 * broadcasts that this id has finished, the receiver looks up the local file. If its name ends in
 * .apk and its signatures match the installed package, the receiver starts the package installer,
 * and in either case it unregisters itself. The file is saved as NAMW in the public Downloads
 * directory.
 */
package com.torlarix.iposassistant.common.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torlarix.iposassistant.common.config.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateApkUtils {
    /**
     * File name given to the download in the public Downloads directory.
     */
    private String NAMW = "M-iPOS.apk";
    /**
     * DownloadManager id of the enqueued download. It stays 0 until enqueue runs, and that decides
     * which branch of downloadFile runs.
     */
    private long reference;
    private Context context;
    private String url;
    private static final String TAG = "MainActivity";

    /**
     * Type 1 builds the URL from the configured service address and path; any other type uses
     * the maker's host setting. Construction starts the download at once.
     */
    public UpdateApkUtils(Context context, int type) {
        this.context = context;
        if (type == 1) {
            url = "http://" + Config.Config(context).getServiceUtl() + "/" + Config.Config(context).getNetAddress() + "/apk/mipos.apk";//apk的路径
        } else {
            url = Config.Config(context).getMakerHost() + "/apk/mipos.apk";//apk的路径
        }
        downloadFile(url, NAMW);

    }


    /**
     * Rejects with a toast any path that does not start with "http", so both http and https pass.
     * With no earlier download it enqueues a new one. With one, it reports progress if the
     * download has not yet succeeded, or installs the finished file under the same checks the
     * receiver uses.
     */
    private void downloadFile(String HTTPPATH, String name) {
        if (HTTPPATH != null && HTTPPATH.startsWith("http")) {
            //创建下载任务
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (reference != 0) {//若是第一次下载，就不进入这段if代码
                if (!isDownSuccess(downloadManager)) {
                    Toast.makeText(context, "下载中...", Toast.LENGTH_LONG).show();
                } else {

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(reference);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        String fileName = c.getString(c.getColumnIndex(
                                DownloadManager.COLUMN_LOCAL_FILENAME));
                        Log.i(TAG, "onClick: fileName   " + fileName);
                        if (fileName != null) {
                            if (fileName.endsWith(".apk") && hasMatchingSignature(context, fileName)) {
                                unregisterReceiver();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                                context.startActivity(intent);
                            }
                        }
                    }
                    c.close();
                }
            } else {

                Uri uri = Uri.parse(HTTPPATH);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                //下载中及下载完成后都在通知栏显示
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                //存放路径和文件名称
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                // Either Wi-Fi or mobile data may carry the download.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                //注意：DownloadId（reference）是唯一的（用来标识下载任务的）
                reference = downloadManager.enqueue(request);
                // Registered only after enqueue, so the stored id is already in place when the
                // completion broadcast arrives.
                registerReceiver();
                Toast.makeText(context, "开始下载", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "下载地址异常", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 注册receiver，接收下载完成的广播
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(broadcast, intentFilter);//注册广播
    }


    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i(TAG, "onReceive: ");

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                DownloadManager.Query query = new DownloadManager.Query();
                //在广播中取出下载任务的id
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (reference == id) {
                    query.setFilterById(id);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        String fileName = c.getString(c.getColumnIndex(
                                DownloadManager.COLUMN_LOCAL_FILENAME));
                        if (fileName != null) {
                            if (fileName.endsWith(".apk") && hasMatchingSignature(context, fileName)) {
                                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                installIntent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                                context.startActivity(installIntent);
                            }
                        }

                    }
                    c.close();
                    // Unregisters after the first matching broadcast whether or not the installer
                    // was started, for example when the file is missing or signed differently.
                    unregisterReceiver();
                }
            }
        }
    };


    /**
     * True only when both the archive and the installed app report at least one signature and the
     * two sets are equal; comparing HashSets ignores order. Any lookup failure, such as an archive
     * that cannot be parsed, yields false, so the installer is not started.
     */
    private boolean hasMatchingSignature(Context context, String fileName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scans all successful downloads for the stored id, and the cursor is closed in finally,
     * including on the early return. A read error or no match gives false, which downloadFile
     * treats as still downloading.
     */
    private boolean isDownSuccess(DownloadManager downManager) {
        DownloadManager.Query query = new DownloadManager.Query();
        //根据状态查询下载
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = downManager.query(query);
        try {
            while (cursor.moveToNext()) {
                //下载列表id的键：DownloadManager.COLUMN_ID
                int downId = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                if (downId == reference)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            cursor.close();//释放占用的内存
        }
        return false;//找不到或下载出错，返回false;
    }

    /**
     * 反注册
     */
    protected void unregisterReceiver() {
        // Exceptions are swallowed so that a second call, or a call before registration, does not
        // crash; Context.unregisterReceiver throws for a receiver that is not registered.
        try {
            context.unregisterReceiver(broadcast);
        } catch (Exception e) {
        }
    }
}
