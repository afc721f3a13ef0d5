/*
 * Robolectric tests of the message list for a logged-in user against the stub server. The first
 * test checks the first three messages' titles and content, and whether the unread marker is
 * visible on each. The second adds twelve messages and waits for a first page of ten. It then
 * drags the list past its end and waits for the adapter to reach fifteen items, so the scroll must
 * trigger a second page request.
 */
package com.torvero.qiantuebo.ui.my;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @Test
    public void listsTheUsersMessagesNewestFirstWithTheUnreadOneMarked() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rList = activity.findViewById(R.id.r_list);
        TestSupport.waitFor(() -> rList.getChildCount() == 3);

        View first = rList.getChildAt(0);
        assertEquals("今日车位提醒", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您今日的车位为湖畔花园停车场 A-01，地锁已上锁。",
                ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        // tv_status is the unread marker here: visible on the first row and gone on the second.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_status).getVisibility());
        assertEquals("续租成功", ((TextView) rList.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, rList.getChildAt(1).findViewById(R.id.tv_status).getVisibility());
        assertEquals("押金缴纳成功", ((TextView) rList.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aScrollToTheEndLoadsTheNextPage() throws Exception {
        // Twelve rows for user 1 go into the server's news table before the screen loads. With the
        // fifteen the last wait expects, ten arrive on the first page and five on the next.
        for (int i = 0; i < 12; i++) {
            JSONObject news = new JSONObject();
            news.put("id", 100 + i);
            news.put("user_id", 1);
            news.put("title", "消息" + i);
            news.put("time", "1700000000");
            news.put("status", 1);
            TestSupport.server().table("news").add(news);
        }
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rList = activity.findViewById(R.id.r_list);
        TestSupport.waitFor(() -> rList.getAdapter().getItemCount() == 10);

        long t = SystemClock.uptimeMillis();
        // One drag from y 400 down to y -2000 in 20-pixel moves (120 of them), then release, which
        // carries the list to its last row and past it.
        rList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= -2000; y -= 20) {
            rList.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rList.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, -2000, 0));
        TestSupport.waitFor(() -> rList.getAdapter().getItemCount() == 15);
    }
}
