/*
 * Reacts to DownloadManager broadcasts. When a download completes, it opens the package installer
 * for the download id saved in the "info" preferences, except on vivo devices, where it only asks
 * the user to install from the notification. When the download notification is tapped, it removes
 * those downloads. installApk chooses the URI-granting launch on Android 7.0 and later.
 */
package com.torvero.qiantuebo.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class ApkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // The brand is compared exactly with lower-case "vivo". The toast asks the user to
            // pull down the notification shade and tap install.
            if (Build.BRAND.equals("vivo")) {
                Toast.makeText(context, "请您下拉通知栏 点击安装！！！", Toast.LENGTH_LONG).show();
            } else {
                // The id is read from preferences rather than from the broadcast's extras; it is 0
                // when nothing was saved.
                long downloadId = context.getSharedPreferences("info", Context.MODE_PRIVATE).getLong("downloadId", 0);
                installApk(context, downloadId);
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // DownloadManager.remove stops these downloads and deletes any partial or finished
            // files, and the toast then reports the download as cancelled.
            downloadManager.remove(ids);
            Toast.makeText(context, "取消下载", Toast.LENGTH_SHORT).show();
        }
    }

    private static void installApk(Context context, long downloadId) {
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Null when the id does not name a successfully finished download, a case that is only
        // logged below.
        Uri downloadFileUri = downloader.getUriForDownloadedFile(downloadId);
        if (downloadFileUri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android 7.0 the installer needs an explicit read grant on the content URI,
                // and NEW_TASK is required because a receiver's context has no activity task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                Log.d("DownloadManager", downloadFileUri.toString());

                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        } else {
            Log.e("DownloadManager", "download error");
        }
    }


}
