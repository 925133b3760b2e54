package com.ax.ad.cpc.rewardvideo;

/**
 * 与视频相关的回调
 */

public interface AXRewardVideoAdLoadCallback {
    //广告预加载成功回调
    void onRewardAdPreLoadSuccess();

    //广告预加载失败回调
    void onRewardAdPreLoadFail(String message);

    //广告加载成功回调
    void onRewardAdLoadSuccess();

    //广告已关闭回调
    void onRewardAdClosed();

    //广告加载或播放错误回调
    void onRewardAdLoadError(final int code, final String msg);

    // 视频播放错误回调
    void onRewardAdPlayError(final int code, final String msg);

    //广告点击回调
    void onRewardAdClicked();

    //广告开始播放回调
    void onRewardAdPlayStart();

    //广告播放完成回调
    void onRewardAdPlayEnd();

    //奖励已发放回调
    void onRewardAdRewarded();
}
