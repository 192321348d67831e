package com.torlarix.iposassistant;

import android.app.Application;
import android.content.Context;

/**
 * Application class. Keeps the application Context for code that runs outside an Activity.
 */
public class ManagerApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
