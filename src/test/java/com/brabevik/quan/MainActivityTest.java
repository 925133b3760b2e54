/*
 * Launches MainActivity under Robolectric with the local HTTP server running. It checks that the
 * home banner holds one page per banner_urls entry, that a page asks Fresco for the URL of its
 * tagged position, and that the upgrade dialog for 1.1.0 appears.
 */
package com.brabevik.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.brabevik.quan.module.hometab.BannerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheBannerAndOffersTheUpgrade() throws Exception {
        SoLoader.setInTestMode();
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        BannerView banner = activity.findViewById(R.id.banner);
        String[] urls = activity.getResources().getStringArray(R.array.banner_urls);
        assertEquals(urls.length, banner.getDataCount());
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        SimpleDraweeView page = (SimpleDraweeView) pages.getChildAt(0);
        // The tag holds the page's data position, which is used as the index into urls.
        assertTrue(page.getController().toString().contains(urls[(int) page.getTag()]));

        // The dialog waits on the network answer, so the main looper runs until the dialog exists.
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("发现新版本 1.1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }
}
