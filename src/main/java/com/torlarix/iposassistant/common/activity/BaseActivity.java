/*
 * Gives each screen a shared frame and lifecycle handling: onCreate registers the activity with
 * AppManager, and onDestroy hides any loading or alert view before unregistering it. Clicks on the
 * title bar's back image and right text go through onClick, and the hardware back key goes through
 * onKeyDown; both reach the abstract hooks onKeyDownBack and initClickListener. Alert dialogs
 * report their buttons through the overridable onAlertDialog methods, keyed by the int type the
 * caller passed, so one screen can tell several dialogs apart. The device id is cached in a static
 * field shared by every screen in the process.
 */
package com.torlarix.iposassistant.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.utils.AppManager;

import java.util.UUID;

/**
 * Base of the app's screens: common title bar (back image, middle title, right text button),
 * alert dialogs with callbacks, loading view, toasts, navigation, network state and device id.
 * Subclasses call setMainContentLayout, inject their views and then call initView and initData
 * themselves.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Preference file and key of the fallback device id; renaming either makes installed copies
     * generate and store a new id.
     */
    private static final String DEVICE_PREFS = "zcl_device";
    private static final String DEVICE_KEY = "device_id";

    /**
     * Static, so the first getDeviceID call from any activity fixes the value for the rest of the
     * process.
     */
    private static String deviceId;

    /**
     * These views stay null until setMainContentLayout runs; the title setters check for null, so
     * calling them earlier, or on a screen that never calls it, changes nothing.
     */
    private LinearLayout baseac_title_bar;
    private ImageView baseac_title_left_img;
    private TextView baseac_title_middle_tv;
    private TextView baseac_title_right_tv;
    private FrameLayout baseac_content;

    /**
     * Created on the first showLoadingView and reused by later calls, so only one progress view
     * exists per activity.
     */
    private ProgressDialog loadingDialog;
    /**
     * Holds only the latest alert; each showAlert replaces the reference, and onDestroy dismisses
     * only the one held here.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets AppManager's finish methods reach this screen.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy because a dialog still showing when its
        // activity is destroyed leaks that activity's window.
        endLoadingView();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Drops this activity from the main list and from all three group lists.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Receives every click that reaches onClick, including the title back image after finish() has
     * already been called.
     */
    protected abstract void initClickListener(View v);

    /**
     * Called before finish() from the title back image and before the default handling of the back
     * key, so both ways of leaving the screen run it.
     */
    public abstract void onKeyDownBack();

    /**
     * Puts the page layout under the common title bar.
     */
    protected void setMainContentLayout(int layoutResId) {
        // ac_base supplies the title bar and the content frame; the page layout is inflated into
        // that frame below.
        setContentView(R.layout.ac_base);
        baseac_title_bar = (LinearLayout) findViewById(R.id.baseac_title_bar);
        baseac_title_left_img = (ImageView) findViewById(R.id.baseac_title_left_img);
        baseac_title_middle_tv = (TextView) findViewById(R.id.baseac_title_middle_tv);
        baseac_title_right_tv = (TextView) findViewById(R.id.baseac_title_right_tv);
        baseac_content = (FrameLayout) findViewById(R.id.baseac_content);
        // With attachToRoot true the page's views become children of baseac_content, so
        // findViewById finds them once this call returns.
        LayoutInflater.from(this).inflate(layoutResId, baseac_content, true);
        // Both title controls route to this activity's onClick.
        baseac_title_left_img.setOnClickListener(this);
        baseac_title_right_tv.setOnClickListener(this);
    }

    protected void setHidePublicTitle(boolean hide) {
        if (baseac_title_bar != null) {
            // GONE also gives the bar's space to the content, unlike INVISIBLE.
            baseac_title_bar.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    protected void setMiddleTitle(String title) {
        if (baseac_title_middle_tv != null) {
            baseac_title_middle_tv.setText(title);
        }
    }

    protected void setRightTitle(String title) {
        if (baseac_title_right_tv != null) {
            baseac_title_right_tv.setText(title);
            // Made visible on every call, even when the text is empty.
            baseac_title_right_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // There is no return after finish(), so initClickListener is still called for the back
        // image.
        if (v.getId() == R.id.baseac_title_left_img) {
            onKeyDownBack();
            finish();
        }
        initClickListener(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers the hook; super.onKeyDown still runs, so the activity's
        // default back handling is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyDownBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------- alert dialogs ----------------

    /**
     * One-button dialog; OK calls onAlertDialogSingleConfirm(type).
     */
    protected void showAlertDialog(String msg, int type) {
        // An empty title leaves the dialog without a title row.
        showAlertDialog("", msg, type);
    }

    protected void showAlertDialog(String title, String msg, final int type) {
        // On a finishing activity nothing is shown and no confirm callback ever fires.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // Not cancelable, so the back key and outside touches don't close it; only the button
        // does, and its callback runs each time.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismissed before the hook runs, so the hook may open another dialog, which then
                // replaces alertDialog.
                onAlertDialogSingleConfirm(type);
            }
        });
        showAlert(builder);
    }

    /**
     * Two-button dialog; 确定 calls onAlertDialogConfirm(type), 取消 calls
     * onAlertDialogCancel(type) and onAlertDialogCancel(). The middle int is not used.
     */
    protected void showAlertDialogDouble(String msg, int x, int type) {
        showAlertDialogDouble("", msg, x, type);
    }

    protected void showAlertDialogDouble(String title, String msg, int x, final int type) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onAlertDialogConfirm(type);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 取消 calls the typed hook first, then the untyped one.
                onAlertDialogCancel(type);
                onAlertDialogCancel();
            }
        });
        showAlert(builder);
    }

    private void showAlert(AlertDialog.Builder builder) {
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Empty defaults; a screen overrides only the hooks of the dialogs it shows.
     */
    public void onAlertDialogConfirm(int type) {
    }

    public void onAlertDialogCancel(int type) {
    }

    public void onAlertDialogCancel() {
    }

    public void onAlertDialogSingleConfirm(int type) {
    }

    // ---------------- loading view ----------------

    protected void showLoadingView() {
        showLoadingView("加载中...");
    }

    /**
     * Shows the modal progress view; a second call while it shows only changes the text.
     */
    protected void showLoadingView(String msg) {
        // Same guard as the alerts: nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Only touches outside are blocked; cancelable isn't changed, so the back key can
            // still close the progress view.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hides the progress view; does nothing when it is not showing.
     */
    protected void endLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // A failure from dismiss is printed and swallowed, so onDestroy continues to
            // unregister the activity.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------- toasts and navigation ----------------

    protected void toastMsg(String msg) {
        toastMsg(msg, Toast.LENGTH_SHORT);
    }

    protected void toastMsg(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    // ---------------- device ----------------

    public boolean isConnected(Context context) {
        // Uses the context passed in, not this activity; a missing ConnectivityManager counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which also yields false.
        return info != null && info.isConnected();
    }

    /**
     * Stable id of this device: Settings.Secure.ANDROID_ID, or, where there is none, a random id
     * made once and kept in the app's preferences.
     */
    public String getDeviceID() {
        if (deviceId == null) {
            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID switches to the id stored in preferences.
            if (TextUtils.isEmpty(id)) {
                SharedPreferences sp = getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
                id = sp.getString(DEVICE_KEY, null);
                if (TextUtils.isEmpty(id)) {
                    // A UUID string is 36 characters with 4 dashes, so the stored id is 32 hex
                    // characters.
                    id = UUID.randomUUID().toString().replace("-", "");
                    // commit() writes synchronously, so the id is stored before it is returned and
                    // later launches read the same value.
                    sp.edit().putString(DEVICE_KEY, id).commit();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }
}
