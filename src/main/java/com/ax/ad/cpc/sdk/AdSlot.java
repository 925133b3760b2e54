/*
 * Plain holder for an ad slot's countdown seconds and skip seconds; both stay 0 until their
 * setters are called.
 */
package com.ax.ad.cpc.sdk;

/**
 * 广告位设置: 倒计时秒数和可跳过的秒数
 */
public class AdSlot {
    private int timingNum;
    private int skipNum;

    public int getTimingNum() {
        return timingNum;
    }

    public void setTimingNum(int timingNum) {
        this.timingNum = timingNum;
    }

    public int getSkipNum() {
        return skipNum;
    }

    public void setSkipNum(int skipNum) {
        this.skipNum = skipNum;
    }
}
