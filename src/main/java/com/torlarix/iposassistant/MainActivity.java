/*
 * Login screen for the terminal. On every start it sends the user to VerifyActivity when the
 * stored first-run flag is false or the rental date has passed, and it closes itself if
 * verification reports failure. A login click checks the three inputs and network, then posts the
 * credentials to the server's Shop_user endpoint. On success the server flags are copied into
 * Config, old local documents are purged, and the local user table is replaced before the home
 * screen opens. Config is the state shared across these steps, and onResume refills the inputs
 * from it.
 */
package com.torlarix.iposassistant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.PingYinUtil;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.home.activity.MainHomeActivity;
import com.torlarix.iposassistant.home.activity.VerifyActivity;
import com.torlarix.iposassistant.system.SystemSetActivity;
import com.torlarix.iposassistant.system.bean.UserBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login activity; clicks arrive through BaseActivity's initClickListener after initView registers
 * this activity as the listener.
 */
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.edt_main_user)
    private EditText edt_main_user;
    @ViewInject(R.id.edt_main_password)
    private EditText edt_main_password;
    @ViewInject(R.id.btn_main_sure)
    private Button btn_main_sure;
    @ViewInject(R.id.img_main_system)
    private ImageView img_main_system;
    @ViewInject(R.id.edt_main_zddm)
    private EditText edt_main_zddm;
    /**
     * Local user rows, reloaded from dbManager in initData and again in every onResume.
     */
    private List<UserBean> userBeanList;
    private DBManager dbManager;
    private FinalHttp finalHttp;
    /**
     * Parsed from a digit string and handed to Config.setAutoUpdate on every creation of this
     * screen.
     */
    private long version = Long.valueOf("20180208000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection so the annotated ids can be found. Injection
        // must run before initView, which sets listeners on injected views, and initView must run
        // before initData, which needs the dbManager created there.
        setMainContentLayout(R.layout.activity_main);
        ViewUtils.inject(this);

        initView();
        initData();
    }

    // 加载视图
    @Override
    protected void initView() {
        img_main_system.setOnClickListener(this);
        btn_main_sure.setOnClickListener(this);
        dbManager = new DBManager(MainActivity.this);
        finalHttp = new FinalHttp();
        // Timeout of 10000 applied to the login request made in downLoadUserMessage.
        finalHttp.configTimeout(10000);
        userBeanList = new ArrayList<UserBean>();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so these checks repeat after
        // returning from other screens. A false first-run flag opens VerifyActivity with request
        // code 1002, whose answer is read in onActivityResult.
        if (!Config.Config(this).getIsFirst()) {
            Intent intent = new Intent(MainActivity.this, VerifyActivity.class);
            startActivityForResult(intent, 1002);
        } else { // 不是第一次登陆
            if (Config.Config(this).getIsRent()) { // 是租赁版
                // Rental check: today's date is formatted, passed through NumberUtils.getNumber
                // and compared as an integer with the stored rent date. A larger value means the
                // rental has ended and verification is demanded again. No stored date skips the
                // check.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                if (!Tools.isNull(Config.Config(this).getRentDate())) {
                    if (Integer.valueOf(NumberUtils.getNumber(str)) > Integer.valueOf(Config.Config(this).getRentDate())) {
                        toastMsg("验证码已过期");
                        Intent intent = new Intent(MainActivity.this, VerifyActivity.class);
                        startActivityForResult(intent, 1002);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 from request 1002 is acted on. A missing extra defaults to false
        // and so also closes the screen, while any other result code leaves it open.
        if (1002 == requestCode && 1001 == resultCode) {
            boolean result = data.getBooleanExtra("BSIntent_data_bool", false);
            if (!result) {
                finish();
            }
        }
    }

    // 初始化数据
    @Override
    protected void initData() {
        // Hides BaseActivity's shared title bar for the login layout.
        setHidePublicTitle(true);
        Config.Config(this).setAutoUpdate(version);
        userBeanList = dbManager.queryUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userBeanList = dbManager.queryUser();
        // Refills user code and terminal code from Config, which a successful login writes, so the
        // last used values reappear. The password is never refilled.
        edt_main_user.setText(Config.Config(this).getAdminUser());
        edt_main_zddm.setText(Config.Config(this).getZDDM());
    }

    @Override
    protected void initClickListener(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_main_sure: // 登陆
                // Fields are checked in order: terminal code, user, then password. The first empty
                // one shows its own toast, and break stops the click before any request.
                if (Tools.isNull(edt_main_zddm)) {
                    toastMsg("终端代码不能为空");
                    break;
                }
                if (Tools.isNull(edt_main_user)) {
                    toastMsg("用户名不能为空");
                    break;
                }
                if (Tools.isNull(edt_main_password)) {
                    toastMsg("密码不能为空");
                    break;
                }
                // The request is only sent when a connection exists, so an offline tap gives a
                // toast instead of a timeout.
                if (isConnected(MainActivity.this)) {
                    downLoadUserMessage();
                } else {
                    toastMsg("网络未连接");
                }

                break;
            case R.id.img_main_system: // 系统设置
                bundle = new Bundle();
                // type 0 is passed to SystemSetActivity through the bundle.
                bundle.putInt("type", 0);
                openActivity(SystemSetActivity.class, bundle);
                break;
        }
    }

    /**
     * 下载用户信息
     */
    private void downLoadUserMessage() {
        try {
            // The loading view shown here is closed by endLoadingView in both the failure and
            // success callbacks.
            showLoadingView();
            final AjaxParams params = new AjaxParams();
            // All inputs are trimmed before sending. EID carries the value from getDeviceID.
            params.put("EID", getDeviceID());
            params.put("off_zddm", edt_main_zddm.getText().toString().trim());
            params.put("user_code", edt_main_user.getText().toString().trim());
            params.put("password", edt_main_password.getText().toString().trim());
            String url = "http://" + Config.Config(this).getServiceUtl() + "/" + Config.Config(this).getNetAddress() + "/Shop_user";
            finalHttp.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    endLoadingView();
                    toastMsg("下载用户信息出错");
                    System.out.println(t);
                    LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    endLoadingView();
                    System.out.println(t);
                    JSONObject obj = null;
                    try {
                        if (!TextUtils.isEmpty(t)) {
                            obj = new JSONObject(t);
                            // A result of 0 shows the server's message. Any other value is treated
                            // as a successful login.
                            if (obj.getInt("result") == 0) {
                                toastMsg(obj.getString("message"));
                            } else {
                                // These five keys have no guard of their own. If one is missing,
                                // getString or getInt throws into the outer catch, which shows
                                // 连接出错 and skips everything after it, including the user update.
                                String zdmc = obj.getString("zdmc");
                                Config.Config(MainActivity.this).setZDMC(zdmc);
                                Config.Config(MainActivity.this).setYYK(obj.getInt("YYK")); // 是否开启营运卡
                                Config.Config(MainActivity.this).setSPCX(obj.getInt("SPCX")); // 是否根据商品分类
                                Config.Config(MainActivity.this).setXZLX(obj.getInt("XZMS")); // 下载的类型
                                Config.Config(MainActivity.this).setBtnShow(obj.getInt("TCANYC")); // 按钮是否显示
                                
                                // From here each group has its own try, so a missing key sets a
                                // default and parsing continues. This group alone writes no log on
                                // failure.
                                try {
                                    Config.Config(MainActivity.this).setJTWYMKZ(obj.getInt("JTWYMGZ"));
                                    Config.Config(MainActivity.this).setPDWYMKZ(obj.getInt("PDWYMGZ"));
                                } catch (Exception e) {
                                    Config.Config(MainActivity.this).setJTWYMKZ(0);
                                    Config.Config(MainActivity.this).setPDWYMKZ(0);
                                }
                                
                                try {
                                    Config.Config(MainActivity.this).setFKCKZ(obj.getInt("FKCKZ"));
                                } catch (Exception e) {
                                    Config.Config(MainActivity.this).setFKCKZ(0);
                                    LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                }

                                try {
                                    Config.Config(MainActivity.this).setFixedTime(obj.getInt("SJFW"));
                                } catch (Exception e) {
                                    // A missing SJFW defaults the retention value to 30.
                                    Config.Config(MainActivity.this).setFixedTime(30);
                                    LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                }
                                // Must run after setFixedTime above, because deleteMoreDJ reads
                                // getFixedTime to pick its cutoff.
                                deleteMoreDJ();
                                
                                try {
                                    Config.Config(MainActivity.this).setJCDZDQ(obj.getInt("JCDZDQR"));  // 进出单自动签收
                                    Config.Config(MainActivity.this).setTCDZDQR(obj.getInt("TCDZDQR"));  // 退出单自动签收
                                } catch (Exception e) {
                                    Config.Config(MainActivity.this).setJCDZDQ(0);
                                    Config.Config(MainActivity.this).setTCDZDQR(0);
                                    LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                }
                                
                                try {
                                    // The flag is inverted: DJXS 2 stores 0, while DJXS 0, a
                                    // negative value or a missing key stores 1.
                                    if (obj.getInt("DJXS") > 0) {
                                        Config.Config(MainActivity.this).setJEXSKZ(0);
                                    } else {
                                        Config.Config(MainActivity.this).setJEXSKZ(1);
                                    }
                                } catch (Exception e) {
                                    Config.Config(MainActivity.this).setJEXSKZ(1);
                                    LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                }
                                
                                try {
                                    Config.Config(MainActivity.this).setIPOSURL(obj.getString("IPOSURL"));  //前台收银系统地址
                                } catch (Exception e) {
                                    Config.Config(MainActivity.this).setIPOSURL("");
                                    LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                }
                                
                                try {
                                    // Both limits come from jgsd1. If it is missing, both become
                                    // 4.
                                    Config.Config(MainActivity.this).setJHJEXZ(obj.getInt("jgsd1"));
                                    Config.Config(MainActivity.this).setTHJEXZ(obj.getInt("jgsd1"));
                                } catch (Exception e) {
                                    Config.Config(MainActivity.this).setJHJEXZ(4);
                                    Config.Config(MainActivity.this).setTHJEXZ(4);
                                    LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                }
                             
                                try {
                                    // PDJGSD selects the source: 1 takes jgsd1, 2 takes jgsd2, and
                                    // any other number takes 4. A missing PDJGSD or a missing
                                    // chosen key also gives 4.
                                    if (obj.getInt("PDJGSD") == 1) {  // jgsd1
                                        Config.Config(MainActivity.this).setPDJEXZ(obj.getInt("jgsd1"));
                                    } else if (obj.getInt("PDJGSD") == 2) {  // jgsd2
                                        Config.Config(MainActivity.this).setPDJEXZ(obj.getInt("jgsd2"));
                                    } else {   // 固定值
                                        Config.Config(MainActivity.this).setPDJEXZ(4);
                                    }
                                } catch (Exception e) {
                                    Config.Config(MainActivity.this).setPDJEXZ(4);
                                    LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                }
                                
                                
                                try {
                                	Config.Config(MainActivity.this).setPDDSLXG(obj.getInt("PDDSLXG")); //0盘点时允许修改数量,1不允许修改数量
                                	Config.Config(MainActivity.this).setSDSRSLTX(obj.getInt("SDSRSLTX"));
                                } catch (Exception e) {
                                	Config.Config(MainActivity.this).setPDDSLXG(0);
                                	// Defaults used when either key is absent: modification
                                	// allowed (0) and 9999.
                                	Config.Config(MainActivity.this).setSDSRSLTX(9999);
                                	LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                                }
                                
                                

                                // A missing data array throws into the outer catch. By then the
                                // Config values above and the document purge have already been
                                // applied, but users are not updated and no navigation happens.
                                JSONArray array = obj.getJSONArray("data");
                                // 如果终端代码不等于空，保存终端代码到config
                                if (!Tools.isNull(edt_main_zddm)) {
                                    // The terminal code is stored after passing through
                                    // PingYinUtil.StringToBig. The same conversion is applied to
                                    // each user row in updateUserDate.
                                    Config.Config(MainActivity.this).setZDDM(PingYinUtil.StringToBig(edt_main_zddm.getText().toString().trim()));
                                }

                                updateUserDate(array);
                            }
                        }
                    } catch (Exception e) {
                        toastMsg("连接出错");
                        LogPrintUtils.writeErrorLog("解析出错：result = " + t + ";===" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogPrintUtils.writeErrorLog("服务器连接出错 :" + e.getMessage());
        }
    }

    /**
     * 删除超出保留天数的单据
     */
    private void deleteMoreDJ() {
        // 结束日期
        String endTime;
        // 开始日期
        String beginTime;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        endTime = formatter.format(curDate);
        NumberUtils.getNumber(endTime);
        // A retention of 0 is treated as 1, so getBefordate receives 1. Any other value is passed
        // as is; for example, 30 gives 30.
        if (Config.Config(MainActivity.this).getFixedTime() == 0) {
            endTime = NumberUtils.getBefordate(endTime, Config.Config(MainActivity.this).getFixedTime() + 1);
        } else {
            endTime = NumberUtils.getBefordate(endTime, Config.Config(MainActivity.this).getFixedTime());
        }
        // beginTime is the single cutoff passed to every delete below.
        beginTime = NumberUtils.getNumber(endTime);
        
        // 删除盘点单明细
        dbManager.deletePddmxForRQJHD(beginTime);
        // Detail deletions run before the header deletions that follow.
        dbManager.deletePddmxForRQTHD(beginTime);
        // 删除盘点单
        dbManager.deletePddmxForRQ(beginTime);
        dbManager.deletepddFromRQ(beginTime);
        dbManager.deletepddJhdFromRQ(beginTime);
        dbManager.deletepddThdFromRQ(beginTime);
        dbManager.deletePdrwdFromRQ(beginTime);
        dbManager.deletejhdFromRQ(beginTime);
        dbManager.deletethdForRQ(beginTime);

    }

    /**
     * Turns the server's data array into UserBean rows. It logs the entered user in only if that
     * code appears among them.
     */
    private void updateUserDate(JSONArray array) {
        UserBean userbean;
        List<UserBean> userList = new ArrayList<UserBean>();
        for (int i = 0; i < array.length(); i++) {
            userbean = new UserBean();
            // A row whose keys fail to parse is skipped alone; the remaining rows are still kept.
            try {
                JSONObject obj = array.getJSONObject(i);
                userbean.set_id(obj.getInt("user_id"));
                userbean.setUser_code(obj.getString("user_code"));
                userbean.setUser_name(obj.getString("user_name"));
                userbean.setUser_name2(obj.getString("user_name2"));
                userbean.setZddm(PingYinUtil.StringToBig(edt_main_zddm.getText().toString().trim()));
                userList.add(userbean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean istrue = false;
        for (UserBean userBean : userList) {
            // Exact, case-sensitive match against the trimmed input. If several rows share the
            // code, the last match's name and id end up in Config.
            if (userBean.getUser_code().equals(edt_main_user.getText().toString().trim())) {
                istrue = true;
                Config.Config(MainActivity.this).setAdminUserName(userBean.getUser_name2());
                Config.Config(MainActivity.this).setAdminUser(edt_main_user.getText().toString().trim());
                Config.Config(MainActivity.this).setUserId(userBean.get_id());
            }
        }
        // The local user table is replaced only on a match. An empty array or an unknown code
        // leaves the stored users untouched and shows 该用户不存在.
        if (istrue) {
            // 更新用户信息，跳转到首页
            dbManager.deleteUser();
            dbManager.addUser(userList);
            openActivity(MainHomeActivity.class);
        } else {
            toastMsg("该用户不存在");
        }
    }

    @Override
    public void onKeyDownBack() {
    }
}
