/*
 * Receives either the parsed result or a failure message text.
 */
package com.brabevik.quan.network;

/**
 * 请求结果的回调
 */
public interface HttpDelegate<T> {

    void onSuccess(T data);

    void onFailure(String msg);
}
