package com.torvero.qiantuebo.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads a new version of the app. ApkReceiver installs it when the download is complete.
 */
public class DownloadManagerUtils {

    /** Queues the apk's download and keeps its id under "info"/"downloadId" for ApkReceiver. */
    public static void DownloadManagerUtils(Context context, Uri uri) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("版本更新");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        context.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putLong("downloadId", downloadId).apply();
    }
}
