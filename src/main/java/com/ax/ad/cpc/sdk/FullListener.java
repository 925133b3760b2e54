/*
 * Same empty-default listener base as the others, plus onTimingEnd and onClickTiming hooks, which
 * override nothing from IDRAdListener and also do nothing by default.
 */
package com.ax.ad.cpc.sdk;

import com.ax.ad.cpc.config.ADType;

public abstract class FullListener implements IDRAdListener {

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

    public void onTimingEnd(){

    }

    public void onClickTiming(){

    }
}
