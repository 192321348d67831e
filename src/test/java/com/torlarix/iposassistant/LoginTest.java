/*
 * Checks the login screen through its clicks alone. The three required fields are refused one at a
 * time with a toast. A wrong password brings back the server's own message and opens nothing. The
 * right password opens the home screen and fills the user table and the settings from the back-end
 * replacement. Each test starts from the fresh server and settings that AppTestCase prepares.
 */
package com.torlarix.iposassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.home.activity.MainHomeActivity;
import com.torlarix.iposassistant.system.bean.UserBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class LoginTest extends AppTestCase {

    @Test
    public void refusesEmptyTerminalUserAndPassword() {
        MainActivity main = open(MainActivity.class, null);
        EditText zddm = main.findViewById(R.id.edt_main_zddm);
        EditText user = main.findViewById(R.id.edt_main_user);
        // The fields are checked in order, so with both terminal and user empty only the
        // terminal's toast shows. Each later click fills one more field to reach the next check,
        // and the password stays empty throughout.
        zddm.setText("");
        user.setText("");
        main.findViewById(R.id.btn_main_sure).performClick();
        assertEquals("终端代码不能为空", ShadowToast.getTextOfLatestToast());
        zddm.setText("MD001");
        main.findViewById(R.id.btn_main_sure).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        user.setText("001");
        main.findViewById(R.id.btn_main_sure).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        final MainActivity main = open(MainActivity.class, null);
        ((EditText) main.findViewById(R.id.edt_main_zddm)).setText("MD001");
        ((EditText) main.findViewById(R.id.edt_main_user)).setText("001");
        ((EditText) main.findViewById(R.id.edt_main_password)).setText("654321");
        main.findViewById(R.id.btn_main_sure).performClick();
        // The server answers on another thread, so the toast count is polled until it changes
        // rather than read right after the click.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen and leaves the admin name empty in the settings.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("", config().getAdminUserName());
    }

    @Test
    public void rightPasswordOpensHomeAndFillsTheUserTable() throws Exception {
        assertTrue(follow(login()) instanceof MainHomeActivity);
        List<UserBean> users = new DBManager(RuntimeEnvironment.getApplication()).queryUser();
        // Two users come back for MD001, and the second row, user 002, is checked field by field;
        // the settings take the logged-in user 001 and the shop's name.
        assertEquals(2, users.size());
        assertEquals("002", users.get(1).getUser_code());
        assertEquals("张三", users.get(1).getUser_name2());
        assertEquals("MD001", users.get(1).getZddm());
        assertEquals("001", config().getAdminUser());
        assertEquals(1, config().getUserId());
        assertEquals("管理员", config().getAdminUserName());
        assertEquals("旗舰店", config().getZDMC());
    }
}
