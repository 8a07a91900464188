/*
 * Drives the main component through the app factory under Robolectric. One test resolves a page
 * address into a recorded started intent. The others trigger named events on the application
 * context and check the toast or local broadcast that results. The version check's answer arrives
 * late, so its test polls the main looper for a toast.
 */
package com.nd.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The main component's pages and the events it registers at start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainComponentTest {

    @After
    public void tearDown() {
        // AppFactory.instance() is process-wide, so it is reset after every test to keep one
        // test's pages and events out of the next.
        AppFactoryReset.reset();
    }

    @Test
    public void setTabPageOpensTagManagementWithSourceUri() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPage(activity,
            "cmp://com.nd.smartcan.appfactory.demo.main_component/set_tab?source_uri=cmp://x/y");

        // Robolectric records the intent instead of launching it; null here means the address
        // resolved to no page.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DragGridViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cmp://x/y", started.getStringExtra("source_uri"));
    }

    @Test
    public void logoutEventToastsAndClosesTheMainContainer() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> actions = new ArrayList<>();
        // Counts each delivery of the container's finish action so the test can require exactly
        // one.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter(MainContainerActivity.ACTION_FINISH_MAINCONTAINERACTIVITY));

        AppFactory.instance().triggerEvent(context, "uc_on_logout", new MapScriptable());
        // Local broadcasts are delivered through the main looper, so it is idled before the toast
        // and count are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(context.getString(R.string.maincomponent_logout_success_chinese), ShadowToast.getTextOfLatestToast());
        assertEquals(1, actions.size());
    }

    @Test
    public void logoutFailEventTellsWhenTheNetworkIsMissing() {
        Context context = RuntimeEnvironment.getApplication();
        MapScriptable<String, Object> param = new MapScriptable<>();
        // With Code.NONE_CODE the toast is the logout error text followed by the
        // network-unavailable text.
        param.put("logout_error_code", Code.NONE_CODE);

        AppFactory.instance().triggerEvent(context, "uc_on_logout_fail", param);
        assertEquals(context.getString(R.string.maincomponent_log_out_error)
                + context.getString(R.string.maincomponent_network_unavailable),
            ShadowToast.getTextOfLatestToast());

        // Without an error code the same event falls back to the plain logout-fail text.
        AppFactory.instance().triggerEvent(context, "uc_on_logout_fail", new MapScriptable());
        assertEquals(context.getString(R.string.maincomponent_logout_fail_chinese), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkNewVersionEventAsksTheUpdateServiceAndTellsTheAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("key_check_new_version_show_message", true);

        AppFactory.instance().triggerEvent(context,
            "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version", param);

        // no update server is configured, so the check fails and the user is told why
        String toast = null;
        // Up to 100 rounds 50 ms apart, about five seconds, idling the looper each time so a
        // posted result can show; the loop stops at the first toast.
        for (int i = 0; i < 100 && toast == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertNotNull(toast);
        // Drains any work the check still queued so it does not run into the next test.
        ShadowLooper.idleMainLooper();
    }
}
