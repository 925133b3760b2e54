/*
 * Sends log lines to android.util.Log under one tag, except e(tag, msg). e(Throwable) logs the
 * full stack trace.
 */
package com.ax.ad.cpc.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AxAdSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
