/*
 * Tracks every activity in one list and three group lists, each filled only by its own add method;
 * removeActivity drops an activity from all four when it is destroyed. Each finish method copies
 * and clears its list before calling finish(), so the group is empty right away, before the
 * activities' onDestroy runs. finishAllActivityExcludeMain closes every screen but
 * MainHomeActivity and empties the three groups.
 */
package com.torlarix.iposassistant.common.utils;

import android.app.Activity;

import com.torlarix.iposassistant.home.activity.MainHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, and three groups of them that are closed together:
 * the bill header/detail screens, the product/colour/size pickers and the settings/user screens.
 * BaseActivity adds every activity in onCreate and removes it in onDestroy.
 */
public class AppManager {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AppManager instance;

    private final List<Activity> activityStack = new ArrayList<Activity>();
    private final List<Activity> billShowList = new ArrayList<Activity>();
    private final List<Activity> chooseBarCodeList = new ArrayList<Activity>();
    private final List<Activity> userList = new ArrayList<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * The contains check keeps one entry per activity even if it is added twice, so a single
     * remove clears it.
     */
    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Forgets a closed activity in every list.
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
        billShowList.remove(activity);
        chooseBarCodeList.remove(activity);
        userList.remove(activity);
    }

    public void addBillShowActivity(Activity activity) {
        if (!billShowList.contains(activity)) {
            billShowList.add(activity);
        }
    }

    public void finishBillShow() {
        finishAll(billShowList);
    }

    public void addChooseBarCodeActivity(Activity activity) {
        if (!chooseBarCodeList.contains(activity)) {
            chooseBarCodeList.add(activity);
        }
    }

    public void finishChooseBarCode() {
        finishAll(chooseBarCodeList);
    }

    public void adduserActivity(Activity activity) {
        if (!userList.contains(activity)) {
            userList.add(activity);
        }
    }

    public void finishuser() {
        finishAll(userList);
    }

    /**
     * Closes every open activity except the home screen MainHomeActivity (主界面).
     */
    public void finishAllActivityExcludeMain() {
        // activityStack itself isn't cleared here; each finished activity leaves it through
        // removeActivity when its onDestroy runs.
        List<Activity> others = new ArrayList<Activity>();
        for (Activity activity : activityStack) {
            if (!(activity instanceof MainHomeActivity)) {
                others.add(activity);
            }
        }
        finishAll(others);
        billShowList.clear();
        chooseBarCodeList.clear();
        userList.clear();
    }

    private void finishAll(List<Activity> list) {
        // Finishing works on a copy, and the list is cleared first, so the list is already empty
        // when finish() is called on each activity.
        List<Activity> copy = new ArrayList<Activity>(list);
        list.clear();
        for (Activity activity : copy) {
            // Null entries and activities already finishing are skipped, so finish() isn't called
            // on them again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
