/*
 * Robolectric tests of a space owner's admin screen against the stub server. One test checks the
 * space's name, number, publish and lock labels, and tomorrow's date with its two time slots. It
 * also checks that tapping the publish toggle sets release_status to 0 on the server. The other
 * makes a refresh fail by handing space 201 to another owner, then restores it and pulls again.
 * The list must reload, so a failed refresh must not leave the pull stuck.
 */
package com.torvero.qiantuebo.ui.my;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.torvero.qiantuebo.TestSupport.text;
import static com.torvero.qiantuebo.TestSupport.login;
import static com.torvero.qiantuebo.TestSupport.server;
import static com.torvero.qiantuebo.TestSupport.startServer;
import static com.torvero.qiantuebo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParkingLotAdminActivityTest {

    @Before
    public void setUp() {
        startServer();
        login("13800000001");
    }

    @Test
    public void showsTheOwnersSpaceAndItsSlotsAndSwitchesPublishing() throws Exception {
        ParkingLotAdminActivity activity = Robolectric.buildActivity(ParkingLotAdminActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView rView = activity.findViewById(R.id.rView);
        waitFor(() -> rView.getChildCount() == 2);

        assertEquals("西子大厦停车场", text(root, R.id.t_name));
        assertEquals("B-01", text(root, R.id.t_bh));
        assertEquals("已发布", text(root, R.id.t_fb));
        assertEquals("已上锁", text(root, R.id.t_suo));
        // Tomorrow holds slots 1 and 2 (08:00-12:00, 14:00-18:00).
        View tomorrow = rView.getChildAt(0);
        // Tomorrow is now plus 86,400,000 ms, one day, formatted the way the day row's date label
        // is.
        String day = AppUtil.getDateTime(System.currentTimeMillis() + 86400000L, "yyyy-MM-dd");
        assertEquals(day, text(tomorrow, R.id.t_data));
        RecyclerView slots = tomorrow.findViewById(R.id.r_time);
        // The first day's inner slot list has two rows; the second holds the afternoon slot.
        assertEquals(2, slots.getChildCount());
        assertEquals("14:00 - 18:00", text(slots.getChildAt(1), R.id.tv_time));

        activity.findViewById(R.id.t_gfb).performClick();
        // Waiting for the label change, which follows the server's reply, comes before reading
        // release_status from the server.
        waitFor(() -> "未发布".equals(text(root, R.id.t_fb)));
        assertEquals(0, server().row("spaces", 201).getIntValue("release_status"));
        assertEquals("发布", text(root, R.id.t_gfb));
    }

    @Test
    public void aFailedRefreshEndsSoTheNextPullLoadsTheSlots() throws Exception {
        ParkingLotAdminActivity activity = Robolectric.buildActivity(ParkingLotAdminActivity.class).setup().get();
        RecyclerView rView = activity.findViewById(R.id.rView);
        waitFor(() -> rView.getChildCount() == 2);

        // With owner 2 the logged-in user no longer owns space 201, so the refresh finds nothing
        // and shows a toast.
        server().row("spaces", 201).put("owner", 2);
        pull(rView);
        waitFor(() -> "暂无发布车位".equals(ShadowToast.getTextOfLatestToast()));
        server().row("spaces", 201).put("owner", 1);
        pull(rView);
        waitFor(() -> rView.getChildCount() == 2);
    }

    /** A pull down from the list's top. */
    private static void pull(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // Down near the top at y 10 and up at y 400, with no move events in between, makes the
        // pull the test relies on.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
