/*
 * Checks the settings screen's version line against the version record the server holds, and that
 * the use-agreement row opens a page whose web view loads the agreement text. The second test
 * edits the server's version before the screen is built, so its first load already sees the newer
 * number.
 */
package com.torvero.qiantuebo.ui.my;

import android.view.View;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.web.MyWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void showsTheVersionStateAndOpensAnAgreement() throws Exception {
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version line is filled after a request, so the test waits for it; with the server's
        // version equal to the app's v1.0, the line reads as already up to date.
        TestSupport.waitFor(() -> "已经是最新版本v1.0".equals(text(act, R.id.tvVersionCode)));
        assertEquals("当前版本", text(act, R.id.tvVersionTitle));
        // The tvNew marker stays hidden when there is no newer version.
        assertEquals(View.GONE, act.findViewById(R.id.tvNew).getVisibility());

        act.findViewById(R.id.rl_use_agreement).performClick();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("使用协议", text(agreement, R.id.head_title));
        MyWebView web = agreement.findViewById(R.id.bridge_webview);
        // The agreement text reaches the web view as loaded data rather than a URL, so the
        // shadow's last load data is what holds it.
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("欢迎使用本停车服务"));
    }

    @Test
    public void aNewerVersionOnTheServerIsAnnounced() throws Exception {
        // Set before the screen is built, so its version request already gets 1.1.
        TestSupport.server().version().put("version_num", "1.1");
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.waitFor(() -> "最新版本是v1.1".equals(text(act, R.id.tvVersionCode)));
        assertEquals("发现新版本", text(act, R.id.tvVersionTitle));
        // A newer server version changes the title and shows the tvNew marker.
        assertEquals(View.VISIBLE, act.findViewById(R.id.tvNew).getVisibility());
    }
}
