/*
 * Stand-in for the commons library com.mia.commons (not served): sizes from the display metrics.
 */
package com.mia.commons.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UIUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int sp2px(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }
}
