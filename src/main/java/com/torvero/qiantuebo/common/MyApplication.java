/*
 * Holds state for the whole process: static preferences and WeChat SDK handles set in onCreate, a
 * string-keyed value map, and two activity lists. Lifecycle callbacks keep openActs up to date
 * from creation to destruction, while acts holds only what callers add and remove themselves.
 * clear() walks openActs to finish screens.
 */
package com.torvero.qiantuebo.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvero.qiantuebo.retrofit.CustomPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * Static and assigned in onCreate, so it is null until the application object has been
     * created.
     */
    public static CustomPreferences myShare;
    public static IWXAPI api;

    /** Screens that ask to be found later (getAct().add(this)). */
    public List<Activity> acts = new ArrayList<>();
    /** Every open screen, for clear(). */
    private final List<Activity> openActs = new ArrayList<>();
    /**
     * A plain HashMap, so getValue returns null both for a missing key and for a stored null.
     */
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        myShare = new CustomPreferences(this);
        api = WXAPIFactory.createWXAPI(this, null);
        // Registered in onCreate, so openActs tracks every activity created after the application
        // starts.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openActs.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openActs.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    public List<Activity> getAct() {
        return acts;
    }

    public void removeThisAct(Activity activity) {
        // Removes the first equal entry, and does nothing if the activity was never added.
        acts.remove(activity);
    }

    /** Closes every open screen: the app quits. */
    public void clear() {
        // Loops over a copy so that onActivityDestroyed removing entries from openActs cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<>(openActs)) {
            activity.finish();
        }
    }
}
