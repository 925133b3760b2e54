/*
 * Context helpers: one reports whether any network is connected or connecting, the other reads the
 * app's package name, and both swallow errors.
 */
package com.ax.ad.cpc.multidownload.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean isNetAvailable(Context c) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                // Walks every network the manager lists, and the first one that is connected or
                // still connecting makes the result true.
                NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
                if (networkInfos == null) {
                    return false;
                } else {
                    for (NetworkInfo networkInfo : networkInfos) {
                        if (networkInfo.isConnectedOrConnecting()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Also reached when a call above throws, since any error counts as offline.
        return false;
    }

    public static String getAppPackageName(Context mContext) {
        // Stays empty if the package lookup throws.
        String packageName = "";
        try {
            packageName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
        } catch (Exception e) {

        }
        return packageName;
    }
}
