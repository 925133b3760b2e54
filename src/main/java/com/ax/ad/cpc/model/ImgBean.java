/*
 * Image metadata read from JSON; a missing url gives an empty string, and a missing width or
 * height gives 0.
 */
package com.ax.ad.cpc.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图片信息
 */
public class ImgBean implements Serializable {
    public String url;
    public int width;
    public int height;

    public ImgBean(JSONObject jsonObject) {
        url = jsonObject.optString("url", "");
        width = jsonObject.optInt("width");
        height = jsonObject.optInt("height");
    }
}
