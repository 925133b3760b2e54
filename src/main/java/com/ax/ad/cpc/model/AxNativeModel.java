/*
 * Ad record built from one ad JSON object: it passes the object to the base class, then reads the
 * mini-program id and path, which are empty when absent.
 */
package com.ax.ad.cpc.model;

import org.json.JSONObject;

/**
 * 广告数据
 */
public class AxNativeModel extends ADBean {
    public String wechatAppId;//小程序原始id
    public String wechatAppPath;//小程序页面路径

    public AxNativeModel(JSONObject jsonObject) {
        super(jsonObject);
        wechatAppId = jsonObject.optString("wechat_app_id", "");
        wechatAppPath = jsonObject.optString("wechat_app_path", "");
    }
}
