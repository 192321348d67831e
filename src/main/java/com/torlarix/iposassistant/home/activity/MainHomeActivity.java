/*
 * Home menu screen that sends the user to the stock-out, stock-in, goods query, stocktake, data
 * download and system settings screens. After the layout is set, injection fills the view fields,
 * each tile gets the activity itself as its click listener, and initClickListener switches on the
 * clicked view's id. Four tiles open only when a server address is configured and the downloaded
 * BASIC.zip and BASIC.db files both exist. Startup and the back key each show a confirm dialog,
 * and onAlertDialogConfirm tells them apart by key.
 */
package com.torlarix.iposassistant.home.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.activity.BillForDownLoadShow;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.BarCodeDBManager;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.activity.GoodsInActivity;
import com.torlarix.iposassistant.jinhuo.activity.GoodsOutActivity;
import com.torlarix.iposassistant.system.SystemSetActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

//首页
public class MainHomeActivity extends BaseActivity {

    @ViewInject(R.id.lin_main_home_system)
    private LinearLayout lin_main_home_system;

    @ViewInject(R.id.lin_main_home_downloadsp)
    private LinearLayout lin_main_home_downloadsp;// 数据上下载

    @ViewInject(R.id.lin_main_home_pdsp)
    private LinearLayout lin_main_home_pdsp;

    @ViewInject(R.id.lin_main_home_outsp)
    private LinearLayout lin_main_home_outsp;

    @ViewInject(R.id.lin_main_home_insp)
    private LinearLayout lin_main_home_insp;

    @ViewInject(R.id.lin_main_home_cxsp)
    private LinearLayout lin_main_home_cxsp;//商品查询

    @ViewInject(R.id.tv_sdmc)
    private TextView tv_sdmc;

    private BarCodeDBManager barCodeDBManager;
    private DBManager dbManager;

    /**
     * Location of the downloaded base database on external storage. Together with the zip path
     * below, it is tested with File.exists() before any of the gated screens may open.
     */
    private static String DATABASE_PATH_DB = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/TORLARIX/iPOS/dataIPOS/BASIC" + ".db";

    private static String DATABASE_PATH_ZIP = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/TORLARIX/iPOS/dataIPOS/BASIC" + ".zip";

    private static String DATABASE_PATH_JDB = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/TORLARIX/iPOS/dataIPOS/BASIC"
            + ".db-journal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_main_home);
        // Must run before initView, because the @ViewInject fields stay null until injection fills
        // them.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        lin_main_home_system.setOnClickListener(this);
        lin_main_home_downloadsp.setOnClickListener(this);
        lin_main_home_pdsp.setOnClickListener(this);
        lin_main_home_outsp.setOnClickListener(this);
        lin_main_home_insp.setOnClickListener(this);
        lin_main_home_cxsp.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setHidePublicTitle(true);

        // Joins two Config values with " - ". onResume repeats this so that changes made in
        // another screen show up on return.
        tv_sdmc.setText(Config.Config(this).getZDMC() + " - " + Config.Config(this).getAdminUserName());
        // Startup prompt asking whether to download the data, under key 2. Confirming it reaches
        // onAlertDialogConfirm, which opens UpdateBillData.
        showAlertDialogDouble("", "是否档案下载", 0, 2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_sdmc.setText(Config.Config(this).getZDMC() + " - " + Config.Config(this).getAdminUserName());
    }

    @Override
    public void onAlertDialogConfirm(int keyAlert) {
        super.onAlertDialogConfirm(keyAlert);
        // Key 3 comes only from the exit prompt in onKeyDown, so confirming it closes the screen.
        // Every other key, including 2 from the startup prompt, opens the download screen.
        if (keyAlert == 3) {
            finish();
        } else {
            openActivity(UpdateBillData.class);
        }

    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.lin_main_home_outsp: // 出库商品
                // Two checks run in order: first the server address, then both data files. A
                // missing address gives a toast asking for server setup, and a missing zip or db
                // gives a toast asking for a data download. The in, query and stocktake tiles
                // repeat the same gate.
                if (Tools.isNull(Config.Config(this).getServiceUtl())) {
                    toastMsg("请先对服务器地址进行设置！");
                } else {

                    File zipFiles = new File(DATABASE_PATH_ZIP);
                    File dbFiles = new File(DATABASE_PATH_DB);
                    if (zipFiles.exists() && dbFiles.exists()) {
                        openActivity(GoodsOutActivity.class);
                    } else {
                        toastMsg("请先进行资料下载！");
                    }

                }
                break;

            case R.id.lin_main_home_insp: // 入库商品
                if (Tools.isNull(Config.Config(this).getServiceUtl())) {
                    toastMsg("请先对服务器地址进行设置！");
                } else {
                    //判断是否存在数据文件
                    File zipFiles = new File(DATABASE_PATH_ZIP);
                    File dbFiles = new File(DATABASE_PATH_DB);
                    if (zipFiles.exists() && dbFiles.exists()) {
                        openActivity(GoodsInActivity.class);
                    } else {
                        toastMsg("请先进行资料下载！");
                    }
                }
                break;

            case R.id.lin_main_home_downloadsp: // 档案下载
                // Not gated, since this screen is where the data files are obtained.
                openActivity(UpdateBillData.class);
                break;

            case R.id.lin_main_home_cxsp: // 商品查询
                if (Tools.isNull(Config.Config(this).getServiceUtl())) {
                    toastMsg("请先对服务器地址进行设置！");
                } else {
                    File zipFiles = new File(DATABASE_PATH_ZIP);
                    File dbFiles = new File(DATABASE_PATH_DB);
                    if (zipFiles.exists() && dbFiles.exists()) {
                        openActivity(KCQueryActivity.class);
                    } else {
                        toastMsg("请先进行资料下载！");
                    }
                }
                break;

            case R.id.lin_main_home_pdsp: // 库存盘点
                if (Tools.isNull(Config.Config(this).getServiceUtl())) {
                    toastMsg("请先对服务器地址进行设置！");
                } else {
                    File zipFiles = new File(DATABASE_PATH_ZIP);
                    File dbFiles = new File(DATABASE_PATH_DB);
                    if (zipFiles.exists() && dbFiles.exists()) {
                        openActivity(BillForDownLoadShow.class);
                    } else {
                        toastMsg("请先进行资料下载！");
                    }
                }
                break;

            case R.id.lin_main_home_system: // 系统设置
                Bundle bundle = new Bundle();
                // The settings screen receives type 1 under the key "type".
                bundle.putInt("type", 1);
                openActivity(SystemSetActivity.class, bundle);
                break;

            default:

                break;
        }

    }

    @Override
    public void onKeyDownBack() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Shows the exit confirmation under key 3, and onAlertDialogConfirm finishes the
                // activity when it is confirmed.
                showAlertDialogDouble("是否退出程序", 0, 3);
                break;

            default:
                break;
        }
        return false;
    }
}
