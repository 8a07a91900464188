/*
 * Exercises the collections component through AppFactory events and pages against a local
 * CollectionServer whose base URL is bound to "CollectionsBaseUrl", with users signed in through
 * SignIn. Tests save favorites with the "collection_save_event_sync" event, then open the list,
 * search or select activities under Robolectric. Because requests answer on the main looper, they
 * poll until the adapter reaches an expected count. server.titles(me) reads what the service
 * actually holds for Alice, independent of the UI. setUp signs in before binding the server URL,
 * and tearDown unbinds before stopping the server and users and resetting AppFactory.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.stubserver.CollectionServer;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.activity.CollectionsSelectActivity;
import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * CollectionsComponent (com.nd.social.collection, registered from the app config): its pages,
 * opened by their cmp:// addresses, and its events, against the stand-in favorites service that
 * its COLLECTIONS_ENVKEY setting points at, as the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsComponentTest {

    private CollectionServer server;
    private SignIn users;
    /**
     * User id returned by signing Alice in; used to query her titles and expected in the staff
     * event's items.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = CollectionServer.start(0);
        // the component's COLLECTIONS_ENVKEY service setting is ${CollectionsBaseUrl}
        GlobalHttpConfig.bindArgument("CollectionsBaseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Unbinds first so nothing resolves the URL of a stopped server.
        GlobalHttpConfig.unBindArgument("CollectionsBaseUrl");
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /**
     * Builds a TEXT favorite from source "im". The source_id identifies what was saved: saving the
     * same source_id again returns the favorite already held rather than a new one.
     */
    private static MapScriptable text(String title, String text, String sourceId) {
        MapScriptable param = new MapScriptable();
        param.put(FavoriteOperator.RESULT_TYPE, "TEXT");
        param.put(FavoriteOperator.RESULT_TITLE, title);
        param.put(FavoriteOperator.RESULT_CONTENT, text);
        param.put(FavoriteOperator.RESULT_SOURCE, "im");
        param.put("source_id", sourceId);
        param.put("icon", "http://127.0.0.1:1/avatar.png");
        return param;
    }

    /**
     * triggerEventSync returns one map per handler. Exactly one is required, so a missing or
     * duplicate registration fails here.
     */
    private static MapScriptable save(Activity activity, MapScriptable param) {
        MapScriptable[] results = AppFactory.instance().triggerEventSync(activity, "collection_save_event_sync", param);
        assertEquals(1, results.length);
        return results[0];
    }

    /** Runs the main looper until the condition holds (background requests answer on it). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of idle plus a 50 ms sleep, about five seconds, before throwing
        // AssertionError.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Only Favorite items are kept, so the header row is skipped: an adapter count of 3 yields two
     * texts.
     */
    private static List<String> shownTexts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.nd.module_collections.sdk.bean.Favorite) {
                texts.add(((com.nd.module_collections.sdk.bean.Favorite) item).content.text);
            }
        }
        return texts;
    }

    @Test
    public void theMainPageListsWhatTheServiceHoldsForTheSignedInUserAddedThroughTheSaveEvent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // another user's favorite is not Alice's
        users.signIn("bob");
        save(activity, text("Bob's", "bob's words", "msg-1"));
        // Switches the current user back to Alice without signing in again.
        users.as("alice");
        MapScriptable result = save(activity, text("Note", "first words", "msg-1"));
        assertEquals(true, result.get("result"));
        assertEquals(2L, result.get("fav_id"));
        save(activity, text("Note", "second words", "msg-2"));
        assertEquals(Arrays.asList("Note", "Note"), server.titles(me));

        AppFactory.instance().goPage(activity, "cmp://com.nd.social.collection/collection_main_page");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionsListActivity.class.getName(), started.getComponent().getClassName());

        CollectionsListActivity page = Robolectric.buildActivity(CollectionsListActivity.class, started).setup().get();
        final ListView list = (ListView) page.getListFragment().getView().findViewById(R.id.lv_collectionslist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3; // the header row and two favorites
            }
        });
        // newest first
        assertEquals(Arrays.asList("second words", "first words"), shownTexts(list));
        // Measuring and laying out the list gives it a size, so getView can build a real row.
        // Position 1 is the first favorite because position 0 is the header.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(1, null, list);
        assertEquals("second words", ((ICollectionListItem) row.getContentView()).getData().content.text);

        // nobody signed in: the service refuses
        users.signOut();
        // With nobody signed in, the event still answers, but with result false.
        assertEquals(false, save(activity, text("Note", "third words", "msg-3")).get("result"));
    }

    @Test
    public void theDeleteEventRemovesAFavoriteAndTheStatusEventsTellWhoHoldsASource() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long first = (Long) save(activity, text("One", "one", "msg-1")).get("fav_id");
        save(activity, text("Two", "two", "msg-2"));
        // the same source again answers the favorite already held
        assertEquals(first, save(activity, text("One", "one", "msg-1")).get("fav_id"));

        MapScriptable status = new MapScriptable();
        status.put("source_ids", new ArrayList<String>(Arrays.asList("msg-1", "msg-9")));
        // total counts every requested id, including the unknown "msg-9", which is reported with
        // fav_id 0 and count 0.
        MapScriptable batch = AppFactory.instance().triggerEventSync(activity, "collection_batch_get_event", status)[0];
        assertEquals(2, batch.get("total"));
        // items is compared as its string form, so these checks depend on the key order "fav_id",
        // "source_id", "count".
        assertTrue(String.valueOf(batch.get("items")).contains("\"fav_id\":" + first + ",\"source_id\":\"msg-1\",\"count\":1"));
        assertTrue(String.valueOf(batch.get("items")).contains("\"fav_id\":0,\"source_id\":\"msg-9\",\"count\":0"));

        // the users holding a source
        MapScriptable staffQuery = new MapScriptable();
        staffQuery.put("source_id", "msg-1");
        MapScriptable staff = AppFactory.instance().triggerEventSync(activity, "collection_get_staff_event", staffQuery)[0];
        assertEquals(1, staff.get("total"));
        assertTrue(String.valueOf(staff.get("items")).contains("\"user_id\":" + me));

        MapScriptable delete = new MapScriptable();
        delete.put("fav_id", first);
        assertEquals(true, AppFactory.instance().triggerEventSync(activity, "collection_delete_event", delete)[0].get("result"));
        assertEquals(Collections.singletonList("Two"), server.titles(me));
        // deleting what is gone fails with the service's error
        MapScriptable again = AppFactory.instance().triggerEventSync(activity, "collection_delete_event", delete)[0];
        assertEquals(false, again.get("result"));
        assertNotNull(again.get("error"));

        // the swipe menu's delete of the main page removes a favorite through the service too
        CollectionsListActivity page = Robolectric.buildActivity(CollectionsListActivity.class).setup().get();
        final ListView list = (ListView) page.getListFragment().getView().findViewById(R.id.lv_collectionslist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // mAdapter holds favorites only, unlike the ListView's adapter with its header, so index 0
        // is "Two".
        com.nd.module_collections.sdk.bean.Favorite two = page.getListFragment().mAdapter.getItem(0);
        // Deletion goes through a presenter made for this page. Completion is observed on the
        // server, since the list is not checked.
        new com.nd.module_collections.ui.presenter.impl.CollectionsListPresenterImpl(page).delete(two);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.titles(me).isEmpty();
            }
        });
    }

    @Test
    public void anotherComponentsMessageIsSavedThroughTheAddEvent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable param = new MapScriptable();
        // The add event takes a whole message as JSON, with title, source and icon at the top
        // level and the text nested under "content".
        param.put(FavoriteOperator.RESULT_MESSAGE, new org.json.JSONObject()
                .put("content_type", "TEXT").put("title", "Chat").put("source", "im").put("source_id", "msg-7")
                .put("icon", "http://127.0.0.1:1/avatar.png")
                .put("content", new org.json.JSONObject().put("text", "see you at noon").put("mime", "txt")));
        MapScriptable result = AppFactory.instance().triggerEventSync(activity, "collection_add_event_sync", param)[0];
        assertEquals(true, result.get("result"));
        assertEquals(Collections.singletonList("Chat"), server.titles(me));

        // a message of a type the service does not keep is refused
        param.put(FavoriteOperator.RESULT_MESSAGE, new org.json.JSONObject().put("content_type", "SMILEY")
                .put("content", new org.json.JSONObject().put("text", "x")));
        assertEquals(false, AppFactory.instance().triggerEventSync(activity, "collection_add_event_sync", param)[0].get("result"));
        assertEquals(1, server.titles(me).size());
    }

    @Test
    public void theSearchPageShowsTheFavoritesMatchingTheKeyword() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        save(activity, text("Trip", "train to the coast", "msg-1"));
        save(activity, text("Shopping", "bread and milk", "msg-2"));

        CollectionsSearchActivity page = Robolectric.buildActivity(CollectionsSearchActivity.class).setup().get();
        // Setting the keyword starts a search after the debounce, which waitFor outlasts.
        page.getKeywordView().setText("coast");
        final ListView list = (ListView) page.getSearchFragment().mCollectionsListFragment.getView()
                .findViewById(R.id.lv_collectionslist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the first results arrive. A count of 2 is the header
                // plus the one match.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals(Collections.singletonList("train to the coast"), shownTexts(list));
    }

    @Test
    public void theSendPagePicksAFavoriteForTheChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        save(activity, text("Note", "hello there", "msg-1"));

        CollectionsSelectActivity page = Robolectric.buildActivity(CollectionsSelectActivity.class).setup().get();
        // The select page's list is found as the first child of the content view.
        final ListView list = findList(page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // Position 0 is the only favorite here, since this list has no header. The click sets the
        // result and finishes the page.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        Map<?, ?> picked = (Map<?, ?>) Shadows.shadowOf(page).getResultIntent()
                .getSerializableExtra(FavoriteOperator.RESULT_COLLECTION_SELECTED);
        assertFalse(picked.isEmpty());
        assertTrue(String.valueOf(picked).contains("hello there"));
    }

    @Test
    public void aFavoriteWithoutAnIconIsSaved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable param = text("Note", "no picture here", "msg-1");
        // Removing the key entirely, not just emptying it, checks the case of no icon at all.
        param.remove("icon");
        assertEquals(true, save(activity, param).get("result"));
        assertEquals(Collections.singletonList("Note"), server.titles(me));
    }

    @Test
    public void confirmingTheListsDeleteWithNoRowSelectedDeletesNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        save(activity, text("Note", "keep me", "msg-1"));
        CollectionsListActivity page = Robolectric.buildActivity(CollectionsListActivity.class).setup().get();
        final ListView list = (ListView) page.getListFragment().getView().findViewById(R.id.lv_collectionslist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Opens the delete confirmation with no row selected and confirms it. The single idle lets
        // any request be posted, and the held title must remain.
        page.getListFragment().getView().findViewById(R.id.iv_collectionslist_menu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteconfirm_delete).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Note"), server.titles(me));
    }

    @Test
    public void clearingTheKeywordBeforeTheSearchRunsKeepsTheResultsHidden() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        save(activity, text("Trip", "train to the coast", "msg-1"));
        CollectionsSearchActivity page = Robolectric.buildActivity(CollectionsSearchActivity.class).setup().get();
        // The keyword is cleared before the debounce fires, so the search for "coast" must not
        // show its results.
        page.getKeywordView().setText("coast");
        page.getKeywordView().setText("");
        // 30 rounds of 50 ms is about 1.5 s, well past the 500 ms debounce.
        for (int i = 0; i < 30; i++) { // past the search's 500 ms debounce
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final idle runs anything posted during the last sleep before visibility is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.getSearchFragment().getView().getVisibility());
    }

    private static ListView findList(Activity page) {
        // The list is assumed to be the first child of the content root.
        android.view.ViewGroup content = (android.view.ViewGroup) page.findViewById(android.R.id.content);
        return (ListView) content.getChildAt(0);
    }
}
