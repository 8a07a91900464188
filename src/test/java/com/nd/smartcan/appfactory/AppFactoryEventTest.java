/*
 * Checks AppFactory's event routing to components by id and method name. listenTagsChange
 * registers a local broadcast receiver, which shows whether the main component's
 * dealWithTagsChange ran for a triggerEvent. The badge-change tests register a listener on
 * MainComponent and check where and when triggerEventSync and triggerEventAsync run it. The last
 * test checks that a waited async trigger whose handler registers another event still returns.
 * tearDown resets AppFactory, so registrations do not carry into the next test.
 */
package com.nd.smartcan.appfactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.component.MainComponent;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Events between components: an event registered to a component method reaches that method,
 * synchronously, through triggerEventSync, or on the task executor through triggerEventAsync;
 * events named in build.json are registered at start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFactoryEventTest {

    /**
     * Id of the component whose methods the events are bound to.
     */
    private static final String MAIN_ID = "com.nd.smartcan.appfactory.demo.main_component";

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    /**
     * Returns the list that the receiver fills with each intent's "source_uri". The tests expect
     * dealWithTagsChange to send this broadcast.
     */
    private static List<String> listenTagsChange(Context context) {
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getStringExtra("source_uri"));
            }
        }, new IntentFilter("reset.tag.when.change"));
        return received;
    }

    @Test
    public void registeredEventReachesTheComponentMethod() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> received = listenTagsChange(context);
        // Binds the event name to the component's dealWithTagsChange, which gets the trigger's
        // param.
        AppFactory.instance().registerEvent(context, "event_test_tags", MAIN_ID, "dealWithTagsChange");

        MapScriptable<String, String> param = new MapScriptable<>();
        param.put("source_uri", "cmp://a/b");
        AppFactory.instance().triggerEvent(context, "event_test_tags", param);
        // Local broadcasts are delivered through the main looper, so it is idled before the list
        // is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals("cmp://a/b", received.get(0));
    }

    @Test
    public void eventDeclaredInBuildJsonIsRegisteredAtStart() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> received = listenTagsChange(context);

        MapScriptable<String, String> param = new MapScriptable<>();
        param.put("source_uri", "cmp://from/build_json");
        // The test registers nothing, so this event can only reach the method through the
        // registration declared in build.json.
        AppFactory.instance().triggerEvent(context, "event_demo_tags_changed", param);
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals("cmp://from/build_json", received.get(0));
    }

    @Test
    public void triggerEventSyncRunsTheHandlerBeforeReturning() {
        Context context = RuntimeEnvironment.getApplication();
        MainComponent main = (MainComponent) AppFactory.instance().getComponent(MAIN_ID);
        final List<Object> changes = new ArrayList<>();
        // The badge-change event hands the page name and status in the param to listeners
        // registered here.
        main.registerBadgetChange("tab", new IBadgetChangeListener() {
            @Override
            public void onChange(String pageName, BadgetStatus status) {
                changes.add(pageName);
                changes.add(status);
            }
        });
        BadgetStatus status = new BadgetStatus();
        status.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        status.setMessage("3");
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("key_handler_badget_change_event_param", status);
        param.put("key_handler_badget_change_event_param_page_name", "main_self_tab");

        // The list is checked right after this call without idling any looper, which shows the
        // listener ran before triggerEventSync returned.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, "handler_badget_change_event", param);

        assertNull(results);
        assertEquals(2, changes.size());
        assertEquals("main_self_tab", changes.get(0));
        // The listener receives the same status object that was put in the param.
        assertSame(status, changes.get(1));
    }

    @Test
    public void triggerEventAsyncRunsTheHandlerOnTheExecutor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainComponent main = (MainComponent) AppFactory.instance().getComponent(MAIN_ID);
        // The latch lets the test wait for a handler on another thread, where idling the looper
        // would not help.
        final CountDownLatch done = new CountDownLatch(1);
        final Thread[] handlerThread = new Thread[1];
        main.registerBadgetChange("tab", new IBadgetChangeListener() {
            @Override
            public void onChange(String pageName, BadgetStatus status) {
                handlerThread[0] = Thread.currentThread();
                done.countDown();
            }
        });
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("key_handler_badget_change_event_param", new BadgetStatus());
        param.put("key_handler_badget_change_event_param_page_name", "main_self_tab");

        AppFactory.instance().triggerEventAsync(context, "handler_badget_change_event", param);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A thread other than the test's shows that the handler ran on the executor.
        assertTrue(handlerThread[0] != Thread.currentThread());
    }

    @Test
    public void waitedAsyncTriggerWhoseHandlerRegistersAnEventReturns() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        MainComponent main = (MainComponent) AppFactory.instance().getComponent(MAIN_ID);
        main.registerBadgetChange("tab", new IBadgetChangeListener() {
            @Override
            public void onChange(String pageName, BadgetStatus status) {
                // Registers an event from inside the handler while the trigger below is waiting on
                // that handler.
                AppFactory.instance().registerEvent(context, "event_test_tags", MAIN_ID, "dealWithTagsChange");
            }
        });
        final MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("key_handler_badget_change_event_param", new BadgetStatus());
        param.put("key_handler_badget_change_event_param_page_name", "main_self_tab");
        // Marks the trigger as waited; the trigger thread must still end within five seconds even
        // though the handler registers an event.
        param.put("__wait_done", true);
        Thread trigger = new Thread(new Runnable() {
            @Override
            public void run() {
                AppFactory.instance().triggerEventAsync(context, "handler_badget_change_event", param);
            }
        });
        // A daemon thread, so a trigger that never returns does not keep the JVM running after the
        // test fails.
        trigger.setDaemon(true);
        trigger.start();

        // join returns after five seconds even if the thread is stuck; isAlive then tells a
        // finished trigger from a stuck one.
        trigger.join(5000);
        assertFalse(trigger.isAlive());
    }
}
