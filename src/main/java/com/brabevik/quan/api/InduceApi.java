/*
 * Exposes the app-upgrade check as a static call, backed by a Retrofit service that is created
 * once when the class loads.
 */
package com.brabevik.quan.api;

import com.brabevik.quan.induce.AppUpGradeDto;
import com.brabevik.quan.network.HttpCallback;
import com.brabevik.quan.network.HttpDelegate;

/**
 * 诱导app的api
 */
public class InduceApi extends BaseApi {

    private static final InduceService INDUCE_SERVICE;

    static {
        INDUCE_SERVICE = INDUCE_RETROFIT_GET.create(InduceService.class);
    }

    public static void appUpgrade(String pkg, HttpDelegate<AppUpGradeDto> delegate) {
        // Sends the request asynchronously, and HttpCallback carries the outcome back to the given
        // delegate.
        INDUCE_SERVICE.appUpgrade(pkg).enqueue(new HttpCallback<>(delegate));
    }

}
