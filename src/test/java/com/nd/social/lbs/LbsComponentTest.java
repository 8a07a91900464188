/*
 * Drives the place component's pages under Robolectric against a local place server and a sign-in
 * server, checking map markers, camera position and search results. setUp signs an account in,
 * starts the place server with four places, binds its address to the LbsBaseUrl setting and grants
 * both location permissions. Each test fixes the device location with deviceAt, opens a page by
 * its cmp address through open, and polls with waitFor while the main looper is idled, because the
 * pages' lookups answer later. tearDown unbinds the setting, stops both servers and resets the app
 * factory and account singletons, so each test starts from the same state.
 */
package com.nd.social.lbs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.UcServer;
import com.nd.social.lbs.activity.LbsLocationActivity;
import com.nd.social.lbs.activity.LbsSearchActivity;
import com.nd.social.lbs.adapter.LbsSearchAdapter;
import com.nd.social.lbs.config.GlobalData;
import com.nd.social.lbs.stubserver.PlaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place component (com.nd.social.lbs, registered from the app config): the device's location
 * on the map, a place search by a word around it, and a given point's address, against the place
 * service stand-in that the LbsBaseUrl setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class LbsComponentTest {

    private UcServer ucServer;
    private PlaceServer places;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ucServer = UcServer.start();
        UCManager.getInstance().setBaseUrl(ucServer.baseUrl());
        // The password is stored in the form the account proxy's encrypt produces, while login is
        // given it plain. A null exception from login is asserted, so every test runs signed in.
        ucServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        assertNull(UCManager.getInstance().login("alice", "secret", (String) null).getException());
        // Port 0 lets the server take a free port; getBaseUrl reports the one chosen, and that
        // address is what LbsBaseUrl is bound to.
        places = PlaceServer.start(0);
        GlobalHttpConfig.bindArgument("LbsBaseUrl", places.getBaseUrl());
        // Three places share one province and city, and two of them have Coffee in their names.
        // The fourth also contains the word but lies in another city, so a search limited to the
        // device's city finds two. A place's expected address is its province, city, district and
        // street joined, without the area code.
        places.addPlace("Harbour Coffee", "福建省", "福州市", "0591", "鼓楼区", "五一路1号", 26.0800, 119.3000);
        places.addPlace("Hill Coffee", "福建省", "福州市", "0591", "仓山区", "上渡路8号", 26.0500, 119.3100);
        places.addPlace("River Books", "福建省", "福州市", "0591", "鼓楼区", "五一路3号", 26.0802, 119.3001);
        places.addPlace("Coffee Far Away", "北京市", "北京市", "010", "东城区", "长安街1号", 39.90, 116.40);
        // lastPosition is a static field, so it is cleared here; otherwise a position left by an
        // earlier test could be present when a page starts.
        GlobalData.lastPosition = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A bare activity serves as the caller for goPage; its shadow records the intents it
        // starts, which open reads back.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.unBindArgument("LbsBaseUrl");
        places.stop();
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        ucServer.stop();
    }

    /**
     * Only the GPS provider's last known fix is set, through the shadowed LocationManager. Calling
     * it again replaces the earlier fix, which the pause and retry tests rely on.
     */
    private static void deviceAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Fails at once if goPage started nothing or an activity other than type. Otherwise it builds
     * and sets up the page from the very intent goPage produced, so everything goPage put in that
     * intent reaches the page.
     */
    private <T extends Activity> T open(Class<T> type, String address) {
        AppFactory.instance().goPage(activity, address);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Polls for up to ten seconds, idling the main looper between checks so callbacks posted from
     * background work run. After the deadline it idles once more and asserts, so a timeout
     * surfaces as an assertion failure instead of a hang.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static AMap mapOf(LbsLocationActivity page) {
        return ((com.amap.api.maps2d.MapView) page.findViewById(R.id.map)).getMap();
    }

    @Test
    public void myLocationMarksTheDeviceLocationWithItsAddress() throws Exception {
        // The fix lies 0.0001 degrees north of Harbour Coffee (26.0800, 119.3000), nearer than
        // River Books (26.0802, 119.3001). The marker's title is therefore Harbour Coffee's joined
        // address, while its position and the camera target keep the fix's own latitude.
        deviceAt(26.0801, 119.3000);
        LbsLocationActivity page = open(LbsLocationActivity.class, "cmp://com.nd.social.lbs/MyLocation");
        AMap map = mapOf(page);
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals("福建省福州市鼓楼区五一路1号", marker.getTitle());
        assertEquals(26.0801, marker.getPosition().latitude, 1e-9);
        assertEquals(26.0801, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(18.0f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void myLocationFollowsTheDeviceAgainAfterThePageIsPausedAndResumed() throws Exception {
        deviceAt(26.0801, 119.3000);
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.lbs/MyLocation");
        ActivityController<LbsLocationActivity> page = Robolectric.buildActivity(LbsLocationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        AMap map = mapOf(page.get());
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        page.pause();
        // While paused, the device moves to 26.0501, 119.3101, which is 0.0001 from Hill Coffee in
        // each coordinate. After resume the single marker must move there; the latitude is
        // compared exactly because the marker takes the fix's value.
        deviceAt(26.0501, 119.3101);
        page.resume();
        waitFor(() -> map.getMapScreenMarkers().get(0).getPosition().latitude == 26.0501);
        assertEquals("福建省福州市仓山区上渡路8号", map.getMapScreenMarkers().get(0).getTitle());
    }

    @Test
    public void searchLocationSearchesWhenALaterFixHasTheCityTheFirstLacked() throws Exception {
        // No place lies near 30.0, 100.0, so the first attempt ends in the page's search error
        // toast.
        deviceAt(30.0, 100.0);
        LbsSearchActivity page = open(LbsSearchActivity.class, "cmp://com.nd.social.lbs/SearchLocation?keyword=Coffee");
        final LbsSearchAdapter adapter = ReflectionHelpers.getField(page, "adapter");
        waitFor(() -> page.getString(R.string.lbs_search_hit_err).equals(ShadowToast.getTextOfLatestToast()));
        deviceAt(26.0801, 119.3000);
        // Advancing the main looper's clock by five seconds runs work the page has delayed, now
        // against a fix in the places' city; the two Coffee places there are then listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> adapter.getCount() == 2);
    }

    @Test
    public void searchLocationFindsPlacesByAWordInTheDeviceCityAndReturnsThePickedOne() throws Exception {
        deviceAt(26.0801, 119.3000);
        LbsSearchActivity page = open(LbsSearchActivity.class, "cmp://com.nd.social.lbs/SearchLocation?keyword=Coffee");
        final LbsSearchAdapter adapter = ReflectionHelpers.getField(page, "adapter");
        // The titles must come as Harbour then Hill; Coffee Far Away is left out because it lies
        // in another city.
        waitFor(() -> adapter.getCount() == 2);
        List<String> titles = new ArrayList<>();
        for (PoiItem item : adapter.getData()) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("Harbour Coffee", "Hill Coffee"), titles);

        ListView list = ((PullToRefreshListView) page.findViewById(R.id.list_view)).getRefreshableView();
        // Positions given to performItemClick count the pull-to-refresh list's header views, so
        // headers plus one is the second row, Hill Coffee. The page then answers RESULT_OK with
        // that place's title, latitude 26.05 and joined address, and finishes.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Hill Coffee", shadow.getResultIntent().getStringExtra("title"));
        assertEquals(26.05, shadow.getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("福建省福州市仓山区上渡路8号", shadow.getResultIntent().getStringExtra("address"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void latLngLocationShowsTheAddressOfTheGivenPointAndATapInEditModeMovesIt() throws Exception {
        // With isEdit true, the given point 26.0803, 119.3001 lies 0.0001 north of River Books.
        // River Books' address becomes the marker's title, while the camera centres on the given
        // point itself.
        LbsLocationActivity page = open(LbsLocationActivity.class,
                "cmp://com.nd.social.lbs/LatLngLocation?latitude=26.0803&longitude=119.3001&isEdit=true");
        AMap map = mapOf(page);
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        assertEquals("福建省福州市鼓楼区五一路3号", map.getMapScreenMarkers().get(0).getTitle());
        assertEquals(26.0803, map.getCameraPosition().target.latitude, 1e-9);

        // A map tap in edit mode moves the one marker instead of adding a second. Near Hill Coffee
        // the title turns to its address, and the camera follows the tapped point.
        map.click(new LatLng(26.0501, 119.3101));
        waitFor(() -> "福建省福州市仓山区上渡路8号".equals(map.getMapScreenMarkers().get(0).getTitle()));
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(26.0501, map.getCameraPosition().target.latitude, 1e-9);
    }
}
