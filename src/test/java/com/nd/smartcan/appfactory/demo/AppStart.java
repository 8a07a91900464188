package com.nd.smartcan.appfactory.demo;

import android.content.Intent;
import android.os.Looper;

import com.nd.ui.Utils;
import com.nd.ui.activity.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Test support: the app's start from its launcher, through the launch screen (LaunchActivity),
 * to the page the launch screen opens.
 */
public final class AppStart {

    private AppStart() {
    }

    /** A later start: the first-run guide was seen. The page the start opens. */
    public static Intent start() throws InterruptedException {
        Utils.setShowWelcome(RuntimeEnvironment.getApplication());
        return launch();
    }

    /** Opens the launcher and the launch screen it hands on to; the page the start opens next. */
    public static Intent launch() throws InterruptedException {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent launch = next();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<LaunchActivity> screen = Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        Intent page = next();
        screen.pause().stop().destroy();
        return page;
    }

    /** The next page started by anything in the app, waiting for it (the launch screen shows for half a second). */
    private static Intent next() throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        assertNotNull("no page started", null);
        return null;
    }
}
