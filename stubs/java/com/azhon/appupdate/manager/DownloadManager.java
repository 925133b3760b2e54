/*
 * Stand-in for the update library com.azhon.appupdate (not served): compares the offered version with the
 * installed one, offers the update in a dialog, downloads the APK into the cache with progress and opens
 * the system installer. Only the members that the app calls.
 */
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private static final String TAG = "AppUpdate";
    private static final int BUTTON_COLOR = 0xFF2196F3;

    private final Builder b;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadManager(Builder builder) {
        b = builder;
    }

    /**
     * @return whether an update was offered
     */
    public boolean download() throws PackageManager.NameNotFoundException {
        Activity act = b.activity;
        int installed = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
        log("installed " + installed + ", offered " + b.apkVersionCode);
        if (b.apkVersionCode <= installed) {
            if (b.showNewerToast) {
                Toast.makeText(act, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // This stub offers the update in a plain AlertDialog, whereas the library shows its own
        // update dialog instead.
        AlertDialog.Builder dialog = new AlertDialog.Builder(act)
                .setTitle("发现新版本 " + b.apkVersionName)
                .setMessage("新版本大小: " + b.apkSize + "\n\n" + b.apkDescription)
                .setCancelable(!b.forcedUpgrade)
                .setPositiveButton("升级", (d, which) -> {
                    click(which);
                    startDownload();
                });
        if (!b.forcedUpgrade) {
            dialog.setNegativeButton("取消", (d, which) -> {
                click(which);
                if (b.onDownloadListener != null) {
                    b.onDownloadListener.cancel();
                }
            });
        }
        AlertDialog shown = dialog.show();
        if (b.dialogButtonTextColor != 0) {
            Button update = shown.getButton(DialogInterface.BUTTON_POSITIVE);
            update.setTextColor(b.dialogButtonTextColor);
            update.setBackgroundColor(BUTTON_COLOR);
        }
        return true;
    }

    private void click(int id) {
        if (b.onButtonClickListener != null) {
            b.onButtonClickListener.onButtonClick(id);
        }
    }

    private void startDownload() {
        final OnDownloadListener listener = b.onDownloadListener;
        if (b.showBgdToast) {
            Toast.makeText(b.activity, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.start();
        }
        final File apk = new File(b.activity.getCacheDir(), b.apkName);
        // The download runs on a bare thread here, whereas the library runs it in its own download
        // service.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(b.apkUrl).openConnection();
                int max = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    int progress = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        progress += read;
                        final int done = progress;
                        main.post(() -> progress(max, done));
                    }
                }
                main.post(() -> finish(apk));
            } catch (IOException e) {
                log("download failed: " + e);
                main.post(() -> {
                    if (listener != null) {
                        listener.error(e);
                    }
                });
            }
        }).start();
    }

    private void progress(int max, int progress) {
        if (b.onDownloadListener != null) {
            b.onDownloadListener.downloading(max, progress);
        }
        if (b.showNotification) {
            NotificationManager nm = (NotificationManager) b.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(TAG.hashCode(), new Notification.Builder(b.activity)
                    .setSmallIcon(b.smallIcon)
                    .setContentTitle(b.apkName)
                    .setProgress(max, progress, false)
                    .build());
        }
    }

    private void finish(File apk) {
        log("downloaded " + apk);
        if (b.onDownloadListener != null) {
            b.onDownloadListener.done(apk);
        }
        if (b.jumpInstallPage) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The installer always gets a file URI here, whereas the library passes a FileProvider
            // URI from Android 7 on.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            b.activity.startActivity(intent);
        }
    }

    private void log(String msg) {
        if (b.enableLog) {
            Log.d(TAG, msg);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private int smallIcon;
        private boolean showNewerToast;
        private int apkVersionCode;
        private String apkVersionName;
        private String apkSize;
        private String apkDescription;
        private boolean enableLog;
        /**
         * All flags start false in this stub, whereas in the library jumpInstallPage,
         * showNotification and showBgdToast default to true.
         */
        private boolean jumpInstallPage;
        private int dialogButtonTextColor;
        private boolean showNotification;
        private boolean showBgdToast;
        private boolean forcedUpgrade;
        private OnDownloadListener onDownloadListener;
        private OnButtonClickListener onButtonClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder showNewerToast(boolean showNewerToast) {
            this.showNewerToast = showNewerToast;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder jumpInstallPage(boolean jumpInstallPage) {
            this.jumpInstallPage = jumpInstallPage;
            return this;
        }

        public Builder dialogButtonTextColor(int dialogButtonTextColor) {
            this.dialogButtonTextColor = dialogButtonTextColor;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder showBgdToast(boolean showBgdToast) {
            this.showBgdToast = showBgdToast;
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder onDownloadListener(OnDownloadListener onDownloadListener) {
            this.onDownloadListener = onDownloadListener;
            return this;
        }

        public Builder onButtonClickListener(OnButtonClickListener onButtonClickListener) {
            this.onButtonClickListener = onButtonClickListener;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
