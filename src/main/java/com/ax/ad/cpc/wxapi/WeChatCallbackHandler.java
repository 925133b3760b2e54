/*
 * Routes WeChat SDK callbacks for the app. initialize must run first: it creates and registers the
 * IWXAPI with the app id and keeps a Context. After that, the entry activity passes each incoming
 * intent to handleIntent, and the SDK calls back onReq or onResp. Only responses to a mini-program
 * launch are acted on, and each outcome is logged and shown as a short toast.
 */
package com.ax.ad.cpc.wxapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信小程序请求的结果回调
 */
public class WeChatCallbackHandler implements IWXAPIEventHandler {

    private static WeChatCallbackHandler instance;

    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized WeChatCallbackHandler getInstance() {
        if (instance == null) {
            instance = new WeChatCallbackHandler();
        }
        return instance;
    }

    /**
     * Because the constructor is public, callers can build instances apart from the one
     * getInstance returns, and each such instance needs its own initialize call.
     */
    public WeChatCallbackHandler(){}

    private  IWXAPI iwxapi;
    private final  String TAG = "WeChatCallbackHandler";

    private  Context context;

    public void initialize(Context context, String appid) {
        // The third argument set to true asks the SDK to check the app signature.
        iwxapi = WXAPIFactory.createWXAPI(context, appid, true);
        iwxapi.registerApp(appid);
        this.context = context;
    }

    /**
     * Calling this before initialize throws NullPointerException, because iwxapi is still null.
     */
    void handleIntent(Intent intent) {
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "WX_REQ:".concat(req.toString()));
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "WX_REsp:".concat(String.valueOf(resp.getType())));
        // Responses of any other type are only logged.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(context, "小程序跳转成功", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "MINI_PROGRAM_SUCCESS");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d(TAG, "MINI_PROGRAM_FAIL_1");
                    Toast.makeText(context, "您已取消小程序跳转授权", Toast.LENGTH_SHORT).show();
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.d(TAG, "MINI_PROGRAM_FAIL_2");
                    Toast.makeText(context, "跳转失败", Toast.LENGTH_SHORT).show();
                    break;

                // Any code other than the three matched above gets the same failure toast as
                // denied authorization.
                default:
                    Log.d(TAG, "MINI_PROGRAM_FAIL_3");
                    Toast.makeText(context, "跳转失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
