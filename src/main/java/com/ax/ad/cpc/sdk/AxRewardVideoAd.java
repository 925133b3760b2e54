package com.ax.ad.cpc.sdk;

import android.view.View;

public interface AxRewardVideoAd {

    /**
     * 激励视频广告事件监听器
     */
    public interface AdRewardListener {
        //广告展示成功
        void onAdShow();

        //广告点击回调
        void onAdClicked();

        //检测到视频广告缓冲完成
        void onVideoCache();

        //视频播放完成
        void onVideoCompleted();

        //广告被跳过
        void onAdSkip();

        //激励视频广告播放期间发生错误时触发该回调
        void onVideoError(int code, String msg);
    }

    /**
     * 设置激励视频广告事件监听器
     *
     * @param listener {@link AdRewardListener}
     */
    void setRewardListener(AdRewardListener listener);

    /**
     * 获取激励视频的 view
     *
     * @return Android 的 View
     */
    View getFullVideoView();
}
