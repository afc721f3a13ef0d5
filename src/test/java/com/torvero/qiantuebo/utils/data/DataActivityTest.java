/*
 * Drives DataActivity, where a calendar day is picked and time segments are set through a popup of
 * four NumberPickers before confirming with xzqd. The first test publishes three segments on one
 * day, then reads back the new rows in the server's slots table and the KSSJ list passed to the
 * next screen. The second shows that confirming is refused while the first or third segment is
 * empty. Day tags and slot times both go through AppUtil.getDateTime, so both sides use the same
 * local time zone.
 */
package com.torvero.qiantuebo.utils.data;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.torvero.qiantuebo.TestSupport.login;
import static com.torvero.qiantuebo.TestSupport.server;
import static com.torvero.qiantuebo.TestSupport.startServer;
import static com.torvero.qiantuebo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    @Before
    public void setUp() {
        startServer();
        login("13800000001");
    }

    /** A day of this month as the calendar tags it. */
    public static String day(int dayOfMonth) {
        // Only the day of the month changes, so year and month are today's, and day(20) yields
        // today's year and month with day 20; the time of day is dropped by the pattern.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return AppUtil.getDateTime(c.getTimeInMillis(), "yyyy-MM-dd");
    }

    /** Taps a time view of the screen and picks start and end ("HH:mm") in the popup. */
    public static void pickTimes(DataActivity activity, int viewId, String start, String end) {
        // Taps the time view, then takes the newest popup from the application's shadow. Each time
        // must be exactly "HH:mm": "11:30" gives substring(0, 2) = "11" → 11 and substring(3) =
        // "30" → 30.
        activity.findViewById(viewId).performClick();
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        ((NumberPicker) content.findViewById(R.id.np_start_hour)).setValue(Integer.parseInt(start.substring(0, 2)));
        ((NumberPicker) content.findViewById(R.id.np_start_minute)).setValue(Integer.parseInt(start.substring(3)));
        ((NumberPicker) content.findViewById(R.id.np_end_hour)).setValue(Integer.parseInt(end.substring(0, 2)));
        ((NumberPicker) content.findViewById(R.id.np_end_minute)).setValue(Integer.parseInt(end.substring(3)));
        // Confirm applies both times at once to the segment whose view was tapped.
        content.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void threeSegmentsArePublishedForEachChosenDay() throws Exception {
        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().get();
        // Calendar cells are found by their "yyyy-MM-dd" tag.
        activity.findViewById(R.id.calendarview).findViewWithTag(day(20)).performClick();
        pickTimes(activity, R.id.stime, "08:00", "09:00");
        // zjsjd adds the next segment, and it has to be pressed before that segment's time views
        // are used.
        activity.findViewById(R.id.zjsjd).performClick();
        pickTimes(activity, R.id.stime_1, "10:00", "11:30");
        activity.findViewById(R.id.zjsjd).performClick();
        // The third segment is set through its etime_2 view, and its popup still takes both start
        // and end.
        pickTimes(activity, R.id.etime_2, "13:00", "14:00");
        activity.findViewById(R.id.xzqd).performClick();

        // The seed holds 5 slots and publishing adds 3, so the test waits for 8 and reads
        // zero-based indexes 5 to 7.
        waitFor(() -> server().table("slots").size() == 8);
        List<String> added = new ArrayList<>();
        for (int i = 5; i < 8; i++) {
            JSONObject slot = server().table("slots").getJSONObject(i);
            // Every new slot belongs to s_id 201.
            assertEquals("201", slot.getString("s_id"));
            // Each row is rebuilt as "date start-end", for example day(20) + " 08:00-09:00", so it
            // can be compared with the picked strings in order.
            added.add(AppUtil.getDateTime(slot.getLongValue("start_time"), "yyyy-MM-dd HH:mm")
                    + "-" + AppUtil.getDateTime(slot.getLongValue("end_time"), "HH:mm"));
        }
        assertEquals("[" + day(20) + " 08:00-09:00, " + day(20) + " 10:00-11:30, " + day(20) + " 13:00-14:00]",
                added.toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // KSSJ carries one entry per published segment, so there are 3.
        assertEquals(3, next.getStringArrayListExtra("KSSJ").size());
    }

    @Test
    public void confirmingWithAnEmptySegmentIsRefused() {
        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().get();
        activity.findViewById(R.id.calendarview).findViewWithTag(day(20)).performClick();
        // With a day chosen but no time for the first segment, confirming is refused.
        activity.findViewById(R.id.xzqd).performClick();
        assertEquals("请您先选择第一段时间段", ShadowToast.getTextOfLatestToast());

        pickTimes(activity, R.id.stime, "08:00", "09:00");
        activity.findViewById(R.id.zjsjd).performClick();
        pickTimes(activity, R.id.stime_1, "10:00", "11:30");
        activity.findViewById(R.id.zjsjd).performClick();
        // A third segment was added but left empty, so confirming is refused again and no screen
        // is started.
        activity.findViewById(R.id.xzqd).performClick();
        assertEquals("请您先选择第三段时间段", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
