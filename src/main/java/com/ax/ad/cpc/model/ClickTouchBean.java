/*
 * Holds the touch timing and coordinates of one click, for UrlParseUtils to substitute into report
 * URLs. Every field starts at 0, so a macro whose setter was never called is replaced by 0.
 */
package com.ax.ad.cpc.model;

/**
 * 点击时的触摸坐标, 字段名即上报地址里的宏
 */
public class ClickTouchBean {
    /**
     * The only long field; it is written as its decimal value, so 1500 becomes "1500" in the URL.
     */
    private long cb_time;
    private int cb_down_x;
    private int cb_down_y;
    private int cb_up_x;
    private int cb_up_y;
    /**
     * Second pair of down and up coordinates, kept apart from cb_down_* and cb_up_*. Their macros
     * are distinct strings, and none contains another, so each is replaced independently.
     */
    private int cb_adown_x;
    private int cb_adown_y;
    private int cb_aup_x;
    private int cb_aup_y;

    public long getCb_time() {
        return cb_time;
    }

    public void setCb_time(long cb_time) {
        this.cb_time = cb_time;
    }

    public int getCb_down_x() {
        return cb_down_x;
    }

    public void setCb_down_x(int cb_down_x) {
        this.cb_down_x = cb_down_x;
    }

    public int getCb_down_y() {
        return cb_down_y;
    }

    public void setCb_down_y(int cb_down_y) {
        this.cb_down_y = cb_down_y;
    }

    public int getCb_up_x() {
        return cb_up_x;
    }

    public void setCb_up_x(int cb_up_x) {
        this.cb_up_x = cb_up_x;
    }

    public int getCb_up_y() {
        return cb_up_y;
    }

    public void setCb_up_y(int cb_up_y) {
        this.cb_up_y = cb_up_y;
    }

    public int getCb_adown_x() {
        return cb_adown_x;
    }

    public void setCb_adown_x(int cb_adown_x) {
        this.cb_adown_x = cb_adown_x;
    }

    public int getCb_adown_y() {
        return cb_adown_y;
    }

    public void setCb_adown_y(int cb_adown_y) {
        this.cb_adown_y = cb_adown_y;
    }

    public int getCb_aup_x() {
        return cb_aup_x;
    }

    public void setCb_aup_x(int cb_aup_x) {
        this.cb_aup_x = cb_aup_x;
    }

    public int getCb_aup_y() {
        return cb_aup_y;
    }

    public void setCb_aup_y(int cb_aup_y) {
        this.cb_aup_y = cb_aup_y;
    }
}
