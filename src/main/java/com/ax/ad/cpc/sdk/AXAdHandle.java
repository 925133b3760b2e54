/*
 * Wraps an engine instance so callers can dismiss the shown ad through one method.
 */
package com.ax.ad.cpc.sdk;

import a.a.a.a.g.c;

public class AXAdHandle {

    public c engine;

    public AXAdHandle(c engine) {
        this.engine = engine;
    }

    /**
     * dismiss ad
     */
    public void dismissAd() {
        engine.b();
    }
}
