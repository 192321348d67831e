/*
 * Tests the user settings screen, opened through the system settings menu either from the home
 * screen after login or from the login screen. From home, tapping a listed user writes that user's
 * code, id and name into config and closes only the user screen. From the login screen, users are
 * downloaded for a typed terminal code. An unknown code gets a toast, while a known code typed in
 * lower case is stored upper-cased and lists its users. Picking one of them sets the configured
 * user id.
 */
package com.torlarix.iposassistant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.MainActivity;
import com.torlarix.iposassistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class UserSetTest extends AppTestCase {

    /** Opens 用户设置 through 系统设置 from the given screen's settings view. */
    private static Activity userScreen(Activity from, int settingsView) throws Exception {
        // The caller passes the id of its own settings view, as the home and login screens use
        // different ones.
        from.findViewById(settingsView).performClick();
        Activity settings = follow(from);
        settings.findViewById(R.id.btn_set_user).performClick();
        return follow(settings);
    }

    /** Downloads the users of the typed terminal and waits for the toast it answers with. */
    private static void download(Activity screen, String zddm) throws Exception {
        // Counting toasts before the tap makes the wait end only on a toast this download raised.
        final int toasts = ShadowToast.shownToastCount();
        ((EditText) screen.findViewById(R.id.edt_user_set_code)).setText(zddm);
        screen.findViewById(R.id.img_add).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    @Test
    public void pickingAnotherUserMakesItTheLoggedInUser() throws Exception {
        Activity home = follow(login());
        Activity screen = userScreen(home, R.id.lin_main_home_system);
        ListView list = screen.findViewById(R.id.lv_user_date);
        // Two users are listed after login, without any download.
        assertEquals(2, list.getCount());

        shadowOf(list).clickFirstItemContainingText("张三");
        idle();
        // The picked user's code, id and name replace those of the logged-in user.
        assertEquals("002", config().getAdminUser());
        assertEquals(2, config().getUserId());
        assertEquals("张三", config().getAdminUserName());
        assertTrue(screen.isFinishing());
        // Only the user screen closes; the screen beneath it stays open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void fromTheLoginScreenUsersOfATerminalAreDownloadedAndPicked() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        Activity screen = userScreen(main, R.id.img_main_system);
        download(screen, "MD009");
        assertEquals("该终端不存在", ShadowToast.getTextOfLatestToast());
        // The terminal code is typed in lower case, and config stores it upper-cased.
        download(screen, "md002");
        assertEquals("获取用户信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("MD002", config().getZDDM());
        ListView list = screen.findViewById(R.id.lv_user_date);
        // The downloaded terminal has exactly one user to pick.
        assertEquals(1, list.getCount());

        shadowOf(list).clickFirstItemContainingText("李四");
        idle();
        assertEquals(3, config().getUserId());
        assertTrue(screen.isFinishing());
        assertFalse(main.isFinishing());
    }
}
