/*
 * Fetches an ad on a background thread and posts every handled outcome to the main thread. onStart
 * fires first, on the caller's thread. The result then arrives as onRewardAdLoad with the first
 * ad, as onError, or as onTimeOut.
 */
package com.ax.ad.cpc.sdk;

import android.app.Activity;

import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 向广告服务请求广告, 结果在主线程回调
 */
public class AxLoader {

    public interface RewardAdListener {
        void onStart();

        void onTimeOut();

        void onError(String message);

        void onRewardAdLoad(AxNativeModel axNativeModel);
    }

    private final String adUrl;

    AxLoader(String adUrl) {
        this.adUrl = adUrl;
    }

    public void loadRewardAd(Activity activity, AdSlot adSlot, final RewardAdListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                JSONObject response = new JSONObject(AXHttpUtil.get(adUrl));
                // A missing code reads as -1 and counts as a failure. The code check comes before
                // the ads check, so {"code":1,"ads":[...]} still fails with code 1.
                int code = response.optInt("code", -1);
                JSONArray ads = response.optJSONArray("ads");
                if (code != 0) {
                    post(() -> listener.onError("广告请求失败, code: " + code));
                } else if (ads == null || ads.length() == 0) {
                    post(() -> listener.onError("没有广告"));
                } else {
                    AxNativeModel model = new AxNativeModel(ads.getJSONObject(0));
                    post(() -> listener.onRewardAdLoad(model));
                }
            } catch (SocketTimeoutException e) {
                post(listener::onTimeOut);
            } catch (IOException | JSONException e) {
                LogUtils.e(e);
                post(() -> listener.onError("广告请求失败: " + e.getMessage()));
            }
        }).start();
    }

    private static void post(Runnable runnable) {
        CommonConstants.MAIN_HANDLER.post(runnable);
    }
}
