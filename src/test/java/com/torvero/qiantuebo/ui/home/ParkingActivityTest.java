/*
 * Robolectric tests of booking a monthly lot. Each test opens ParkingActivity with an intent built
 * from the stub server's own lot data, then presses tv_confirm. The outcomes are wallet payment
 * through SetPayPswActivity or PayPasswordActivity, a login redirect, a real-name prompt, or a
 * popup for a closed lot. Results are checked on the started intents and on the stub server's
 * users and orders table. setUp starts that server before each test.
 */
package com.torvero.qiantuebo.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.ui.dialog.ConfirmDialog;
import com.torvero.qiantuebo.ui.dialog.RechargeDialog;
import com.torvero.qiantuebo.ui.login.LoginActivity;
import com.torvero.qiantuebo.ui.my.AuthenticationAct;
import com.torvero.qiantuebo.ui.my.SetPayPswActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingActivityTest {

    /**
     * Kept so tests can change a user's record and count orders directly on the server while the
     * screens run.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    /** As a lot's map window hands it on: the lot as the server lists it, booked today → +2 months. */
    private static Intent intent(String lotId) {
        // blockingFirst makes the lot request synchronous, so the intent carries the lot's data
        // before the activity is built.
        JSONObject json = JSON.parseObject(ApiUtil.getApiService().user_parkingInfo(lotId).blockingFirst().getData());
        Calendar c = Calendar.getInstance();
        json.put("s_year", c.get(Calendar.YEAR));
        // Calendar months are 0-based, hence the +1; a March booking stores s_month 3.
        json.put("s_month", c.get(Calendar.MONTH) + 1);
        json.put("s_day", c.get(Calendar.DATE));
        // The end date is today plus two months, which the booking test reads back as 共2个月.
        // Calendar clamps the day, so Dec 31 becomes the last day of February.
        c.add(Calendar.MONTH, 2);
        json.put("e_year", c.get(Calendar.YEAR));
        json.put("e_month", c.get(Calendar.MONTH) + 1);
        json.put("e_day", c.get(Calendar.DATE));
        Bundle bundle = new Bundle();
        bundle.putString("json", json.toJSONString());
        return new Intent(RuntimeEnvironment.getApplication(), ParkingActivity.class)
                .putExtra(BaseActivity.TAG_BUNDLE, bundle);
    }

    private ParkingActivity open(String lotId) throws Exception {
        ParkingActivity activity = Robolectric.buildActivity(ParkingActivity.class, intent(lotId)).setup().get();
        // open() returns once either parkingStatus has become 1 or the lot's own status is not 1,
        // as for lot 4. This lets it serve both open and closed lots.
        TestSupport.waitFor(() -> activity.parkingStatus == 1 || activity.json.getIntValue("status") != 1);
        return activity;
    }

    /** tv_confirm, then the wallet row of the payment dialog: the screen it starts. */
    private static Intent payByWallet(ParkingActivity activity) throws Exception {
        // The current dialog is remembered so the wait only accepts a new RechargeDialog, not one
        // left over from an earlier call in the same test.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recharge_wallet).performClick();
        // The returned intent is taken off the queue, so calling this twice in one test gives each
        // call only its own started screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bookingByWalletRecordsThePaidOrderAndShowsSuccess() throws Exception {
        TestSupport.login("13800000001");
        ParkingActivity activity = open("3");
        assertEquals("共2个月", ((TextView) activity.findViewById(R.id.tv_monthly)).getText().toString());
        // Two months give 640.00; after paying, the wallet shows 360.00, that is 1000.00 − 640.00.
        // This matches the 991.00 = 1000.00 − 9.00 in the short-term test for the same user.
        assertEquals("640.00元", ((TextView) activity.findViewById(R.id.tv_total_price)).getText().toString());

        // Without a pay password the wallet asks for one first.
        Intent next = payByWallet(activity);
        assertEquals(SetPayPswActivity.class.getName(), next.getComponent().getClassName());
        // The amount comes from a double turned into text, so it reads 640.0 rather than the
        // 640.00 shown on screen.
        assertEquals("640.0", next.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("money"));

        // Setting the password on the server record alone changes the next wallet outcome, without
        // reopening ParkingActivity.
        server.user("13800000001").put("pay_password", "123456");
        next = payByWallet(activity);
        assertEquals(PayPasswordActivity.class.getName(), next.getComponent().getClassName());
        PayPasswordActivity pay = Robolectric.buildActivity(PayPasswordActivity.class, next).setup().get();
        // Orders are counted before the password is typed, so the new order can be found at that
        // index afterwards.
        int orders = server.table("orders").size();
        ((EditText) pay.findViewById(R.id.et_password)).setText("123456");
        // Typing the full password is enough to start payment; no button is pressed before waiting
        // for the result screen.
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("支付成功", result.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("title"));
        assertEquals(orders + 1, server.table("orders").size());
        JSONObject order = server.table("orders").getJSONObject(orders);
        // The order's p_id is the lot opened above, and status 1 marks it paid.
        assertEquals(3, order.getIntValue("p_id"));
        assertEquals(1, order.getIntValue("body"));
        assertEquals(1, order.getIntValue("status"));
        assertEquals("360.00", server.user("13800000001").getString("total_money"));
    }

    @Test
    public void aLoginFromTheScreenLetsItTakeThePayment() throws Exception {
        // Built without a login; the controller is kept so the screen can be paused and resumed
        // after logging in.
        ActivityController<ParkingActivity> screen = Robolectric.buildActivity(ParkingActivity.class, intent("3")).setup();
        ParkingActivity activity = screen.get();
        // This waits on the price text instead of going through open(), whose wait depends on
        // parkingStatus.
        TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_price_month)).length() > 0);
        activity.findViewById(R.id.tv_confirm).performClick();
        // Without a user, tv_confirm goes to the login screen instead of any payment dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13800000001");
        screen.pause().resume(); // back from the login screen
        // After the resume, parkingStatus must reach 1 for the logged-in user before payment is
        // tried.
        TestSupport.waitFor(() -> activity.parkingStatus == 1);
        // This user has no pay password yet, so the wallet leads to SetPayPswActivity, as in the
        // first test.
        assertEquals(SetPayPswActivity.class.getName(), payByWallet(activity).getComponent().getClassName());
    }

    @Test
    public void aUserWithoutTheRealNameCheckIsSentToIt() throws Exception {
        // This account has not passed the real-name check, so confirming asks for it before any
        // payment dialog.
        TestSupport.login("13800000002");
        ParkingActivity activity = open("3");
        activity.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未认证，请您认证\n后再完成本次交易", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TextView button = dialog.findViewById(R.id.btn_confirm);
        assertEquals("去认证", button.getText().toString());
        // The dialog's button starts the real-name screen from the parking activity itself.
        button.performClick();
        assertEquals(AuthenticationAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedLotShowsThePopupInsteadOfPaying() throws Exception {
        TestSupport.login("13800000001");
        // Lot 4 is the closed lot; open() returns for it because its status is not 1.
        ParkingActivity activity = open("4");
        activity.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);

        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // quxiao is the popup's cancel view; pressing it hides the popup.
        pop.getContentView().findViewById(R.id.quxiao).performClick();
        assertFalse(pop.isShowing());
        // No screen is started, so a closed lot never reaches payment.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
