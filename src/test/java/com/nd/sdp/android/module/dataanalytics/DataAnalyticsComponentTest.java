/*
 * Fires analytics events inside the app and then polls a local collect stub until the matching
 * records show up, checking their names and values. One collector runs for the whole class, and
 * both tests post to it. Before each test, a user is signed in and the collector's base URL is
 * bound as the analytics collect address and as Constant.HOST. The SDK's JNI-init flag is also
 * cleared before the activity is built. The lookup helpers scan the collector's records for one
 * matching record, and waitFor drives the main looper between tries so queued work can run.
 */
package com.nd.sdp.android.module.dataanalytics;

import android.app.Activity;
import android.os.Looper;

import com.nd.android.flower.utils.EventAspect;
import com.nd.cloudatlas.stubserver.CollectServer;
import com.nd.cloudatlas.utils.Constant;
import com.nd.datasdk.NDDataSdk;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.businessInterface.IDataAnalysisComponentHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The analytics components registered from the app config (DataAnalyticsComponent with the umeng
 * SDK, CloudAtlasComponent with the CloudAtlas SDK): an appfactory_data_analytics_event that
 * another component fires reaches the collector through both, with its name and values.
 */
@RunWith(RobolectricTestRunner.class)
public class DataAnalyticsComponentTest {

    /**
     * Started once in startCollector and stopped once in stopCollector, so both tests post to the
     * same base URL. The lookups match by event id or tag, so each test uses its own event names.
     */
    private static CollectServer collector;
    private SignIn users;
    private Activity activity;

    @BeforeClass
    public static void startCollector() throws Exception {
        // The address actually in use is read back later through getBaseUrl.
        collector = CollectServer.start(0);
    }

    @AfterClass
    public static void stopCollector() {
        collector.stop();
    }

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        users.signIn("alice");
        GlobalHttpConfig.bindArgument("AnalyticsCollectorBaseUrl", collector.getBaseUrl());
        // A trailing slash is added here, unlike in the bound argument above.
        Constant.HOST = collector.getBaseUrl() + "/";
        // as in a fresh process: the SDK's uploader takes the collect address at its first upload
        ReflectionHelpers.setStaticField(NDDataSdk.class, "mIsJniInit", false);
        // The activity is built only after both addresses are set, so anything that reads them
        // during setup sees the collector.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("AnalyticsCollectorBaseUrl");
        users.stop();
        // Clears the AppFactory state this test left, so the next test starts fresh.
        AppFactoryReset.reset();
    }

    /**
     * Tries once before looping, so a record that has already arrived returns at once. Each miss
     * drains the main looper and sleeps 20 ms, for at most 10000 ms in all. On timeout,
     * assertNotNull fails the test instead of returning null.
     */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T value = found.get();
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            value = found.get();
        }
        assertNotNull(value);
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    /**
     * Returns the first "event" record whose event_id matches, or null while none has arrived,
     * which keeps waitFor polling.
     */
    private static Map<String, Object> umengEvent(String eventId) {
        for (Map<String, Object> r : collector.umengRecords()) {
            if ("event".equals(r.get("type")) && eventId.equals(r.get("event_id"))) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> cloudAtlasEvent(String tag) {
        List<Map<String, Object>> records = collector.collected();
        for (Map<String, Object> r : records) {
            // Expects every "custom_event_log" record to carry a properties map. The tag is read
            // from properties, while the sub-event and handler values are asserted under
            // ext_properties.
            if ("custom_event_log".equals(r.get("bussiness_type")) && tag.equals(map(r.get("properties")).get("event_tag"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void anEventFiredByTheFlowerComponentReachesTheCollectorThroughBothSdks() throws Exception {
        // Event name "flower_send" with sub-event "quick". The umeng record carries it under
        // attributes, and the CloudAtlas record carries it under ext_properties.
        EventAspect.triggerEvent(activity, "onEvent", "flower_send", "quick");

        Map<String, Object> umeng = waitFor(() -> umengEvent("flower_send"));
        assertEquals("quick", map(umeng.get("attributes")).get("subEventId"));
        Map<String, Object> atlas = waitFor(() -> cloudAtlasEvent("flower_send"));
        assertEquals("quick", map(atlas.get("ext_properties")).get("subEventId"));
    }

    @Test
    public void anEventWithValuesGoesThroughTheRegisteredHandlerWithItsCount() throws Exception {
        MapScriptable register = new MapScriptable();
        // The handler copies the params and adds seen_by set to the name it receives. The later
        // assertions expect "oneventvalue", the event's operate_name. It must be registered before
        // the event below is fired.
        register.put("handler", (IDataAnalysisComponentHandler) (name, params) -> {
            Map<String, String> changed = new HashMap<>((Map<String, String>) params);
            changed.put("seen_by", name);
            return changed;
        });
        AppFactory.instance().triggerEvent(activity, "appfactory_data_analytics_register_handler", register);

        MapScriptable event = new MapScriptable();
        event.put("operate_name", "oneventvalue");
        event.put("operate_param", "course_study");
        Map<String, String> values = new HashMap<>();
        values.put("course", "c-7");
        event.put("operate_param_map", values);
        // The count 3 is expected back as the umeng record's "value" and as CloudAtlas's
        // properties.event_value.
        event.put("operate_param_value", 3);
        AppFactory.instance().triggerEvent(activity, "appfactory_data_analytics_event", event);

        Map<String, Object> umeng = waitFor(() -> umengEvent("course_study"));
        assertEquals(3, umeng.get("value"));
        assertEquals("c-7", map(umeng.get("attributes")).get("course"));
        assertEquals("oneventvalue", map(umeng.get("attributes")).get("seen_by"));
        Map<String, Object> atlas = waitFor(() -> cloudAtlasEvent("course_study"));
        assertEquals(3, map(atlas.get("properties")).get("event_value"));
        assertEquals("oneventvalue", map(atlas.get("ext_properties")).get("seen_by"));
    }
}
