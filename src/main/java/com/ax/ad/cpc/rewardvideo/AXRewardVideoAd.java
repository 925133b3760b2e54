/*
 * Wraps one rewarded-video ad through two stages: loadAd asks the SDK for a reward ad, then
 * downloads the returned video into the app cache, and show opens RewardedVideoActivity with the
 * loaded model. The isLoad flag blocks overlapping loads. It is cleared only on timeout, error,
 * download failure or a missing video URL. Load results and later playback events all reach the
 * caller through one AXRewardVideoAdLoadCallback. That callback should be set before loadAd,
 * because without it the download stage never starts.
 */
package com.ax.ad.cpc.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.multidownload.MultiDownloadManager;
import com.ax.ad.cpc.multidownload.entitis.FileInfo;
import com.ax.ad.cpc.multidownload.service.LoadListener;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.sdk.AxLoader;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;

public class AXRewardVideoAd {

    private AdSlot mAdSlot;
    /**
     * Model from the last successful load. show passes it to the player, and the download stage
     * writes the cached file path into its videoInfo.
     */
    private AxNativeModel mAxNativeModel;
    private AXRewardVideoAdLoadCallback mAXReWardVideoAdLoadCallback;
    private String rid;
    private String adId;
    /**
     * Activity given to loadAd. The download uses its cache directory and show starts the player
     * from it, so show only works after loadAd has stored it.
     */
    private Context context;
    private RewardVideoViewAbstract mVideoViewAbstract;

    public void setAdSlot(AdSlot adSlot) {
        this.mAdSlot = adSlot;
    }

    public void addReWardVideoAdLoadCallback(AXRewardVideoAdLoadCallback mAXReWardVideoAdLoadCallback) {
        this.mAXReWardVideoAdLoadCallback = mAXReWardVideoAdLoadCallback;
    }

