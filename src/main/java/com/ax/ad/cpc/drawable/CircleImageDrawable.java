/*
 * Builds a solid-colour oval drawable; giving equal width and height makes it a circle.
 */
package com.ax.ad.cpc.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * 纯色圆形
 */
public class CircleImageDrawable extends GradientDrawable {

    public CircleImageDrawable(int color, int width, int height) {
        setShape(OVAL);
        setColor(color);
        setSize(width, height);
    }
}
