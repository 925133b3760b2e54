/*
 * Converts dp to rounded pixels using the system density; 10 dp at density 2.75 gives 28.
 */
package com.ax.ad.cpc.util;

import android.content.res.Resources;

public class Dips {

    public static int asIntPixels(float dips) {
        return (int) (dips * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
