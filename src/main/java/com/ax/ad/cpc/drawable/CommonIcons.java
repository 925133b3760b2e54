/*
 * Each constant decodes the lower-cased PNG of its own name from this class's package on first use
 * (AUDIO_CLOSE reads audio_close.png) and caches the Bitmap.
 */
package com.ax.ad.cpc.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Locale;

/**
 * SDK 的图标. 原图缺失, 暂为纯色占位图 (同目录的 png 资源)
 */
public enum CommonIcons {
    CORNER, AUDIO, AUDIO_CLOSE;

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeStream(CommonIcons.class.getResourceAsStream(name().toLowerCase(Locale.ROOT) + ".png"));
        }
        return bitmap;
    }
}
