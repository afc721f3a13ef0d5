/*
 * Drives the screen that picks a parking space for a rental, end to end against the test server.
 * It fetches the logged-in user's rentals from the API and hands the second one to the activity in
 * the bundle the home card uses. It then taps the first listed space and reads the rentals again
 * to confirm that the same rental now holds that space.
 */
package com.torvero.qiantuebo.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectParkingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void tappingAFreeSpaceTakesItForToday() throws Exception {
        // The login reply is parsed into a UserBean only for its token, which both userParking
        // requests need.
        UserBean user = JSON.parseObject(TestSupport.login("13800000001"), UserBean.class);
        // As HomeFragment's tv_parking_lot hands it on: the card's rental (here rental 2, lot 2,
        // no space yet today) as "json", and its is_lock as "LOCK".
        JSONArray rentals = JSON.parseArray(ApiUtil.getApiService().userParking(user.getLogintoken()).blockingFirst().getData());
        // Index 1 is the second rental in the reply, and the final assertion reads the same index.
        // The order of that list must therefore match between the two calls.
        JSONObject rental = rentals.getJSONObject(1);
        // An empty position is the precondition: the rental has no space yet, so a later B-03 can
        // only come from the tap.
        assertEquals("", rental.getString("position"));
        Bundle bundle = new Bundle();
        bundle.putString("json", rental.toJSONString());
        bundle.putString("LOCK", rental.getString("is_lock"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectParkingActivity.class)
                .putExtra("TAG_BUNDLE", bundle);
        SelectParkingActivity activity = Robolectric.buildActivity(SelectParkingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.r_list);

        // The list must show two rows before the tap, and the first must be B-03.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        TextView first = list.getChildAt(0).findViewById(R.id.tv_position);
        assertEquals("B-03", first.getText().toString());
        list.getChildAt(0).performClick();

        // Finishing with RESULT_OK only shows that the screen accepted the choice. The rentals are
        // then fetched again so the check rests on the server's data rather than the result.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("B-03", JSON.parseArray(ApiUtil.getApiService().userParking(user.getLogintoken())
                .blockingFirst().getData()).getJSONObject(1).getString("position"));
    }
}
