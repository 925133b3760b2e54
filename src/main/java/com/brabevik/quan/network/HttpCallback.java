/*
 * Turns a Retrofit result into one HttpDelegate call. A non-2xx status or an empty body fails with
 * "HTTP" and the status code. A body whose code is not 0 fails with its msg, so
 * {"code":3,"msg":"x"} gives onFailure("x"), and every other response succeeds. Transport errors
 * fail with the exception message.
 */
package com.brabevik.quan.network;

import com.brabevik.quan.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 把 Retrofit 的回调转给 {@link HttpDelegate}
 */
public class HttpCallback<T extends BaseDTO> implements Callback<T> {

    private final HttpDelegate<T> delegate;

    public HttpCallback(HttpDelegate<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            delegate.onFailure("HTTP " + response.code());
        } else if (body.isSuccess()) {
            delegate.onSuccess(body);
        } else {
            delegate.onFailure(body.getMsg());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        delegate.onFailure(t.getMessage());
    }
}
