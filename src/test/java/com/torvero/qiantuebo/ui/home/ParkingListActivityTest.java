/*
 * Robolectric test of choosing a default lot. It logs in, fetches the user's rented lots from the
 * stub server in the form HomeFragment passes them on, and opens ParkingListActivity with them. It
 * then taps the second row and checks that the activity finishes with RESULT_OK. It also checks
 * that the server's defaults flag moved from rental 1 to rental 2.
 */
package com.torvero.qiantuebo.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.retrofit.ApiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingListActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @Test
    public void tappingALotMakesItTheDefault() throws Exception {
        // login returns the user's JSON, parsed here only to get the login token for the
        // userParking request.
        UserBean user = JSON.parseObject(TestSupport.login("13800000001"), UserBean.class);
        // As HomeFragment's tv_title hands it on: the userParking answer under HOMEFRAGMENT_TAG.
        Bundle bundle = new Bundle();
        // blockingFirst makes the request synchronous, so the bundle holds the lots before the
        // activity is built.
        bundle.putString("HOMEFRAGMENT_TAG", ApiUtil.getApiService().userParking(user.getLogintoken()).blockingFirst().getData());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingListActivity.class)
                .putExtra("TAG_BUNDLE", bundle);
        ParkingListActivity activity = Robolectric.buildActivity(ParkingListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.r_list);

        // Waits until both rows exist, since the list fills after the activity is set up.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        TextView name = list.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("西子大厦停车场", name.getText().toString());
        list.getChildAt(1).performClick();

        // The server rows are checked only after the screen is finishing, so the default must
        // already be saved by then.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, server.row("rentals", 2).getIntValue("defaults"));
        assertEquals(0, server.row("rentals", 1).getIntValue("defaults"));
    }
}
