/*
 * Checks that AxNativeModel parses the first ad of the canned response. Also checks that click URL
 * macros are replaced with the values AXTouchListener records from a touch.
 */
package com.ax.ad.cpc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.ax.ad.cpc.sdk.AXTouchListener;
import com.ax.ad.cpc.test.TestData;
import com.ax.ad.cpc.util.UrlParseUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AxNativeModelTest {

    @Test
    public void responseDataParsesIntoTheModel() throws Exception {
        AxNativeModel model = new AxNativeModel(new JSONObject(TestData.responseData).getJSONArray("ads").getJSONObject(0));
        assertEquals(2, model.landingPageType);
        assertEquals(3, model.clickUrls.size());
        assertEquals(3, model.impUrls.size());
        assertTrue(model.deepInfo.deepUrl.startsWith("tbopen://m.taobao.com/"));
        assertEquals(1, model.deepInfo.deepTrackers.size());
        ImgBean img = model.imgInfos.get(0);
        assertEquals(640, img.width);
        assertEquals(960, img.height);
        assertTrue(img.url.endsWith(".jpg"));
        // parts this ad lacks
        assertEquals("", model.videoInfo.videoUrl);
        assertEquals("", model.downloadInfo.url);
        assertEquals("", model.wechatAppId);
    }

    @Test
    public void clickMacrosTakeTheTouchValues() {
        AXTouchListener touch = new AXTouchListener();
        View view = new View(RuntimeEnvironment.getApplication());
        // The touch goes down at (11,12) and up at (21,22). Both the plain and the a-prefixed down
        // and up macros must take those coordinates, while cb_time takes the time the bean
        // records.
        touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 11, 12, 0));
        touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 21, 22, 0));
        String url = UrlParseUtils.replaceClick("http://t/c?ctltime=cb_time&dx=cb_down_x&dy=cb_down_y&ux=cb_up_x&uy=cb_up_y"
                + "&adx=cb_adown_x&ady=cb_adown_y&aux=cb_aup_x&auy=cb_aup_y", touch.getClickTouchBean());
        assertEquals("http://t/c?ctltime=" + touch.getClickTouchBean().getCb_time()
                + "&dx=11&dy=12&ux=21&uy=22&adx=11&ady=12&aux=21&auy=22", url);
    }
}
