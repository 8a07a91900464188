package com.nd.android.voteui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.votesdk.bean.VoteItem;
import com.nd.android.votesdk.stubserver.VoteServer;
import com.nd.android.voteui.module.VoteTaskService;
import com.nd.android.voteui.module.detail.presenter.VoteDetailPresenter;
import com.nd.android.voteui.module.detail.view.VoteDetailActivity;
import com.nd.android.voteui.module.detail.view.VoteOperationActivity;
import com.nd.android.voteui.module.list.VoteMainActivity;
import com.nd.android.voteui.module.list.VotesListAdapter;
import com.nd.module_collections.stubserver.CollectionServer;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.stubserver.SignIn;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import utils.CollectUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vote component (com.nd.social.vote, registered from the app config) against the vote
 * service: the vote list, a vote's detail and voting, and collecting a vote.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteComponentTest {

    /**
     * Prefix of every address routed to the vote component; a page name such as VoteMain,
     * VoteDetail or VoteHistory is appended to it.
     */
    private static final String CMP = "cmp://com.nd.social.vote/";

    private VoteServer server;
    private SignIn users;
    /**
     * Uid that signIn returned for alice; the collect test reads the saved titles stored under it.
     */
    private long me;
    /**
     * Plain host activity, used as the origin of routed pages and as the context for the list
     * adapter and its strings.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = new VoteServer().start();
        // The component's requests go to this test's server through this argument; tearDown
        // unbinds it so no later test reaches a stopped server.
        GlobalHttpConfig.bindArgument("VoteBaseUrl", server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("VoteBaseUrl");
        server.stop();
        users.stop();
        // Runs after both servers stop, so the next test's goPage works on a reset AppFactory.
        AppFactoryReset.reset();
    }

    /**
     * Checks that the next started Intent targets type, then returns that activity built and set
     * up from the same Intent. A null address skips routing, for when a click in from has already
     * started the page. getNextStartedActivity consumes the Intent, so each start can be opened
     * only once.
     */
    private Activity open(Class<? extends Activity> type, Activity from, String address) {
        if (address != null) {
            AppFactory.instance().goPage(from, address);
        }
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so work posted from background
     * threads runs; the 20 ms sleep gives those threads time. The final idle and assert after the
     * loop turn a timeout into a test failure instead of a silent return.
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

    @Test
    public void voteMainListsTheVotesOfTheService() throws Exception {
        // Two votes are stored, so the list must end up showing both titles.
        server.addVote("Lunch", 1, 1, "Noodles", "Rice");
        server.addVote("Trip", 1, 2, "Sea", "Hills");

        Activity page = open(VoteMainActivity.class, activity, CMP + "VoteMain");

        ListView list = ((PullToRefreshListView) page.findViewById(R.id.list_view)).getRefreshableView();
        // The list fills asynchronously; waiting for at least two entries avoids reading an empty
        // or missing adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries that are not VoteInfo, such as header rows of the pull-to-refresh list, are
            // skipped, so titles holds only votes.
            if (adapter.getItem(i) instanceof VoteInfo) {
                titles.add(((VoteInfo) adapter.getItem(i)).getTitle());
            }
        }
        assertEquals(2, titles.size());
        assertTrue(titles.contains("Lunch") && titles.contains("Trip"));
    }

    @Test
    public void aVoteMadeOverAYearAgoIsListedWithItsAgeInYears() {
        VoteInfo old = new VoteInfo();
        old.setTitle("Picnic");
        // 400 days back: 400 * 24 * 60 * 60 * 1000 = 34,560,000,000 ms. The L makes the whole
        // product long, because the int product would overflow. The row must show this age as 1
        // year.
        old.setCreateAt(System.currentTimeMillis() - 400L * 24 * 60 * 60 * 1000);
        VotesListAdapter adapter = new VotesListAdapter(activity);
        adapter.setData(Collections.singletonList(old));
        // A null convertView makes the adapter inflate a fresh row.
        View row = adapter.getView(0, null, null);
        assertEquals("1" + activity.getString(R.string.vote_years_befor),
                ((TextView) row.findViewById(R.id.time_text)).getText().toString());
    }

    @Test
    public void aPageTheComponentDoesNotHaveOpensNothing() {
        // VoteHistory is not a page of the component, so routing must start no activity at all.
        AppFactory.instance().goPage(activity, CMP + "VoteHistory");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void detailOpensTheVotePageWhereAChosenItemIsVotedOnce() throws Exception {
        // addVote returns the id that the detail address carries as voteId.
        String voteId = server.addVote("Lunch", 1, 1, "Noodles", "Rice");

        VoteDetailActivity detail = (VoteDetailActivity) open(VoteDetailActivity.class, activity,
                CMP + "VoteDetail?voteId=" + voteId);
        WebView web = (WebView) detail.findViewById(R.id.wb_content);
        // what the detail page's script does: ask the bridge for the vote
        ((VoteDetailPresenter.JsBridge) shadowOf(web).getJavascriptInterface("JsHttpRequest")).getVoteInfo("ok", "fail");
        View doVote = detail.findViewById(R.id.tv_do_vote);
        // The vote button turning visible is the signal that the vote has loaded; only after that
        // is the callback URL checked.
        waitFor(() -> doVote.getVisibility() == View.VISIBLE);
        // The bridge answers the page by loading a javascript: URL that calls the success callback
        // name passed above, with the vote as a JSON object.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:ok({"));

        doVote.performClick();
        // Null address: the click already started the operation page, so open only checks and
        // builds it.
        VoteOperationActivity operate = (VoteOperationActivity) open(VoteOperationActivity.class, detail, null);
        GridView grid = (GridView) operate.findViewById(R.id.sgv_test);
        // The vote's two options load into the grid asynchronously.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        Button vote = (Button) operate.findViewById(R.id.btn_vote);

        // Voting with nothing selected is refused, and the toast shows the minimum-choice hint
        // formatted with 1.
        vote.performClick();
        assertEquals(operate.getString(R.string.vote_smaller_than_min_hint, 1), ShadowToast.getTextOfLatestToast());

        // Ids come from adapter positions: Noodles at 0 and Rice at 1, in the order given to
        // addVote.
        long rice = ((VoteItem) grid.getAdapter().getItem(1)).getItemId();
        long noodles = ((VoteItem) grid.getAdapter().getItem(0)).getItemId();
        // Clicking the select icon of the row at position 1 selects Rice before the second vote
        // attempt.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_select).performClick();
        vote.performClick();
        // The vote is sent only after the confirmation dialog's positive button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        // The button text switching to the already-voted string marks the submission as finished.
        waitFor(() -> operate.getString(R.string.vote_vote_already).contentEquals(vote.getText()));

        // Exactly one vote reached the server, for Rice, and none for Noodles.
        assertEquals(1, server.getTotal(voteId, rice));
        assertEquals(0, server.getTotal(voteId, noodles));
        assertEquals(operate.getString(R.string.vote_voted_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingAVoteSavesItThroughTheCollectionsComponent() throws Exception {
        // the collections component registered in the config answers the save event, against its
        // service at ${CollectionsBaseUrl}
        CollectionServer collections = CollectionServer.start(0);
        // Bound before doCollect so the save reaches this server; it is unbound in finally.
        GlobalHttpConfig.bindArgument("CollectionsBaseUrl", collections.getBaseUrl());
        // the vote's icon goes up to the content service first
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        try {
            // Single-element arrays let the anonymous callback hand back its results. done[0]
            // records that the callback ran, and done[1] holds its success flag.
            final CollectUtils.FavoriteInfo[] got = new CollectUtils.FavoriteInfo[1];
            final boolean[] done = new boolean[2];
            VoteTaskService.doCollect("vote1", null, "Lunch", "Lunch", new VoteTaskService.OnFavoriteInfoResult() {
                @Override
                public void onFavoriteInfo(CollectUtils.FavoriteInfo info, boolean isSuc) {
                    got[0] = info;
                    done[1] = isSuc;
                    done[0] = true;
                }
            });
            waitFor(() -> done[0]);

            assertTrue(done[1]);
            // A positive favourite id shows that the collection server assigned one.
            assertTrue(got[0].getFavId() > 0);
            assertEquals(1, collections.titles(me).size());
            assertEquals("Lunch", collections.titles(me).get(0));
        } finally {
            GlobalHttpConfig.unBindArgument("CollectionsBaseUrl");
            collections.stop();
            content.stop();
        }
    }
}
