/*
 * Stores SDK-wide settings at init and hands out loaders that use them. init must run first: it
 * stores the application context, the service URL and the WeChat app id, and passes the context
 * and app id to WeChatCallbackHandler. createAdNative gives each loader the URL as it is at that
 * moment.
 */
package com.ax.ad.cpc.sdk;

import android.content.Context;

import com.ax.ad.cpc.wxapi.WeChatCallbackHandler;

/**
 * SDK 入口
 */
public class AxAdSdk {

    private static final AxAdSdk AD_MANAGER = new AxAdSdk();
    private static String adUrl;
    private static String wxAppId;

    /**
     * @param context 任意 Context
     * @param adUrl   广告服务地址
     * @param wxAppId 应用的微信 AppId
     */
    public static void init(Context context, String adUrl, String wxAppId) {
        Context application = context.getApplicationContext();
        ContextHolder.setGlobalAppContext(application);
        AxAdSdk.adUrl = adUrl;
        AxAdSdk.wxAppId = wxAppId;
        WeChatCallbackHandler.getInstance().initialize(application, wxAppId);
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    public static AxAdSdk getAdManager() {
        return AD_MANAGER;
    }

    public AxLoader createAdNative() {
        return new AxLoader(adUrl);
    }
}
