/*
 * Checks InduceApi.appUpgrade end to end against the local HTTP server, and checks HttpCallback on
 * its own. A known package delivers its parsed AppUpdateInfo to onSuccess, an unknown one delivers
 * the server's msg to onFailure, and HTTP or I/O errors deliver a failure text. The delegate only
 * records what it gets in the two fields, which the tests then poll or assert.
 */
package com.brabevik.quan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabevik.quan.induce.AppUpGradeDto;
import com.brabevik.quan.induce.AppUpdateInfo;
import com.brabevik.quan.network.HttpCallback;
import com.brabevik.quan.network.HttpDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class InduceApiTest {

    /**
     * JUnit makes a new instance for each test, so both fields start null in each test.
     */
    private AppUpGradeDto success;
    private String failure;

    private final HttpDelegate<AppUpGradeDto> delegate = new HttpDelegate<AppUpGradeDto>() {
        @Override
        public void onSuccess(AppUpGradeDto data) {
            success = data;
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
        }
    };

    @Before
    public void start() throws Exception {
        Host.start();
    }

    @Test
    public void knownPackageGetsItsVersion() throws Exception {
        InduceApi.appUpgrade("com.brabevik.quan", delegate);
        // The reply arrives asynchronously, so the main looper runs until either field is set, for
        // at most ten seconds.
        Host.until(() -> success != null || failure != null);
        assertNull(failure);
        AppUpdateInfo info = success.getData();
        assertEquals(2, info.getVersionCode());
        assertEquals("1.1.0", info.getVersionName());
        assertEquals(Host.SERVER + "files/quan.apk", info.getDownloadUrl());
    }

    @Test
    public void unknownPackageFailsWithTheServersMessage() throws Exception {
        InduceApi.appUpgrade("com.example.none", delegate);
        Host.until(() -> success != null || failure != null);
        assertNull(success);
        assertEquals("未知的应用: com.example.none", failure);
    }

    @Test
    public void httpAndNetworkErrorsFail() {
        // The callback is driven directly with a null Call, so no request is made and nothing
        // needs waiting for.
        HttpCallback<AppUpGradeDto> callback = new HttpCallback<>(delegate);
        callback.onResponse(null, Response.error(502, ResponseBody.create(null, "")));
        assertEquals("HTTP 502", failure);
        callback.onFailure(null, new IOException("Connection refused"));
        assertEquals("Connection refused", failure);
    }
}
