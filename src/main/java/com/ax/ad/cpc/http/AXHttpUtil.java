/*
 * Wraps HttpURLConnection for plain GET calls. open applies 10-second connect and read timeouts,
 * and get reads the whole body as a UTF-8 string. requestWithoutEnc runs get on a new thread,
 * throws the body away and only logs IO failures.
 */
package com.ax.ad.cpc.http;

import com.ax.ad.cpc.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AXHttpUtil {

    private static final int TIMEOUT = 10000;

    /**
     * 打开带超时的连接
     */
    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /**
     * GET 请求, 返回响应内容
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        // For error statuses, getInputStream throws IOException, so callers only ever receive
        // bodies of successful responses. The disconnect in finally runs on both paths.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 在后台线程发送上报请求, 不关心结果
     */
    public static void requestWithoutEnc(final String url) {
        new Thread(() -> {
            try {
                get(url);
            } catch (IOException e) {
                LogUtils.e("report failed: " + url + " " + e);
            }
        }).start();
    }
}
