/*
 * Base for ad views: it keeps the activity, the slot settings and the ad model, and forwards
 * reporting and click handling to AdClickView's static methods. The class implements
 * View.OnClickListener without defining onClick, so concrete subclasses must supply it. onDestroy
 * only sets isCloseContent to true.
 */
package com.ax.ad.cpc.view;

import android.app.Activity;
import android.view.View;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.ClickTouchBean;
import com.ax.ad.cpc.sdk.AXTouchListener;
import com.ax.ad.cpc.sdk.AdSlot;

import java.util.List;

/**
 * 广告视图的基类: 上报, 点击跳转, 触摸记录
 */
public abstract class AbstractAxView implements View.OnClickListener {

    protected Activity context;
    protected AdSlot mAdSlot;
    protected AxNativeModel data;
    protected AXTouchListener mClickTouchUtils = new AXTouchListener();
    protected int viewLogoId;
    protected boolean isCloseContent;

    public AbstractAxView(Activity context, AdSlot adSlot, AxNativeModel data) {
        this.context = context;
        this.mAdSlot = adSlot;
        this.data = data;
    }

    /**
     * Passes a null touch bean, for reports that carry no click coordinates.
     */
    protected void reportUrl(List<String> urls) {
        AdClickView.reportUrl(urls, null);
    }

    protected void reportUrl(List<String> urls, ClickTouchBean clickTouchBean) {
        AdClickView.reportUrl(urls, clickTouchBean);
    }

    /**
     * 按落地页类型处理点击
     */
    protected void parseShowType() {
        AdClickView.judgeAdClick(data, context);
    }

    public void onDestroy() {
        isCloseContent = true;
    }
}
