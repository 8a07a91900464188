/*
 * Opens the app box list page through the app factory's page router and checks that it fills from
 * a stub app-list server. The stub's base URL is bound as the AppboxBaseUrl global argument before
 * the page starts and unbound after, and the factory is reset in teardown. The test adds apps in
 * two categories, captures the intent the router starts, builds AppboxActivity from it, and polls
 * the list until both categories show.
 */
package com.nd.android.sdp.extend.appbox_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.stubserver.AppboxServer;
import com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app box component (com.nd.social.appbox, registered from the app config) against the app
 * list service: its list page shows the service's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class AppboxComponentTest {

    private AppboxServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AppboxServer.start(0);
        GlobalHttpConfig.bindArgument("AppboxBaseUrl", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.unBindArgument("AppboxBaseUrl");
        server.stop();
        AppFactoryReset.reset();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 10 s of wall-clock time, idling the main looper every 20 ms so that list
        // updates posted from the network reply are applied. A final idle and assert follow even
        // after a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Collects category names from the adapter in order, skipping any item that is not an
     * AppCategory; a missing adapter yields an empty list.
     */
    private static List<String> categories(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AppCategory) {
                names.add(((AppCategory) adapter.getItem(i)).getCategoryName());
            }
        }
        return names;
    }

    @Test
    public void appboxListShowsTheServiceCategories() throws Exception {
        // Two apps in different categories, so the list must hold exactly two category items,
        // Office then Tools.
        server.addApp("Office", "Mail", 1, "http://127.0.0.1/mail");
        server.addApp("Tools", "Notes", 2, "cmp://com.nd.social.activity/actList");

        AppFactory.instance().goPage(activity, "cmp://com.nd.social.appbox/appboxList");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppboxActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AppboxActivity.class, started).setup().get();

        ListView list = (ListView) page.findViewById(R.id.app_list);
        waitFor(() -> categories(list).size() == 2);
        assertEquals(Arrays.asList("Office", "Tools"), categories(list));
    }
}
