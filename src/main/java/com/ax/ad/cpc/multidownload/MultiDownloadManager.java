/*
 * Downloads one URL into saveDir/fileName on a background thread, splitting the body into byte
 * ranges that parallel threads write into one preallocated file. startDownloadFile checks the
 * network, then repeats the whole download until it succeeds or the retries run out. download
 * probes the length with HEAD, sizes the file, splits the range, joins the part threads and
 * rethrows a part's error. downloadPart writes its own range at its own offset. Every listener
 * callback goes through the main handler, and all part threads add to the same FileInfo's finished
 * count.
 */
package com.ax.ad.cpc.multidownload;

import android.content.Context;

import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.multidownload.entitis.FileInfo;
import com.ax.ad.cpc.multidownload.service.LoadListener;
import com.ax.ad.cpc.multidownload.util.Logger;
import com.ax.ad.cpc.multidownload.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 多线程分段下载: 按 HTTP Range 把文件分成 threadCount 段, 写入 saveDir/fileName
 */
public class MultiDownloadManager {

    public static void startDownloadFile(Context context, final FileInfo fileInfo) {
        final LoadListener listener = fileInfo.getListener();
        if (!Utils.isNetAvailable(context)) {
            Logger.log("network unavailable: " + fileInfo.getUrl());
            post(() -> listener.onFailed(fileInfo));
            return;
        }
        new Thread(() -> {
            File file = new File(fileInfo.getSaveDir(), fileInfo.getFileName());
            // An existing file is reported as success, with no onStart and no request, unless
            // replace is set.
            if (file.exists() && !fileInfo.isReplace()) {
                post(() -> listener.onSuccess(fileInfo));
                return;
            }
            post(() -> listener.onStart(fileInfo));
            // Each failure restarts the whole file, so attempts total the retry count plus one.
            // With a retry count of 1, the first failure retries and the second posts onFailed.
            for (int attempt = 0; ; attempt++) {
                try {
                    download(fileInfo, file);
                    post(() -> listener.onSuccess(fileInfo));
                    return;
                } catch (IOException | InterruptedException e) {
                    Logger.log("download " + fileInfo.getUrl() + " failed: " + e);
                    if (attempt >= fileInfo.getRetryCount()) {
                        post(() -> listener.onFailed(fileInfo));
                        return;
                    }
                }
            }
        }).start();
    }

    private static void download(final FileInfo fileInfo, final File file) throws IOException, InterruptedException {
        HttpURLConnection head = AXHttpUtil.open(fileInfo.getUrl());
        head.setRequestMethod("HEAD");
        int status = head.getResponseCode();
        long length = head.getContentLength();
        head.disconnect();
        // A HEAD answer other than 200, or an unknown length of -1, fails this attempt before the
        // file is touched.
        if (status != HttpURLConnection.HTTP_OK || length < 0) {
            throw new IOException("HTTP " + status + ", length " + length);
        }
        fileInfo.reset(length);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Sizing the file up front lets each part seek to its own offset and write without
            // waiting on the others.
            raf.setLength(length);
        }
        // Parts are capped by the length so that no part is empty. For example, length 10 with 3
        // threads gives a partSize of 3 and the ranges 0-2, 3-5 and 6-9; the last part takes the
        // remainder.
        int parts = (int) Math.max(1, Math.min(fileInfo.getThreadCount(), length));
        long partSize = length / parts;
        // A part thread cannot throw through join, so it stores its failure here. If several parts
        // fail, the one stored last is rethrown.
        final AtomicReference<IOException> error = new AtomicReference<>();
        Thread[] threads = new Thread[parts];
        for (int i = 0; i < parts; i++) {
            final long start = i * partSize;
            final long end = i == parts - 1 ? length - 1 : start + partSize - 1;
            threads[i] = new Thread(() -> {
                try {
                    downloadPart(fileInfo, file, start, end);
                } catch (IOException e) {
                    error.set(e);
                }
            });
            threads[i].start();
        }
        // Waiting for every part before the error check keeps onSuccess from firing while bytes
        // are still being written.
        for (Thread thread : threads) {
            thread.join();
        }
        if (error.get() != null) {
            throw error.get();
        }
    }

    private static void downloadPart(final FileInfo fileInfo, File file, long start, long end) throws IOException {
        HttpURLConnection connection = AXHttpUtil.open(fileInfo.getUrl());
        connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
        // Only 206 is accepted, since a plain 200 means the server ignored the Range header.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for range " + start + "-" + end);
        }
        try (InputStream in = connection.getInputStream(); RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(start);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                raf.write(buffer, 0, read);
                // Progress is counted per buffer, and each buffer posts its own onUpdate, so a
                // listener gets many updates from each part.
                fileInfo.addFinished(read);
                post(() -> fileInfo.getListener().onUpdate(fileInfo));
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Posted callbacks run on the handler's thread instead of on the download threads.
     */
    private static void post(Runnable runnable) {
        CommonConstants.MAIN_HANDLER.post(runnable);
    }
}
