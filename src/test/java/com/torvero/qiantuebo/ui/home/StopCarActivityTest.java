/*
 * Exercises the monthly-parking map screen, opened with type 1, against the test server with the
 * first test user logged in before each test. open can fix the device location before the activity
 * is built. The map draws nothing here, so markers reads the activity's poiOverlay field and that
 * overlay's mPoiMarks list by reflection, and marker picks one of them by title. The tests cover
 * the markers and their info windows, the booking or renewal screens those windows start, the
 * month count after an end month is chosen, recentring after a chosen place, and a filter tap made
 * before any location exists.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.Marker;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.ui.my.MonthRentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopCarActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    /** As HomeFragment's tv_monthly opens it, with the device at 30.2741, 120.1551 in 杭州市 when located. */
    private ActivityController<StopCarActivity> open(boolean located) {
        // The location has to be in place before setup, because setup takes the activity through
        // create and resume. With located false no location is supplied, which
        // theFilterWaitsForTheFirstLocation relies on.
        if (located) TestSupport.locateAt(30.2741, 120.1551, "杭州市");
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopCarActivity.class)
                .putExtra(BaseActivity.TAG_BUNDLE, bundle);
        // The controller is returned rather than just the activity, so a test can pause and resume
        // the same instance later.
        return Robolectric.buildActivity(StopCarActivity.class, intent).setup();
    }

    /** The map draws nothing under Robolectric: the markers are read from the activity's overlay. */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(StopCarActivity activity) throws Exception {
        Field overlay = StopCarActivity.class.getDeclaredField("poiOverlay");
        overlay.setAccessible(true);
        Object o = overlay.get(activity);
        // Until the first search answers, the overlay field is null. Returning an empty list lets
        // the wait conditions read false instead of throwing.
        if (o == null) return Collections.emptyList();
        Field marks = o.getClass().getDeclaredField("mPoiMarks");
        marks.setAccessible(true);
        // The overlay's own list is returned, not a copy, so a reference comparison can tell when
        // a new overlay has replaced the old one.
        return (List<Marker>) marks.get(o);
    }

    private static Marker marker(List<Marker> markers, String title) {
        // The first marker with a matching title is returned; if there is none, the test fails
        // naming the missing title.
        for (Marker m : markers) if (m.getTitle().equals(title)) return m;
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void nearbyLotsShowAsMarkersAndALotsWindowOpensBooking() throws Exception {
        StopCarActivity activity = open(true).get();
        TestSupport.waitFor(() -> !markers(activity).isEmpty());

        List<Marker> markers = markers(activity);
        assertEquals(10, markers.size()); // the 4 lots and the 6 car parks of the map search within 1000 m
        marker(markers, "武林广场地下停车场");
        assertEquals("车牌：浙A12345", ((TextView) activity.findViewById(R.id.tv_car_number)).getText().toString());
        Marker lot3 = marker(markers, "知行广场停车场");
        // getInfoWindow is called directly, in place of a tap on the marker, to get the window
        // view for lot 3.
        View window = activity.getInfoWindow(lot3);
        assertEquals("周一至周五：06:30-12:00", ((TextView) window.findViewById(R.id.tv_time1)).getText().toString());
        assertEquals("320", ((TextView) window.findViewById(R.id.tv_price)).getText().toString());

        // Confirming on a lot the user does not rent must start ParkingActivity with the lot's
        // JSON, including its day and month range keys.
        window.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingActivity.class.getName(), next.getComponent().getClassName());
        JSONObject json = JSON.parseObject(next.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("json"));
        assertEquals("3", json.getString("id"));
        assertTrue(json.containsKey("s_day") && json.containsKey("e_month"));

        // The user already rents lot 1: its window renews instead.
        activity.getInfoWindow(marker(markers, "湖畔花园停车场")).findViewById(R.id.tv_confirm).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so this reads the
        // intent from the second confirm, not the first.
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthRentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("id"));
    }

    @Test
    public void choosingAnEndMonthCountsTheMonths() throws Exception {
        StopCarActivity activity = open(true).get();
        TestSupport.waitFor(() -> !markers(activity).isEmpty());

        // An end month two months on is expected to close the popup and show 共3个月, so the count
        // includes both the starting month and the end month.
        PopupWindow pop = TestSupport.endTwoMonthsOn(activity);

        assertFalse(pop.isShowing());
        assertEquals("共3个月", ((TextView) activity.findViewById(R.id.tv_hour)).getText().toString());
    }

    @Test
    public void aChosenPlaceRecentresTheMap() throws Exception {
        ActivityController<StopCarActivity> controller = open(true);
        StopCarActivity activity = controller.get();
        TestSupport.waitFor(() -> !markers(activity).isEmpty());

        Intent intent = TestSupport.choosePlace(activity, "武林广场地下");
        // The place-choice intent carries the city the device was located in.
        assertEquals("杭州市", intent.getBundleExtra(BaseActivity.TAG_BUNDLE).getString("city"));

        List<Marker> before = markers(activity);
        // Pausing and resuming is the point at which the screen picks up the chosen place.
        controller.pause().resume();
        // The != compares references, so it passes only once a new marker list exists. The size of
        // 10 shows that the new search has filled it.
        TestSupport.waitFor(() -> markers(activity) != before && markers(activity).size() == 10);
        assertEquals("武林广场地下停车场", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
        // The centre is now the chosen place, 30.2745, 120.156, not the device fix at 30.2741,
        // 120.1551.
        assertEquals(30.2745, activity.latLng.latitude, 1e-9);
        assertEquals(120.156, activity.latLng.longitude, 1e-9);

        // A refresh flag with no chosen place, as the profile editor leaves it, changes nothing.
        activity.getApp().putValue("refresh", true);
        // With no place chosen, this resume must leave latLng where the previous one put it.
        controller.pause().resume();
        assertEquals(30.2745, activity.latLng.latitude, 1e-9);
    }

    @Test
    public void theFilterWaitsForTheFirstLocation() {
        StopCarActivity activity = open(false).get();
        activity.findViewById(R.id.tv_screen).performClick();
        // Tapping the filter before any location fix must not set a centre, so latLng stays null.
        assertNull(activity.latLng);
    }
}
