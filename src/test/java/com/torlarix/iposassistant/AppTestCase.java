package com.torlarix.iposassistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torlarix.iposassistant.common.config.Config;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.home.activity.UpdateBillData;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.torlarix.stubserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs the app's screens against the back-end replacement started for each test. The device is
 * recorded as verified in the app's own settings, as a verified device has it (the licence
 * check itself stays in force), and the server settings point at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ErpServer server;

    /**
     * One external storage folder for the run, emptied before each test: the app keeps paths
     * under it in static fields, which outlive Robolectric's folder of a single test.
     */
    private static File external;

    @Before
    public void startServer() throws Exception {
        if (external == null) {
            external = java.nio.file.Files.createTempDirectory("ipos-external").toFile();
        }
        empty(external);
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        // The alert sound (the default notification tone) is a silent medium for the media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        Field instance = Config.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = ErpServer.start(0);
        Config config = config();
        config.setServiceUtl("127.0.0.1:" + server.port());
        config.setNetAddress("MIPOS");
        config.setMakerHost("http://127.0.0.1:" + server.port());
        config.setPrinterHost("http://127.0.0.1:" + server.port());
        config.setIsFirst(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void empty(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            empty(files[i]);
            files[i].delete();
        }
    }

    /** Logs in on the login screen as user 001 of terminal MD001, as a clerk does; returns the login screen. */
    protected static MainActivity login() throws Exception {
        final MainActivity main = open(MainActivity.class, null);
        ((EditText) main.findViewById(R.id.edt_main_zddm)).setText("MD001");
        ((EditText) main.findViewById(R.id.edt_main_user)).setText("001");
        ((EditText) main.findViewById(R.id.edt_main_password)).setText("123456");
        // Started screens are queued for the whole test: drop the earlier ones, so the wait sees this login's.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.btn_main_sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        return main;
    }

    /** Initialises and downloads the master data on the 档案下载 screen, as a clerk does. */
    protected static void downloadMasterData() throws Exception {
        final UpdateBillData screen = open(UpdateBillData.class, null);
        screen.findViewById(R.id.btn_data_for_first).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(Environment.getExternalStorageDirectory(), "TORLARIX/iPOS/dataIPOS/BASIC.zip").exists();
            }
        });
        screen.findViewById(R.id.btn_data_for_others).performClick();
        final View back = screen.findViewById(R.id.baseac_title_left_img);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return back.getVisibility() == View.VISIBLE;
            }
        });
    }

    protected static Config config() {
        return Config.Config(RuntimeEnvironment.getApplication());
    }

    /** Starts a screen as the app does, with the given extras (or none). */
    protected static <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was opened", next != null);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Turns unique codes on and adds a rule: its prefix, and its code length where one is given. */
    protected static void uniqueCodeRule(String prefix, String codeLength) {
        config().setOnlyCode(true);
        OnlyCodeBean rule = new OnlyCodeBean();
        rule.setFirstCode(prefix);
        rule.setCharLength(String.valueOf(prefix.length()));
        rule.setCodeLength(codeLength);
        new DBManager(RuntimeEnvironment.getApplication()).addOnlyCode(rule);
    }

    /** The ERP has no retail price for these goods. */
    protected void noRetailPrice(String spdm) {
        Map<String, String> good = new HashMap<String, String>();
        good.put("spdm", spdm);
        good.put("bzsj", "");
        server.put("SHANGPIN", good);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds: the server's answers come on another thread first. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
