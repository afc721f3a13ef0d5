/*
 * Robolectric tests of recovering the pay password. The screen is reached through the pay-password
 * screen's forget link, and a code is requested for a phone number. The code kept by the stub
 * server then either opens SetPayPswActivity or, if wrong, is refused. setUp logs in PHONE before
 * each test. sendCode fills et_phone and taps tv_verify, so the tests can try both the account's
 * number and another one.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.widget.EditText;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.my.SetPayPswActivity;
import com.torvero.qiantuebo.view.PasswordInputEdt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PayPWForgetActivityTest {

    /**
     * The logged-in account; only this number gets a code, while another number is refused with a
     * toast.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login(PHONE);
    }

    /** Opens the screen as the user does: tv_forget of the pay password screen. */
    private static PayPWForgetActivity open() {
        // Built without an intent; only its forget link is used, to obtain the real starting
        // intent.
        PayPasswordActivity pay = Robolectric.buildActivity(PayPasswordActivity.class).setup().get();
        pay.findViewById(R.id.tv_forget).performClick();
        Intent started = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayPWForgetActivity.class.getName(), started.getComponent().getClassName());
        PayPWForgetActivity act = Robolectric.buildActivity(PayPWForgetActivity.class, started).setup().get();
        assertEquals("找回支付密码", text(act, R.id.head_title));
        return act;
    }

    private static void sendCode(PayPWForgetActivity act, String phone) {
        ((EditText) act.findViewById(R.id.et_phone)).setText(phone);
        act.findViewById(R.id.tv_verify).performClick();
    }

    @Test
    public void theServersCodeLeadsToANewPayPassword() throws Exception {
        PayPWForgetActivity act = open();
        // tv_next stays disabled until a code has been typed.
        assertFalse(act.findViewById(R.id.tv_next).isEnabled());
        sendCode(act, PHONE);
        TestSupport.waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, tv_verify becomes a countdown that starts at 60s.
        assertEquals("60s", text(act, R.id.tv_verify));

        ((EditText) act.findViewById(R.id.et_verify)).setText(TestSupport.server().code(PHONE));
        assertTrue(act.findViewById(R.id.tv_next).isEnabled());
        act.findViewById(R.id.tv_next).performClick();
        TestSupport.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(SetPayPswActivity.class.getName(), started.getComponent().getClassName());

        SetPayPswActivity set = Robolectric.buildActivity(SetPayPswActivity.class, started).setup().get();
        PasswordInputEdt edt = set.findViewById(R.id.edt);
        // The password is typed twice, once to enter it and once to confirm it; the screen
        // finishes only after that, and then the server holds the new value.
        edt.setText("246810");
        edt.setText("246810");
        TestSupport.waitFor(set::isFinishing);
        assertEquals("246810", TestSupport.server().user(PHONE).getString("pay_password"));
    }

    @Test
    public void anotherPhoneAndAWrongCodeAreRefusedAndTheCountdownEnds() throws Exception {
        PayPWForgetActivity act = open();
        sendCode(act, "13800000002");
        // Another account's number gets no code; only the toast appears.
        assertEquals("请输入当前账户的手机号！", ShadowToast.getTextOfLatestToast());
        sendCode(act, PHONE);
        TestSupport.waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));

        String code = TestSupport.server().code(PHONE);
        ((EditText) act.findViewById(R.id.et_verify)).setText("0000".equals(code) ? "1111" : "0000");
        act.findViewById(R.id.tv_next).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code starts no screen.
        assertNull(shadowOf(act).peekNextStartedActivity());

        // Moving the main looper clock ahead 61 seconds lets the 60-second countdown run out and
        // reset the button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(act, R.id.tv_verify));
    }
}
