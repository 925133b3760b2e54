/*
 * Callbacks through which a rewarded video ad reports showing, clicks, local caching, completion,
 * playback errors and skips.
 */
package com.ax.ad.cpc.rewardvideo;

public interface RewardedVideoAdListener {
    //广告已展现回调
    void onAdShow();

    //广告被点击回调
    void onAdClicked();

    //视频缓存到本地
    void onVideoCache();

    //视频播放完成回调
    void onVideoCompleted();

    //视频播放错误回调
    void onVideoError(int errCode, String errMsg);

    //广告已跳过回调
    void onAdSkip();

}
