/*
 * Shows the system settings menu, where each row either opens another settings screen or runs an
 * action in place. Taps arrive through initClickListener, which routes by view id. The barcode row
 * opens only when a server address is set and the downloaded data files exist, and the bill-clear
 * row asks for confirmation before deleting. The update row starts a chain: the connected server's
 * AutoUpdate field decides whether versions are compared at once or a second request goes to the
 * maker host. Confirmation callbacks share dialog type codes with showAlertDialogDouble, so type 3
 * means clearing bills and any other type means updating.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.common.utils.UpdateApkUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * @描述:系统设置页面
 */
public class SystemSetActivity extends BaseActivity {

    @ViewInject(R.id.btn_set_service)
    private LinearLayout btn_set_service;//服务器地址

    @ViewInject(R.id.btn_set_user)
    private LinearLayout btn_set_user;//用户设置

    @ViewInject(R.id.btn_set_parameter)
    private LinearLayout btn_set_parameter;//参数设置

    @ViewInject(R.id.btn_set_barcode)
    private LinearLayout btn_set_barcode;//商品扫描

    @ViewInject(R.id.btn_set_right)
    private LinearLayout btn_set_right;//权限设置

    @ViewInject(R.id.btn_set_bill_clear)
    private LinearLayout btn_set_bill_clear;//单据清除

    @ViewInject(R.id.btn_set_apk_update)
    private LinearLayout btn_set_apk_update;//apk版本更新

    /**
     * Extras of the intent that opened this screen, passed on unchanged to the user settings
     * screen, which reads its type from them.
     */
    private Bundle bundle;

