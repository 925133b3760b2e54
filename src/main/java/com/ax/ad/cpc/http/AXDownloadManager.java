/*
 * Downloads an ad's APK into the app's files directory through MultiDownloadManager and, when the
 * file is complete, starts the system installer on it. One shared instance serves all callers.
 * Each download call builds its own FileInfo. That FileInfo's listener shows toasts on start and
 * on failure, logs progress, and opens the installer on success.
 */
package com.ax.ad.cpc.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ax.ad.cpc.model.DownloadBean;
import com.ax.ad.cpc.multidownload.MultiDownloadManager;
import com.ax.ad.cpc.multidownload.entitis.FileInfo;
import com.ax.ad.cpc.multidownload.service.LoadListener;
import com.ax.ad.cpc.sdk.ContextHolder;
import com.ax.ad.cpc.util.LogUtils;

import java.io.File;

/**
 * 下载广告的安装包, 完成后打开系统安装页
 */
public class AXDownloadManager {

    private static final AXDownloadManager INSTANCE = new AXDownloadManager();

    public static AXDownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(DownloadBean bean) {
        final Context context = ContextHolder.getGlobalAppContext();
        // The file name comes from the absolute value of the URL's hash, so a repeated download of
        // one URL reuses one file name in the files directory.
        FileInfo fileInfo = new FileInfo(bean.url, Math.abs(bean.url.hashCode()) + ".apk",
                context.getFilesDir().getPath(), 3, 3, true, new LoadListener() {
            @Override
            public void onStart(FileInfo mFileInfo) {
                Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUpdate(FileInfo mFileInfo) {
                LogUtils.d("下载中: " + mFileInfo.getFinished() + "/" + mFileInfo.getLength());
            }

            @Override
            public void onSuccess(FileInfo mFileInfo) {
                File apk = new File(mFileInfo.getSaveDir(), mFileInfo.getFileName());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The installer runs as another app, so the APK is shared as a content URI from
                // the provider registered under packageName + ".fileprovider" rather than as a
                // file path.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read that URI.
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }

            @Override
            public void onFailed(FileInfo mFileInfo) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
        MultiDownloadManager.startDownloadFile(context, fileInfo);
    }
}
