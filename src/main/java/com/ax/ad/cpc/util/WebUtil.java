/*
 * Opens a URL in the SDK's browser activity, using the stored application Context, which stays
 * null until AxAdSdk.init runs.
 */
package com.ax.ad.cpc.util;

import com.ax.ad.cpc.sdk.ContextHolder;
import com.ax.ad.cpc.webview.WebViewActivity;

public class WebUtil {

    /**
     * 在 SDK 的浏览器页面打开
     */
    public static void openBrowser(String url) {
        WebViewActivity.open(ContextHolder.getGlobalAppContext(), url);
    }
}
