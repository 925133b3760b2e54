/*
 * Inflates R.layout.activity_main, whose root is a BannerView, into a bare activity with three
 * image URLs from the local HTTP server. It checks the dot and text indicators, loop wrap-around,
 * auto-play timing, click reporting and each page's Fresco request. The banner's first child is
 * its ViewPager and its second is the indicator, which holds the dot row and then the position
 * text. Time passes only by idling the main looper for a given span, so the auto-play steps can be
 * counted.
 */
package com.brabevik.quan.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brabevik.quan.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    private static final List<String> URLS = Arrays.asList(
            Host.SERVER + "files/banner1.png", Host.SERVER + "files/banner2.png", Host.SERVER + "files/banner3.png");

    /**
     * Positions reported by the item click listener, in order.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private BannerView banner;
    private ViewPager pager;
    private ViewGroup dots;
    private TextView text;

    /** The home layout: auto-play every 3 s, loop slide, dot indicator. */
    @Before
    public void inflate() {
        // Fresco has to be initialized before any SimpleDraweeView page is created.
        Host.fresco();
        Activity activity = Robolectric.setupActivity(Activity.class);
        banner = (BannerView) LayoutInflater.from(activity).inflate(R.layout.activity_main, null);
        activity.setContentView(banner);
        banner.setOnItemClickListener(clicks::add);
        banner.setData(URLS);
        pager = (ViewPager) banner.getChildAt(0);
        ViewGroup indicator = (ViewGroup) banner.getChildAt(1);
        dots = (ViewGroup) indicator.getChildAt(0);
        text = (TextView) indicator.getChildAt(1);
        // Runs work posted during setup, so the pages exist before a test looks for them.
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action) {
        banner.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /**
     * Finds a page by its tag, which holds the data position, because with the looping adapter a
     * child's index need not follow the position it shows.
     */
    private View page(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTag().equals(position)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void indicatorShowsADotPerPageOrTheTextPosition() {
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        banner.setIndicatorMode(BannerView.INDICATOR_MODE_TEXT);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals("1/3", text.getText().toString());
    }

    @Test
    public void loopSlideWrapsAround() {
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        // One item back from the start item wraps to the last of the three: position 2, shown as
        // 3/3 with the third dot selected.
        banner.setCurrentItem(pager.getCurrentItem() - 1);
        assertEquals(2, banner.getCurrentPosition());
        assertEquals("3/3", text.getText().toString());
        assertTrue(dots.getChildAt(2).isSelected());
    }

    @Test
    public void emptyBannerIsAtPositionZero() {
        banner.setData(new ArrayList<>());
        assertEquals(0, banner.getCurrentPosition());
    }

    @Test
    public void autoPlayMovesAfterTheIntervalAndStopsWhileTouched() {
        // While a finger is down, two full 3 s intervals pass without a page change. After
        // release, each further 3 s moves one page, from 0 to 1 to 2.
        touch(MotionEvent.ACTION_DOWN);
        idle(6000);
        assertEquals(0, banner.getCurrentPosition());
        touch(MotionEvent.ACTION_UP);
        idle(3000);
        assertEquals(1, banner.getCurrentPosition());
        idle(3000);
        assertEquals(2, banner.getCurrentPosition());
    }

    @Test
    public void clickOnAPageReportsItsPosition() {
        // Moves to the next item and lets it settle, so page 1 is among the pager's children.
        banner.setCurrentItem(pager.getCurrentItem() + 1);
        idle(100);
        page(1).performClick();
        assertEquals(Arrays.asList(1), clicks);
    }

    @Test
    public void eachPageAsksFrescoForItsUrl() {
        for (int position = 0; position < URLS.size(); position++) {
            SimpleDraweeView page = (SimpleDraweeView) page(position);
            assertTrue(page.getController().toString().contains(URLS.get(position)));
        }
    }
}
