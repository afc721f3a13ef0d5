package com.torvero.qiantuebo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvero.qiantuebo.view.NavView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README, "Start"): the stand-in server comes up, LaunchActivity runs under Robolectric
 * past its 2 s splash until MainActivity shows the home tab, and what is on screen is printed.
 * Its name keeps it out of the ordinary test run; it runs with
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + TestSupport.startServer().url());

        // As the launcher does: the manifest's MAIN/LAUNCHER activity (LaunchActivity).
        Application app = RuntimeEnvironment.getApplication();
        Activity launch = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        // The splash hands over to MainActivity, which shows the home tab (its mode buttons).
        Activity main = start(shadowOf(launch).getNextStartedActivity());
        TestSupport.waitFor(() -> {
            View home = main.findViewById(R.id.tv_short);
            Dialog wait = ShadowDialog.getLatestDialog();
            return home != null && home.isShown() && (wait == null || !wait.isShowing());
        });
        print(main);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity's name, then each visible text of its view tree, top to bottom. */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof NavView) {
            NavView tab = (NavView) view;
            System.out.println("   [tab " + tab.getTag() + (tab.isChecked() ? ", shown" : "") + "] " + tab.getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
