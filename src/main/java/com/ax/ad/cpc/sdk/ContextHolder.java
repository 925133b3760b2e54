/*
 * Static store for the application Context, null until AxAdSdk.init runs. Its setter is
 * package-private, so only code in the sdk package can set it.
 */
package com.ax.ad.cpc.sdk;

import android.content.Context;

/**
 * 持有 SDK 初始化时的 Application Context
 */
public class ContextHolder {
    private static Context globalAppContext;

    public static Context getGlobalAppContext() {
        return globalAppContext;
    }

    static void setGlobalAppContext(Context context) {
        globalAppContext = context;
    }
}
