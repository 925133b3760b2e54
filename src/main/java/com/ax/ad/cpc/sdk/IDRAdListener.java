package com.ax.ad.cpc.sdk;

import com.ax.ad.cpc.config.ADType;

public interface IDRAdListener {

    /**
     * ad turn onSuccess
     */
    void onSuccess();

    /**
     * ad turn onFailure
     */
    void onFailure(String msg);
    /**
     * ad view display success
     */
    void onDisplay();

    /**
     * ad click callback
     */
    void onClick();

    /**
     * ad click callback
     *
     * @param adType Ad type
     */
    void onClick(ADType adType);

    void onCloseWeb();

    /**
     * ad view dismiss
     */
    void onDismiss();

}
