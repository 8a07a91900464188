/*
 * Drives ActivityRxPageDelegate and PageDelegate through a page's lifecycle calls by hand and
 * checks what reaches the page: restored fields, a single ready call back and bus events. Each
 * test builds a fresh Page that is both the delegate's target and its callback, so the page's
 * counters show every call the delegate makes. The ready state lives in AppContextUtil and in a
 * sticky bus event, both shared between tests, so tearDown resets them.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The page delegate restores a page's @Restore fields from its arguments and saved state, calls the
 * page back once the app is ready, and routes named bus events to the page while it is started.
 */
@RunWith(RobolectricTestRunner.class)
public class RxPageDelegateTest {

    static class Page implements ICallback<Bundle> {
        @Restore("train_id")
        String trainId;
        @Restore
        int position;
        int callbacks;
        final List<String> received = new ArrayList<>();

        @Override
        public void callback(Bundle data) {
            callbacks++;
        }

        /**
         * Private, yet the second test shows the delegate delivers to it; events posted under any
         * other name never reach it.
         */
        @ReceiveEvents(name = {"event_fresh_home", "ele_f_rank_list_updated"})
        private void onRefresh(String data) {
            received.add(data);
        }
    }

    /**
     * Clears both the flag and the sticky event, so a later test starts with the app not ready.
     */
    @After
    public void tearDown() {
        AppContextUtil.setIsReady(false);
        EventBus.clearStickyEvents("sGlobalEventApplicationIsReady");
    }

    @Test
    public void restoresFieldsAndWaitsForTheReadyEvent() {
        Page page = new Page();
        ActivityRxPageDelegate delegate = new ActivityRxPageDelegate(page, page);
        Bundle args = new Bundle();
        args.putString("train_id", "t1");
        args.putInt("position", 3);
        Bundle saved = new Bundle();
        saved.putInt("position", 5);

        delegate.onCreate(args, saved);
        assertEquals("t1", page.trainId);
        assertEquals(5, page.position);   // saved state wins over the arguments

        delegate.afterCreate(null);
        assertEquals(0, page.callbacks);  // app not ready yet
        // Posted twice, yet the count stays at 1: the page is called back once.
        EventBus.postEventSticky("sGlobalEventApplicationIsReady");
        EventBus.postEventSticky("sGlobalEventApplicationIsReady");
        assertEquals(1, page.callbacks);

        // Saving writes the restored values back under the same keys, so train_id t1 and position
        // 5 round-trip.
        Bundle out = new Bundle();
        delegate.onSave(out);
        assertEquals("t1", out.getString("train_id"));
        assertEquals(5, out.getInt("position"));
    }

    @Test
    public void deliversNamedEventsOnlyWhileStarted() {
        Page page = new Page();
        ActivityRxPageDelegate delegate = new ActivityRxPageDelegate(page, page);
        // Delivery holds only between onStart and onStop: a arrives, b is skipped by its name, c
        // arrives, and d after onStop is dropped, leaving [a, c].
        delegate.onStart();
        EventBus.postEvent("event_fresh_home", "a");
        EventBus.postEvent("other_event", "b");
        EventBus.postEvent("ele_f_rank_list_updated", "c");
        delegate.onStop();
        EventBus.postEvent("event_fresh_home", "d");

        assertEquals(2, page.received.size());
        assertEquals("a", page.received.get(0));
        assertEquals("c", page.received.get(1));
    }

    @Test
    public void aPageStoppedBeforeTheAppIsReadyIsCalledBackWhenItStartsAgain() {
        AppContextUtil.setIsReady(false);   // a test class run before may have left the app ready
        EventBus.clearStickyEvents("sGlobalEventApplicationIsReady");
        Page rxPage = new Page();
        ActivityRxPageDelegate rxDelegate = new ActivityRxPageDelegate(rxPage, rxPage);
        Page page = new Page();
        PageDelegate delegate = new PageDelegate(page, page);
        rxDelegate.afterCreate(null);
        delegate.afterCreate(null);
        rxDelegate.onStart();
        delegate.onStart();
        rxDelegate.onStop();
        delegate.onStop();

        // Ready arrives while both are stopped; as the sticky event is kept, the next onStart
        // makes the call back once.
        EventBus.postEventSticky("sGlobalEventApplicationIsReady");
        assertEquals(0, rxPage.callbacks);   // stopped: the call back waits
        assertEquals(0, page.callbacks);

        rxDelegate.onStart();
        delegate.onStart();
        assertEquals(1, rxPage.callbacks);
        assertEquals(1, page.callbacks);
    }
}
