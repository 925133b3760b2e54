package com.ax.ad.cpc.sdk;

public interface AXAdLoadListener {

    /**
     * load start callback
     */
    void onLoadStart();

    /**
     * load in progress callback
     * @param pro load progress
     */
    void onProgress(int pro);

    /**
     * load finish callback
     */
    void onLoadFinish();

    /**
     * load failure callback
     * @param msg failure message
     */
    void onFailure(String msg);
}
