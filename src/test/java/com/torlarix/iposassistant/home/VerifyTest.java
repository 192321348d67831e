/*
 * Checks the licence screen that the login screen opens in two cases: when the first-run flag is
 * false, and when renting is on with a rent date already past. The screen answers an empty code
 * and a wrong code with toasts. Fetching a code from the service fails with a toast, while the
 * screen stays open and the flag stays false. Cancelling in the expired case sets a result which,
 * returned to the login screen under request code 1002, makes it finish too.
 */
package com.torlarix.iposassistant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.torlarix.iposassistant.AppTestCase;
import com.torlarix.iposassistant.MainActivity;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.home.activity.VerifyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class VerifyTest extends AppTestCase {

    @Test
    public void licenceScreenRefusesEmptyAndWrongCodesAndTheLicenceService() throws Exception {
        // With the first-run flag false, the login screen goes straight to the licence screen,
        // which follow picks up.
        config().setIsFirst(false);
        MainActivity main = open(MainActivity.class, null);
        final Activity screen = follow(main);
        assertTrue(screen instanceof VerifyActivity);

        screen.findViewById(R.id.verify_test).performClick();
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.verify_code)).setText("ABCD1234");
        screen.findViewById(R.id.verify_test).performClick();
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());

        // The toast count is taken before the request, so the wait ends on the answer to it and
        // not on the earlier toasts.
        final int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.verify_get_code).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(config().getIsFirst());
    }

    @Test
    public void expiredRentDateOpensTheLicenceScreenAndCancelClosesTheApp() throws Exception {
        config().setIsRent(true);
        // The rent date set here is long past, so the login screen reports it expired with a toast
        // and opens the licence screen.
        config().setRentDate("20000101");
        MainActivity main = open(MainActivity.class, null);
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());
        Activity screen = follow(main);
        assertTrue(screen instanceof VerifyActivity);
        screen.findViewById(R.id.verify_cancel).performClick();
        assertTrue(screen.isFinishing());
        // The cancel result is handed to the login screen by hand under request code 1002, and
        // receiving it makes that screen finish.
        shadowOf(main).callOnActivityResult(1002, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
