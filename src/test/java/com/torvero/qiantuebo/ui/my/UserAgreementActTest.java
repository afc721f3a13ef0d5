/*
 * Tests the user-agreement screen, which accepts only a ticked agreement after 60 seconds of
 * reading. setUp swaps RxJava's computation scheduler for a TestScheduler, and tearDown restores
 * it, so the reading timer moves only when pass() advances the clock. The first test walks through
 * both refusals and then the acceptance; the second shows that destroying the screen stops the
 * timer.
 */
package com.torvero.qiantuebo.ui.my;

import android.os.Looper;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.web.MyWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActTest {

    /** The reading timer's clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000002");
        // Installed before any activity is built, so the timer the screen starts runs on the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Removes the scheduler handler so later tests get RxJava's normal schedulers again.
        RxJavaPlugins.reset();
    }

    private void pass(long seconds) {
        // Advancing the clock fires the timer ticks that are due; idling the main looper then runs
        // whatever those ticks posted to the main thread, which the confirm button reads.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheAgreementAndAcceptsItTickedAfterAMinutesReading() throws Exception {
        UserAgreementAct act = Robolectric.buildActivity(UserAgreementAct.class).setup().get();
        MyWebView web = act.findViewById(R.id.bridge_webview);
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("用户协议"));

        // Before the box is ticked, the refusal is about agreeing.
        act.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请阅读并同意此协议", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.cb_agreement).performClick();
        // Ticked, but only 59 s have passed, so the 60-second toast appears; the single second
        // added later brings the total to 60 and crosses the limit.
        pass(59);
        act.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请认真阅读此协议至少60秒", ShadowToast.getTextOfLatestToast());

        pass(1);
        act.findViewById(R.id.tv_recharge).performClick();
        // Acceptance is sent to the server, so the test waits for the screen to finish before
        // checking.
        TestSupport.waitFor(act::isFinishing);

        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestSupport.server().user("13800000002").getIntValue("agreement"));
    }

    @Test
    public void theReadingTimerEndsWithTheScreen() {
        ActivityController<UserAgreementAct> screen = Robolectric.buildActivity(UserAgreementAct.class).setup();
        // The screen is destroyed before any time passes; readLongEnough still being false after
        // 60 s shows the timer ended with the screen.
        screen.pause().stop().destroy();
        pass(60);
        assertFalse(screen.get().readLongEnough);
    }
}
