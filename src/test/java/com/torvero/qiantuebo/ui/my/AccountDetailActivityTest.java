/*
 * Tests the account-records list against the test server with the first user logged in. The first
 * test reads the six seeded rows, newest first. The second adds five records so the data spans
 * more than one page. It then uses pull to send a raw down/up drag to the refresh layout: upward
 * at the end of the list to load the next page, and downward at the top to reload. Rows are built
 * through the adapter's getView and read with TestSupport.text, so no layout pass is needed.
 */
package com.torvero.qiantuebo.ui.my;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @Test
    public void listsTheAccountRecordsNewestFirst() throws Exception {
        AccountDetailActivity activity = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        // Six rows: the records seeded for user 1.
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == 6);

        assertEquals("明细", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        View first = listView.getAdapter().getView(0, null, listView);
        assertEquals("提现", text(first, R.id.tv_title));
        // The amounts are signed with two decimals: the first row, a withdrawal, shows −128.00,
        // and the last, a top-up, shows +2000.00.
        assertEquals("-128.00", text(first, R.id.tv_money));
        assertEquals("余额 1000.00", text(first, R.id.tv_balance));
        View last = listView.getAdapter().getView(5, null, listView);
        assertEquals("充值", text(last, R.id.tv_title));
        assertEquals("+2000.00", text(last, R.id.tv_money));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshReplacesTheRows() throws Exception {
        // The time 1500000000 − i gives each added record a distinct, falling time, from
        // 1499999993 for id 7 down to 1499999989 for id 11.
        for (int i = 7; i <= 11; i++) {
            JSONObject record = new JSONObject();
            record.put("id", i);
            record.put("user_id", 1);
            record.put("title", "充值");
            record.put("money", "+1.00");
            record.put("type", 1);
            record.put("balance", "1000.00");
            record.put("time", String.valueOf(1500000000 - i));
            TestSupport.server().table("records").add(record);
        }
        AccountDetailActivity activity = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        View refreshLayout = activity.findViewById(R.id.refreshLayout);
        // The first load shows ten rows of the eleven records, which leaves one for the next page.
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == 10);

        // The list is moved to its last row before the upward drag.
        listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // A dy of −200 is an upward drag: load more must append the eleventh row.
        pull(refreshLayout, -200);
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == 11);

        // Retitling record 6 on the server makes the refresh visible in the first row.
        TestSupport.server().row("records", 6).put("title", "提现申请");
        listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refreshLayout, 200);
        TestSupport.waitFor(() -> "提现申请".equals(text(listView.getAdapter().getView(0, null, listView), R.id.tv_title)));
        // Refresh replaces the rows rather than appending, so the count falls back to ten.
        assertEquals(10, listView.getAdapter().getCount());
    }

    /** A drag on the layout itself: down, then up dy pixels lower (a pull down when dy > 0). */
    private static void pull(View layout, int dy) {
        // Both events share the down time t. The up comes 100 ms later at y = 250 + dy, for
        // example 450 when dy is 200.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 250 + dy, 0));
        // Idling runs whatever the gesture posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
