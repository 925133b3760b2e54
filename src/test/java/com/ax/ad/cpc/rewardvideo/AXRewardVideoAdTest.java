/*
 * Drives a rewarded video ad from start to finish against the test host. load fetches a slot's ad
 * and downloads its video. play shows the ad in RewardedVideoActivity with a shadow MediaPlayer
 * and a surface the test creates by hand. Each callback is recorded by name in events. The tests
 * check the countdown, reward, click tracking, close and back rules. They also check the error
 * codes for an unreadable file, a playback error, an ad without video, an empty response and a
 * failed download.
 */
package com.ax.ad.cpc.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class AXRewardVideoAdTest {

    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final AXRewardVideoAd ad = new AXRewardVideoAd();

    /**
     * The host answers with the named slot's ad. load returns after two callbacks, which each slot
     * loaded through it produces: a preload result, then load success or a load error.
     */
    private void load(String slot) throws Exception {
        Host.start();
        Host.sdk(slot);
        ad.setAdSlot(new AdSlot());
        ad.addReWardVideoAdLoadCallback(new AXRewardVideoAdLoadCallback() {
            public void onRewardAdPreLoadSuccess() {
                events.add("preLoadSuccess");
            }

            public void onRewardAdPreLoadFail(String message) {
                events.add("preLoadFail");
            }

            public void onRewardAdLoadSuccess() {
                events.add("loadSuccess");
            }

            public void onRewardAdClosed() {
                events.add("closed");
            }

            public void onRewardAdLoadError(int code, String msg) {
                events.add("loadError " + code + " " + msg);
            }

            public void onRewardAdPlayError(int code, String msg) {
                events.add("playError");
            }

            public void onRewardAdClicked() {
                events.add("clicked");
            }

            public void onRewardAdPlayStart() {
                events.add("playStart");
            }

            public void onRewardAdPlayEnd() {
                events.add("playEnd");
            }

            public void onRewardAdRewarded() {
                events.add("rewarded");
            }
        });
        ad.loadAd(activity);
        Host.until(() -> events.size() >= 2);
    }

    /** Loads and shows the ad; the test plays the device: the video's media info and the surface appearing. */
    private RewardedVideoActivity play(ShadowMediaPlayer.MediaInfo video) throws Exception {
        load("reward");
        assertEquals(Arrays.asList("preLoadSuccess", "loadSuccess"), events);
        // The media info is tied to cacheDir/1, the path the player opens here, and it must be
        // registered before show starts the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getCacheDir().getPath() + "/1"), video);
        ad.show();
        // show only records an activity start, so the recorded intent is used to build and set up
        // the player by hand.
        RewardedVideoActivity player = Robolectric.buildActivity(RewardedVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        SurfaceView surface = player.findViewById(ViewIDConstants.ID_VIDEO_VIEW);
        // Robolectric creates no surface, so each registered holder callback is told by hand that
        // one exists. The third event, playStart or an error, follows from this.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Host.until(() -> events.size() > 2);
        return player;
    }

    /**
     * Tells whether StandInServer.HITS holds any request that starts with prefix.
     */
    private static boolean hit(String prefix) {
        return StandInServer.HITS.stream().anyMatch(h -> h.startsWith(prefix));
    }

    @Test
    public void videoPlaysReportsRewardsAndCloses() throws Exception {
        // A 5000 ms video with no preparation delay: the countdown starts at 5, and the reward
        // falls within the 6 seconds idled below.
        RewardedVideoActivity player = play(new ShadowMediaPlayer.MediaInfo(5000, 0));
        assertEquals("playStart", events.get(2));
        Host.until(() -> hit("/track/show?ctltime="));
        TextView timing = player.findViewById(ViewIDConstants.ID_FULL_TIMING);
        assertEquals("5 跳过", timing.getText().toString());

        SurfaceView surface = player.findViewById(ViewIDConstants.ID_VIDEO_VIEW);
        long now = SystemClock.uptimeMillis();
        // A touch down at (30,40) and up at (31,41) on the video must click the ad. The click
        // tracker must carry those coordinates with no cb_ placeholder left over.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 31, 41, 0));
        Host.until(() -> events.contains("clicked"));
        Host.until(() -> hit("/track/click?"));
        String click = StandInServer.HITS.stream().filter(h -> h.startsWith("/track/click?")).findFirst().get();
        assertTrue(click, click.contains("&ctldownx=30&ctldowny=40&ctlupx=31&ctlupy=41") && !click.contains("cb_"));
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Idling 6 s of main-looper time lets the 5 s video end and the countdown run out, after
        // which the label reads close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(events.containsAll(Arrays.asList("rewarded", "playEnd")));
        assertEquals("关闭", timing.getText().toString());
        ((View) timing.getParent()).performClick();
        // Clicking the timing label's parent must report closed last and finish the player.
        assertEquals("closed", events.get(events.size() - 1));
        assertTrue(player.isFinishing());
    }

    @Test
    public void backClosesThePlayerOnlyAfterTheVideo() throws Exception {
        RewardedVideoActivity player = play(new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Back is ignored while the video plays. It finishes the player only after the video has
        // ended.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoThatCannotBeOpenedReachesTheCallback() throws Exception {
        // An IOException registered for the path makes the shadow player fail to open it. This
        // must surface as load error 100018.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity.getCacheDir().getPath() + "/1"), new IOException("unreadable"));
        play(new ShadowMediaPlayer.MediaInfo(5000, 0));
        assertEquals("loadError 100018 内部程序异常, 请联系技术支持", events.get(2));
    }

    @Test
    public void playerErrorReachesTheCallback() throws Exception {
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(5000, 0);
        // The shadow player raises an IO error 1000 ms into playback. Idling 2 s reaches it, and
        // it must arrive as load error 10004, not as a play error.
        video.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        play(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events.contains("loadError 10004 视频读取失败"));
    }

    @Test
    public void adWithoutVideoFailsAndAFailedLoadCanBeRetried() throws Exception {
        // The image slot's ad has no video, so preload succeeds but the load fails with 30003.
        load("image");
        assertEquals(Arrays.asList("preLoadSuccess", "loadError 30003 资源文件为空"), events);
        // The same ad object loads again after a failure: the empty slot gives preLoadFail, and
        // then the reward slot succeeds.
        Host.sdk("empty");
        ad.loadAd(activity);
        Host.until(() -> events.size() == 3);
        assertEquals("preLoadFail", events.get(2));
        Host.sdk("reward");
        ad.loadAd(activity);
        Host.until(() -> events.size() == 5);
        assertEquals(Arrays.asList("preLoadSuccess", "loadSuccess"), events.subList(3, 5));
    }

    @Test
    public void failedVideoDownloadFails() throws Exception {
        // With every network reported disconnected, the ad request still preloads, but the video
        // download fails its network check, giving load error 30002.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        load("reward");
        assertEquals(Arrays.asList("preLoadSuccess", "loadError 30002 资源文件下载失败"), events);
    }
}
