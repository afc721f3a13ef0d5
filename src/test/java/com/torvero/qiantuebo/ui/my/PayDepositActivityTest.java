/*
 * Robolectric tests of the deposit flow for a user who gets a pay password on the server in setUp.
 * One test pays the deposit from the wallet balance through DepositActivity and
 * PayPasswordActivity, then refunds it. It checks the toasts and the server's deposit flag and
 * balance at each step. Another checks that pay and refund stay blocked until the agreement is
 * ticked, that the tick is kept in shared storage, and that the agreement link opens
 * AgreementActivity. The last checks that a wrong pay password leaves the server untouched.
 */
package com.torvero.qiantuebo.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.ui.home.PayPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayDepositActivityTest {

    /**
     * A different user from the other screens' tests, holding 500.00 on the stub server, as the
     * balance checks show.
     */
    private static final String PHONE = "13800000002";

    @Before
    public void setUp() {
        TestSupport.startServer().user(PHONE).put("pay_password", "123456");
        TestSupport.login(PHONE);
    }

    private static DepositActivity openDeposit(Activity from, String title) {
        // Reads the screen the last click started and builds it from that intent, so the caller
        // must click pay or refund first. The title check tells the paying screen from the refund
        // one.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), started.getComponent().getClassName());
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, started).setup().get();
        assertEquals(title, text(deposit, R.id.head_title));
        return deposit;
    }

    @Test
    public void paysTheDepositFromTheWalletAndRefundsIt() throws Exception {
        ActivityController<PayDepositActivity> controller =
                Robolectric.buildActivity(PayDepositActivity.class).setup();
        PayDepositActivity act = controller.get();
        // 0.00 is the deposit shown before any payment; waiting on it means the first load has
        // finished.
        TestSupport.waitFor(() -> "0.00".equals(text(act, R.id.tv_money)));
        // Clicking the agreement text ticks the box that pay requires.
        act.findViewById(R.id.tv_agreement1).performClick();
        act.findViewById(R.id.rl_pay).performClick();

        DepositActivity deposit = openDeposit(act, "交押金");
        deposit.findViewById(R.id.rl_choose_way).performClick();
        // The payment-way dialog's balance row sets tv_name to the balance choice before confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_yue).performClick();
        assertEquals("余额", text(deposit, R.id.tv_name));
        deposit.findViewById(R.id.tv_confirm).performClick();
        Intent started = shadowOf(deposit).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), started.getComponent().getClassName());
        PayPasswordActivity pay = Robolectric.buildActivity(PayPasswordActivity.class, started).setup().get();
        ((EditText) pay.findViewById(R.id.et_password)).setText("123456");
        // Both the password screen and the deposit screen finish once the payment succeeds.
        TestSupport.waitFor(() -> pay.isFinishing() && deposit.isFinishing());
        assertEquals("缴纳押金成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestSupport.server().user(PHONE).getIntValue("deposit"));
        // The deposit is 300, so 500.00 − 300 = 200.00 stays in the balance.
        assertEquals("200.00", TestSupport.server().user(PHONE).getString("total_money"));

        // Pausing and resuming makes the screen load again, now showing the 300.00 paid.
        controller.pause().resume();
        TestSupport.waitFor(() -> "300.00".equals(text(act, R.id.tv_money)));
        act.findViewById(R.id.rl_pay).performClick();
        // With a deposit on record, pay stops at a toast instead of opening DepositActivity.
        assertEquals("已交押金", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.rl_refund).performClick();
        DepositActivity refund = openDeposit(act, "退押金");
        // The refund screen goes straight to confirm, with no payment way chosen.
        assertEquals(View.VISIBLE, refund.findViewById(R.id.tv_hint).getVisibility());
        refund.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(refund::isFinishing);
        assertEquals("退押金发起成功", ShadowToast.getTextOfLatestToast());
        // The refund returns the 300 to the balance: 200.00 + 300 = 500.00, and the deposit flag
        // is 0 again.
        assertEquals(0, TestSupport.server().user(PHONE).getIntValue("deposit"));
        assertEquals("500.00", TestSupport.server().user(PHONE).getString("total_money"));
    }

    @Test
    public void theAgreementTickGatesPayAndRefundAndOpensTheAgreement() throws Exception {
        PayDepositActivity act = Robolectric.buildActivity(PayDepositActivity.class).setup().get();
        TestSupport.waitFor(() -> "0.00".equals(text(act, R.id.tv_money)));
        act.findViewById(R.id.rl_pay).performClick();
        assertEquals("请先勾选押金协议", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees the refund click's own toast and not the identical one
        // from the pay click.
        ShadowToast.reset();
        act.findViewById(R.id.rl_refund).performClick();
        assertEquals("请先勾选押金协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        act.findViewById(R.id.tv_agreement1).performClick();
        assertTrue(((CheckBox) act.findViewById(R.id.cb1)).isChecked());
        // The tick is written to shared storage under isAgreeDepositDeal, which the screen built
        // next reads back to check its box.
        assertTrue(MyApplication.myShare.getBoolean("isAgreeDepositDeal"));
        act.findViewById(R.id.rl_refund).performClick();
        // With the box ticked but no deposit paid, refund stops at a toast and starts nothing.
        assertEquals("未交押金", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        PayDepositActivity again = Robolectric.buildActivity(PayDepositActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb1)).isChecked());
        again.findViewById(R.id.tv_agreement).performClick();
        Intent started = shadowOf(again).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), started.getComponent().getClassName());
        Bundle bundle = started.getBundleExtra(BaseActivity.TAG_BUNDLE);
        assertEquals("押金协议", bundle.getString("title"));
        assertEquals("4", bundle.getString("type"));
    }

    @Test
    public void aWrongPayPasswordIsRefused() throws Exception {
        // Built without an intent, the password screen is used here only for the wrong-password
        // path.
        PayPasswordActivity pay = Robolectric.buildActivity(PayPasswordActivity.class).setup().get();
        ((EditText) pay.findViewById(R.id.et_password)).setText("111111");
        TestSupport.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The deposit flag and balance keep their starting values of 0 and 500.00.
        assertEquals(0, TestSupport.server().user(PHONE).getIntValue("deposit"));
        assertEquals("500.00", TestSupport.server().user(PHONE).getString("total_money"));
    }
}