    /**
     * Guards against overlapping loads. It stays true after a successful load, so later loadAd
     * calls on the same instance return at once.
     */
    boolean isLoad;
    public void loadAd(final Activity context) {
        if(isLoad)
            return;
        isLoad = true;
        this.context = context;
        AxAdSdk.getAdManager().createAdNative().loadRewardAd(context, mAdSlot, new AxLoader.RewardAdListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTimeOut() {
                // A timeout only unlocks loading; the callback hears nothing.
                isLoad = false;
            }

            @Override
            public void onError(String message) {
                isLoad = false;
                if (mAXReWardVideoAdLoadCallback != null) {
                    mAXReWardVideoAdLoadCallback.onRewardAdPreLoadFail(message);
                }
            }

            @Override
            public void onRewardAdLoad(AxNativeModel axNativeModel) {

                // Stored before the callback check, so the model is kept even when no callback is
                // registered.
                mAxNativeModel = axNativeModel;
                if (mAXReWardVideoAdLoadCallback != null) {
                    mAXReWardVideoAdLoadCallback.onRewardAdPreLoadSuccess();
                    // The preload success fires first. The video is downloaded only when a
                    // callback exists, and onRewardAdLoadSuccess follows once the file is cached.
                    downloadCreativeVOs(axNativeModel);
                }
            }
        });
    }

    /**
     * 将视频素材下载到缓存目录
     *
     * @param axNativeModel
     */
    private void downloadCreativeVOs(AxNativeModel axNativeModel) {
        // Without a video URL there is nothing to cache. The load then fails with code 30003, and
        // isLoad is cleared to allow a retry.
        if (axNativeModel.videoInfo != null && !StringUtils.isEmpty(axNativeModel.videoInfo.videoUrl)) {
            FileInfo fileInfo = new FileInfo(axNativeModel.videoInfo.videoUrl,
                    "1",
                    context.getCacheDir().getPath(),
                    3,
                    10, true,
                    new LoadListener() {
                        @Override
                        public void onStart(FileInfo mFileInfo) {
                            LogUtils.i("开始下载: >> " + mFileInfo.getFileName());
                        }

                        @Override
                        public void onUpdate(FileInfo mFileInfo) {
                            LogUtils.i("下载中: >> " + mFileInfo.getFileName() + " >>下载进度: " + mFileInfo.getFinished());
                        }

                        @Override
                        public void onSuccess(FileInfo mFileInfo) {
                            LogUtils.i("下载成功: >> " + mFileInfo.getFileName());
                            if (mAXReWardVideoAdLoadCallback != null) {
                                // Points the model at the local copy, built as save directory plus
                                // "/" plus file name, so playback uses the cached file. For
                                // example, saveDir /cache and name v.mp4 give /cache/v.mp4.
                                mAxNativeModel.videoInfo.mediaFilePath = mFileInfo.getSaveDir() + "/" + mFileInfo.getFileName();
                                mAXReWardVideoAdLoadCallback.onRewardAdLoadSuccess();
                            }
                        }

                        @Override
                        public void onFailed(FileInfo mFileInfo) {
                            LogUtils.i("下载失败: >> " + mFileInfo.getFileName());
                            // Clearing isLoad lets the caller retry after error 30002.
                            isLoad = false;
                            mAXReWardVideoAdLoadCallback.onRewardAdLoadError(30002, "资源文件下载失败");
                        }
                    });
            MultiDownloadManager.startDownloadFile(context, fileInfo);

        } else {
            isLoad = false;
            mAXReWardVideoAdLoadCallback.onRewardAdLoadError(30003, "资源文件为空");
        }
    }

    public void show() {
        try {
            // Any throwable from openMe is swallowed here, so show reports no error to the
            // callback. This includes openMe's missing-manifest check and a null context before
            // loadAd.
            RewardedVideoActivity.openMe(context, mAxNativeModel, videoViewListener);
        } catch (Throwable e) {
        }
    }

    /**
     * Bridges player events to the public callback. Show start becomes onRewardAdPlayStart, skip
     * becomes onRewardAdClosed, and player errors are reported through onRewardAdLoadError.
     */
    RewardedVideoAdListener videoViewListener = new RewardedVideoAdListener() {
        @Override
        public void onVideoCache() {

        }

        @Override
        public void onVideoError(int errCode, String errMsg) {
            if (mAXReWardVideoAdLoadCallback != null) {
                mAXReWardVideoAdLoadCallback.onRewardAdLoadError(errCode, errMsg);
            }
        }

        @Override
        public void onVideoCompleted() {
            if (mAXReWardVideoAdLoadCallback != null) {
                // Completion grants the reward before signalling play end, so the callback sees
                // onRewardAdRewarded first.
                mAXReWardVideoAdLoadCallback.onRewardAdRewarded();
                mAXReWardVideoAdLoadCallback.onRewardAdPlayEnd();
            }
        }

        @Override
        public void onAdShow() {
            if (mAXReWardVideoAdLoadCallback != null) {
                mAXReWardVideoAdLoadCallback.onRewardAdPlayStart();
            }

        }

        @Override
        public void onAdClicked() {
            if (mAXReWardVideoAdLoadCallback != null) {
                mAXReWardVideoAdLoadCallback.onRewardAdClicked();
            }
        }

        @Override
        public void onAdSkip() {
            if (mAXReWardVideoAdLoadCallback != null) {
                mAXReWardVideoAdLoadCallback.onRewardAdClosed();
            }
        }

    };

    private String getUpUrl(String v1) {
        String url = "";
        return url;
    }

    private final String adLoadSuccessAction = "adLoadSuccess";
    private final String adPreLoadSuccessAction = "adPreLoadSuccess";
    private final String adPreLoadFailAction = "adPreLoadFail";
    private final String adPlayEndAction = "adPlayEnd";
    private final String adPlayStartAction = "adPlayStart";
    private final String adClickedAction = "adClicked";
    private final String adClosedAction = "adClosed";
    private final String adRewardedAction = "adRewarded";
    private final String adLoadErrorAction = "adLoadError";
    private final String adPlayErrorAction = "adPlayError";
    private final String adNotReadyAction = "adNotReady";

    private int sigMobNoAd = 500433;
}
