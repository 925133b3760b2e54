/*
 * Sends WXEntryActivity the intent a WeChat mini-program response carries, once for each result
 * code, and checks the toast it shows. Success and user cancel each have their own text, while
 * auth denied and other errors share one failure text.
 */
package com.ax.ad.cpc.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** What WeChat sends back after a mini-program request. */
    private static Intent weChatResponse(int errCode) {
        // The error code is written into the Bundle with the SDK's own toBundle, so the activity
        // reads it back in the SDK's format.
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx_app_id";
        int sdkVersion = 0x28000000;
        // The checksum extra is derived from the same content, SDK version and package that are
        // passed as the other extras, so those values must stay in step.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void eachMiniProgramResultGetsItsToast() throws Exception {
        Host.sdk("reward");
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_COMM};
        String[] toasts = {"小程序跳转成功", "您已取消小程序跳转授权", "跳转失败", "跳转失败"};
        // Each code gets a freshly set-up activity, and the check reads the latest toast, so each
        // assertion sees only that response's text.
        for (int i = 0; i < codes.length; i++) {
            Robolectric.buildActivity(WXEntryActivity.class, weChatResponse(codes[i])).setup();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
