/*
 * Shows a single web page in a full-screen activity, with a fixed-height title bar stacked above a
 * web view in a vertical layout. The page address comes from the launching intent's data URI or
 * its extra. The title bar's close button steps back through the web view's history before
 * closing, and its refresh button reloads the page. The web view reports loading start and stop
 * back to the title bar's refresh indicator, and it can close the activity itself.
 */
package com.ax.ad.cpc.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.util.AXAdUtil;
import com.ax.ad.cpc.util.Dips;
import com.ax.ad.cpc.view.GWebView;
import com.ax.ad.cpc.view.TitleView;

public class WebViewActivity extends Activity {

    public static final String EXTRA_URL="url";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AXAdUtil.setFullScreen(this, true);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(rootParams);
        setContentView(layout);
        final GWebView webView = new GWebView(this);
        String url = null;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // When launched through a URI, the page address is read from that URI's "url" query
            // parameter, and any extra is ignored.
            url = uri.getQueryParameter(EXTRA_URL);
        } else {
            url = intent.getStringExtra(EXTRA_URL);
        }
        if (TextUtils.isEmpty(url)) {
            // finish() only asks for the activity to close; onCreate keeps running, so the views
            // below are still built.
            finish();
        }
        final TitleView titleView = new TitleView(this);
        titleView.setId(ViewIDConstants.ID_WEB_TITLE);
        // The title bar height is 50 density-independent units converted to pixels, so it looks
        // the same size across screen densities.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dips.asIntPixels(50.0F));
        titleView.setLayoutParams(titleParams);
        titleView.setListener(new TitleView.TitleViewListener() {

            @Override
            public void closeClick() {
                // Close acts as a back button first, and only leaves the activity once the history
                // is empty.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }

            @Override
            public void refreshClick() {
                webView.reload();
            }
        });

        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setControler(new GWebView.WebControler() {

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onRefresh(boolean isStart) {
                if (isStart) {
                    titleView.startRefresh();
                } else {
                    titleView.stopRefresh();
                }

            }
        });
        webView.setContent(url);

        webView.setLayoutParams(webParams);
        layout.addView(titleView);
        layout.addView(webView);
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
