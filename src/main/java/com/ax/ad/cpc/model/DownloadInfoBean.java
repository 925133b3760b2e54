/*
 * Reads only the download URL from JSON. A null object or a missing key gives "".
 */
package com.ax.ad.cpc.model;

import org.json.JSONObject;

/**
 * 下载信息
 */
public class DownloadInfoBean extends DownloadBean {

    public DownloadInfoBean(JSONObject jsonObject) {
        url = jsonObject != null ? jsonObject.optString("url", "") : "";
    }
}
