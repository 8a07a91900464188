/*
 * Robolectric tests for the ranking component's rankingList page against a ranking server on a
 * free port, whose address is bound into GlobalHttpConfig as RankingBaseUrl. Tests create users
 * through SignIn, give them scores on named tables, open the page through goPage, build the
 * started RankingMainActivity and poll with waitFor until the adapter's rows or the own-place
 * views match. shown reads rows from the adapter's data, not from views, so it works before
 * layout; layOut is used only where sizes or positions are checked. Tests that build the page
 * finish by driving it through pause, stop and destroy. The last test checks the honors view
 * directly, without the server or a page.
 */
package com.nd.sdp.android.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.ranking.adapter.RankingListRecycleAdapter;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.itemView.RankingHonorView;
import com.nd.sdp.android.ranking.stubserver.RankingServer;
import com.nd.sdp.android.ranking.widget.view.RankingListRecyclerView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.nd.smartcan.stubserver.Screen.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ranking component (com.nd.pbl.pblrankinglist, registered from the app config): its
 * rankingList page, opened by its cmp:// address as a signed-in user, shows the ranking that the
 * ranking service computes, and the user's own place (with is_my_rank_fix, below the list on the
 * page laid out at 480x800).
 */
@RunWith(RobolectricTestRunner.class)
public class RankingComponentTest {

    private RankingServer server;
    private SignIn users;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        server = RankingServer.start(0);
        // Bound before any page opens so the component's requests resolve to this server; tearDown
        // removes the binding.
        GlobalHttpConfig.bindArgument("RankingBaseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("RankingBaseUrl");
        server.stop();
        users.stop();
        // The app factory is reset last, after the servers stop, so the next test starts from a
        // fresh factory.
        AppFactoryReset.reset();
    }

    /**
     * Polls for up to 10 seconds, running main-thread work and pausing 20 ms between checks; after
     * the loop it idles once more and asserts, so a timeout fails with a plain AssertionError.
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

    /**
     * Each row becomes "rank nickname description", so bob ranked 1 with 9 gives "1 bob 9"; until
     * the list has a RankingListRecycleAdapter the result is empty.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() instanceof RankingListRecycleAdapter) {
            for (RankingItemData item : ((RankingListRecycleAdapter) list.getAdapter()).getRankingList()) {
                rows.add(item.getRank() + " " + item.getNickName() + " " + item.getDescription());
            }
        }
        return rows;
    }

    @Test
    public void rankingListShowsTheServiceRankingAndTheUsersOwnPlace() throws Exception {
        // add only registers bob and carol; signIn makes alice the current user, whose own place
        // the page shows. The returned ids are the keys for the scores below.
        long bob = users.add("bob");
        long carol = users.add("carol");
        long alice = users.signIn("alice");
        server.addTable("flower", "Flowers");
        server.setScore("flower", alice, "alice", 5);
        server.setScore("flower", bob, "bob", 9);
        // Scores 9, 5 and 5: bob ranks 1, and alice and carol tie and both get rank 2, as the
        // expected rows show.
        server.setScore("flower", carol, "carol", 5);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.pbl.pblrankinglist/rankingList");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RankingMainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RankingMainActivity> controller = Robolectric.buildActivity(RankingMainActivity.class, started).setup();
        RankingMainActivity page = controller.get();

        // The recycler view is first checked for null because the list may not be inflated yet
        // when polling starts.
        waitFor(() -> page.findViewById(R.id.ranking_recycler_view) != null
                && shown((RecyclerView) page.findViewById(R.id.ranking_recycler_view)).size() == 3);
        assertEquals(Arrays.asList("1 bob 9", "2 alice 5", "2 carol 5"),
                shown((RecyclerView) page.findViewById(R.id.ranking_recycler_view)));
        // the signed-in user's own place
        waitFor(() -> page.findViewById(R.id.ranking_item_mine_rank) != null
                && "2".equals(((TextView) page.findViewById(R.id.ranking_item_mine_rank)).getText().toString()));
        // The own-place description is alice's score, 5.
        assertEquals("5", ((TextView) page.findViewById(R.id.ranking_item_mine_desc)).getText().toString());
        // the user's own top-three row shows its mark at 480x800
        layOut(page);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.ranking_recycler_view);
        // (its row after the own place's head and bob's row)
        View mark = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rank_round_corner_view);
        // A non-zero size shows the mark was really laid out at 480x800, not only marked visible.
        assertTrue("the mark " + mark.getWidth() + "x" + mark.getHeight(),
                mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        // closing the page takes its receiver off the event bus
        controller.pause().stop().destroy();
    }

    /** bob (9) and the signed-in alice (5) on the flowers table; gives alice's id. */
    private long aliceAndBobOnTheFlowersTable() {
        long bob = users.add("bob");
        long alice = users.signIn("alice");
        server.addTable("flower", "Flowers");
        server.setScore("flower", alice, "alice", 5);
        server.setScore("flower", bob, "bob", 9);
        return alice;
    }

