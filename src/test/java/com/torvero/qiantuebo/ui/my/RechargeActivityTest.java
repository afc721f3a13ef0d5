/*
 * Drives the wallet's recharge and withdrawal screen under Robolectric against the server
 * TestSupport starts, with user 13800000001 logged in. Each test opens the wallet and waits for
 * its balance to read 1000.00. It then opens RechargeActivity from a wallet row using the intent
 * the wallet itself started, fills the account and amount fields and taps the button. Results are
 * checked three ways: the toast or the started PayResultActivity, the rows the server recorded,
 * and the wallet's balance text, which stays bound to the wallet built in setUp.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.ui.home.PayResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * Built once in setUp and kept open, because the withdrawal test reads its balance view again
     * after the server has changed the balance.
     */
    private MyWalletActivity wallet;
    private TextView total;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login("13800000001");
        wallet = TestSupport.open(MyWalletActivity.class, null);
        total = wallet.findViewById(R.id.tv_total_money);
        // Waiting for the seeded 1000.00 means every test starts after the wallet's first load has
        // filled the view, so later balance checks compare against a known baseline.
        TestSupport.waitFor(() -> "1000.00".contentEquals(total.getText()));
    }

    @After
    public void tearDown() {
        // Closes the screens TestSupport opened, so a wallet from one test can't still be updating
        // when the next test starts.
        TestSupport.closeAll();
    }

    /** The wallet row opens RechargeActivity as the wallet starts it. */
    private RechargeActivity open(int row) {
        // The wallet's own click and started intent are used, so RechargeActivity gets the same
        // extras the wallet sets for that row (recharge or withdraw) instead of a hand-built
        // intent.
        wallet.findViewById(row).performClick();
        return TestSupport.open(RechargeActivity.class, shadowOf(wallet).getNextStartedActivity());
    }

    /**
     * Sets both fields, taps the button and then drains the main looper, so a toast raised on the
     * click is already visible to the caller; work that waits on the server still needs waitFor.
     */
    private static void click(RechargeActivity act, String account, String money) {
        ((EditText) act.findViewById(R.id.et_account)).setText(account);
        ((EditText) act.findViewById(R.id.et_money)).setText(money);
        act.findViewById(R.id.tv_recharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the result screen the recharge screen starts, and builds it. */
    private static PayResultActivity result(RechargeActivity act) throws Exception {
        // The result screen starts only after a server round trip, so this peeks without consuming
        // until an intent appears and then takes it once.
        TestSupport.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        return TestSupport.open(PayResultActivity.class, next);
    }

    @Test
    public void anAlipayRechargeEndsOnTheFailureResultWithTheBalanceUnchanged() throws Exception {
        RechargeActivity act = open(R.id.rl_recharge);
        assertEquals("充值", text(act, R.id.head_title));
        click(act, "", "100");

        PayResultActivity result = result(act);
        // The recharge screen finishes itself when it hands over to the result screen.
        assertTrue(act.isFinishing());
        assertEquals("充值失败", text(result, R.id.head_title));
        // The result screen takes its mode from payType in the bundle, and 4 is the value this
        // failed-recharge path sends.
        assertEquals(4, result.getIntent().getBundleExtra(BaseActivity.TAG_BUNDLE).getInt("payType"));
        assertEquals("支付失败", text(result, R.id.tv_content));
        // The row is 1-based: the recharges table was empty, so row 1 is the one this tap created.
        // Its pay_type is "1" for the default way, its status stays 0, and neither the server
        // balance nor the wallet view moves.
        JSONObject recharge = TestSupport.server().row("recharges", 1);
        assertEquals("1", recharge.getString("pay_type"));
        assertEquals(0, recharge.getIntValue("status"));
        assertEquals("1000.00", TestSupport.server().user("13800000001").getString("total_money"));
        assertEquals("1000.00", total.getText().toString());
    }

    @Test
    public void theAmountIsCheckedAndWeChatNeedsTheApp() throws Exception {
        RechargeActivity act = open(R.id.rl_recharge);
        // Empty, "." and "0" are each refused by a toast before any request, which is why the
        // recharges table is still empty afterwards; both "." and "0" get the same
        // greater-than-zero message.
        click(act, "", "");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        click(act, "", ".");
        assertEquals("金额需大于0", ShadowToast.getTextOfLatestToast());
        click(act, "", "0");
        assertEquals("金额需大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.server().table("recharges").isEmpty());

        // Choosing WeChat in the way dialog relabels the screen, and the recharge row is still
        // created with pay_type "2". With no WeChat app present, the screen only toasts and starts
        // no result screen.
        act.findViewById(R.id.rl_choose_recharge_way).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_wechat).performClick();
        assertEquals("微信支付", text(act, R.id.tv_name));
        click(act, "", "100");
        TestSupport.waitFor(() -> "您的手机还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", TestSupport.server().row("recharges", 1).getString("pay_type"));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsItsResult() throws Exception {
        RechargeActivity act = open(R.id.rl_withdraw);
        assertEquals("提现", text(act, R.id.head_title));
        // In withdraw mode the account field is shown and the button text changes.
        assertEquals(View.VISIBLE, act.findViewById(R.id.et_account).getVisibility());
        assertEquals("确认提现", text(act, R.id.tv_recharge));
        click(act, "user@example.com", "100");

        PayResultActivity result = result(act);
        assertEquals("提现申请", text(result, R.id.head_title));
        assertEquals("提现申请成功，我们会尽快处理。", text(result, R.id.tv_content));
        // The wallet built in setUp picks up 1000.00 − 100 = 900.00 without being reopened.
        TestSupport.waitFor(() -> "900.00".contentEquals(total.getText()));
        assertEquals("900.00", TestSupport.server().user("13800000001").getString("total_money"));
        // The seed holds 6 records (the last test asserts 6 with nothing added), so the 1-based
        // row 7 is the withdrawal just made.
        JSONObject record = TestSupport.server().row("records", 7);
        assertEquals("提现", record.getString("title"));
        assertEquals("2", record.getString("pay_type"));
        assertEquals("支付宝", record.getString("bank_name"));
        assertEquals("user@example.com", record.getString("account"));
    }

    @Test
    public void aWithdrawalNeedsAnAccountAndAnAmount() {
        RechargeActivity act = open(R.id.rl_withdraw);
        // The account is checked before the amount, so the valid 100 doesn't help when the account
        // is empty.
        click(act, "", "100");
        assertEquals("请输入账户", ShadowToast.getTextOfLatestToast());
        click(act, "user@example.com", "");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // Records still holds only its 6 seeded rows, so neither refused attempt wrote one.
        assertEquals(6, TestSupport.server().table("records").size());
    }
}
