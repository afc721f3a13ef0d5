/*
 * Drives the login screen against the test server. logIn types the phone and password, taps login
 * and idles the main looper so the click is handled. One test checks that a good login finishes
 * the screen, starts nothing else and stores the user JSON, with a non-empty token, under
 * USER_DATA. The other checks that a short phone number and a wrong password are each refused with
 * a toast, with nothing stored and the screen left open.
 */
package com.torvero.qiantuebo.ui.login;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity act;

    @Before
    public void setUp() {
        TestSupport.startServer();
        act = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String phone, String password) {
        ((EditText) act.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) act.findViewById(R.id.et_password)).setText(password);
        act.findViewById(R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInAndKeepsTheUserData() throws Exception {
        shadowOf(act).setIsTaskRoot(false); // opened from another screen, which it goes back to
        logIn("13800000001", "123456");
        TestSupport.waitFor(act::isFinishing);
        // The activity is not the task root, so a successful login only finishes it and queues no
        // next activity.
        assertNull(shadowOf(act).getNextStartedActivity());

        UserBean user = JSON.parseObject(MyApplication.myShare.getString("USER_DATA"), UserBean.class);
        assertEquals("13800000001", user.getPhone());
        assertFalse(user.getLogintoken().isEmpty());
    }

    @Test
    public void aMalformedPhoneAndAWrongPasswordAreRefused() throws Exception {
        logIn("1380000", "123456");
        // The 7-digit number's toast is read at once, with no wait.
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "654321");
        // The wrong-password toast has to be waited for, unlike the phone check above.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MyApplication.myShare.getString("USER_DATA"));
        assertFalse(act.isFinishing());
    }
}
