/*
 * Robolectric test of the user's parking list. It waits for three rows and checks that clicking
 * the first starts no activity. It then finds the monthly lot's row by its title and checks that
 * clicking it opens MonthRentActivity, with that lot's id and title in the bundle.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyParkingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @Test
    public void aMonthlyRowOpensItsRenewalAndAnHourlyOneNothing() throws Exception {
        MyParkingActivity activity = Robolectric.buildActivity(MyParkingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.r_list);
        TestSupport.waitFor(() -> list.getChildCount() == 3);

        list.getChildAt(0).performClick();
        // getNextStartedActivity gives null when the click started nothing, which is what the
        // hourly row is expected to do.
        assertNull(shadowOf(activity).getNextStartedActivity());
        View monthly = null;
        // The monthly row is found by its title text rather than its position, by scanning all
        // three shown rows.
        for (int i = 0; i < 3; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title.getText().toString().equals("西子大厦停车场")) monthly = list.getChildAt(i);
        }
        monthly.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthRentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("id"));
        assertEquals("西子大厦停车场", next.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("title"));
    }
}
