/*
 * Exercises the short-term parking map screen, opened with type 2, against the test server with
 * the first test user logged in. open keeps the controller and activity in fields so tests can
 * pause and resume the same instance. When located, it waits until the activity's json holds the
 * two lots, then idles the main looper so the POI search answer is applied. The map never renders
 * or fires callbacks here, so zoomTo builds the activity's camera listener by reflection and calls
 * onCameraChangeFinish itself. markerTitles reads the overlay's markers by reflection, and marker
 * adds a bare marker at a coordinate to ask the activity for that spot's info window.
 */
package com.torvero.qiantuebo.ui.home;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopCarShortActivityTest {

    /**
     * Set by open and kept so tests can pause and resume the same activity.
     */
    private ActivityController<StopCarShortActivity> controller;
    /**
     * The activity itself; its json, latLng, tvCarNumber, mMapView and time views are read
     * directly by the tests.
     */
    private StopCarShortActivity act;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    /** As HomeFragment's tv_short opens it for user 1, with the device at 30.2741, 120.1551 in 杭州市 when located. */
    private void open(boolean located) throws Exception {
        if (located) TestSupport.locateAt(30.2741, 120.1551, "杭州市");
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        controller = Robolectric.buildActivity(StopCarShortActivity.class,
                new Intent(app, StopCarShortActivity.class).putExtra("TAG_BUNDLE", bundle)).setup();
        act = controller.get();
        // Without a fix there is nothing to wait for; zoomingBeforeTheFirstFixLoadsNothing expects
        // json to stay null.
        if (!located) return;
        // Two is the lot count asserted below: lots 2 and 3.
        TestSupport.waitFor(() -> act.json != null && act.json.size() == 2);
        shadowOf(Looper.getMainLooper()).idle(); // the POI search's answer
    }

    @Test
    public void theFirstFixLoadsTheNearbyLotsWithShortTermSpaces() throws Exception {
        open(true);
        // Lots 2 and 3 have published spaces; lot 1 has none. The map search adds the car parks
        // within 1000 m.
        assertEquals("[2, 3]", new TreeSet<>(act.json.stream().map(o -> ((JSONObject) o).getString("id"))
                .collect(Collectors.toList())).toString());
        assertTrue(markerTitles().contains("武林广场地下停车场"));
        assertEquals("车牌：浙A12345", act.tvCarNumber.getText().toString());
        // The marker carries only a position, so the lot title asserted next has to come from
        // matching that position.
        View window = act.getInfoWindow(marker(30.2718, 120.1538)); // lot 3
        assertEquals("知行广场停车场", ((TextView) window.findViewById(R.id.tv_title)).getText().toString());

        // The window row opens the picker; an end minute below the start minute borrows an hour.
        act.findViewById(R.id.ll_end_time).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) pop.findViewById(R.id.np_start_hour)).setValue(9);
        ((NumberPicker) pop.findViewById(R.id.np_start_minute)).setValue(30);
        ((NumberPicker) pop.findViewById(R.id.np_end_hour)).setValue(11);
        ((NumberPicker) pop.findViewById(R.id.np_end_minute)).setValue(15);
        pop.findViewById(R.id.tv_confirm).performClick();
        // For 09:30 to 11:15, the end minute 15 is below 30, so an hour is borrowed: 75 − 30 = 45
        // minutes and 11 − 1 − 9 = 1 hour, giving 共1h45m.
        assertEquals("09:30 11:15 共1h45m", act.tvStartTime.getText() + " " + act.tvEndTime.getText() + " " + act.tvHour.getText());

        act.findViewById(R.id.tv_screen).performClick();
        // The filter's toast reads 附近暂无短期车位 even though two lots loaded.
        assertEquals("附近暂无短期车位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomingTo19LoadsEachLotsSpacesAndASpaceWindowOpensTheBooking() throws Exception {
        open(true);
        // After zoom 19 the test waits on the private spots array, read by reflection.
        zoomTo(19);
        Field spaces = StopCarShortActivity.class.getDeclaredField("spots");
        spaces.setAccessible(true);
        // The field starts unset, so it is checked for null before its size is read; three spaces
        // are expected across the lots.
        TestSupport.waitFor(() -> spaces.get(act) != null && ((JSONArray) spaces.get(act)).size() == 3);

        View window = act.getInfoWindow(marker(30.2719, 120.1539)); // space 301
        assertEquals("C-01", ((TextView) window.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("6", ((TextView) window.findViewById(R.id.tv_price)).getText().toString());
        // Row 5 of the slots table belongs to space 301. Its start and end times are formatted as
        // HH:mm to build the text the window must show.
        JSONObject slot = TestSupport.server().row("slots", 5); // space 301's
        assertEquals("放租时间：" + AppUtil.getDateTime(slot.getLongValue("start_time"), "HH:mm") + " — "
                        + AppUtil.getDateTime(slot.getLongValue("end_time"), "HH:mm"),
                ((TextView) window.findViewById(R.id.tv_time1)).getText().toString());
        window.findViewById(R.id.tv_confirm).performClick();
        Intent booking = shadowOf(act).getNextStartedActivity();
        assertEquals(ParkingShortActivity.class.getName(), booking.getComponent().getClassName());
        JSONObject json = JSON.parseObject(booking.getBundleExtra("TAG_BUNDLE").getString("json"));
        // The booking JSON holds the space id, its lot id, price and position: 301, 3, 6 and C-01.
        assertEquals("301 3 6 C-01", json.getString("id") + " " + json.getString("p_id") + " "
                + json.getString("money") + " " + json.getString("position"));

        // Space 201 is user 1's own: its window books nothing.
        act.getInfoWindow(marker(30.2731, 120.1576)).findViewById(R.id.tv_confirm).performClick();
        // Space 201 belongs to user 1, so its confirm starts nothing and the queue of started
        // activities stays empty.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void zoomingBeforeTheFirstFixLoadsNothing() throws Exception {
        open(false);
        // Zooming to 17 and then 19 without a fix must leave json null.
        zoomTo(17);
        zoomTo(19);
        assertNull(act.json);
    }

    @Test
    public void aChosenPlaceRecentresTheMap() throws Exception {
        open(true);
        TestSupport.choosePlace(act, "武林广场地下");

        controller.pause().resume(); // the place's own map search answers before the lots
        TestSupport.waitFor(() -> act.json != null);
        // Idling applies the map search answer that arrives after json is set, so the marker list
        // is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.2745, act.latLng.latitude, 1e-9);
        assertTrue(markerTitles().contains("环城西路公共停车场"));

        // A refresh flag with no chosen place, as the profile editor leaves it, changes nothing.
        act.getApp().putValue("refresh", true);
        controller.pause().resume();
        // With no place chosen, the second resume must leave the centre at the chosen place's
        // latitude.
        assertEquals(30.2745, act.latLng.latitude, 1e-9);
    }

    /** The map draws nothing here: calls the camera listener the screen registers, as the map would. */
    private void zoomTo(float zoom) throws Exception {
        // The binary names $1 and $1$1 select the activity's first anonymous class and the first
        // one nested in it. Adding or reordering anonymous classes in the activity changes which
        // classes these names load.
        Class<?> callBackClass = Class.forName("com.torvero.qiantuebo.ui.home.StopCarShortActivity$1");
        Constructor<?> callBackCtor = callBackClass.getDeclaredConstructor(StopCarShortActivity.class);
        callBackCtor.setAccessible(true);
        Constructor<?> listenerCtor = Class.forName("com.torvero.qiantuebo.ui.home.StopCarShortActivity$1$1").getDeclaredConstructor(callBackClass);
        listenerCtor.setAccessible(true);
        // The inner listener is constructed with an instance of the outer anonymous class, which
        // is constructed with the activity, matching their enclosing-instance constructor
        // parameters.
        AMap.OnCameraChangeListener listener = (AMap.OnCameraChangeListener) listenerCtor.newInstance(callBackCtor.newInstance(act));
        // Only the zoom varies; the target is always the device fix.
        listener.onCameraChangeFinish(new CameraPosition(new LatLng(30.2741, 120.1551), zoom, 0f, 0f));
    }

    /** The titles of the markers the screen's overlay drew. */
    @SuppressWarnings("unchecked")
    private List<String> markerTitles() throws Exception {
        Field overlay = StopCarShortActivity.class.getDeclaredField("poiOverlay");
        overlay.setAccessible(true);
        Object o = overlay.get(act);
        // Called only after open(true), once the overlay exists; titles are returned in the
        // overlay's order.
        Field marks = o.getClass().getDeclaredField("mPoiMarks");
        marks.setAccessible(true);
        return ((List<Marker>) marks.get(o)).stream().map(Marker::getTitle).collect(Collectors.toList());
    }

    private Marker marker(double lat, double lon) {
        // Adds a fresh marker with nothing but a position to the activity's map and returns it.
        return act.mMapView.getMap().addMarker(new MarkerOptions().position(new LatLng(lat, lon)));
    }
}
