/*
 * Exercises the pay-password screen, which takes a code twice in a PasswordInputEdt, under
 * Robolectric with user 13800000002 logged in. The first test drives the screen directly through a
 * mismatch and then a matching pair. The second test reaches the screen the way a balance-paid
 * deposit does and checks where it goes after saving.
 */
package com.torvero.qiantuebo.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.ui.home.PayPasswordActivity;
import com.torvero.qiantuebo.view.PasswordInputEdt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetPayPswActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000002");
    }

    @Test
    public void setsThePayPasswordOnceTwoEntriesMatch() throws Exception {
        SetPayPswActivity act = Robolectric.buildActivity(SetPayPswActivity.class).setup().get();
        PasswordInputEdt edt = act.findViewById(R.id.edt);
        assertEquals("设置支付密码", text(act, R.id.head_title));

        // A complete entry is handled as soon as setText runs: the first one moves the screen to
        // the confirm step and clears the field.
        edt.setText("123456");
        assertEquals("确认支付密码", text(act, R.id.head_title));
        assertEquals("", edt.getText().toString());
        // A differing second entry shows the mismatch hint and falls back to the first step, so
        // the next two entries start the process over.
        edt.setText("654321");
        assertEquals("与第一次输入密码不符", text(act, R.id.tv_hint));
        assertEquals("设置支付密码", text(act, R.id.head_title));

        edt.setText("123456");
        edt.setText("123456");
        // Saving goes through the server, so the test waits for the screen to finish before
        // checking the toast and stored values.
        TestSupport.waitFor(act::isFinishing);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        // The server keeps the code itself for this user.
        assertEquals("123456", TestSupport.server().user("13800000002").getString("pay_password"));
        assertEquals("1", MyApplication.myShare.getString("PAY_PSW")); // set, and not the password
        // Opened with no type in its bundle, the screen just closes after saving and starts
        // nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void aDepositByWalletWithoutAPayPasswordSetsOneThenAsksForIt() throws Exception {
        // DepositActivity reads its title from this bundle under TAG_BUNDLE.
        Bundle bundle = new Bundle();
        bundle.putString("title", "交押金");
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class,
                new Intent().putExtra(BaseActivity.TAG_BUNDLE, bundle)).setup().get();
        deposit.findViewById(R.id.rl_choose_way).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing the rl_choose_yue way and confirming, for a user without a pay password, sends
        // the deposit to SetPayPswActivity with type pay_in.
        sheet.findViewById(R.id.rl_choose_yue).performClick();
        deposit.findViewById(R.id.tv_confirm).performClick();

        Intent started = shadowOf(deposit).getNextStartedActivity();
        assertEquals(SetPayPswActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pay_in", started.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("type"));
        // Built from the deposit's intent, so the screen sees the pay_in type.
        SetPayPswActivity act = Robolectric.buildActivity(SetPayPswActivity.class, started).setup().get();
        PasswordInputEdt edt = act.findViewById(R.id.edt);
        edt.setText("123456");
        edt.setText("123456");
        TestSupport.waitFor(act::isFinishing);
        // With type pay_in, the screen goes on to PayPasswordActivity once saved, and passes no
        // bundle.
        started = shadowOf(act).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getBundleExtra(BaseActivity.TAG_BUNDLE));
    }
}
