package com.torlarix.iposassistant;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void refusesEmptyTerminalUserAndPassword() {
        MainActivity main = open(MainActivity.class, null);
        EditText zddm = main.findViewById(R.id.edt_main_zddm);
        EditText user = main.findViewById(R.id.edt_main_user);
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
}
