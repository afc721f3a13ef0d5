/*
 * Sends download broadcasts through the app's receiver under Robolectric and checks what it starts
 * or removes. Each test first runs download(), which starts the update download as the app does
 * and sets the status Robolectric's DownloadManager will report for it. Then one broadcast is sent
 * and delivered by idling the main looper.
 */
package com.torvero.qiantuebo.receiver;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.torvero.qiantuebo.utils.DownloadManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkReceiverTest {

    private Application app;
    private DownloadManager downloads;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The update download as MainActivity's dialog starts it. */
    private long download(int status) {
        DownloadManagerUtils.DownloadManagerUtils(app, Uri.parse("http://127.0.0.1/app.apk"));
        // The id is read back from the "info" preferences where the download utility keeps it; the
        // default 0 comes back only when nothing was stored.
        long id = app.getSharedPreferences("info", Context.MODE_PRIVATE).getLong("downloadId", 0);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(id));
        // The status set here is what a later query of this id reports to the receiver.
        request.setStatus(status);
        return id;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it delivers the broadcast before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFinishedDownloadOpensTheInstallerOnItsFile() {
        long id = download(DownloadManager.STATUS_SUCCESSFUL);

        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data URI ends in the download id, which ties the opened file to the
        // download that finished.
        assertEquals(String.valueOf(id), install.getData().getLastPathSegment());
    }

    @Test
    public void aDownloadWithoutAFileOpensNothing() {
        download(DownloadManager.STATUS_FAILED);

        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNotificationClickRemovesTheClickedDownloads() {
        long id = download(DownloadManager.STATUS_RUNNING);

        broadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{id}));

        // A count of 0 means the clicked id was removed from the download queue.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals("取消下载", ShadowToast.getTextOfLatestToast());
    }
}
