/*
 * Stand-in for the update library com.azhon.appupdate (not served): the download listener.
 */
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {

    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void error(Throwable e);

    void cancel();
}
