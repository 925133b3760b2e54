/*
 * Shares one Handler bound to the main looper for posting work to the UI thread.
 */
package com.ax.ad.cpc.contract;

import android.os.Handler;
import android.os.Looper;

public class CommonConstants {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
}
