/*
 * Robolectric tests of the wallet screen for a logged-in user. One test checks the balance loaded
 * from the stub server, and its reload when an account_change event is posted on the EventBus.
 * Another checks that each row's click starts the expected screen with the expected bundle. A
 * third checks that a pay password kept in the app's shared storage switches the password row to
 * the forgotten-password screen. Screens are opened with TestSupport.open and closed with
 * TestSupport.closeAll after each test.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.ui.home.PayPWForgetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @After
    public void tearDown() {
        // Pairs with the TestSupport.open calls each test makes, so nothing opened carries into
        // the next test.
        TestSupport.closeAll();
    }

    @Test
    public void showsTheBalanceAndReloadsItOnAccountChange() throws Exception {
        MyWalletActivity act = TestSupport.open(MyWalletActivity.class, null);
        TextView total = act.findViewById(R.id.tv_total_money);
        TestSupport.waitFor(() -> "1000.00".contentEquals(total.getText()));
        assertEquals("设置支付密码", ((TextView) act.findViewById(R.id.tv_pay_psw)).getText().toString());

        // The balance is changed on the server first, so the reload the event triggers must fetch
        // the new 5.00.
        TestSupport.server().user("13800000001").put("total_money", "5.00");
        // The event is posted under the tag account_change; the test checks only that a reload
        // follows, not what the string says.
        EventBus.getDefault().post("3,充值成功", "account_change");
        TestSupport.waitFor(() -> "5.00".contentEquals(total.getText()));
    }

    @Test
    public void eachRowOpensItsScreen() {
        MyWalletActivity act = TestSupport.open(MyWalletActivity.class, null);
        assertEquals(AccountDetailActivity.class.getName(), next(act, R.id.head_right_txt).getComponent().getClassName());
        // The recharge and withdraw rows are told apart by the type string in the bundle; for
        // withdraw only that string is checked.
        Intent recharge = next(act, R.id.rl_recharge);
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("充值", recharge.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("type"));
        assertEquals("提现", next(act, R.id.rl_withdraw).getBundleExtra(BaseActivity.TAG_BUNDLE).getString("type"));
        assertEquals(TicketsActivity.class.getName(), next(act, R.id.rl_tickets).getComponent().getClassName());
        assertEquals(MyParkingActivity.class.getName(), next(act, R.id.rl_month_rent).getComponent().getClassName());
        assertEquals(ShortRentActivity.class.getName(), next(act, R.id.rl_short_rent).getComponent().getClassName());
        assertEquals(PayDepositActivity.class.getName(), next(act, R.id.rl_pay_deposit).getComponent().getClassName());
        assertEquals(SetPayPswActivity.class.getName(), next(act, R.id.rl_payPsw).getComponent().getClassName());
    }

    @Test
    public void aStoredPayPasswordLeadsToTheForgottenPasswordScreen() {
        // Stored before the activity is built, since the row's text is checked right after
        // opening.
        MyApplication.myShare.putString("PAY_PSW", "123456");
        MyWalletActivity act = TestSupport.open(MyWalletActivity.class, null);
        assertEquals("忘记支付密码", ((TextView) act.findViewById(R.id.tv_pay_psw)).getText().toString());
        assertEquals(PayPWForgetActivity.class.getName(), next(act, R.id.rl_payPsw).getComponent().getClassName());
    }

    private static Intent next(MyWalletActivity act, int id) {
        act.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, so a start that is posted rather than
        // immediate is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(act).getNextStartedActivity();
    }
}
