/*
 * Exposes the SDK as static calls, each passed on to CloudAtlasCore, mostly as an event tag with a
 * map of string properties. init has to run before anything is uploaded. Page durations are kept
 * here: onPageStart records the time under the page name, and onPageEnd takes it out and records
 * one page event with the elapsed milliseconds. onResume and onPause do the same for activities,
 * keyed by their simple class name while tracking is on.
 */
package com.nd.cloudatlas;

import android.app.Activity;
import android.content.Context;

import com.nd.cloudatlas.config.DebugConfig;
import com.nd.cloudatlas.log.Logger2;
import com.nd.cloudatlas.utils.InternalReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's calls: init, the signed-in user's session, custom events (with a label, attributes and
 * a count), page durations (pages by name, and activities unless activity tracking is off), the
 * app's crashes and the SDK's error callback.
 */
public final class CloudAtlas {

    /** The tag of a page's duration event: its label the page, its value the milliseconds shown. */
    static final String PAGE_EVENT = "ca_page";

    /**
     * Start time in milliseconds for each page that has begun and not yet ended, keyed by page
     * name; guarded by synchronizing on the map itself.
     */
    private static final Map<String, Long> PAGE_STARTS = new HashMap<String, Long>();
    /**
     * Volatile, because it can be switched on one thread and read in onResume and onPause on
     * another.
     */
    private static volatile boolean sActivityDurationTrack = true;
    /**
     * Read and set only inside the synchronized addExceptionHandler, so the default handler is
     * wrapped once.
     */
    private static boolean sExceptionHandlerAdded;

    private CloudAtlas() {
    }

    public static void init(Context context, boolean debug) {
        InternalReporter.init();
        // Passing false does not turn debug off when an earlier call turned it on.
        if (debug) {
            DebugConfig.setDebug(true);
        }
        CloudAtlasCore.init(context);
    }

    public static void setErrorCallback(CloudAtlasErrorCallback callback) {
        InternalReporter.setErrorCallback(callback);
    }

    public static void setLogEnabled(boolean enabled) {
        Logger2.setEnabled(enabled);
    }

    public static synchronized void addExceptionHandler() {
        if (sExceptionHandlerAdded) {
            return;
        }
        sExceptionHandlerAdded = true;
        // The handler in place before is kept and called after the crash is recorded, so the app's
        // usual crash handling still runs.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                CloudAtlasCore.recordError(1, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void onProfileSignIn(String userId) {
        CloudAtlasCore.signIn(userId);
    }

    public static void onProfileSignOff() {
        CloudAtlasCore.signOff();
    }

    public static void onEvent(String eventId) {
        CloudAtlasCore.recordEvent(eventId, null);
    }

    public static void onEvent(String eventId, String label) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("ca_label", label);
        CloudAtlasCore.recordEvent(eventId, properties);
    }

    public static void onEvent(String eventId, Map<String, String> attributes) {
        // The attributes are copied, so changes the caller makes to its map later do not reach the
        // stored event.
        CloudAtlasCore.recordEvent(eventId, attributes == null ? null : new HashMap<String, String>(attributes));
    }

    public static void onEvent(String eventId, Map<String, String> attributes, int value) {
        Map<String, String> properties = new HashMap<String, String>();
        if (attributes != null) {
            properties.putAll(attributes);
        }
        // Set after the attributes, so an attribute with the same key is overwritten by the count.
        properties.put("ca_int_value", String.valueOf(value));
        CloudAtlasCore.recordEvent(eventId, properties);
    }

    /**
     * Turning tracking off between onResume and onPause leaves that activity's start time in the
     * map until a later onPageEnd for the same name.
     */
    public static void openActivityDurationTrack(boolean track) {
        sActivityDurationTrack = track;
    }

    public static void onResume(Activity activity) {
        if (sActivityDurationTrack) {
            // Activities in different packages with the same simple name share one entry.
            onPageStart(activity.getClass().getSimpleName());
        }
    }

    public static void onPause(Activity activity) {
        if (sActivityDurationTrack) {
            onPageEnd(activity.getClass().getSimpleName());
        }
    }

    public static void onPageStart(String pageName) {
        synchronized (PAGE_STARTS) {
            // A second start of the same page before it ends replaces the first time, so the
            // duration counts from the later start.
            PAGE_STARTS.put(pageName, System.currentTimeMillis());
        }
    }

    /** A page that was not started records nothing. */
    public static void onPageEnd(String pageName) {
        Long start;
        synchronized (PAGE_STARTS) {
            // Removing the start means a second onPageEnd records nothing. For example, a start at
            // 1000 ms and an end at 4500 ms record the value "3500".
            start = PAGE_STARTS.remove(pageName);
        }
        if (start != null) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("ca_label", pageName);
            properties.put("ca_int_value", String.valueOf(System.currentTimeMillis() - start));
            CloudAtlasCore.recordEvent(PAGE_EVENT, properties);
        }
    }
}
