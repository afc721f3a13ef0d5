/*
 * Opens the help list and waits for its three entries from the server, then taps the second one.
 * It checks that UseHelpActivity receives that entry's title and loads the entry's text into its
 * web view.
 */
package com.torvero.qiantuebo.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.my.UseHelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserhelpActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void opensAHelpEntryFromTheListAndShowsItsText() throws Exception {
        UserhelpActivity list = Robolectric.buildActivity(UserhelpActivity.class).setup().get();
        RecyclerView rList = list.findViewById(R.id.r_list);
        // The list fills after a request; RecyclerView attaches only the rows it lays out, so this
        // wait expects all 3 entries to fit on the screen.
        TestSupport.waitFor(() -> rList.getChildCount() == 3);
        // Index 1 is the second row, and each row is a plain TextView.
        TextView row = (TextView) rList.getChildAt(1);
        assertEquals("如何打开地锁", row.getText().toString());

        row.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(UseHelpActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the list's intent, so the entry reaches the detail screen exactly as the tap
        // sent it.
        UseHelpActivity help = Robolectric.buildActivity(UseHelpActivity.class, intent).setup().get();
        assertEquals("如何打开地锁", ((TextView) help.findViewById(R.id.head_title)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) help.findViewById(R.id.bridge_webview));
        // The text loads into the web view after setup, so the test waits for the first load data.
        TestSupport.waitFor(() -> web.getLastLoadData() != null);
        assertTrue(web.getLastLoadData().data.contains("收到“指令发送成功”后地锁即会打开"));
    }
}
