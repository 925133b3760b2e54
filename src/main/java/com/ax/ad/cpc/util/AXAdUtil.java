/*
 * Small view helpers: one returns a platform-generated view id, and one adds or clears the
 * fullscreen flag on an activity's window.
 */
package com.ax.ad.cpc.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class AXAdUtil {

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
