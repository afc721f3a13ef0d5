/*
 * Exercises the home card that HomeFragment shows inside MainActivity, against the stub server's
 * seed data for user 1. It covers the default lot and today's space, the lock button, the reload
 * when the tab is shown again, picking a lot and a space through their list screens, the mode
 * buttons and the first location fix. Most tests begin with startLoggedIn(), which returns only
 * once the card shows space A-01, so later checks see loaded data. click() idles the main looper
 * after each tap so posted work has run.
 */
package com.torvero.qiantuebo.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.rxbus2.RxBus;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.bean.LockBean;
import com.torvero.qiantuebo.ui.MainActivity;
import com.torvero.qiantuebo.ui.home.ParkingListActivity;
import com.torvero.qiantuebo.ui.home.ReleaseParkingActivity;
import com.torvero.qiantuebo.ui.home.SelectParkingActivity;
import com.torvero.qiantuebo.ui.home.StopCarShortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StubServer server;
    private Application app;
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** User 1 logged in, the main screen up, its home card loaded. */
    private void startLoggedIn() throws Exception {
        TestSupport.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home card is the fragment in main_flyContainer when MainActivity first shows.
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_flyContainer);
        TestSupport.waitFor(() -> "A-01".contentEquals(text(R.id.tv_parking_lot)));
    }

    private CharSequence text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText();
    }

    private void click(int id) {
        home.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int lockIcon() {
        ImageView lock = home.getView().findViewById(R.id.iv_open_lock);
        // Icons are compared by the resource id Robolectric recorded for the drawable.
        return shadowOf(lock.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCardShowsTheDefaultLotAndTodaysSpace() throws Exception {
        startLoggedIn();

        assertEquals("湖畔花园停车场", text(R.id.tv_title).toString());
        assertTrue(home.getView().findViewById(R.id.cl_top).isShown());
        // The unchanged seed row gives the icon that offers unlocking, unlike lock_status 1.
        assertEquals(R.mipmap.home_open_lock, lockIcon());

        // A space is already taken today: choosing again is refused.
        click(R.id.tv_parking_lot);
        assertEquals("今日已选车位，不可重复选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockingSendsTheCommand() throws Exception {
        startLoggedIn();

        click(R.id.iv_open_lock);

        // The command is answered off the main thread. After the success toast, the row reads 1
        // and the icon no longer offers unlocking.
        TestSupport.waitFor(() -> "指令发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.row("spaces", 101).getIntValue("lock_status"));
        assertEquals(R.mipmap.home_open_lock_no, lockIcon());
    }

    @Test
    public void afterALockPushATapUnlocksAgain() throws Exception {
        // The card loads while the lock is open; then it closes and the push says so.
        server.row("spaces", 101).put("lock_status", 1);
        startLoggedIn();
        server.row("spaces", 101).put("lock_status", 0);
        // The LockBean posted on RxBus is what re-enables the button, because the card loaded with
        // lock_status 1, when unlocking is not offered.
        RxBus.getDefault().post(new LockBean());

        click(R.id.iv_open_lock);

        TestSupport.waitFor(() -> "指令发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.row("spaces", 101).getIntValue("lock_status"));
    }

    @Test
    public void whenTheDefaultRentalHasEndedTheCardShowsTheRunningOne() throws Exception {
        startLoggedIn();
        // An end_time of "1" marks the default rental as ended on the next reload.
        server.row("rentals", 1).put("end_time", "1");

        // The card reloads when its tab is shown again.
        main.findViewById(R.id.main_nav2).performClick();
        main.findViewById(R.id.main_nav0).performClick();

        TestSupport.waitFor(() -> "西子大厦停车场".contentEquals(text(R.id.tv_title)));
        // The running rental's card shows the ksss icon instead of either lock icon.
        assertEquals(R.mipmap.ksss, lockIcon());
    }

    @Test
    public void withoutAMapAppTheNavigationDialogSaysSo() throws Exception {
        startLoggedIn();

        click(R.id.iv_navigation);
        // No map app is installed under Robolectric, so the gaode entry ends in this toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.gaode).performClick();

        assertEquals("未检测到高德地图！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingADefaultLotThenASpaceForTodayChangesTheCard() throws Exception {
        startLoggedIn();

        click(R.id.tv_title);
        // Robolectric records the started screen without building it, so the lot list is built
        // from the recorded intent.
        ShadowActivity.IntentForResult lots = shadowOf(main).getNextStartedActivityForResult();
        ParkingListActivity list = Robolectric.buildActivity(ParkingListActivity.class, lots.intent).setup().get();
        RecyclerView lotRows = list.findViewById(R.id.r_list);
        TestSupport.waitFor(() -> lotRows.getChildCount() == 2);
        // Two rows mean the lot list has loaded; row 1 picks the second lot.
        lotRows.getChildAt(1).performClick();
        TestSupport.waitFor(list::isFinishing);
        // The result is handed back to MainActivity as the system would, letting the card switch
        // to the chosen lot.
        shadowOf(main).receiveResult(lots.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestSupport.waitFor(() -> "西子大厦停车场".contentEquals(text(R.id.tv_title)));
        // A newly chosen lot has no space for today yet, so the space text is empty and choosing
        // one is allowed.
        assertEquals("", text(R.id.tv_parking_lot).toString());

        click(R.id.tv_parking_lot);
        ShadowActivity.IntentForResult spaces = shadowOf(main).getNextStartedActivityForResult();
        SelectParkingActivity select = Robolectric.buildActivity(SelectParkingActivity.class, spaces.intent).setup().get();
        RecyclerView spaceRows = select.findViewById(R.id.r_list);
        TestSupport.waitFor(() -> spaceRows.getChildCount() == 2);
        // The same round trip runs for spaces: the first of the lot's two spaces becomes today's
        // and is shown as B-03.
        spaceRows.getChildAt(0).performClick();
        TestSupport.waitFor(select::isFinishing);
        shadowOf(main).receiveResult(spaces.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        TestSupport.waitFor(() -> "B-03".contentEquals(text(R.id.tv_parking_lot)));
    }

    @Test
    public void theModeButtonsPickWhatTheShortButtonOpens() throws Exception {
        startLoggedIn();

        click(R.id.tv_owner);
        // Owner mode hides the monthly button and points the short button at
        // ReleaseParkingActivity.
        assertEquals(View.INVISIBLE, home.getView().findViewById(R.id.tv_monthly).getVisibility());
        click(R.id.tv_short);
        assertEquals(ReleaseParkingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(R.id.tv_stop);
        // Stop mode relabels the short button and points it at StopCarShortActivity.
        assertEquals("短期停车", text(R.id.tv_short).toString());
        click(R.id.tv_short);
        assertEquals(StopCarShortActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLocationFixReachesTheFragmentAndMovesTheMapOnce() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_flyContainer);
        // Idling once lets the location client make its first attempt while no fix exists.
        shadowOf(Looper.getMainLooper()).idle();
        // No fix yet: the error is only logged and the camera move stays armed.
        assertTrue(home.locationFlag);

        // The map draws nothing here: the spent flag shows the one camera move was asked.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The fix is stored as the last known GPS location. Advancing the clock 2000 ms lets a
        // later attempt by the client pick it up and hand it to the fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(home.locationFlag);
    }
}
