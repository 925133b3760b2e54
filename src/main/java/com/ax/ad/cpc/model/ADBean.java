/*
 * Holds one ad parsed from a JSON object: the constructor passes the object to parseBean, which
 * copies text fields, tracker URL arrays and the nested deep link, image, video and download
 * objects into public fields. Missing string keys become empty strings, missing arrays become
 * empty lists, and a missing target_type becomes 0 through optInt. lastClickTime is not touched by
 * parsing and stays 0.
 */
package com.ax.ad.cpc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADBean implements Serializable {
    public String adType;//广告类型
    public String adTitle;//广告标题
    public String adDesc;//广告描述信息
    public int landingPageType;
    public String landingPageUrl;//目标地址
    public List<String> clickUrls; //上报点击 URL
    public List<String> impUrls; //上报展现 URL
    public DeepLinkBean deepInfo;
    public List<ImgBean> imgInfos;//图片信息
    public VideoBean videoInfo;//视频信息
    public DownloadInfoBean downloadInfo;//下载信息
    public String icon;
    public long lastClickTime;

    public ADBean(JSONObject jsonObject) {
        parseBean(jsonObject);
    }

    private void parseBean(JSONObject jsonObject) {
        adType = jsonObject.optString("ad_type", "");//广告类型
        adTitle = jsonObject.optString("title", "");//广告标题
        adDesc = jsonObject.optString("desc", "");//广告描述信息
        landingPageType = jsonObject.optInt("target_type");
        landingPageUrl = jsonObject.optString("target_url", "");//目标地址
        icon = jsonObject.optString("icon", "");//图标
        clickUrls = jsonArrayConvertList(jsonObject.optJSONArray("click_trackers")); //上报点击 URL
        impUrls = jsonArrayConvertList(jsonObject.optJSONArray("imp_trackers")); //上报展现 URL
        JSONArray imgArray = jsonObject.optJSONArray("imgs");//图片列表
        // optJSONObject yields null when the key is absent or not an object, and that null is
        // passed unchanged to the nested bean's constructor; video and download below work the
        // same way.
        deepInfo = new DeepLinkBean(jsonObject.optJSONObject("deep"));
        imgInfos = new ArrayList<>();
        // Each array element becomes one ImgBean; an element that is not an object is passed as
        // null, so the list keeps one entry per element.
        if (imgArray != null && imgArray.length() > 0) {
            for (int i = 0; i < imgArray.length(); i++) {
                ImgBean bean = new ImgBean(imgArray.optJSONObject(i));//图片信息
                imgInfos.add(bean);
            }
        }
        videoInfo = new VideoBean(jsonObject.optJSONObject("video"));//视频信息
        downloadInfo = new DownloadInfoBean(jsonObject.optJSONObject("download"));//下载信息
    }

    /**
     * Copies each element through optString, so non-string values become their text form, for
     * example ["a",1] gives ["a","1"]; a null or empty array gives an empty list, never null.
     */
    public List<String> jsonArrayConvertList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.optString(i));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // lastClickTime is left out of this text.
        return "ADBean{" +
                "adType='" + adType + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", adDesc='" + adDesc + '\'' +
                ", landingPageType=" + landingPageType +
                ", landingPageUrl='" + landingPageUrl + '\'' +
                ", clickUrls=" + clickUrls +
                ", impUrls=" + impUrls +
                ", deepInfo=" + deepInfo +
                ", imgInfos=" + imgInfos +
                ", videoInfo=" + videoInfo +
                ", downloadInfo=" + downloadInfo +
                ", icon='" + icon + '\'' +
                '}';
    }
}
