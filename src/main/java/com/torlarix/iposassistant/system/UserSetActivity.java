/*
 * Lists the users stored locally and lets the operator pick one as the current user, or refresh
 * the list from the connected server. Tapping an entry writes that user's code, id and second name
 * into Config, then closes screens according to the type extra. The add button sends the device id
 * and the entered terminal code to the server's Shop_user endpoint. A successful reply replaces
 * the local user table as a whole, saves the terminal code after converting it with
 * PingYinUtil.StringToBig, and reloads the list through setMyView.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.common.utils.AppManager;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.torlarix.iposassistant.common.utils.PingYinUtil;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.system.adapter.UserSetAdapter;
import com.torlarix.iposassistant.system.bean.UserBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:用户设置页面
 */
public class UserSetActivity extends BaseActivity {

    @ViewInject(R.id.img_add)
    private ImageView img_add;

    @ViewInject(R.id.lv_user_date)
    private ListView lv_user_date;

    @ViewInject(R.id.edt_user_set_code)
    private EditText edt_user_set_code;

    private UserSetAdapter userSetAdapter;

    /**
     * Always the same list the adapter was built from, because setMyView replaces both together;
     * item click positions index into it.
     */
    private List<UserBean> userBeanList;

    private DBManager dbManager;

    /**
     * Read once from the launching intent's extras, which SystemSetActivity passes along from its
     * own intent.
     */
    private int type;//0时选择用户后只关闭用户相关页面，否则关闭主界面以外的所有页面

    private FinalHttp finalHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_user_set);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        img_add.setOnClickListener(this);
        dbManager=new DBManager(this);
        userBeanList=new ArrayList<>();
        finalHttp=new FinalHttp();
        // Ten-second timeout for the user download.
        finalHttp.configTimeout(10000);
    }

    @Override
    protected void initData() {
        setMiddleTitle("用户设置");
        AppManager.getInstance().adduserActivity(this);
        type=getIntent().getExtras().getInt("type");
        setMyView();
        lv_user_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three Config values are written before any screen closes, so whatever screen
                // shows next sees the newly chosen user.
                Config.Config(UserSetActivity.this).setAdminUser(userBeanList.get(position).getUser_code());
                Config.Config(UserSetActivity.this).setUserId(userBeanList.get(position).get_id());
                Config.Config(UserSetActivity.this).setAdminUserName(userBeanList.get(position).getUser_name2());
                if(type==0){
                    AppManager.getInstance().finishuser();
                }else{
                    AppManager.getInstance().finishAllActivityExcludeMain();
                }
            }
        });
    }

    private void setMyView() {
        // Because the field is cleared here, any code that needs the entered terminal code must
        // read it before this method runs.
        edt_user_set_code.setText("");
        // Reloads from the database instead of reusing the parsed list, so the screen shows what
        // was actually stored.
        userBeanList=dbManager.queryUser();
        userSetAdapter=new UserSetAdapter(this,userBeanList);
        lv_user_date.setAdapter(userSetAdapter);
    }

    @Override
    public void onKeyDownBack() {

    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()){
            case R.id.img_add:
                // Both checks return before the loading view appears, so no request is sent
                // without a terminal code and a server address.
                if(Tools.isNull(edt_user_set_code)){
                    toastMsg("终端代码不能为空");
                    return;
                }
                if(Tools.isNull(Config.Config(this).getServiceUtl())){
                    toastMsg("请进行服务器设置");
                    return;
                }
                showLoadingView();
                downLoadUserMessage();
                break;
        }
    }

    /**
     * 下载用户信息
     */
    private void downLoadUserMessage() {
        try {
            AjaxParams params=new AjaxParams();
            // The server receives two parameters: the device id and the trimmed terminal code.
            params.put("EID",getDeviceID());
            params.put("off_zddm",edt_user_set_code.getText().toString().trim());
            String url ="http://"+Config.Config(UserSetActivity.this).getServiceUtl()+"/"+Config.Config(UserSetActivity.this).getNetAddress()
                    +"/Shop_user";
            finalHttp.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    endLoadingView();
                    toastMsg("下载用户信息出错");
                    LogPrintUtils.writeErrorLog("服务器连接出错 :" + strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    endLoadingView();
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            JSONObject obj=new JSONObject(t);
                            // A result of 0 means the terminal is unknown; any other value counts
                            // as success, and data must then be an array or getJSONArray throws
                            // into the catch.
                            if (obj.getInt("result") == 0) {
                                toastMsg("该终端不存在");
                            }else {
                                toastMsg("获取用户信息成功");
                                JSONArray array=obj.getJSONArray("data");
                                // The terminal code is saved to Config before updateUserDate runs,
                                // because its final setMyView clears the field the code is read
                                // from.
                                if(!Tools.isNull(edt_user_set_code)){
                                    Config.Config(UserSetActivity.this).setZDDM(PingYinUtil.StringToBig(edt_user_set_code.getText().toString().trim()));
                                }
                                updateUserDate(array);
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
            LogPrintUtils.writeErrorLog("服务器连接出错 :" + e.getMessage());
        }
    }

    /**
     * Builds user rows from the server array and tags each with the converted terminal code. An
     * entry that lacks any of the four fields, or whose user_id is not an integer, is skipped and
     * does not stop the loop.
     */
    private void updateUserDate(JSONArray array) {
        List<UserBean> userList=new ArrayList<>();
        for (int index=0;index<array.length();index++){
            UserBean userbean=new UserBean();

            try {
                JSONObject obj=array.getJSONObject(index);
                userbean.set_id(obj.getInt("user_id"));
                userbean.setUser_code(obj.getString("user_code"));
                userbean.setUser_name(obj.getString("user_name"));
                userbean.setUser_name2(obj.getString("user_name2"));
                System.out.println(userbean.get_id()+"========updateUserDate");
                userbean.setZddm(PingYinUtil.StringToBig(edt_user_set_code.getText().toString().trim()));
                userList.add(userbean);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Deletion runs after parsing, so the old users are replaced even when every entry was
        // skipped; for example, a three-entry array with one bad entry stores two users.
        dbManager.deleteUser();
        dbManager.addUser(userList);
        setMyView();
    }
}
