package com.brabevik.quan.api;

import com.brabevik.quan.induce.AppUpGradeDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 诱导app的接口
 */
public interface InduceService {

    /**
     * 应用升级
     * @param pkg 包名
     */
    @GET("/app/version")
    Call<AppUpGradeDto> appUpgrade(@Query("pkg") String pkg);
}
