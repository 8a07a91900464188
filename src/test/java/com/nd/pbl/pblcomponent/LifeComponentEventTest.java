/*
 * Drives the growth component entirely through app-factory events in a Robolectric runtime, and
 * checks what each event leaves behind: a raised scan event, a stored preference, a started
 * activity or a returned view. setUp starts a FlowerRun and takes the application as the event
 * context. tearDown stops that run and then calls AppFactoryReset.reset(). A test that needs to
 * see an event raised onward first calls listen() to put a recording component behind it, and only
 * then triggers anything. Tests whose work may be posted to the main looper idle it before
 * asserting.
 */
package com.nd.pbl.pblcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nd.android.flower.FlowerRun;
import com.nd.pbl.pblcomponent.levelup.LevelUpActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.gif.GifImageView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth component (com.nd.pbl.pblcomponent, registered from the app config), signed in: the
 * events the config lets other parts raise.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeComponentEventTest {

    private FlowerRun run;
    private Context context;

    @Before
    public void setUp() throws Exception {
        run = FlowerRun.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws InterruptedException {
        run.stop();
        AppFactoryReset.reset();
    }

    /** A component that records the uid of every event it is handed. */
    private List<Object> listen(String event) {
        // This list goes back to the caller and is filled later by receiveEvent, so the caller
        // reads it only after its events have been triggered and the looper idled.
        final List<Object> seen = new ArrayList<>();
        ComponentBase listener = new ComponentBase() {
            @Override public void onInit() { }
            @Override public void onDestroy() { }
            @Override public PageWrapper getPage(Context c, PageUri pageUri) { return null; }
            @Override public void goPage(Context c, PageUri pageUri) { }
            @Override public void goPageForResult(PageUri pageUri, ICallBackListener l) { }

            @Override
            protected MapScriptable receiveEvent(Context c, String method, MapScriptable param) {
                // Records the uid entry of each delivered event, or null when the event carries
                // none. The method name given to registerEvent is not checked here.
                seen.add(param.get("uid"));
                return null;
            }
        };
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.pbl", listener);
        AppFactory.instance().registerEvent(context, event, "test.pbl", "onEvent");
        return seen;
    }

    private static MapScriptable<String, Object> param(String key, Object value) {
        MapScriptable<String, Object> p = new MapScriptable<>();
        p.put(key, value);
        return p;
    }

    @Test
    public void aFriendsQrCodeRaisesTheScanEventWithTheUid() {
        List<Object> scanned = listen("event_pblcomponent_qrcode_scan");

        // Two contents are offered. The friend link ending in 4242 is expected to raise the scan
        // event with uid "4242", and the shop link is expected to raise nothing, so exactly one
        // entry is recorded.
        AppFactory.instance().triggerEvent(context, "qrcode_processcontent", param("content", "http://im.example/s/friend/4242"));
        AppFactory.instance().triggerEvent(context, "qrcode_processcontent", param("content", "http://shop.example/item/7"));
        // Idling runs anything the two events posted to the main looper before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, scanned.size());
        assertEquals("4242", scanned.get(0));
    }

    @Test
    public void theMascotMessageIsKeptAndTheLevelUpOpensItsPage() {
        // The extras nest a second JSON object, as an escaped string, under body. Its rewards_desc
        // value, Level 3, is what the level-up page is expected to show.
        String mascot = "{\"event_type\":\"mascot\",\"task_msg\":\"Well done\",\"body\":\"{\\\"rewards_desc\\\":\\\"Level 3\\\"}\"}";
        AppFactory.instance().triggerEvent(context, "event_pblcomponent_mascot", param("extras", mascot));
        // The extras string is expected back, unchanged, from this preferences name and key.
        assertEquals(mascot, new SharedPreferencesUtil(context, "event_pblcomponent_mascot_store_name")
                .getString("event_pblcomponent_mascot_store_key", null));

        // a page of the app is shown, so the level-up page opens at once
        Robolectric.buildActivity(Activity.class).setup();
        AppFactory.instance().triggerEvent(context, "event_pblcomponent_levelup", param("extras", mascot));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LevelUpActivity.class.getName(), started.getComponent().getClassName());
        // The text extra comes from rewards_desc inside the nested body, not from task_msg.
        assertEquals("Level 3", started.getStringExtra(LevelUpActivity.KEY_CONTENT_TEXT));
    }

    @Test
    public void theSignViewEventHandsAButtonThatStaysHiddenForTheDefaultSignType() {
        // The answers come back as an array, and exactly one is expected for an empty parameter
        // map.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(context, "event_pblcomponent_get_sign_view",
                new MapScriptable<String, Object>());
        assertEquals(1, answers.length);
        GifImageView button = (GifImageView) answers[0].get("button");
        // With no parameters given, the button is handed over already invisible.
        assertEquals(View.INVISIBLE, button.getVisibility());
    }
}
