/*
 * Turns a tap on a native ad into an action chosen by its landing page type: open the browser,
 * follow a deep link, start a download, or launch a WeChat mini program. judgeAdClick is the entry
 * point and hands off to openDeepLink and jumpToMiniProgram. openDeepLink asks
 * isAppInstalledForDeepLink whether any app can take the link, and after a successful launch calls
 * reportUrl to send the deep-link trackers. Exceptions in the deep-link and mini-program paths are
 * caught and logged rather than thrown to the caller.
 */
package com.ax.ad.cpc.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ax.ad.cpc.http.AXDownloadManager;
import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.ClickTouchBean;
import com.ax.ad.cpc.model.DownloadBean;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.sdk.ContextHolder;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.ad.cpc.util.UrlParseUtils;
import com.ax.ad.cpc.util.WebUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * <pre>
 *     desc   : 记录点击广告的处理
 * </pre>
 */
public class AdClickView {

    /**
     * @param model
     * @param context
     */
    public static void judgeAdClick(AxNativeModel model, Context context) {
        // 点击跳转
        switch (model.landingPageType) {
            // Type 1 and any unrecognized value both open the landing page in the browser.
            case 1:
            default:
                WebUtil.openBrowser(model.landingPageUrl);
                break;
            case 2: // deep link
                openDeepLink(model);
                break;
            case 3:
                // 下载应用，下载地址为空时使用落地页地址
                AXDownloadManager mgr = AXDownloadManager.getInstance();
                // With no downloadInfo, type 3 does nothing. An empty download url is overwritten
                // in place with the landing page url, so the model itself keeps the new value for
                // later clicks.
                if (model.downloadInfo != null){
                    if(StringUtils.isEmpty(model.downloadInfo.url)){
                        model.downloadInfo.url = model.landingPageUrl;
                    }
                    mgr.download(model.downloadInfo);
                }
                break;
            case 4: // 小程序跳转
                jumpToMiniProgram(model, context);
                break;
        }
    }

    /**
     * Resolves the deep link against installed activities and starts the match from the
     * application context. With no match it falls back to the landing page url: a url ending in
     * ".apk" is downloaded directly, any other url is opened in the browser.
     */
    private static void openDeepLink(AxNativeModel model) {
        try {
            Context application = ContextHolder.getGlobalAppContext();
            //链接不为空，则使用传递的deep链接
            String deepLink = "";
            if(model.deepInfo != null && !StringUtils.isEmpty(model.deepInfo.deepUrl)) {
                deepLink = model.deepInfo.deepUrl;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            if (isAppInstalledForDeepLink(application, intent)) {
                // NEW_TASK is needed because the start comes from the application context rather
                // than an Activity; CLEAR_TASK clears the target task before the activity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
                // Trackers are sent only after startActivity returns; if it throws, control goes
                // to the catch and nothing is reported.
                reportUrl(model.deepInfo.deepTrackers, null);
            } else {
                String downloadUrl = "";
                if(model != null && !StringUtils.isEmpty(model.landingPageUrl)) downloadUrl = model.landingPageUrl;
                // 如果链接以apk结尾，直接进行下载
                if(downloadUrl.endsWith(".apk")) {
                    final AXDownloadManager mgr = AXDownloadManager.getInstance();
                    DownloadBean bean = new DownloadBean();
                    bean.url = downloadUrl;
                    mgr.download(bean);
                }
                else WebUtil.openBrowser(downloadUrl);
            }
        } catch (Exception e) {
            LogUtils.e("openDeepLink failed::" + e.getMessage());
        }
    }

    /**
     * Sends one request per tracker url, in list order, through AXHttpUtil.requestWithoutEnc. With
     * a non-null clickTouchBean each url is first rewritten by UrlParseUtils.replaceClick with the
     * touch data; the deep-link path passes null, so those urls go out unchanged.
     */
    public static void reportUrl(List<String> trackers, ClickTouchBean clickTouchBean) {
        for(int i = 0; i < trackers.size(); i ++) {
            String replaceUrl = trackers.get(i);
            if(clickTouchBean != null)
                replaceUrl = UrlParseUtils.replaceClick(replaceUrl, clickTouchBean);
            Log.d("示例广告上报", replaceUrl);
            LogUtils.d(replaceUrl);
            AXHttpUtil.requestWithoutEnc(replaceUrl);
        }
    }
    /**
     * Needs both wechatAppId and wechatAppPath, else it does nothing. It launches the release
     * build of that mini program through the WeChat SDK, registered under the host app's WeChat id
     * from AxAdSdk. If that id is empty or sendReq returns false, it opens the landing page in the
     * browser, or shows a toast when the landing page is empty too.
     */
    public static void jumpToMiniProgram(AxNativeModel ad, Context context) {
        try {
            Log.d("WeChatCallbackHandler","jumpToMiniProgram");
            if(!StringUtils.isEmpty(ad.wechatAppPath) && !StringUtils.isEmpty(ad.wechatAppId)){
                Log.d("WeChatCallbackHandler","微信路径和id均不为空");
                String appId = AxAdSdk.getWxAppId();
                if(!StringUtils.isEmpty(appId)){
                    Log.d("WeChatCallbackHandler","应用微信id不为空");
                    IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = ad.wechatAppId; // 填小程序原始id
                    req.path = ad.wechatAppPath;         ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版 ,  测试版，//正式版：0，测试版：1，体验版：2
                    boolean result = api.sendReq(req);
                    if(!result) {
                        Log.d("WeChatCallbackHandler","吊起小程序未发送成功");
                        if(!StringUtils.isEmpty(ad.landingPageUrl)){
                            //访问网页
                            WebUtil.openBrowser(ad.landingPageUrl);
                        }else{
                            Toast.makeText(context, "微信异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.d("WeChatCallbackHandler","吊起小程序发送成功");
                }else{
                    if(!StringUtils.isEmpty(ad.landingPageUrl)){
                        WebUtil.openBrowser(ad.landingPageUrl);
                    }else{
                        Log.d("WeChatCallbackHandler","微信异常");
                        Toast.makeText(context, "微信异常", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Returns true when at least one activity resolves the intent; MATCH_ALL asks the
     * PackageManager not to filter the results.
     */
    public static boolean isAppInstalledForDeepLink(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        return  !list.isEmpty();
    }

}
