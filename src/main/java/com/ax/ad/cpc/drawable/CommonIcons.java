package com.ax.ad.cpc.drawable;

import android.graphics.Bitmap;

/**
 * SDK 的图标. 原图缺失, 暂为空白占位图
 */
public enum CommonIcons {
    CORNER, AUDIO, AUDIO_CLOSE;

    private static final int SIZE = 48;

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
