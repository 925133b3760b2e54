/*
 * Opens WebViewActivity with a URL extra and drives its shadow WebView by hand. It checks the
 * loading indicator, refresh, the back-or-close button, a page closing its own window, and an
 * empty URL.
 */
package com.ax.ad.cpc.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String PAGE = Host.SERVER + "page/landing";

    private WebViewActivity activity;
    private TitleView title;
    private WebView web;
    private ShadowWebView device;

    private void open(String url) {
        activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, url))
                .setup().get();
        title = activity.findViewById(ViewIDConstants.ID_WEB_TITLE);
        // The WebView is reached by position, as the second child of the title bar's parent.
        web = (WebView) ((ViewGroup) title.getParent()).getChildAt(1);
        device = shadowOf(web);
    }

    @Test
    public void pageLoadsWithTheIndicatorAndRefreshReloads() {
        open(PAGE);
        assertEquals(PAGE, device.getLastLoadedUrl());
        // The title's children are used by position: 0 goes back or closes, 1 is the loading
        // indicator, and 2 refreshes.
        View loading = title.getChildAt(1);
        // The shadow WebView fetches nothing, so page start and page finish are delivered to the
        // activity's client by hand.
        device.getWebViewClient().onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        device.getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.GONE, loading.getVisibility());
        title.getChildAt(2).performClick();
        assertEquals(1, device.getReloadInvocations());
    }

    @Test
    public void closeGoesBackThenFinishes() {
        open(PAGE);
        // While the page has history, close goes back one page and the activity stays open.
        // Without history, close finishes it.
        device.setCanGoBack(true);
        title.getChildAt(0).performClick();
        assertEquals(1, device.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        device.setCanGoBack(false);
        title.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageClosingItsWindowFinishes() {
        open(PAGE);
        device.getWebChromeClient().onCloseWindow(web);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyUrlFinishes() {
        // With no URL to load, the activity must finish during setup.
        open("");
        assertTrue(activity.isFinishing());
    }
}
