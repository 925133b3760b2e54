/*
 * Writes info-level Android log lines under a given tag or the shared default tag, but only while
 * the shared debug flag is on.
 */
package com.ax.ad.cpc.multidownload.util;

import android.util.Log;

public class Logger {
    public static String TAG = "download";

    public static boolean isDebug = false;

    public static void log(String tag,String message) {
        if (isDebug) {
            Log.i(tag + "", message + "");
        }
    }

    public static void log(String message) {
        if (isDebug) {
            Log.i(TAG, message + "");
        }
    }
}
