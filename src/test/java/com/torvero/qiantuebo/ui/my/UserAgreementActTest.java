package com.torvero.qiantuebo.ui.my;

import android.os.Looper;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.web.MyWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000002");
    }

    @Test
    public void showsTheAgreementAndAcceptsItOnceTicked() throws Exception {
        UserAgreementAct act = Robolectric.buildActivity(UserAgreementAct.class).setup().get();
        MyWebView web = act.findViewById(R.id.bridge_webview);
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("用户协议"));

        act.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请阅读并同意此协议", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100);  // the first tick of the reading timer
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.cb_agreement).performClick();
        act.findViewById(R.id.tv_recharge).performClick();
        TestSupport.waitFor(act::isFinishing);

        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestSupport.server().user("13800000002").getIntValue("agreement"));
    }
}
