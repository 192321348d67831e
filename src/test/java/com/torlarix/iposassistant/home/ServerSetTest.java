/*
 * Drives the server settings screen, reached from the login screen's system tile through the
 * settings menu. A connection attempt with a wrong key leaves the stored service address empty and
 * keeps the screen open. A successful attempt stores the typed address and net name, sets FKCKZ to
 * 1 and closes the screen. Both addresses are blanked in config before the screen opens, so the
 * first check can tell that the refused attempt saved nothing.
 */
package com.torlarix.iposassistant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.MainActivity;
import com.torlarix.iposassistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class ServerSetTest extends AppTestCase {

    /** Connects with the given key on the server screen and waits for the toast it answers with. */
    private static void connect(Activity screen, String key) throws Exception {
        // The count is taken before the click, so the wait ends only on a toast newer than any
        // shown earlier; on the second call a test against zero would pass at once.
        final int toasts = ShadowToast.shownToastCount();
        ((EditText) screen.findViewById(R.id.setting_et_secret)).setText(key);
        screen.findViewById(R.id.setting_bt_connection).performClick();
        // The connection's answer may come after the click returns, so the toast is polled for
        // instead of read at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    @Test
    public void addressIsSavedAfterServerTestAndWrongKeyIsRefused() throws Exception {
        // The configured address is read before config is blanked, so it can be typed back in and
        // compared after a successful connection.
        String address = config().getServiceUtl();
        config().setServiceUtl("");
        config().setNetAddress("");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.img_main_system).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.btn_set_service).performClick();
        Activity screen = follow(settings);
        ((EditText) screen.findViewById(R.id.setting_et_ip)).setText(address);
        ((EditText) screen.findViewById(R.id.setting_et_net)).setText("MIPOS");

        // Key 1234 is refused, and the still-empty service address shows that nothing was stored.
        connect(screen, "1234");
        assertEquals("密钥错误，连接被拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("", config().getServiceUtl());
        assertFalse(screen.isFinishing());

        // With an empty key the connection succeeds, so the typed values are saved and the screen
        // finishes.
        connect(screen, "");
        assertEquals("服务端版本号：1.0.0", ShadowToast.getTextOfLatestToast());
        assertEquals(address, config().getServiceUtl());
        assertEquals("MIPOS", config().getNetAddress());
        assertEquals(1, config().getFKCKZ());
        assertTrue(screen.isFinishing());
    }
}
