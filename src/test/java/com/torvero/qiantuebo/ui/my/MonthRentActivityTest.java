package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.ui.home.PayPasswordActivity;
import com.torvero.qiantuebo.ui.home.PayResultActivity;
import com.torvero.qiantuebo.view.wheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonthRentActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @Test
    public void renewingForChosenMonthsChargesMonthPriceTimesMonths() throws Exception {
        server.user("13800000001").put("pay_password", "123456");
        TestSupport.login("13800000001");
        long leaseEnd = server.row("rentals", 1).getLongValue("end_time");
        MonthRentActivity activity = open("1");
        TextView price = activity.findViewById(R.id.tv_single_month_money);
        TestSupport.waitFor(() -> price.getText().toString().equals("300元/月"));

        // Two months on from the default end, turning the year wheel too where the month wraps.
        activity.findViewById(R.id.ll_end_time).performClick();
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        WheelView year = pop.getContentView().findViewById(R.id.wl_end_year);
        WheelView month = pop.getContentView().findViewById(R.id.wl_end_month);
        int end = year.getCurrentItem() * 12 + month.getCurrentItem() + 2;
        year.setCurrentItem(end / 12);
        month.setCurrentItem(end % 12);
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();

        // The renewal starts the day after the lease ends.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(leaseEnd * 1000);
        start.add(Calendar.DATE, 1);
        assertEquals((start.get(Calendar.MONTH) + 1) + "月" + start.get(Calendar.DATE) + "日",
                ((TextView) activity.findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals("共3个月", ((TextView) activity.findViewById(R.id.tv_month_count)).getText().toString());
        assertEquals("900元", ((TextView) activity.findViewById(R.id.tv_total_money)).getText().toString());

        Intent next = payByBalance(activity);
        assertEquals(PayPasswordActivity.class.getName(), next.getComponent().getClassName());
        Bundle order = next.getBundleExtra(BaseActivity.TAG_BUNDLE);
        assertEquals("2", order.getString("body"));
        assertEquals(String.valueOf(start.getTimeInMillis() / 1000), order.getString("start_time"));

        PayPasswordActivity pay = Robolectric.buildActivity(PayPasswordActivity.class, next).setup().get();
        ((EditText) pay.findViewById(R.id.et_password)).setText("123456");
        TestSupport.waitFor(pay::isFinishing);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("支付成功", result.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("title"));
        assertEquals(order.getString("end_time"), server.row("rentals", 1).getString("end_time"));
        assertEquals("100.00", server.user("13800000001").getString("total_money"));
    }

    @Test
    public void aLeaseEndingOnTheLastDayOfAMonthIsRenewedFromTheFirstOfTheNext() throws Exception {
        server.user("13800000001").put("pay_password", "123456");
        TestSupport.login("13800000001");
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 2, 0, 0, 0, 0); // next month's last day
        server.row("rentals", 1).put("end_time", day.getTimeInMillis() / 1000);
        MonthRentActivity activity = open("1");
        TextView price = activity.findViewById(R.id.tv_single_month_money);
        TestSupport.waitFor(() -> price.getText().toString().equals("300元/月"));

        day.add(Calendar.DATE, 1);
        assertEquals((day.get(Calendar.MONTH) + 1) + "月1日",
                ((TextView) activity.findViewById(R.id.tvStartTime)).getText().toString());
        Bundle order = payByBalance(activity).getBundleExtra(BaseActivity.TAG_BUNDLE);
        assertEquals(String.valueOf(day.getTimeInMillis() / 1000), order.getString("start_time"));
    }

    @Test
    public void withoutTheLotsPriceAChosenPeriodGivesNoTotalToPay() throws Exception {
        TestSupport.login("13800000001");
        MonthRentActivity activity = open("99");
        TestSupport.waitFor(() -> "停车场不存在".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.ll_end_time).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("共1个月", ((TextView) activity.findViewById(R.id.tv_month_count)).getText().toString());
        activity.findViewById(R.id.tv_handle).performClick();
        assertEquals("请先完善续租时间信息", ShadowToast.getTextOfLatestToast());
    }

    private static MonthRentActivity open(String lotId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", lotId);
        bundle.putString("title", "湖畔花园停车场");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthRentActivity.class)
                .putExtra(BaseActivity.TAG_BUNDLE, bundle);
        return Robolectric.buildActivity(MonthRentActivity.class, intent).setup().get();
    }

    /** tv_handle, then the balance row of the payment sheet: the screen it starts. */
    private static Intent payByBalance(MonthRentActivity activity) throws Exception {
        activity.findViewById(R.id.tv_handle).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_yue) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_yue).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
