/*
 * Checks that the feedback screen's header button starts the customer-service page, that this page
 * loads the chat address into its WebView, and that the back key finishes it. The intent captured
 * from the feedback screen is reused to build the service activity, so it starts with exactly what
 * the feedback screen passed.
 */
package com.torvero.qiantuebo.ui.my;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactServiceActTest {

    @Before
    public void setUp() {
        // No user is logged in for this test; only the server is started.
        TestSupport.startServer();
    }

    @Test
    public void feedbackHeaderOpensTheChatPageAndBackLeavesIt() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.head_right).performClick();
        Intent intent = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ContactServiceAct.class.getName(), intent.getComponent().getClassName());

        ContactServiceAct activity = Robolectric.buildActivity(ContactServiceAct.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://m.youkeyun.cn/?comId=YOUR_COM_ID", shadowOf(webView).getLastLoadedUrl());

        // onKeyDown is called directly with a back press, and it must finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
