/*
 * Checks the splash screen's timed hand-over to MainActivity, using Robolectric's main looper
 * clock, which moves only as far as idleFor asks.
 */
package com.torvero.qiantuebo.ui;

import android.os.Looper;

import com.torvero.qiantuebo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void theSplashHandsOverToTheMainScreenAfter2s() {
        TestSupport.startServer();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1500 ms, nothing has been started yet.
        assertNull(shadowOf(launch).getNextStartedActivity());

        // The extra 500 ms brings the clock to 2000 ms after setup; MainActivity is started only
        // now, and the splash finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
