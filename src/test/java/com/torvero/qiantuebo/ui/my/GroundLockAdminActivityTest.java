/*
 * Robolectric test of the ground-lock admin screen. It starts the stub server and logs a user in,
 * then sets one space's lock state on the server. It then builds the activity, waits until the
 * list holds two rows, and checks each row's lot name, space-and-lock line and lock-state text.
 */
package com.torvero.qiantuebo.ui.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GroundLockAdminActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @Test
    public void showsEachLockOfTheUserWithItsState() throws Exception {
        // The server row is changed before the activity is built, so the lock state is already in
        // place when the screen loads its list.
        TestSupport.server().row("spaces", 201).put("lock_status", 1);
        GroundLockAdminActivity activity = Robolectric.buildActivity(GroundLockAdminActivity.class).setup().get();
        RecyclerView rList = activity.findViewById(R.id.r_list);
        TestSupport.waitFor(() -> rList.getChildCount() == 2);

        assertLock(rList.getChildAt(0), "湖畔花园停车场", "车位编号：A-01    地锁：GL-1001", "已上锁");
        assertLock(rList.getChildAt(1), "西子大厦停车场", "车位编号：B-01    地锁：GL-2001", "已开锁");
    }

    /**
     * Compares the name, space line and lock-state views of one list row with the expected
     * strings.
     */
    private static void assertLock(View row, String name, String space, String state) {
        assertEquals(name, ((TextView) row.findViewById(R.id.t_name)).getText().toString());
        assertEquals(space, ((TextView) row.findViewById(R.id.t_bh)).getText().toString());
        assertEquals(state, ((TextView) row.findViewById(R.id.t_suo)).getText().toString());
    }
}
