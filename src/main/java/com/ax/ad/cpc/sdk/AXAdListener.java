/*
 * Gives empty bodies for the display, click, typed-click, dismiss and web-close callbacks, so
 * subclasses override only the events they handle.
 */
package com.ax.ad.cpc.sdk;

import com.ax.ad.cpc.config.ADType;

/**
 * ad interaction listener
 */
public abstract class AXAdListener implements IDRAdListener {


    @Override
    public void onDisplay() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(ADType adType) {

    }

    @Override
    public void onCloseWeb() {

    }
}
