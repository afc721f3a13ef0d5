/*
 * Sends push broadcasts to the app's receiver under Robolectric. Message pushes change the lock
 * icon on an open MainActivity, and an opened notification starts MainActivity with the push
 * extra. push() idles the main looper after each broadcast, so the receiver and any view update it
 * posts have run before the check.
 */
package com.torvero.qiantuebo.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    private void push(String action, String extra) {
        app.sendBroadcast(new Intent(action).putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(ImageView lock) {
        // Icons are compared by the resource id Robolectric recorded when the drawable was
        // created.
        return shadowOf(lock.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aType1PushEnablesTheLockAgain() throws Exception {
        // The lock of today's space is open: unlocking is not offered.
        TestSupport.server().row("spaces", 101).put("lock_status", 1);
        TestSupport.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView lock = main.findViewById(R.id.iv_open_lock);
        // The card loads from the server off the main thread, so this waits for the icon that
        // lock_status 1 gives before any push is sent.
        TestSupport.waitFor(() -> lock.getDrawable() != null && icon(lock) == R.mipmap.home_open_lock_no);

        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":\"2\"}");
        assertEquals(R.mipmap.home_open_lock_no, icon(lock));

        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":\"1\"}");
        // Only type 1 switches back to the icon that offers unlocking, though the server row still
        // says 1.
        assertEquals(R.mipmap.home_open_lock, icon(lock));
    }

    @Test
    public void openingANotificationBringsUpTheMainScreen() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"2\"}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // getFlags() is compared whole, so exactly these two flags must be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertEquals("{\"type\":\"2\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
    }
}
