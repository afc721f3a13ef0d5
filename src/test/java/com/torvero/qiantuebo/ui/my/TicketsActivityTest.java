/*
 * Checks that the voucher screen shows its title and that its head_left button finishes it.
 */
package com.torvero.qiantuebo.ui.my;

import android.widget.TextView;

import com.torvero.qiantuebo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {

    @Test
    public void showsItsTitleAndTheBackButtonClosesIt() {
        TicketsActivity activity = Robolectric.buildActivity(TicketsActivity.class).setup().get();
        assertEquals("代金券", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());

        // No looper idling is needed here, because the screen is already flagged as finishing when
        // performClick returns.
        activity.findViewById(R.id.head_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
