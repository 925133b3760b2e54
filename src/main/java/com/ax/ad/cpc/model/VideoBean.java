/*
 * Reads the video URL from the JSON key url and keeps "" for null input. This constructor never
 * sets mediaFilePath.
 */
package com.ax.ad.cpc.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 视频信息
 */
public class VideoBean implements Serializable {
    public String videoUrl = "";//视频地址
    public String mediaFilePath = "";//视频下载到本地的路径

    public VideoBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            videoUrl = jsonObject.optString("url", "");
        }
    }
}
