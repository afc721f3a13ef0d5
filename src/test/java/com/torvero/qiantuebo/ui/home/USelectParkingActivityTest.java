package com.torvero.qiantuebo.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class USelectParkingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @Test
    public void listsTheLotsFreeSpacesAndReturnsTheOneTapped() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("jsonID", "1");
        bundle.putString("LOCK", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USelectParkingActivity.class)
                .putExtra(BaseActivity.TAG_BUNDLE, bundle);
        USelectParkingActivity activity = Robolectric.buildActivity(USelectParkingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.r_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);

        // Space 101 is taken today by user 1's rental.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView first = (TextView) list.getChildAt(0);
        assertEquals("A-02", first.getText().toString());

        first.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("102", shadowOf(activity).getResultIntent().getStringExtra("id"));
        assertEquals("A-02", shadowOf(activity).getResultIntent().getStringExtra("position"));
        assertTrue(activity.isFinishing());
    }
}
