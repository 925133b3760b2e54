/*
 * Shared Retrofit setup for API classes, parsing JSON responses with Gson.
 */
package com.brabevik.quan.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * api 的基类, 持有服务端的 Retrofit
 */
public class BaseApi {

    /**
     * 应用服务端的地址 (本机的服务替身)
     */
    public static final String BASE_URL = "http://localhost:8341/";

    /**
     * Callbacks run on the main thread because each one is posted to a main-looper Handler.
     * BASE_URL ends with a slash, as Retrofit's baseUrl requires.
     */
    protected static final Retrofit INDUCE_RETROFIT_GET = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build();
}
