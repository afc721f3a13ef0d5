/*
 * Robolectric test of publishing a space's free times. With nothing chosen, 发布 and the time row
 * only show popups. The date row opens DataActivity, where days and hours are picked. Its result
 * intent reopens ReleaseParkingActivity, which shows the start times and, on 发布, adds slots on the
 * stub server. The day and time pickers are driven by helpers shared with DataActivityTest.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.data.DataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torvero.qiantuebo.TestSupport.login;
import static com.torvero.qiantuebo.TestSupport.server;
import static com.torvero.qiantuebo.TestSupport.startServer;
import static com.torvero.qiantuebo.TestSupport.waitFor;
import static com.torvero.qiantuebo.utils.data.DataActivityTest.day;
import static com.torvero.qiantuebo.utils.data.DataActivityTest.pickTimes;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseParkingActivityTest {

    @Before
    public void setUp() {
        startServer();
        login("13800000001");
    }

    @Test
    public void theTimesChosenFromTheDateRowArePublished() throws Exception {
        ReleaseParkingActivity release = Robolectric.buildActivity(ReleaseParkingActivity.class).setup().get();
        // No times chosen yet: 发布 only says there is nothing to publish.
        release.findViewById(R.id.tv_confirm).performClick();
        // The popup's tests view carries the message that there is nothing to publish.
        TextView none = shadowOf(release.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tests);
        assertEquals("您暂时无车位可以发布，请查看“车位管理”增加车位", none.getText().toString());
        release.findViewById(R.id.ll_time).performClick();
        TextView prompt = shadowOf(release.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.test);
        assertEquals("请在下方车位列表中选中要发布的车位", prompt.getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce ends on the main looper
        release.findViewById(R.id.ll_date).performClick();
        Intent intent = shadowOf(release).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), intent.getComponent().getClassName());

        DataActivity data = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
        // Days are tapped out of order, and tapping day 22 a second time clears it, leaving days
        // 20 and 21, which come back in date order.
        data.findViewById(R.id.calendarview).findViewWithTag(day(21)).performClick();
        data.findViewById(R.id.calendarview).findViewWithTag(day(20)).performClick();
        data.findViewById(R.id.calendarview).findViewWithTag(day(22)).performClick();
        data.findViewById(R.id.calendarview).findViewWithTag(day(22)).performClick(); // unselected again
        // Each chosen day gets the window 09:00 to 17:30.
        pickTimes(data, R.id.stime, "09:00", "17:30");
        data.findViewById(R.id.xzqd).performClick();
        Intent back = shadowOf(data).getNextStartedActivity();
        // JSSJ holds each chosen day with the end time.
        assertEquals("[" + day(20) + " 17:30, " + day(21) + " 17:30]", back.getStringArrayListExtra("JSSJ").toString());

        ReleaseParkingActivity shown = Robolectric.buildActivity(ReleaseParkingActivity.class, back).setup().get();
        // t_data shows the same days with the start time.
        assertEquals("[" + day(20) + " 09:00, " + day(21) + " 09:00]",
                ((TextView) shown.findViewById(R.id.t_data)).getText().toString());

        shown.findViewById(R.id.tv_confirm).performClick();
        // Publishing is asynchronous, so this polls the slots table until it reaches 7 rows before
        // reading the row at index 6.
        waitFor(() -> server().table("slots").size() == 7);
        JSONObject slot = server().table("slots").getJSONObject(6);
        assertEquals("201", slot.getString("s_id"));
        // The stored start and end are turned back into text with AppUtil, so the slot reads as
        // day 21 from 09:00 to 17:30.
        assertEquals(day(21) + " 09:00-17:30", AppUtil.getDateTime(slot.getLongValue("start_time"), "yyyy-MM-dd HH:mm")
                + "-" + AppUtil.getDateTime(slot.getLongValue("end_time"), "HH:mm"));
    }
}
