/*
 * Robolectric test of the main screen's second nav tab. It starts the stub server, logs in a
 * seeded user and builds MainActivity. It then switches tabs and waits for the profile to load,
 * then checks the shown fields and the PASSED flag in the shared store. Finally it clicks each row
 * and checks which activity that row starts. Rows and expected screens are paired by index, so the
 * two arrays must keep the same length and order.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.ui.MainActivity;
import com.torvero.qiantuebo.ui.my.AuthenticationAct;
import com.torvero.qiantuebo.ui.my.FeedbackActivity;
import com.torvero.qiantuebo.ui.my.GroundLockAdminActivity;
import com.torvero.qiantuebo.ui.my.MessageActivity;
import com.torvero.qiantuebo.ui.my.MyParkingActivity;
import com.torvero.qiantuebo.ui.my.MyWalletActivity;
import com.torvero.qiantuebo.ui.my.ParkingLotAdminActivity;
import com.torvero.qiantuebo.ui.my.PersonInfoActivity;
import com.torvero.qiantuebo.ui.my.SettingActivity;
import com.torvero.qiantuebo.ui.my.UserAgreementAct;
import com.torvero.qiantuebo.ui.search.UserhelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdlyFragmentTest {

    @Test
    public void theMyTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        // The server is started and the user logged in before MainActivity is built, so the tab
        // has an account and answers to load from.
        TestSupport.startServer();
        TestSupport.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_nav2).performClick();
        // Draining the main looper runs the tab switch and any work it posted before the wait
        // below begins.
        shadowOf(Looper.getMainLooper()).idle();
        // waitFor polls until the nickname from the profile appears; every assert after this
        // relies on that load having finished.
        TestSupport.waitFor(() -> "王小明".contentEquals(((TextView) main.findViewById(R.id.tv_nickname)).getText()));

        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_dot).getVisibility());
        assertEquals("已认证", ((TextView) main.findViewById(R.id.tv_authentication)).getText().toString());
        assertEquals("已同意", ((TextView) main.findViewById(R.id.tv_agreement)).getText().toString());
        assertEquals("浙A12345", ((TextView) main.findViewById(R.id.tv_car_number)).getText().toString());
        // Loading that profile also leaves PASSED set to true in MyApplication's shared store.
        assertTrue(MyApplication.myShare.getBoolean("PASSED"));

        // Each row id here lines up with the activity at the same index in screens; for example,
        // index 0, iv_header, must start PersonInfoActivity.
        int[] rows = {R.id.iv_header, R.id.rl_setting, R.id.rl_my_parking, R.id.my_wallet, R.id.rl_my_message,
                R.id.parking_lot_admin, R.id.ground_lock_admin, R.id.rl_feedback, R.id.rl_use_help,
                R.id.rl_authentication, R.id.rl_user_agreement};
        Class<?>[] screens = {PersonInfoActivity.class, SettingActivity.class, MyParkingActivity.class,
                MyWalletActivity.class, MessageActivity.class, ParkingLotAdminActivity.class,
                GroundLockAdminActivity.class, FeedbackActivity.class, UserhelpActivity.class,
                AuthenticationAct.class, UserAgreementAct.class};
        // Declared outside the loop so that the last intent, from the agreement row, is still
        // available after the loop ends.
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each click's check sees
            // only the screen that click started.
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The agreement screen learns the user has already agreed.
        Bundle bundle = started.getBundleExtra("TAG_BUNDLE");
        // The value 1 matches the 已同意 text asserted on the tab.
        assertEquals(1, bundle.getInt("agreement"));
    }
}
