package com.torvero.qiantuebo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;

import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseEntity;
import com.torvero.qiantuebo.ui.home.SearchActivity;
import com.torvero.qiantuebo.view.wheelView.WheelView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test uses: the stand-in server (stubs/server), logging in as the app does, and
 * waiting for answers that arrive on RxJava's io threads.
 */
public final class TestSupport {

    private static StubServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestSupport() {
    }

    /**
     * Starts the server once (a free port of 127.0.0.1, kept for the whole run), points the app
     * at it through api.url, and puts its state back to seed.json. Call it in @Before.
     */
    public static synchronized StubServer startServer() {
        if (server == null) {
            try {
                server = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("api.url", server.url());
        server.reset();
        return server;
    }

    /** The running server, for reading and changing its state. */
    public static StubServer server() {
        return server;
    }

    /**
     * Logs in through ApiUtil as the app does (password 123456), keeps the answer under
     * myShare "USER_DATA" as the login screen does, and returns it.
     */
    public static String login(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", "123456");
        BaseEntity<String> answer = ApiUtil.getApiService().login(map).blockingFirst();
        if (answer.getStatus() != 1) fail("login " + phone + ": " + answer.getMsg());
        MyApplication.myShare.putString("USER_DATA", answer.getData());
        return answer.getData();
    }

    /** Gives the device a location fix, and Geocoder the city there, for the AMap location stand-in. */
    public static void locateAt(double latitude, double longitude, String city) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    /**
     * Taps a map screen's search box and, in the SearchActivity it opens, picks the first place
     * found for that text, as a user would. Returns the intent that opened SearchActivity.
     */
    public static Intent choosePlace(Activity screen, String text) {
        screen.findViewById(R.id.search_edit).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = search.findViewById(R.id.r_list);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.getChildAt(0).performClick();
        return intent;
    }

    /**
     * Opens a screen's period popup from its end row and confirms an end two months on from the
     * default one, turning the year wheel too where the month wraps. Returns the popup.
     */
    public static PopupWindow endTwoMonthsOn(Activity screen) {
        screen.findViewById(R.id.ll_end_time).performClick();
        PopupWindow pop = shadowOf(screen.getApplication()).getLatestPopupWindow();
        WheelView year = pop.getContentView().findViewById(R.id.wl_end_year);
        WheelView month = pop.getContentView().findViewById(R.id.wl_end_month);
        int end = year.getCurrentItem() * 12 + month.getCurrentItem() + 2;
        year.setCurrentItem(end / 12);
        month.setCurrentItem(end % 12);
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        return pop;
    }

    /** The text of a TextView within root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Idles the main looper until the condition holds; fails after about 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met within 5 s");
            Thread.sleep(20);
        }
    }

    /**
     * Builds and sets up a screen (intent null: a plain one) that closeAll() destroys. The EventBus
     * stand-in is static: a screen left open stays registered and would receive later tests' events.
     */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the screens open() built. Call it in @After. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) controller.close();
        opened.clear();
    }
}
