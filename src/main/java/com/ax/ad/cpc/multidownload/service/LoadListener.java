/*
 * Callbacks a download reports through: start, progress updates, success and failure, each given
 * its FileInfo.
 */
package com.ax.ad.cpc.multidownload.service;

import com.ax.ad.cpc.multidownload.entitis.FileInfo;

/**
 * 下载进度的回调, 在主线程调用
 */
public interface LoadListener {
    void onStart(FileInfo mFileInfo);

    void onUpdate(FileInfo mFileInfo);

    void onSuccess(FileInfo mFileInfo);

    void onFailed(FileInfo mFileInfo);
}
