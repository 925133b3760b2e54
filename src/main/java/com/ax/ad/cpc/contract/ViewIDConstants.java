/*
 * Fixed view ids the SDK assigns to views it builds in code; each constant is distinct, so lookups
 * among them cannot collide.
 */
package com.ax.ad.cpc.contract;

/**
 * SDK 代码创建的视图的 id
 */
public class ViewIDConstants {
    public static final int ID_VIDEO_CONTENT = 0x00ad0001;
    public static final int ID_VIDEO_VIEW = 0x00ad0002;
    public static final int ID_VIDEO_DESC = 0x00ad0003;
    public static final int ID_VIDEO_LOGO = 0x00ad0004;
    public static final int ID_FULL_TIMING = 0x00ad0005;
    public static final int ID_WEB_TITLE = 0x00ad0006;
}
