/*
 * Serializable download task that carries only its source URL.
 */
package com.ax.ad.cpc.model;

import java.io.Serializable;

/**
 * 下载任务
 */
public class DownloadBean implements Serializable {
    public String url;//下载地址
}
