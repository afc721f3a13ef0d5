/*
 * Tests user 1's orders tab, the second bottom tab of MainActivity. It covers what each row shows
 * and in which order, the header that only the first row keeps through view recycling, and paging
 * that asks again for a page that failed. ordersTab() resets the server, logs in and copies order
 * 3 into extra rows so there are enough orders to scroll and page. It then opens the tab and
 * returns its RecyclerView.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondFragmentTest {

    /** User 1's orders tab, with copies of order 3 added as orders 5 to lastId. */
    private static RecyclerView ordersTab(int lastId) {
        TestSupport.startServer();
        TestSupport.login("13800000001");
        for (int id = 5; id <= lastId; id++) {
            // clone() gives a separate object, so setting the id leaves order 3 as it was; with
            // lastId 4 the loop adds nothing.
            JSONObject order = (JSONObject) TestSupport.server().row("orders", 3).clone();
            order.put("id", id);
            TestSupport.server().table("orders").add(order);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_nav1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.r_list);
    }

    @Test
    public void theOrdersTabListsTheUsersOrdersNewestFirst() throws Exception {
        RecyclerView list = ordersTab(4);
        // The count shows that the four orders arrived, and more than one child shows that the
        // rows have been laid out.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 1);

        View newest = list.getChildAt(0);
        assertEquals("知行广场停车场", text(newest, R.id.tv_name));
        assertEquals("操作方式： 短期买入", text(newest, R.id.t_body));
        assertEquals("总计：12.00元", text(newest, R.id.tv_price));
        // A short-term order shows its exact end; a monthly one runs to the end of its last day.
        assertFalse(text(newest, R.id.tv_time).endsWith("24:00"));
        View renewal = list.getChildAt(1);
        assertEquals("操作方式： 续租", text(renewal, R.id.t_body));
        assertTrue(text(renewal, R.id.tv_time).endsWith("24:00"));
        // Only the first page's empty follow-up came back: no "暂无数据".
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstRowKeepsTheHeaderAfterScrollingBack() throws Exception {
        RecyclerView list = ordersTab(10);
        // Ten is a full first page, as the twelve-order test below shows.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 1);

        // Rows scrolled out are bound again to other positions.
        for (int step = 0; step < 40; step++) list.scrollBy(0, 200);
        for (int step = 0; step < 40; step++) list.scrollBy(0, -200);

        // Rows rebound on the way back must show the header only at position 0.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertTrue(first.findViewById(R.id.tv_title).isShown());
        assertFalse(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_title).isShown());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        RecyclerView list = ordersTab(12);
        // Only ten of the twelve arrive; page 2 waits for a scroll.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);

        TestSupport.server().row("orders", 12).put("time", "x"); // the server fails while it is wrong
        // Scrolling to the last loaded row and then reporting an idle scroll asks for page 2,
        // which fails while order 12 is wrong.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // at the end: page 2
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        TestSupport.server().row("orders", 12).put("time", TestSupport.server().row("orders", 3).get("time"));
        // With order 12 restored, the same idle event asks for page 2 again, and the list grows to
        // all twelve.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
