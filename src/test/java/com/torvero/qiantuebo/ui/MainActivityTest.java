/*
 * Drives MainActivity's bottom tabs, its startup version check and its back-button handling under
 * Robolectric against the stub server. setUp() resets the server and grants fine location before
 * any screen is built. tap() idles the main looper after each click, so tab switches and posted
 * work finish before the assertions.
 */
package com.torvero.qiantuebo.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.login.LoginActivity;
import com.torvero.qiantuebo.view.NavView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(MainActivity main, int id) {
        // NavView's checked state marks which bottom tab is selected.
        return ((NavView) main.findViewById(id)).isChecked();
    }

    @Test
    public void anotherTabAsksForLoginUntilSomeoneIsLoggedIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        tap(main, R.id.main_nav1);
        // While logged out, another tab starts the login screen and home stays selected.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(checked(main, R.id.main_nav0));

        TestSupport.login("13800000001");
        // login() stores the user after the screen was built; after this pause/resume cycle the
        // second tap is let through, so nothing starts and tab 1 shows its content.
        controller.pause().resume();
        tap(main, R.id.main_nav1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(checked(main, R.id.main_nav1));
        assertTrue(main.findViewById(R.id.tv_lease).isShown());
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateDownload() throws Exception {
        // A version_num of 2.0 on the server makes the startup check offer an update.
        TestSupport.server().version().put("version_num", "2.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check answers on a background thread, so waitFor idles the looper until the dialog
        // exists.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The positive button queues the download. Its id comes from the "info" preferences, and
        // the queued request must point at the server's apk_url.
        long id = main.getSharedPreferences("info", Context.MODE_PRIVATE).getLong("downloadId", 0);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(TestSupport.server().version().getString("apk_url"), shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }

    @Test
    public void backGoesHomeFirstAndTwoBacksWithin2sClose() {
        TestSupport.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.main_nav2);
        assertTrue(main.findViewById(R.id.rl_setting).isShown());

        // From another tab, the first back only returns home: there is no toast and no finish.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(main, R.id.main_nav0));
        assertTrue(main.findViewById(R.id.tv_short).isShown());
        assertFalse(main.findViewById(R.id.rl_setting).isShown());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A second back after more than 2 s only warns again.
        main.onBackPressed();
        // This is the first back on the home tab, so it only warns.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Moving the clock on 2000 ms puts the next back outside the window, so it shows a second
        // warning instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // No time passes after that warning, so this back falls inside the window and finishes the
        // screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