    @Test
    public void theListStillRefreshesAfterItsViewIsTakenOffTheWindowAndPutBack() throws Exception {
        // alice's id is kept so her score can be raised later in the test.
        long alice = aliceAndBobOnTheFlowersTable();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.pbl.pblrankinglist/rankingList");
        ActivityController<RankingMainActivity> controller =
                Robolectric.buildActivity(RankingMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        RankingMainActivity page = controller.get();
        waitFor(() -> page.findViewById(R.id.ranking_recycler_view) != null
                && shown((RecyclerView) page.findViewById(R.id.ranking_recycler_view)).size() == 2);
        // the list's view leaves the window and comes back, as in a pager
        View view = page.findViewById(R.id.ranking_list_view);
        // Removing the view and adding it back at the same index detaches it from the window and
        // re-attaches it, as a pager does with off-screen pages.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(view, index);

        // Raising alice from 5 to 12 reverses the order, so the expected rows become "1 alice 12"
        // and "2 bob 9".
        server.setScore("flower", alice, "alice", 12);
        ((RankingListRecyclerView) view).onRefresh();
        // Only a list that still handles refresh after re-attachment reaches the new order before
        // waitFor times out.
        waitFor(() -> Arrays.asList("1 alice 12", "2 bob 9").equals(shown((RecyclerView) page.findViewById(R.id.ranking_recycler_view))));
        controller.pause().stop().destroy();
    }

    @Test
    public void withTheOwnPlaceFixedItStandsOnThePageBelowTheList() throws Exception {
        aliceAndBobOnTheFlowersTable();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.pbl.pblrankinglist/rankingList");
        // the component's is_my_rank_fix: the own place kept out of the list, on the page
        RankingConstants.MY_RANK_FIX = true;
        ActivityController<RankingMainActivity> controller = null;
        try {
            controller = Robolectric.buildActivity(RankingMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            RankingMainActivity page = controller.get();
            // Waits until the head view is shown and carries alice's rank 2, which proves the page
            // filled the own place outside the list.
            waitFor(() -> page.findViewById(R.id.rank_head_view) != null && page.findViewById(R.id.rank_head_view).isShown()
                    && "2".equals(((TextView) page.findViewById(R.id.rank_head_view).findViewById(R.id.ranking_item_mine_rank))
                    .getText().toString()));
            layOut(page);
            View mine = page.findViewById(R.id.rank_head_view).findViewById(R.id.ranking_item_mine_rank);
            int[] at = new int[2];
            // Window coordinates after layOut: the own place must lie entirely within the
            // 800-pixel page height.
            mine.getLocationInWindow(at);
            assertTrue("the own place at y=" + at[1] + ", " + mine.getWidth() + "x" + mine.getHeight(),
                    mine.getWidth() > 0 && mine.getHeight() > 0 && at[1] >= 0 && at[1] + mine.getHeight() <= 800);
            // The adapter's data still holds both ranked users while the own place is shown in the
            // head view.
            assertEquals(Arrays.asList("1 bob 9", "2 alice 5"), shown((RecyclerView) page.findViewById(R.id.ranking_recycler_view)));
        } finally {
            RankingConstants.MY_RANK_FIX = false;
            // controller is null if building the page threw, so destroy runs only for a page that
            // exists.
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void theSecondTablesTabSwitchesThePager() throws Exception {
        users.signIn("alice");
        // Two tables give the pager two pages, one per table; waitFor below holds until its
        // adapter reports both.
        server.addTable("flower", "Flowers");
        server.addTable("star", "Stars");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.pbl.pblrankinglist/rankingList");
        ActivityController<RankingMainActivity> controller =
                Robolectric.buildActivity(RankingMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        RankingMainActivity page = controller.get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.rank_vp_data);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        layOut(page);
        // The indicator's first child holds the tabs, and its child at index 1 is the second
        // table's tab.
        View tab = ((ViewGroup) ((ViewGroup) page.findViewById(R.id.rank_title_pager_indicator)).getChildAt(0)).getChildAt(1);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        assertTrue("the tab at y=" + at[1] + ", " + tab.getWidth() + "x" + tab.getHeight(),
                tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0 && at[1] >= 0 && at[1] + tab.getHeight() <= 800);
        // A tap aimed at the tab's centre in window coordinates, which the decor view hit-tests
        // down to the tab.
        float x = at[0] + tab.getWidth() / 2f;
        float y = at[1] + tab.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms later at the same point form a tap; idling afterwards lets any click
        // handling posted to the main thread run.
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Page index 1 is the second table.
        assertEquals(1, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecycledRowBoundAgainShowsItsHonorsOnce() throws Exception {
        // Parsed with Jackson from JSON holding only two honors, so the row needs no server.
        RankingItemData row = new ObjectMapper().readValue(
                "{\"honors\":[{\"desc\":\"Gold\"},{\"desc\":\"Silver\"}]}", RankingItemData.class);
        RankingHonorView honors = new RankingHonorView(RuntimeEnvironment.getApplication());
        honors.setDataAndType(row, RankingHonorView.HORIZONTAL);
        // The second bind with the same row mimics a recycled row being bound again; the honors
        // view must end with one child, not one per bind.
        honors.setDataAndType(row, RankingHonorView.HORIZONTAL);
        assertEquals(1, honors.getChildCount());
    }
}
