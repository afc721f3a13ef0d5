/*
 * Robolectric tests of the monthly-lease renewal screen against the stub server. Most tests use
 * renewal() to make user 1's lease of lot 1 end on a chosen day. They then open the start or end
 * picker popup, move one of its WheelViews by one item with drag(), press confirm, and check the
 * shown dates, month count and total. One test follows a renewal through payment: payByBalance()
 * picks the balance row, the pay-password screen takes the password, and the server's lease end
 * and balance are checked after. Dates are built with Calendar in the default time zone and
 * compared as month-and-day labels.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonthRentActivityTest {

    /**
     * The stub server from setUp; tests edit its user and rentals rows before the screen loads
     * them.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @Test
    public void renewingForChosenMonthsChargesMonthPriceTimesMonths() throws Exception {
        // Giving the user a pay password on the server lets the later password entry succeed.
        server.user("13800000001").put("pay_password", "123456");
        TestSupport.login("13800000001");
        // The lease end is stored in seconds, hence the multiplication by 1000 when it becomes a
        // Calendar below.
        long leaseEnd = server.row("rentals", 1).getLongValue("end_time");
        MonthRentActivity activity = open("1");
        TextView price = activity.findViewById(R.id.tv_single_month_money);
        // Waiting for the monthly price means the lot's data has arrived before any period is
        // chosen.
        TestSupport.waitFor(() -> price.getText().toString().equals("300元/月"));

        // After TestSupport.endTwoMonthsOn the screen counts three months, so the total is 3 × 300
        // = 900.
        TestSupport.endTwoMonthsOn(activity);

        // The renewal starts the day after the lease ends.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(leaseEnd * 1000);
        start.add(Calendar.DATE, 1);
        assertEquals((start.get(Calendar.MONTH) + 1) + "月" + start.get(Calendar.DATE) + "日",
                ((TextView) activity.findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals("共3个月", ((TextView) activity.findViewById(R.id.tv_month_count)).getText().toString());
        assertEquals("900元", ((TextView) activity.findViewById(R.id.tv_total_money)).getText().toString());

        // Paying from the balance first opens the pay-password screen. The order it carries must
        // start on the renewal start, given in seconds.
        Intent next = payByBalance(activity);
        assertEquals(PayPasswordActivity.class.getName(), next.getComponent().getClassName());
        Bundle order = next.getBundleExtra(BaseActivity.TAG_BUNDLE);
        assertEquals("2", order.getString("body"));
        assertEquals(String.valueOf(start.getTimeInMillis() / 1000), order.getString("start_time"));

        // Typing the six digits is all the test does; the screen is expected to finish by itself
        // once the payment goes through.
        PayPasswordActivity pay = Robolectric.buildActivity(PayPasswordActivity.class, next).setup().get();
        ((EditText) pay.findViewById(R.id.et_password)).setText("123456");
        TestSupport.waitFor(pay::isFinishing);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("支付成功", result.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("title"));
        // The server's lease now ends where the order said it would, and the user's balance has
        // dropped by 900 to 100.00.
        assertEquals(order.getString("end_time"), server.row("rentals", 1).getString("end_time"));
        assertEquals("100.00", server.user("13800000001").getString("total_money"));
    }

    @Test
    public void aLeaseEndingOnTheLastDayOfAMonthIsRenewedFromTheFirstOfTheNext() throws Exception {
        server.user("13800000001").put("pay_password", "123456");
        // day(0, 2, 0) resolves to day 0 of the month after next, which is the last day of next
        // month.
        Calendar day = day(0, 2, 0); // next month's last day
        MonthRentActivity activity = renewal(day);

        // One day past that last day rolls into the 1st of the following month. This is both the
        // shown start and, in seconds, the order's start_time.
        day.add(Calendar.DATE, 1);
        assertEquals((day.get(Calendar.MONTH) + 1) + "月1日", text(activity, R.id.tvStartTime));
        Bundle order = payByBalance(activity).getBundleExtra(BaseActivity.TAG_BUNDLE);
        assertEquals(String.valueOf(day.getTimeInMillis() / 1000), order.getString("start_time"));
    }

    @Test
    public void withoutTheLotsPriceAChosenPeriodGivesNoTotalToPay() throws Exception {
        TestSupport.login("13800000001");
        // Lot 99 has no row on the server, so the screen gets a not-found toast and never learns a
        // monthly price.
        MonthRentActivity activity = open("99");
        TestSupport.waitFor(() -> "停车场不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The end picker still closes on confirm, but with no price the handle button stops at a
        // toast instead of opening payment.
        activity.findViewById(R.id.ll_end_time).performClick();
        assertTrue(confirm(activity));
        activity.findViewById(R.id.tv_handle).performClick();
        assertEquals("请先完善续租时间信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onTheLastDayOfAMonthTomorrowIsTheFirstOfTheNext() throws Exception {
        // day(0, 2, -1) is the day before next month's last day, so the renewal's default start is
        // that last day.
        Calendar day = day(0, 2, -1); // the renewal may start on next month's last day
        MonthRentActivity activity = renewal(day);
        activity.findViewById(R.id.ll_start_time).performClick();

        // Moving the start-day wheel one item up goes from the last day on to the 1st; adding two
        // days to the lease end gives the same date for the check.
        drag(wheel(activity, R.id.wl_start_day), -1); // from the last day on to the 1st
        assertTrue(confirm(activity));
        day.add(Calendar.DATE, 2);
        assertEquals((day.get(Calendar.MONTH) + 1) + "月1日", text(activity, R.id.tvStartTime));
    }

    @Test
    public void anEndScrolledIntoThePastInDecemberMovesToJanuaryOfTheNextYear() throws Exception {
        // Adding December minus the current month keeps the year and lands on December 30; the
        // hour is then set to noon.
        Calendar day = day(0, Calendar.DECEMBER - Calendar.getInstance().get(Calendar.MONTH), 30);
        day.set(Calendar.HOUR_OF_DAY, 12);
        MonthRentActivity activity = renewal(day); // starting on December 30 or 31
        activity.findViewById(R.id.ll_end_time).performClick();

        // One item down on the end-year wheel shows the year before, putting the chosen end in a
        // January already past. After confirm the screen still counts one month.
        drag(wheel(activity, R.id.wl_end_year), 1); // back to this year: January is past
        assertTrue(confirm(activity));
        assertEquals("共1个月", text(activity, R.id.tv_month_count));
    }

    @Test
    public void theFirstScrollOfTheEndMonthIsKept() throws Exception {
        // One year ahead, March 10: the lease ends then, so the renewal runs from March 11 and the
        // end picker opens on April 11.
        MonthRentActivity activity = renewal(day(1, Calendar.MARCH - Calendar.getInstance().get(Calendar.MONTH), 10));
        activity.findViewById(R.id.ll_end_time).performClick(); // March 11 to April 11

        // One item up on the end-month wheel shows May; after confirm the count is 2 and the end
        // is May 11.
        drag(wheel(activity, R.id.wl_end_month), -1);
        assertTrue(confirm(activity));
        assertEquals("共2个月 5月11日", text(activity, R.id.tv_month_count) + " " + text(activity, R.id.tvEndTime));
    }

    @Test
    public void aScrolledEndDayGoesBackToTheStartDayAlsoInA30DayMonth() throws Exception {
        // Lease end March 14 next year, so the renewal starts March 15 and the end picker opens on
        // April 15, in a 30-day month.
        MonthRentActivity activity = renewal(day(1, Calendar.MARCH - Calendar.getInstance().get(Calendar.MONTH), 14));
        activity.findViewById(R.id.ll_end_time).performClick(); // March 15 to April 15

        // Moving the end-day wheel one item up does not stick: after confirm the end is back on
        // the 15th, the start's day.
        drag(wheel(activity, R.id.wl_end_day), -1);
        assertTrue(confirm(activity));
        assertEquals("4月15日", text(activity, R.id.tvEndTime));
    }

    @Test
    public void aPeriodFromJanuary30EndsOnFebruarysLastDay() throws Exception {
        // Lease end January 29 next year, so the renewal starts January 30, a date February does
        // not have.
        Calendar day = day(1, Calendar.JANUARY - Calendar.getInstance().get(Calendar.MONTH), 29);
        MonthRentActivity activity = renewal(day);
        activity.findViewById(R.id.ll_end_time).performClick();

        assertTrue(confirm(activity));
        // Setting March and then day 0 leniently gives the last day of February of that year, 28
        // or 29.
        day.set(Calendar.MONTH, Calendar.MARCH);
        day.set(Calendar.DATE, 0);
        assertEquals("共1个月 2月" + day.get(Calendar.DATE) + "日",
                text(activity, R.id.tv_month_count) + " " + text(activity, R.id.tvEndTime));
    }

    /** Midnight of that day of the month that many years and months from now (lenient: 0 is the day before the 1st). */
    private static Calendar day(int years, int months, int date) {
        Calendar day = Calendar.getInstance();
        // Months past 11 roll into the next year and dates of 0 or below step back into the
        // previous month. For example, in November a months offset of 2 gives January of the next
        // year. The millisecond field keeps its current value, which the divisions by 1000 drop.
        day.set(day.get(Calendar.YEAR) + years, day.get(Calendar.MONTH) + months, date, 0, 0, 0);
        return day;
    }

    /** User 1's lease of lot 1 ends on that day: its renewal screen, with the price shown. */
    private MonthRentActivity renewal(Calendar leaseEnd) throws Exception {
        // The lease end is written in seconds before login and opening, so the screen reads the
        // new date as it loads.
        server.row("rentals", 1).put("end_time", leaseEnd.getTimeInMillis() / 1000);
        TestSupport.login("13800000001");
        MonthRentActivity activity = open("1");
        // Returns only once the monthly price has loaded, so callers can open pickers straight
        // away.
        TestSupport.waitFor(() -> "300元/月".equals(text(activity, R.id.tv_single_month_money)));
        return activity;
    }

    private static WheelView wheel(MonthRentActivity activity, int id) {
        // The wheels sit in the most recent popup, so this must run after the picker row has been
        // clicked.
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Taps the popup's confirm; whether it closed, as it does once the period is taken. */
    private static boolean confirm(MonthRentActivity activity) {
        // The popup is taken before the click, so its showing state is read from that same window
        // afterwards.
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        return !pop.isShowing();
    }

    /** A finger drag of one item: down (1) shows the one before, up (-1) the one after. */
    private static void drag(WheelView wheel, int direction) {
        // One item's travel is taken as 2.4 × 20 sp converted with scaledDensity: 48 pixels at a
        // scaled density of 1.
        float step = 2.4f * 20 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        // Down at y 200, then one move and the release both at 200 + direction × step, so the
        // wheel sees exactly one item's travel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200 + direction * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200 + direction * step, 0));
    }

    private static MonthRentActivity open(String lotId) {
        // The title is the same lot name whichever id is passed; only the id changes which lot the
        // screen loads.
        Bundle bundle = new Bundle();
        bundle.putString("id", lotId);
        bundle.putString("title", "湖畔花园停车场");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthRentActivity.class)
                .putExtra(BaseActivity.TAG_BUNDLE, bundle);
        return Robolectric.buildActivity(MonthRentActivity.class, intent).setup().get();
    }

    /** tv_handle, then the balance row of the payment sheet: the screen it starts. */
    private static Intent payByBalance(MonthRentActivity activity) throws Exception {
        // The payment sheet is a dialog that may appear after a request. The wait therefore checks
        // that the latest dialog already holds the balance row before it is clicked.
        activity.findViewById(R.id.tv_handle).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_yue) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_yue).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
