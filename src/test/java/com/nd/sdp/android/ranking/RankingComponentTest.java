package com.nd.sdp.android.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.sdp.android.ranking.adapter.RankingListRecycleAdapter;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.stubserver.RankingServer;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ranking component (com.nd.pbl.pblrankinglist, registered from the app config): its
 * rankingList page, opened by its cmp:// address as a signed-in user, shows the ranking that the
 * ranking service computes.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingComponentTest {

    private RankingServer server;
    private SignIn users;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        server = RankingServer.start(0);
        GlobalHttpConfig.bindArgument("RankingBaseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("RankingBaseUrl");
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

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
        long bob = users.add("bob");
        long carol = users.add("carol");
        long alice = users.signIn("alice");
        server.addTable("flower", "Flowers");
        server.setScore("flower", alice, "alice", 5);
        server.setScore("flower", bob, "bob", 9);
        server.setScore("flower", carol, "carol", 5);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.pbl.pblrankinglist/rankingList");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RankingMainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RankingMainActivity> controller = Robolectric.buildActivity(RankingMainActivity.class, started).setup();
        RankingMainActivity page = controller.get();

        waitFor(() -> page.findViewById(R.id.ranking_recycler_view) != null
                && shown((RecyclerView) page.findViewById(R.id.ranking_recycler_view)).size() == 3);
        assertEquals(Arrays.asList("1 bob 9", "2 alice 5", "2 carol 5"),
                shown((RecyclerView) page.findViewById(R.id.ranking_recycler_view)));
        // the signed-in user's own place
        waitFor(() -> page.findViewById(R.id.ranking_item_mine_rank) != null
                && "2".equals(((TextView) page.findViewById(R.id.ranking_item_mine_rank)).getText().toString()));
        assertEquals("5", ((TextView) page.findViewById(R.id.ranking_item_mine_desc)).getText().toString());
        // closing the page takes its receiver off the event bus
        controller.pause().stop().destroy();
    }
}
