/*
 * Robolectric tests of booking a parking space by the hour. The screen opens with a fixed space
 * record, and a time window is picked in its popup. tv_confirm then leads either to wallet payment
 * and a recorded order, or to a prompt to pay the deposit. The helpers build the opening intent,
 * find the dialog that is actually showing, and turn a local date-time into the epoch seconds the
 * server stores.
 */
package com.torvero.qiantuebo.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.my.PayDepositActivity;
import com.torvero.qiantuebo.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingShortActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void aChosenWindowPaidByWalletRecordsTheShortTermOrder() throws Exception {
        // The pay password is set before login, so the wallet goes straight to PayPasswordActivity
        // rather than SetPayPswActivity.
        TestSupport.server().user("13800000001").put("pay_password", "123456");
        TestSupport.login("13800000001");
        ParkingShortActivity act = open();
        TestSupport.waitFor(() -> "6.0元/小时".equals(text(act, R.id.tv_price_month)));
        // The default window is one hour: 1 × 6 = 6.00元.
        assertEquals("6.00元", text(act, R.id.tv_total_price));
        assertEquals("共1个小时", text(act, R.id.tv_monthly));

        act.findViewById(R.id.ll_time).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) pop.findViewById(R.id.np_start_hour)).setValue(10);
        ((NumberPicker) pop.findViewById(R.id.np_start_minute)).setValue(0);
        ((NumberPicker) pop.findViewById(R.id.np_end_hour)).setValue(11);
        ((NumberPicker) pop.findViewById(R.id.np_end_minute)).setValue(30);
        pop.findViewById(R.id.tv_confirm).performClick();
        // 10:00 to 11:30 is 1.5 hours, so 1.5 × 6 = 9.00元, shown as 共1h30m.
        assertEquals("10:00 11:30 共1h30m 9.00元", text(act, R.id.tv_start_time) + " " + text(act, R.id.tv_end_time)
                + " " + text(act, R.id.tv_monthly) + " " + text(act, R.id.tv_total_price));

        act.findViewById(R.id.tv_confirm).performClick();
        // shows() is used because a waiting dialog can be the latest dialog before the payment
        // dialog appears.
        TestSupport.waitFor(() -> shows(R.id.dialog_recharge_wallet));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recharge_wallet).performClick();
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), pay.getComponent().getClassName());

        PayPasswordActivity password = Robolectric.buildActivity(PayPasswordActivity.class, pay).setup().get();
        ((EditText) password.findViewById(R.id.et_password)).setText("123456");
        TestSupport.waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        Intent result = shadowOf(password).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("支付成功", result.getBundleExtra("TAG_BUNDLE").getString("title"));

        JSONArray orders = TestSupport.server().table("orders");
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        // The picked times fall on the current day, so the expected start and end are built from
        // today's date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // All fields are joined into one string so that a mismatch prints the whole order at once.
        // The order is for space 301 on lot 3, with 9.00 charged and status 1.
        assertEquals("301 3 3 " + seconds(today + " 10:00") + " " + seconds(today + " 11:30") + " 9.00 3 1",
                order.getString("s_id") + " " + order.getString("p_id") + " " + order.getString("body") + " "
                        + order.getString("start_time") + " " + order.getString("end_time") + " "
                        + order.getString("money") + " " + order.getString("pay_type") + " " + order.getString("status"));
        // The wallet balance after the 9.00 charge: 1000.00 − 9.00.
        assertEquals("991.00", TestSupport.server().user("13800000001").getString("total_money"));
    }

    @Test
    public void aUserWithoutTheDepositIsSentToPayIt() throws Exception {
        JSONObject user = TestSupport.server().user("13800000002"); // real-name and agreement done, no deposit
        user.put("authentication", 1);
        user.put("agreement", 1);
        TestSupport.login("13800000002");
        // Without a deposit, confirming shows a ConfirmDialog instead of the payment dialog.
        ParkingShortActivity act = open();

        act.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> shows(R.id.btn_confirm));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未缴纳押金，请您缴纳\n后再完成本次交易", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TextView go = dialog.findViewById(R.id.btn_confirm);
        assertEquals("去缴纳", go.getText().toString());
        go.performClick();
        Intent deposit = shadowOf(act).getNextStartedActivity();
        assertEquals(PayDepositActivity.class.getName(), deposit.getComponent().getClassName());
        // The deposit screen receives its title in the TAG_BUNDLE extra.
        assertEquals("交押金", deposit.getBundleExtra("TAG_BUNDLE").getString("title"));
    }

    /** As StopCarShortActivity's space window hands on space 301 (C-01, 6 an hour, lot 3). */
    private static ParkingShortActivity open() {
        Bundle bundle = new Bundle();
        // The space record has an id of 301, is on lot 3, costs 6 an hour and sits at position
        // C-01; the hourly totals above are computed from its money field.
        bundle.putString("json", "{\"id\":\"301\",\"p_id\":3,\"money\":\"6\",\"position\":\"C-01\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingShortActivity.class).putExtra("TAG_BUNDLE", bundle);
        return Robolectric.buildActivity(ParkingShortActivity.class, intent).setup().get();
    }

    /** Whether the latest dialog is up and holds that view (the wait dialog comes first). */
    private static boolean shows(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is hidden, or that lacks the view, does not count, so the wait keeps
        // polling.
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    private static String seconds(String dateTime) {
        // getTime is in milliseconds; dividing by 1000 gives the seconds held in the orders
        // table's start_time and end_time.
        return String.valueOf(AppUtil.stringToDateTime(dateTime, "yyyy-MM-dd HH:mm").getTime() / 1000);
    }
}
