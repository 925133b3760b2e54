/*
 * Empty defaults for the IDRAdListener callbacks, plus an onCompletion hook outside that interface
 * that subclasses may override to react to completion.
 */
package com.ax.ad.cpc.sdk;

import com.ax.ad.cpc.config.ADType;

/**
 * @Description: 视频广告监听器
 */
public abstract class VideoListener implements IDRAdListener {

    @Override
    public void onDisplay() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClick(ADType adType) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCloseWeb() {

    }

    public void onCompletion() {

    }
}
