/*
 * Builds a solid-colour pill shape: the corner radius is half the height, so a height of 40 gives
 * a radius of 20.
 */
package com.ax.ad.cpc.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * 纯色圆角矩形
 */
public class RoundRectColorDrawable extends GradientDrawable {

    public RoundRectColorDrawable(int color, int width, int height) {
        setColor(color);
        setCornerRadius(height / 2f);
        setSize(width, height);
    }
}
