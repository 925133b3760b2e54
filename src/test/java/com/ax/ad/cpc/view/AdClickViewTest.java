/*
 * Passes AdClickView.judgeAdClick ad JSON built from a target type, a target URL and optional
 * extra fields, then checks which activity starts. It may be the landing page in WebViewActivity,
 * an installed app for a deep link, or the package installer after an APK download.
 */
package com.ax.ad.cpc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class AdClickViewTest {

    private static final String PAGE = Host.SERVER + "page/landing";
    private static final String APK = Host.SERVER + "files/quan.apk";
    /**
     * Relaxed JSON with unquoted keys and single quotes, which org.json accepts. The tracker URL
     * lets a test see the deep-link report arrive at the host.
     */
    private static final String DEEP = "{deep_url: 'quan://open', deep_trackers: ['" + Host.SERVER + "track/deep']}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Host.start();
        Host.sdk("reward");
    }

    private void click(int landingType, String landingUrl, String more) throws Exception {
        // more is inserted raw before the closing brace, so any non-empty value must begin with a
        // comma.
        AdClickView.judgeAdClick(new AxNativeModel(new JSONObject(
                "{target_type: " + landingType + ", target_url: '" + landingUrl + "'" + more + "}")), app);
    }

    private Intent next() throws Exception {
        Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertBrowserOpened(String url) throws Exception {
        Intent intent = next();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    private void assertInstallerOpened() throws Exception {
        assertEquals("application/vnd.android.package-archive", next().getType());
    }

    @Test
    public void landingPageOpensInTheBrowser() throws Exception {
        click(1, PAGE, "");
        assertBrowserOpened(PAGE);
    }

    @Test
    public void deepLinkStartsTheInstalledAppAndIsReported() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.quan";
        app.activityInfo.name = "Main";
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("quan://open")), app);
        click(2, PAGE, ", deep: " + DEEP);
        assertEquals(Uri.parse("quan://open"), next().getData());
        Host.until(() -> StandInServer.HITS.contains("/track/deep"));
    }

    @Test
    public void deepLinkWithoutTheAppDownloadsAnApkOrOpensThePage() throws Exception {
        // With no app for the deep link, an APK target URL must lead to the installer, and a page
        // URL must lead to the browser.
        click(2, APK, ", deep: " + DEEP);
        assertInstallerOpened();
        click(2, PAGE, ", deep: " + DEEP);
        assertBrowserOpened(PAGE);
    }

    @Test
    public void downloadFallsBackToTheLandingUrl() throws Exception {
        // Type 3 with no download JSON still downloads, using the target URL.
        click(3, APK, "");
        assertInstallerOpened();
    }

    @Test
    public void miniProgramFallsBackToTheLandingPageWithoutWeChat() throws Exception {
        // Type 4 carries a mini program, but without WeChat on the test device the landing page
        // opens instead.
        click(4, PAGE, ", wechat_app_id: 'gh_quan', wechat_app_path: 'pages/index'");
        assertBrowserOpened(PAGE);
    }
}
