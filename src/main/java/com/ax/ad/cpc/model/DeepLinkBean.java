/*
 * Holds a deep link's URL and its report URLs, read from JSON. A null object, or a missing key,
 * leaves the empty defaults in place.
 */
package com.ax.ad.cpc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * deep link 信息
 */
public class DeepLinkBean implements Serializable {
    public String deepUrl = "";//deep link 地址
    public List<String> deepTrackers = new ArrayList<>();//deep link 上报 URL

    public DeepLinkBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        deepUrl = jsonObject.optString("deep_url", "");
        JSONArray trackers = jsonObject.optJSONArray("deep_trackers");
        // A missing deep_trackers array ends the loop at once, so the list stays empty rather than
        // null.
        for (int i = 0; trackers != null && i < trackers.length(); i++) {
            deepTrackers.add(trackers.optString(i));
        }
    }
}
