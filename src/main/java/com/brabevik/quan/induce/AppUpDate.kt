/*
 * Builds and starts an in-app APK update with the appupdate library's DownloadManager, filling the
 * request and dialog from an AppUpdateInfo. The single companion function chains builder settings
 * in one pass: forced upgrade, jump to the install page, a notification, logging on, and the
 * newer-version and background toasts off. The download and button listeners it attaches have
 * empty bodies, so start, progress, completion, error, cancel and button clicks trigger no app
 * code here. The caller gets back whatever the manager's download call returns.
 */
package com.brabevik.quan.induce

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import java.io.File

class AppUpDate{
    companion object{
        @Throws(PackageManager.NameNotFoundException::class)
        public fun checkAppInfo(act: Activity, info: AppUpdateInfo):Boolean?{
            // Only the URL, name, size, version code and name, and description text of info reach
            // the builder; id, status, pkg and the timestamps are not used.
            var builder= DownloadManager.Builder(act).apkUrl(info.downloadUrl)
                .apkName(info.apkName).smallIcon(com.brabevik.quan.R.mipmap.ic_launcher)
                .showNewerToast(false).apkVersionCode(info.versionCode).
                    apkVersionName(info.versionName).
                apkSize(info.apkSize).apkDescription(info.info).
                enableLog(true).jumpInstallPage(true).dialogButtonTextColor(Color.WHITE)
                .showNotification(true).showBgdToast(false).forcedUpgrade(true).onDownloadListener(
                    object : OnDownloadListener {
                        /**
                         * 开始下载
                         */
                        override  fun start() {}

                        /**
                         * 下载中
                         * @param max 总进度
                         * @param progress 当前进度
                         */
                        override     fun downloading(max: Int, progress: Int) {


                        }

                        /**
                         * 下载完成
                         *
                         * @param apk apk文件
                         */
                        override     fun done(apk: File) {}

                        /**
                         * 下载失败
                         */
                        override    fun error(e: Throwable) {}

                        /**
                         * 下载已经取消
                         */
                        override   fun cancel() {}
                    }
                )
                .onButtonClickListener(object : OnButtonClickListener {
                    override   fun onButtonClick(id: Int) {}
                })
            var manager= builder.build()
            // The safe call makes the result null if build() returns null; otherwise it is the
            // Boolean from download().
            return  manager?.download()
        }
    }
}