    /**
     * Downloaded basic-data database on external storage; the barcode row opens only if this file
     * and the zip below both exist.
     */
    private static String DATABASE_PATH_DB = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/TORLARIX/iPOS/dataIPOS/BASIC.db";
    private static String DATABASE_PATH_JDB = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/TORLARIX/iPOS/dataIPOS/BASIC.db-journal";
    /**
     * Archive of the downloaded basic data, checked together with the database file before barcode
     * scanning is allowed.
     */
    private static String DATABASE_PATH_ZIP = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/TORLARIX/iPOS/dataIPOS/BASIC.zip";
    private DBManager dbManager;
    private FinalHttp finalHttp;
    /**
     * Set to 1 when the connected server reports a newer version itself, and to 2 when the maker
     * host is asked instead; it starts at 0 and keeps the last value set.
     */
    private int from=0;//传给UpdateApkUtils的更新来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_system_set);
        // Fields marked with ViewInject are bound here, so initView must run after this call or
        // the listeners would be set on null views.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        btn_set_service.setOnClickListener(this);
        btn_set_user.setOnClickListener(this);
        btn_set_parameter.setOnClickListener(this);
        btn_set_barcode.setOnClickListener(this);
        btn_set_bill_clear.setOnClickListener(this);
        btn_set_apk_update.setOnClickListener(this);
        btn_set_right.setOnClickListener(this);
        dbManager=new DBManager(this);
        finalHttp =new FinalHttp();
        // Five-second timeout shared by both update requests.
        finalHttp.configTimeout(5000);
    }

    @Override
    protected void initData() {
        setMiddleTitle("系统设置");
        AppManager.getInstance().adduserActivity(this);

        bundle = getIntent().getExtras();
    }

    @Override
    public void onKeyDownBack() {

    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_set_service:
                openActivity(ServiceSetActivity.class);
                break;
            case R.id.btn_set_user:
                openActivity(UserSetActivity.class,bundle);
                break;
            case R.id.btn_set_parameter:
                openActivity(ParameterSetActivity.class);
                break;
            case R.id.btn_set_barcode:
                // The server check returns early, so the file checks run only once an address is
                // set.
                if(Tools.isNull(Config.Config(SystemSetActivity.this).getServiceUtl())){
                    toastMsg("请先对服务器地址进行设置！");
                    return;
                }
                File zipFile = new File(DATABASE_PATH_ZIP);
                File dbFile = new File(DATABASE_PATH_DB);
                // Both files must exist; a database without its zip, or a zip without its
                // database, still counts as not downloaded.
                if (zipFile.exists() && dbFile.exists()) {
                    openActivity(BarCodeOnlyActivity.class);
                }else{
                    toastMsg("请先进行资料下载！");
                }
                break;
            case R.id.btn_set_right:
                openActivity(RightActivity.class);
                break;
            case R.id.btn_set_bill_clear:
                // The type 3 given here is the code that onAlertDialogConfirm matches to delete
                // the bills.
                showAlertDialogDouble("您确定要删除所有单据吗？", 0, 3);
                break;
            case R.id.btn_set_apk_update:
                // The loading view stays up until a callback of the request below, or its catch
                // block, calls endLoadingView.
                showLoadingView();
                updateApkVersionFromService();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertDialogConfirm(int type) {
        super.onAlertDialogConfirm(type);
        // Type 3 comes only from the bill-clear prompt; the update prompts pass 0 and fall into
        // the else branch.
        if (type == 3) {
            // Seven DBManager deletions run in order, and the success toast follows them.
            dbManager.deletepdd();
            dbManager.deletePdrwd();
            dbManager.deletePddmx();
            dbManager.deletejhd();
            dbManager.deletethd();
            dbManager.deleteTHRWD();
            dbManager.deleteTHRWDMX();
            toastMsg("清除成功！");
        }else{
            // UpdateApkUtils receives the from value left by the last version check: 1 after a
            // check on the connected server, 2 after a check on the maker host.
            new UpdateApkUtils(SystemSetActivity.this,this.from);
        }
    }

    /**
     * 版本更新
     */
    private void updateApkVersion() {
        try {
            AjaxParams params=new AjaxParams();
            // Second-stage check against the maker host, reached only when the connected server
            // answers AutoUpdate 2.
            String url=Config.Config(this).getMakerHost() + "/MIPOS/UpdateApk";
            finalHttp.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    endLoadingView();
                    // Tells an unreachable server apart from a missing network by using
                    // isConnected, and logs the message in either case.
                    if (isConnected(SystemSetActivity.this))
                        toastMsg("请求服务器失败");
                    else
                        toastMsg("网络未连接");
                    LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    endLoadingView();
                    System.out.println(t);
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            JSONObject obj = new JSONObject(t);
                            // A missing or non-numeric Version makes Long.valueOf throw, and the
                            // catch below reports this as a connection error.
                            long version = Long.valueOf(obj.optString("Version"));
                            int autoUpdate = obj.optInt("AutoUpdate");
                            // Compares the server version with the locally stored one. For
                            // example, stored 5 against server 7 opens the update prompt with type
                            // 0, while 7 against 7 reports the app is up to date.
                            if (Config.Config(SystemSetActivity.this).getAutoUptade() < version) {//当前版本小于最新版本
                                showAlertDialogDouble("是否更新", 0, 0);
                            }else{
                                toastMsg("当前已是最新版本");
                            }
                        } catch (Exception e) {
                            toastMsg("连接出错");
                            LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception e){
            endLoadingView();
            e.printStackTrace();
        }
    }

    /**
     * 从连接的服务器获取版本更新
     */
    private void updateApkVersionFromService() {
        try {
            AjaxParams params=new AjaxParams();
            // The address is the configured server, then the configured path segment, then
            // UpdateApk, over http.
            String url="http://" + Config.Config(SystemSetActivity.this).getServiceUtl() + "/" + Config.Config(SystemSetActivity.this).getNetAddress()
                    +"/UpdateApk";
            finalHttp.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    endLoadingView();
                    if (isConnected(SystemSetActivity.this))
                        toastMsg("请求服务器失败");
                    else
                        toastMsg("网络未连接");
                    System.out.println(strMsg);
                    LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    System.out.println(t);
                    endLoadingView();
                    // An empty body only dismisses the loading view and shows no message.
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            JSONObject obj = new JSONObject(t);
                            long version = Long.valueOf(obj.optString("Version"));
                            int autoUpdate = obj.optInt("AutoUpdate");
                            // AutoUpdate picks the path: 1 compares versions here and sets from to
                            // 1; 2 sets from to 2 and repeats the check on the maker host; any
                            // other value, including a missing field that optInt reads as 0,
                            // reports no permission.
                            if (autoUpdate==1) {
                                if (Config.Config(SystemSetActivity.this).getAutoUptade() < version) {//当前版本小于最新版本
                                    from=1;
                                    showAlertDialogDouble("是否更新", 0, 0);
                                }else{
                                    toastMsg("当前已是最新版本");
                                }
                            }else if (autoUpdate==2){
                                from=2;
                                updateApkVersion();
                            }else{
                                toastMsg("没有权限");
                            }
                        } catch (Exception e) {
                            toastMsg("连接出错");
                            LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception e){
            // Covers exceptions thrown while the request is built or sent, so the loading view is
            // dismissed even when no callback will come.
            endLoadingView();
            e.printStackTrace();
        }
    }
}
