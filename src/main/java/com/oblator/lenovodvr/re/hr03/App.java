package com.oblator.lenovodvr.re.hr03;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.samntd.dvrlinker.device.tool.dvrConfig;

/**
 * The application object: reachable from anywhere by getInstance(); keeps the privacy-accepted
 * flag in SharedPreferences.
 */
public class App extends Application {

    private static final String PREFS = "app";
    private static final String KEY_PRIVACY = "privacy";
    private static App sInstance;
    private dvrConfig mDvrConfig;

    public static App getInstance() {
        // Null until onCreate has run.
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /** True once the user accepted the privacy terms. */
    public boolean getPrivacy() {
        return getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_PRIVACY, false);
    }

    public void setPrivacy(boolean accepted) {
        // apply writes to disk in the background. getPrivacy sees the new value at once.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_PRIVACY, accepted).apply();
    }

    /** The phone's current time as "yyyy-MM-dd HH:mm:ss", the format the recorder's clock takes. */
    public String getSystemTime() {
        // A new SimpleDateFormat is made each call because one instance is not thread-safe. The
        // time is in the phone's default time zone, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The recorder settings last read from the recorder (already persisted by its setters). */
    public void setDvrConfig(dvrConfig config) {
        // The value is only kept here.
        mDvrConfig = config;
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package info cannot be found.
            return "";
        }
    }
}
