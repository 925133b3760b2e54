/*
 * WebView with JavaScript enabled that turns page events into WebControler calls. A page start
 * calls onRefresh(true), a page finish calls onRefresh(false), and a page's request to close its
 * window calls onClose. Each callback checks for a null controller, so the controller may be set
 * after construction, or never.
 */
package com.ax.ad.cpc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 落地页的 WebView, 把页面的加载和关闭告诉 {@link WebControler}
 */
public class GWebView extends WebView {

    public interface WebControler {
        void onClose();

        void onRefresh(boolean isStart);
    }

    private WebControler controler;

    public GWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (controler != null) {
                    controler.onRefresh(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (controler != null) {
                    controler.onRefresh(false);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                if (controler != null) {
                    controler.onClose();
                }
            }
        });
    }

    public void setControler(WebControler controler) {
        this.controler = controler;
    }

    /**
     * Only loads the URL; events from the load go to whichever controller is set when they fire.
     */
    public void setContent(String url) {
        loadUrl(url);
    }
}
