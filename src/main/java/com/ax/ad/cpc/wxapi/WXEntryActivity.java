/*
 * Receives intents that the WeChat SDK sends back to the app. It hands each one to the shared
 * WeChatCallbackHandler and then closes at once.
 */
package com.ax.ad.cpc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WeChatCallbackHandler", "onCreate吊起小程序");
        WeChatCallbackHandler.getInstance().handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("WeChatCallbackHandler", "onNewIntent吊起小程序");
        // Replaces the stored intent so that a later getIntent returns this newest one.
        setIntent(intent);
        WeChatCallbackHandler.getInstance().handleIntent(intent);
        finish();
    }
}
