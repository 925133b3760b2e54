/*
 * Calls the SDK's loadRewardAd for a slot the test host serves and records the listener's
 * callbacks. A good slot must yield its first ad. A non-zero response code, or an empty ad list,
 * must become an error with its own message.
 */
package com.ax.ad.cpc.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ax.ad.cpc.model.AxNativeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class AxLoaderTest {

    private final List<String> events = new ArrayList<>();
    private AxNativeModel loaded;

    private void load(String slot) throws Exception {
        Host.start();
        Host.sdk(slot);
        AxAdSdk.getAdManager().createAdNative().loadRewardAd(Robolectric.setupActivity(Activity.class), new AdSlot(),
                new AxLoader.RewardAdListener() {
                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onTimeOut() {
                        events.add("timeout");
                    }

                    @Override
                    public void onError(String message) {
                        events.add("error: " + message);
                    }

                    @Override
                    public void onRewardAdLoad(AxNativeModel axNativeModel) {
                        loaded = axNativeModel;
                        events.add("load");
                    }
                });
        // onStart plus one outcome make two events, so the wait ends once the request has been
        // answered, whichever way it went.
        Host.until(() -> events.size() == 2);
    }

    @Test
    public void slotAnswersItsFirstAd() throws Exception {
        load("reward");
        assertEquals(Arrays.asList("start", "load"), events);
        // The reward slot's ad points its video and its landing page at the host, so both expected
        // URLs are built from Host.SERVER.
        assertEquals(Host.SERVER + "files/reward.mp4", loaded.videoInfo.videoUrl);
        assertEquals(Host.SERVER + "page/landing", loaded.landingPageUrl);
    }

    @Test
    public void nonZeroCodeIsAnError() throws Exception {
        load("none");
        // The none slot answers with code 40004, which must appear inside the onError message.
        assertEquals("error: 广告请求失败, code: 40004", events.get(1));
    }

    @Test
    public void emptyAdListIsAnError() throws Exception {
        load("empty");
        assertEquals("error: 没有广告", events.get(1));
    }
}
