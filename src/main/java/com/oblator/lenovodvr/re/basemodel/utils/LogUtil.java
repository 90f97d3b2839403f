package com.oblator.lenovodvr.re.basemodel.utils;

import android.util.Log;

/**
 * The app's logger: every message goes to logcat under the tag "HR03".
 */
public class LogUtil {

    private static final String TAG = "HR03";

    public static void e(String msg) {
        // String.valueOf makes a null message log as "null" rather than fail inside Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
