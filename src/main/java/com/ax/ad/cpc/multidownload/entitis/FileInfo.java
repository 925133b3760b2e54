/*
 * Describes one download and tracks its progress. The settings are fixed at construction, while
 * length and finished change as a download runs: reset starts a run and addFinished accumulates
 * bytes. reset, addFinished and getFinished all lock the instance, so concurrent calls from
 * several threads add up without losing updates.
 */
package com.ax.ad.cpc.multidownload.entitis;

import com.ax.ad.cpc.multidownload.service.LoadListener;

/**
 * 一个下载任务
 */
public class FileInfo {
    private final String url;
    private final String fileName;
    private final String saveDir;
    private final int threadCount;//分段下载的线程数
    private final int retryCount;//失败后重试的次数
    private final boolean replace;//已有同名文件时是否重新下载
    private final LoadListener listener;
    /**
     * Total size set by reset; it is 0 until the first reset.
     */
    private long length;
    private long finished;

    public FileInfo(String url, String fileName, String saveDir, int threadCount, int retryCount, boolean replace,
                    LoadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
        this.threadCount = threadCount;
        this.retryCount = retryCount;
        this.replace = replace;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isReplace() {
        return replace;
    }

    public LoadListener getListener() {
        return listener;
    }

    public long getLength() {
        return length;
    }

    public synchronized long getFinished() {
        return finished;
    }

    /**
     * 开始一次下载: 记下文件长度, 已下载清零
     */
    public synchronized void reset(long length) {
        this.length = length;
        this.finished = 0;
    }

    /**
     * Accumulates into a long, so many int chunks can pass the int range. For example, reset(1000)
     * followed by addFinished(400) and addFinished(600) gives finished 1000, equal to length.
     */
    public synchronized void addFinished(int bytes) {
        finished += bytes;
    }
}
