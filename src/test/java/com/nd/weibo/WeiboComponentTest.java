/*
 * Exercises the microblog component's pages under Robolectric against local servers for sign-in,
 * microblogs, interactions such as comments and praises, and collections; each server's address is
 * bound in GlobalHttpConfig in setUp and unbound in tearDown. Tests seed data through the service
 * SDKs, switching the acting account with users.as. They open pages through opened, build them
 * from the started intents, and poll with waitFor while the main looper is idled. Work a page
 * hands to PostTweetService is found among the started services and run inline by runPostService.
 * Tree-walking helpers gather visible texts (rows, texts) or find a view by class (find) or by
 * text (textView).
 */
package com.nd.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.cmtirt.stubserver.CmtIrtServer;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weiboui.activity.HotWeiboActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.android.weiboui.activity.VoteDoActivity;
import com.nd.android.weiboui.adapter.vote.VotedListAdapter;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.view.MotionEvent;
import com.nd.android.weiboui.utils.recorder.RecorderManager;
import com.nd.android.weiboui.utils.recorder.RecordPlayerManager;
import com.nd.android.weiboui.widget.weibo.attachView.AttachAudioView;
import com.nd.android.weiboui.widget.photoView.ViewActionBar;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.smartcan.appfactory.dataProvider.DefaultKvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import org.robolectric.util.ReflectionHelpers;
import android.os.AsyncTask;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.stubserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import android.widget.GridView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import android.support.v4.app.Fragment;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import java.util.Collections;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.smartcan.frame.exception.DaoException;
import android.support.design.widget.TabLayout;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weibo.bean.user.MicroblogScope;
import java.util.Arrays;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weibo.stubserver.MicroblogServer;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.fragment.DefaultHeadFragment;
import com.nd.android.weiboui.activity.MicroblogMsgCenterActivity;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;
import com.nd.module_collections.stubserver.CollectionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * WeiboComponent (com.nd.social.weibo, registered from the app config): its pages opened by their
 * cmp:// addresses, signed in, against the microblog service stand-in (its microblog_url setting)
 * and the interaction service stand-in (interaction_url): a post composed and published through the
 * post service shows on the home page, an empty one refused; a comment made from the detail page
 * shows there; a comment on the user's post shows in the message box; a home page card shows its
 * post's counts and praises it from its footer; a user followed and unfollowed from his page, the
 * relation pages' lists, a user chosen through goPageForResult; the square's and the hot page's
 * posts; a forward and a vote answered from the detail page, the post collected from its bar (the
 * collections component against its stand-in, ${CollectionsBaseUrl}).
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboComponentTest {

    /**
     * One server per backing service, started in setUp and stopped in tearDown; each test signs in
     * through users before touching the others.
     */
    private SignIn users;
    private MicroblogServer microblogs;
    private CmtIrtServer interactions;
    private CollectionServer collections;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        // Each server starts on a free port (0), and its address is bound under the setting name
        // the component's services read, before any page or SDK call runs.
        microblogs = MicroblogServer.start(0);
        GlobalHttpConfig.bindArgument("MicroblogBaseUrl", microblogs.getBaseUrl());
        interactions = CmtIrtServer.start(0);
        GlobalHttpConfig.bindArgument("CmtIrtBaseUrl", interactions.getBaseUrl());
        collections = CollectionServer.start(0);
        GlobalHttpConfig.bindArgument("CollectionsBaseUrl", collections.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // The three settings are unbound, the four servers stopped and the app factory reset, so
        // no page or component state carries into the next test.
        GlobalHttpConfig.unBindArgument("MicroblogBaseUrl");
        GlobalHttpConfig.unBindArgument("CmtIrtBaseUrl");
        GlobalHttpConfig.unBindArgument("CollectionsBaseUrl");
        collections.stop();
        users.stop();
        microblogs.stop();
        interactions.stop();
        AppFactoryReset.reset();
    }

    /**
     * Polls up to 600 times at 50 ms intervals, about 30 seconds, idling the main looper before
     * each check so results posted from background threads are delivered. Reaching the end throws
     * an AssertionError.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 30 s: in a whole run the pages' tasks may queue behind earlier tests' requests to stopped servers
        for (int i = 0; i < 600; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Asks the app factory to open the cmp address from the given activity. Returns the intent it
     * started, or null when nothing was started, for the test to assert on and build the page
     * from.
     */
    private static Intent opened(Activity from, String address) {
        AppFactory.instance().goPage(from, address);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** The texts of the list's rows, as its adapter shows them (without the list's header and footer). */
    private static List<String> rows(ListView list) {
        // Unwraps a HeaderViewListAdapter so header and footer views are skipped, then builds each
        // row anew with no view to reuse and collects every visible text in it. A card showing a
        // name and its post's words adds both strings, so a contains check matches any text of any
        // row.
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), out);
        }
        return out;
    }

    /**
     * Walks depth-first in child order. A TextView counts only when it is itself VISIBLE, but view
     * groups are descended whatever their own visibility, so a visible text inside a hidden group
     * is still collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The post service the page started, if any (other components' services, the IM's at sign-in, are passed over). */
    private static Intent startedPostService() {
        // Each call takes started services off the application's queue, dropping any that are not
        // PostTweetService, and returns null once the queue is empty. A service taken here is not
        // seen by a later call.
        Intent service;
        do {
            service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !PostTweetService.class.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    /** Runs the post service the page started (the publish, forward or comment it asked for). */
    private static void runPostService() {
        // Fails if no post service was started. Otherwise it creates the service and runs
        // handleIntent on the test thread, so the request has gone to the server before this
        // returns.
        Intent service = startedPostService();
        assertNotNull(service);
        Robolectric.buildIntentService(PostTweetService.class, service).create().handleIntent();
    }

    @Test
    public void aComposedPostIsPublishedAndShowsOnTheHomePageAnEmptyOneIsRefused() throws Exception {
        users.signIn("alice");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = opened(home, "cmp://com.nd.social.weibo/weiboCompose");
        assertEquals(MicroblogComposeActivity.class.getName(), started.getComponent().getClassName());
        MicroblogComposeActivity compose = Robolectric.buildActivity(MicroblogComposeActivity.class, started).setup().get();

        // Sending with no text shows the empty-content toast. The null check after it also drains
        // any other started services, so the later runPostService finds the publish.
        compose.findViewById(R.id.btn_compose_send).performClick();
        assertEquals(compose.getString(R.string.weibo_compose_content_empty), ShadowToast.getTextOfLatestToast());
        assertNull(startedPostService());

        ((EditText) compose.findViewById(R.id.et_compose_content)).setText("Hello microblog");
        compose.findViewById(R.id.btn_compose_send).performClick();
        runPostService();
        final String sent = compose.getString(R.string.weibo_send_weibo_success);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

        Intent homePage = opened(home, "cmp://com.nd.social.weibo/weiboHomePage");
        assertEquals(MicroblogHomePageActivity.class.getName(), homePage.getComponent().getClassName());
        MicroblogHomePageActivity page = Robolectric.buildActivity(MicroblogHomePageActivity.class, homePage).setup().get();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvContent)).getRefreshableView();
        waitFor(() -> rows(list).contains("Hello microblog"));
        // Exactly one card: the refused empty send never reached the server.
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void theDetailPageShowsThePostAndACommentMadeOnIt() throws Exception {
        users.signIn("alice");
        // Seeded through the SDK as the signed-in account, with no page involved.
        MicroblogInfo post = post("Detail words");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = opened(home, "cmp://com.nd.social.weibo/weiboDetailPage?id=" + post.getId());
        assertEquals(MicroblogDetailActivity.class.getName(), started.getComponent().getClassName());
        final MicroblogDetailActivity detail = Robolectric.buildActivity(MicroblogDetailActivity.class, started).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tv_detail_content);
        waitFor(() -> "Detail words".equals(content.getText().toString()));

        detail.findViewById(R.id.rlComment).performClick();
        // The comment page is opened for a result from the detail page's comment entry.
        Intent commentPage = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MicroblogCommentActivity.class.getName(), commentPage.getComponent().getClassName());
        MicroblogCommentActivity comment = Robolectric.buildActivity(MicroblogCommentActivity.class, commentPage).setup().get();
        ((EditText) comment.findViewById(R.id.et_compose_content)).setText("Nice one");
        comment.findViewById(R.id.btn_compose_send).performClick();
        runPostService();
        // Waits on the interaction server itself, not on the page, until the comment is stored.
        waitFor(() -> commentsOf(post.getId()) == 1);

        // A new detail page built from the same intent loads afresh, so its comment list is read
        // after the comment exists.
        final MicroblogDetailActivity again = Robolectric.buildActivity(MicroblogDetailActivity.class, started).setup().get();
        final ListView comments = (ListView) again.findViewById(R.id.lv_detail_comments);
        waitFor(() -> rows(comments).contains("Nice one"));
    }

    @Test
    public void theMessageBoxListsACommentOnTheUsersPost() throws Exception {
        users.signIn("alice");
        users.add("bob");
        MicroblogInfo post = post("Mine");
        // users.as switches the account the SDK acts as. The comment is made by the second account
        // on the first account's post, and the first account is restored before the box opens.
        users.as("bob");
        CmtIrtPostComment comment = new CmtIrtPostComment();
        comment.setBizType(CmtIrtBizType.BIZ_TYPE_MICROBLOG);
        comment.setObjectType(CmtIrtBizType.OBJECT_TYPE_OBJECT);
        comment.setObjectId(post.getId());
        comment.setContent("Well said");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's start pointed the interaction SDK at the component's setting
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
        users.as("alice");

        Intent started = opened(home, "cmp://com.nd.social.weibo/weiboMessageBoxPage");
        assertEquals(MicroblogMsgCenterActivity.class.getName(), started.getComponent().getClassName());
        MicroblogMsgCenterActivity box = Robolectric.buildActivity(MicroblogMsgCenterActivity.class, started).setup().get();
        final ListView list = (ListView) box.findViewById(R.id.lv_microblog_list);
        waitFor(() -> rows(list).contains("Well said"));
        // with the post it was made on
        assertTrue(rows(list).toString(), rows(list).contains("Mine"));
    }

    @Test
    public void aHomePageCardShowsThePostsCountsAndItsFooterPraisesIt() throws Exception {
        users.signIn("alice");
        users.add("bob");
        final MicroblogInfo post = post("Counted");
        users.as("bob");
        CmtIrtPostComment comment = new CmtIrtPostComment();
        comment.setBizType(CmtIrtBizType.BIZ_TYPE_MICROBLOG);
        comment.setObjectType(CmtIrtBizType.OBJECT_TYPE_OBJECT);
        comment.setObjectId(post.getId());
        comment.setContent("First");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
        users.as("alice");

        MicroblogHomePageActivity page = Robolectric.buildActivity(MicroblogHomePageActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboHomePage")).setup().get();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvContent)).getRefreshableView();
        final ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // the counts come after the list, from the interaction service
        waitFor(() -> cards.getCount() == 1
                && "1".equals(((TextView) cards.getView(0, null, list).findViewById(R.id.tvComment)).getText().toString()));
        // The card's comment count reads 1, from the second account's comment, once the
        // interaction counts arrive; the praise count still reads 0 because nobody has praised.
        View card = cards.getView(0, null, list);
        assertEquals("0", ((TextView) card.findViewById(R.id.tvPraise)).getText().toString());

        // The card shows the praise right after the click with no wait, before the server has it;
        // waitFor then confirms the server holds exactly one.
        card.findViewById(R.id.tvPraise).performClick();
        assertEquals("1", ((TextView) card.findViewById(R.id.tvPraise)).getText().toString());
        waitFor(() -> praisesOf(post.getId()) == 1);
    }

    @Test
    public void aPraiseTappedAgainBeforeItIsSentShowsWhatTheServiceHolds() throws Exception {
        users.signIn("alice");
        final MicroblogInfo post = post("Tapped twice");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogHomePageActivity page = Robolectric.buildActivity(MicroblogHomePageActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboHomePage")).setup().get();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvContent)).getRefreshableView();
        final ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> cards.getCount() == 1
                && "0".equals(((TextView) cards.getView(0, null, list).findViewById(R.id.tvPraise)).getText().toString()));
        View card = cards.getView(0, null, list);

        // the second tap comes while the first praise is still on its way
        card.findViewById(R.id.tvPraise).performClick();
        card.findViewById(R.id.tvPraise).performClick();
        // Whatever the second tap does, the server must end with one praise and the card must show
        // that same 1.
        waitFor(() -> praisesOf(post.getId()) == 1);
        assertEquals("1", ((TextView) card.findViewById(R.id.tvPraise)).getText().toString());
    }

    @Test
    public void aPraiseTappedAgainInThePhotoViewersBarBeforeItsAnswerIsHeardShowsWhatTheServiceHolds() throws Exception {
        users.signIn("alice");
        final MicroblogInfo post = post("Pictured");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The photo viewer's bar is built directly on a plain activity. It gets a callback that
        // saves nothing and reports no video, and the post's detail as the microblog manager reads
        // it from the server.
        ViewActionBar bar = new ViewActionBar(home);
        bar.setCallback(new ViewActionBar.Callback() {
            @Override
            public void savePic() {
            }

            @Override
            public boolean isCurVideo() {
                return false;
            }
        });
        bar.setMicroblog(MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogDetail(post.getId(),
                ObjectExtOption.buildDefaultOption(), GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId()));
        bar.init();
        TextView praise = (TextView) bar.findViewById(R.id.praise_num);

        praise.performClick();
        // the service has taken the praise, the bar has not yet heard so, when the second tap comes
        ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(bar, "mLikeTask")).get();
        praise.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The bar's count must equal whatever the server holds after both taps, 0 or 1, and not a
        // figure the bar kept for itself.
        assertEquals(String.valueOf(praisesOf(post.getId())), praise.getText().toString());
    }

    @Test
    public void aCardBoundAgainAsTheListScrollsKeepsOneNicknameObserver() throws Exception {
        users.signIn("alice");
        post("Named");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The counting provider is added before the page opens, so observers the page registers
        // are recorded.
        final Set<IKvDataObserver> observers = nicknameObservers(new ArrayList<IKvDataObserver>());
        MicroblogHomePageActivity page = Robolectric.buildActivity(MicroblogHomePageActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboHomePage")).setup().get();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvContent)).getRefreshableView();
        final ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> cards.getCount() == 1);
        // before already includes the observers from the page's own binding of the card.
        int before = observers.size();

        // the card's view scrolled out and in again, bound anew each time
        View card = cards.getView(0, null, list);
        // A fresh view adds one observer. Binding that same view twice more must replace the
        // observer, not add to it, so the set grows by exactly one.
        cards.getView(0, card, list);
        cards.getView(0, card, list);
        assertEquals(before + 1, observers.size());
    }

    @Test
    public void theHomePagesHeaderRefreshedKeepsOneNicknameObserverTillThePageCloses() throws Exception {
        users.signIn("alice");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final List<IKvDataObserver> added = new ArrayList<IKvDataObserver>();
        Set<IKvDataObserver> observers = nicknameObservers(added);
        org.robolectric.android.controller.ActivityController<MicroblogHomePageActivity> page = Robolectric
                .buildActivity(MicroblogHomePageActivity.class, opened(home, "cmp://com.nd.social.weibo/weiboHomePage")).setup();
        // Waits until the header has registered at least one observer, so its fragment exists.
        waitFor(() -> headObservers(added) > 0);
        DefaultHeadFragment head = null;
        // Looks through the child fragments of each top-level fragment; the last
        // DefaultHeadFragment found is kept.
        for (Fragment list : page.get().getSupportFragmentManager().getFragments()) {
            for (Fragment child : list.getChildFragmentManager().getFragments()) {
                head = child instanceof DefaultHeadFragment ? (DefaultHeadFragment) child : head;
            }
        }
        final int before = headObservers(added);

        // the list pulled twice, each pull refreshing the header
        head.onRefresh(0);
        head.onRefresh(0);
        // added grows with every registration, so two refreshes add at least two. observers holds
        // only those still registered: exactly one header observer must remain after the
        // refreshes, and none once the page is destroyed.
        waitFor(() -> headObservers(added) >= before + 2);
        assertEquals(1, headObservers(new ArrayList<IKvDataObserver>(observers)));
        page.pause().stop().destroy();
        assertEquals(0, headObservers(new ArrayList<IKvDataObserver>(observers)));
    }

    /** Adds a business nickname provider that lists each observer added to it and gives those not removed. */
    private static Set<IKvDataObserver> nicknameObservers(final List<IKvDataObserver> added) {
        // Registers a data provider carrying the business nickname filter, whose one key 0 maps to
        // an empty string. Its overrides record each added observer in two places: the list, which
        // never shrinks and repeats re-added observers, and the returned set, from which removed
        // observers are taken out again.
        final Set<IKvDataObserver> observers = new HashSet<IKvDataObserver>();
        HashMap<String, String> nicknames = new HashMap<String, String>();
        nicknames.put("0", "");
        AppFactory.instance().getDataCenter().addKvDataProvider(new DefaultKvDataProviderBase("com.nd.weibo.nicknames",
                Collections.singletonList(BusinessNickNameHelper.PROVIDER_FILTER_BUSINESS_NICK_NAME), nicknames) {
            @Override
            public void addObserver(String key, IKvDataObserver observer) {
                super.addObserver(key, observer);
                observers.add(observer);
                added.add(observer);
            }

            @Override
            public void removeObserver(IKvDataObserver observer) {
                super.removeObserver(observer);
                observers.remove(observer);
            }
        });
        return observers;
    }

    /** How many of the observers are the home page header's. */
    private static int headObservers(List<IKvDataObserver> observers) {
        // Matches by class-name prefix, so nested and anonymous classes declared in
        // DefaultHeadFragment count too. The list may hold one observer several times, and each
        // occurrence counts.
        int count = 0;
        for (IKvDataObserver observer : observers) {
            count += observer.getClass().getName().startsWith(DefaultHeadFragment.class.getName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aPostDeletedAfterTheListsViewIsShownAgainLeavesTheList() throws Exception {
        users.signIn("alice");
        MicroblogInfo post = post("Soon gone");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogHomePageActivity page = Robolectric.buildActivity(MicroblogHomePageActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboHomePage")).setup().get();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvContent)).getRefreshableView();
        waitFor(() -> rows(list).contains("Soon gone"));

        // the list fragment's view is taken down and shown again, as a page switch does
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.fl_homepage_list);
        // commitNow runs the detach and the attach at once, so the broadcast arrives at a list
        // whose view has just been rebuilt.
        page.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // what the delete dialog tells the lists
        BroadcastHelper.sendDelMicroblogBroadcast(page, post.getId());
        // Idling delivers the delete broadcast; the list must then drop the post without a reload.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(list).toString(), !rows(list).contains("Soon gone"));
    }

    @Test
    public void aPraiseFromTheDetailPagesBarShowsAsLiked() throws Exception {
        users.signIn("alice");
        final MicroblogInfo post = post("Praise me");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogDetailActivity detail = Robolectric.buildActivity(MicroblogDetailActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboDetailPage?id=" + post.getId())).setup().get();
        final TextView like = (TextView) detail.findViewById(R.id.tvLike);
        final TextView content = (TextView) detail.findViewById(R.id.tv_detail_content);
        // Waits for both the content and a praise count of 0, so the click starts from a loaded,
        // unpraised page.
        waitFor(() -> "Praise me".equals(content.getText().toString()) && "0".equals(like.getText().toString()));

        detail.findViewById(R.id.rlPraise).performClick();
        waitFor(() -> "1".equals(like.getText().toString()));
        // The count's left drawable must come from the liked-state resource, and the server must
        // hold exactly one praise.
        assertEquals(R.drawable.weibo_xy_btn_like_state, Shadows.shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(1, praisesOf(post.getId()));
    }

    @Test
    public void theDetailPagesCollectSavesThePostAsAFavorite() throws Exception {
        // signIn returns the account's id, which is used to ask the collection server for this
        // account's saved titles.
        final long me = users.signIn("alice");
        final MicroblogInfo post = post("Keep me");
        ContentServer icons = ContentServer.start(); // the favourite's icon is uploaded
        CsManager.setContentBaseUrl(icons.baseUrl());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogDetailActivity detail = Robolectric.buildActivity(MicroblogDetailActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboDetailPage?id=" + post.getId())).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tv_detail_content);
        waitFor(() -> "Keep me".equals(content.getText().toString()));

        // the collection component as the app registers it (its service at ${CollectionsBaseUrl})
        final TextView collect = (TextView) detail.findViewById(R.id.tvCollect);
        detail.findViewById(R.id.rlCollect).performClick();
        // The collect icon switching to the chosen resource marks the collection as done; the
        // server must then hold one favourite titled with the post's words.
        waitFor(() -> Shadows.shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.social_weibo_icon_collect_chose);
        assertEquals(Arrays.asList("Keep me"), collections.titles(me));
        icons.stop();
    }

    @Test
    public void aUserIsFollowedAndUnfollowedFromHisPageTheRelationPagesListHimAndReturnTheChosenOne() throws Exception {
        final long alice = users.signIn("alice");
        final long bob = users.add("bob");
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogHomePageActivity bobsPage = Robolectric.buildActivity(MicroblogHomePageActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboHomePage?uid=" + bob)).setup().get();
        final TextView follow = (TextView) bobsPage.findViewById(R.id.btFollow);
        final String followText = home.getString(R.string.weibo_following_ta);
        // The other account's page shows the follow button with its follow text only once the
        // relation has loaded.
        waitFor(() -> follow.getVisibility() == View.VISIBLE && followText.equals(follow.getText().toString()));
        follow.performClick();
        final String followed = home.getString(R.string.weibo_follow_success);
        waitFor(() -> followed.equals(ShadowToast.getTextOfLatestToast()));

        // bob's followers, from his page: alice
        bobsPage.findViewById(R.id.tvFollower).performClick();
        // Tapping the follower count opens the relation page for a result; its list must hold the
        // one follower.
        RelationshipActivity fans = Robolectric.buildActivity(RelationshipActivity.class,
                Shadows.shadowOf(bobsPage).getNextStartedActivityForResult().intent).setup().get();
        final ListView fanList = relationList(fans);
        waitFor(() -> fanList.getAdapter().getCount() == 1);

        // alice's following, by the page's address; chosen for another component's goPageForResult: bob
        following(home, alice, 1);
        // Called with request code 7 as another component would call it; the relation page is
        // started for a result from the given activity and must carry that code back.
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.weibo/weiboRelationPage?type=0"),
                new ICallBackListener() {
                    @Override public Activity getActivityContext() { return home; }
                    @Override public int getRequestCode() { return 7; }
                });
        ShadowActivity.IntentForResult select = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7, select.requestCode);
        RelationshipActivity chooser = Robolectric.buildActivity(RelationshipActivity.class, select.intent).setup().get();
        final ListView choices = relationList(chooser);
        waitFor(() -> choices.getAdapter().getCount() == 1);
        // Picking row 0 finishes the chooser with RESULT_OK and the chosen account's id, as a
        // string, in the uid extra.
        choices.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultCode());
        assertEquals(String.valueOf(bob), Shadows.shadowOf(chooser).getResultIntent().getStringExtra("uid"));

        // A second tap on the same button unfollows: a toast, the follow text back, and an empty
        // following list.
        follow.performClick();
        final String unfollowed = home.getString(R.string.weibo_unfollow_success);
        waitFor(() -> unfollowed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(followText, follow.getText().toString());
        following(home, alice, 0);
    }

    /** weiboRelationPage (type 0: whom the user follows) lists that many, once it has loaded. */
    private static void following(Activity home, long uid, final int count) throws Exception {
        // Opens the relation page by its address with type 0 for the given account, then waits
        // until its list has exactly count rows.
        RelationshipActivity page = Robolectric.buildActivity(RelationshipActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboRelationPage?uid=" + uid + "&type=0")).setup().get();
        final ListView list = relationList(page);
        // loads forces the wait through at least 21 rounds before the count may match. Otherwise,
        // with count 0, a list still empty before its load would pass at once.
        final int[] loads = {0};
        // the list is filled on the main thread once its request answered
        waitFor(() -> ++loads[0] > 20 && list.getAdapter().getCount() == count);
    }

    /**
     * The fragment in the relationship container has the ListView as its root view.
     */
    private static ListView relationList(RelationshipActivity page) {
        return (ListView) page.getSupportFragmentManager().findFragmentById(R.id.ll_relationship_container).getView();
    }

    @Test
    public void theSquareAndTheHotPagesTabsListTheServicesPosts() throws Exception {
        users.signIn("alice");
        users.add("bob");
        post("Plain words");
        // Two posts by the signed-in account; the second account reposts the second post with the
        // words Look.
        MicroblogInfo popular = post("Popular words");
        users.as("bob");
        MicroblogServiceFactory.INSTANCE.getMicroblogService().repostMicroblog(popular.getId(), "Look");
        users.as("alice");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        Intent squareList = opened(home, "cmp://com.nd.social.weibo/weiboSquareList");
        assertEquals(MicroblogMainActivity.class.getName(), squareList.getComponent().getClassName());
        MicroblogMainActivity square = Robolectric.buildActivity(MicroblogMainActivity.class, squareList).setup().get();
        final ListView posts = squareList(square);
        waitFor(() -> rows(posts).contains("Plain words") && rows(posts).contains("Look"));

        // A top entry added on the microblog server before the hot page opens, which must show
        // above its tabs.
        microblogs.addTop("t1", 0, "Read the rules", "http://127.0.0.1/rules");
        Intent hotPage = opened(home, "cmp://com.nd.social.weibo/weiboHotPage");
        assertEquals(HotWeiboActivity.class.getName(), hotPage.getComponent().getClassName());
        HotWeiboActivity hot = Robolectric.buildActivity(HotWeiboActivity.class, hotPage).setup().get();
        // a tab per hot type of the component's config (typeGroup), the top above them
        TabLayout tabs = (TabLayout) hot.findViewById(R.id.tl_hot_tabs);
        // Two tabs, day then week, in that order.
        assertEquals(2, tabs.getTabCount());
        assertEquals(home.getString(R.string.weibo_day_list), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.weibo_week_list), tabs.getTabAt(1).getText().toString());
        final View top = hot.findViewById(R.id.hot_top_layout);
        waitFor(() -> texts(top).contains("Read the rules"));
        final ListView hots = hotList(hot);
        // the forwarded original only
        waitFor(() -> ((HeaderViewListAdapter) hots.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertTrue(rows(hots).toString(), rows(hots).contains("Popular words"));
        assertTrue(rows(hots).toString(), !rows(hots).contains("Plain words"));
    }

    /** The post list of the hot page's tab shown now. */
    private static ListView hotList(HotWeiboActivity hot) throws Exception {
        // Polls until some fragment is user-visible and has a view; the last such fragment in the
        // manager's order supplies the list.
        final android.support.v4.app.Fragment[] shown = {null};
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : hot.getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    shown[0] = f;
                }
            }
            return shown[0] != null;
        });
        return ((PullToRefreshListView) shown[0].getView().findViewById(R.id.lvContent)).getRefreshableView();
    }

    /** The post list of the square's scope shown now. */
    private static ListView squareList(MicroblogMainActivity square) {
        // Idles first so pending fragment transactions are committed, then reads the list of
        // whichever fragment holds the square container now; it is looked up again after a scope
        // change.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) square.getSupportFragmentManager().findFragmentById(R.id.fl_square_list)
                .getView().findViewById(R.id.lvContent)).getRefreshableView();
    }

    @Test
    public void aScopeChosenFromTheSquaresMenuListsItsPosts() throws Exception {
        users.signIn("alice");
        final long bob = users.add("bob");
        users.add("carol");
        users.as("bob");
        post("Bob's words");
        users.as("carol");
        post("Carol's words");
        users.as("alice");
        // The signed-in account follows only the second account, so the follows scope must show
        // that account's post and not the third account's.
        MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUser(bob);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogMainActivity square = Robolectric.buildActivity(MicroblogMainActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboSquareList")).setup().get();
        final ListView all = squareList(square);
        waitFor(() -> rows(all).contains("Bob's words") && rows(all).contains("Carol's words"));

        // the menu (the default scopes when the page service gives none): my follows
        final String follows = home.getString(R.string.weibo_my_follow_list);
        final TextView title = (TextView) square.findViewById(R.id.tv_square_title);
        // Clicks the title each round until the latest popup window is showing, so a first click
        // the page is not yet ready for does not fail the test.
        waitFor(() -> {
            title.performClick();
            return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
        });
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lvContent);
        // Finds the menu row whose scope name is the follows string; that position is also passed
        // as the item id to performItemClick.
        int at = 0;
        while (at < menu.getAdapter().getCount() && !follows.equals(((MicroblogScope) menu.getAdapter().getItem(at)).scopeName)) {
            at++;
        }
        menu.performItemClick(null, at, at);
        assertEquals(follows, title.getText().toString());
        final ListView followed = squareList(square);
        waitFor(() -> rows(followed).contains("Bob's words"));
        assertTrue(rows(followed).toString(), !rows(followed).contains("Carol's words"));
        // Clears the saved scope so the choice made here does not stay stored for later tests.
        SquareMenuManager.INSTANCE.saveLastScope(null);
    }

    @Test
    public void theDetailPageForwardsThePostAndItsVoteIsAnsweredWithTheResult() throws Exception {
        users.signIn("alice");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VoteInfo vote = new VoteInfo();
        vote.setTitle("Lunch?");
        VoteItem rice = new VoteItem();
        rice.setItemText("rice");
        VoteItem noodles = new VoteItem();
        noodles.setItemText("noodles");
        vote.setItems(Arrays.asList(rice, noodles));
        MicroblogPublishInfo info = new MicroblogPublishInfo();
        info.setContent("Vote please");
        // The vote is created first and its id put on the post. The second account then votes for
        // item 0, rice.
        VoteInfo made = new VoteCommonDao().createVote(vote, 0, 0);
        info.setVoteId(made.getId());
        MicroblogInfo post = MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(info);
        // bob votes rice
        users.add("bob");
        users.as("bob");
        new VoteCommonDao().doVote(made.getId(), Arrays.asList(String.valueOf(made.getItems().get(0).getItemId())), 0, 0);
        users.as("alice");

        Intent started = opened(home, "cmp://com.nd.social.weibo/weiboDetailPage?id=" + post.getId());
        final MicroblogDetailActivity detail = Robolectric.buildActivity(MicroblogDetailActivity.class, started).setup().get();
        final View title = detail.findViewById(R.id.llExtension);
        waitFor(() -> texts(title).contains("Lunch?"));

        detail.findViewById(R.id.rlForward).performClick();
        Intent forwardPage = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(MicroblogComposeActivity.class.getName(), forwardPage.getComponent().getClassName());
        MicroblogComposeActivity compose = Robolectric.buildActivity(MicroblogComposeActivity.class, forwardPage).setup().get();
        ((EditText) compose.findViewById(R.id.et_compose_content)).setText("Agreed");
        compose.findViewById(R.id.btn_compose_send).performClick();
        runPostService();
        // the forward goes out on a background task: the page is opened again once it is done,
        // as its load reads the count once
        final String forwarded = home.getString(R.string.weibo_transpond_weibo_success);
        waitFor(() -> forwarded.equals(ShadowToast.getTextOfLatestToast()));
        final MicroblogDetailActivity again = Robolectric.buildActivity(MicroblogDetailActivity.class, started).setup().get();
        // The forward count text must be the page's formatted string for 1.
        final String forwardedOnce = home.getString(R.string.weibo_detail_forward_num, 1);
        waitFor(() -> forwardedOnce.equals(((TextView) again.findViewById(R.id.tv_detail_forward)).getText().toString()));

        // the vote, from the post's vote view
        textView(again.findViewById(R.id.llExtension), "Lunch?").performClick();
        Intent votePage = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(VoteDoActivity.class.getName(), votePage.getComponent().getClassName());
        VoteDoActivity voting = Robolectric.buildActivity(VoteDoActivity.class, votePage).setup().get();
        final ListView items = (ListView) voting.findViewById(R.id.lv_vote_items);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        // The signed-in account picks item 1, noodles. After the vote the adapter becomes a
        // VotedListAdapter, item 1 shows one vote, and the vote button is hidden.
        items.getAdapter().getView(1, null, items).performClick();
        voting.findViewById(R.id.btn_vote_do).performClick();
        waitFor(() -> items.getAdapter() instanceof VotedListAdapter);
        View result = items.getAdapter().getView(1, null, items);
        String num = ((TextView) result.findViewById(R.id.num_text)).getText().toString();
        assertTrue(num, num.startsWith("1 "));
        assertEquals(View.GONE, voting.findViewById(R.id.btn_vote_do).getVisibility());
        // at 480x800 each option's bar shows, half filled (one vote of two each)
        View screen = voting.getWindow().getDecorView();
        // Measuring and laying out the whole window at 480 by 800 makes the list build its
        // children, so both rows and their bars can be inspected.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        assertEquals(2, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            View bar = items.getChildAt(i).findViewById(R.id.per_view);
            int[] at = new int[2];
            bar.getLocationInWindow(at);
            assertTrue("bar " + i + " at y=" + at[1] + ", " + bar.getWidth() + "x" + bar.getHeight(),
                    bar.getWidth() > 0 && bar.getHeight() > 0 && at[1] >= 0 && at[1] + bar.getHeight() <= 800);
            Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
            bar.draw(new Canvas(drawn));
            // With one vote out of two, each bar is filled to half, so the top-row pixels at a
            // quarter and at three quarters of its width must differ.
            assertTrue("bar " + i, drawn.getPixel(bar.getWidth() / 4, 0) != drawn.getPixel(bar.getWidth() * 3 / 4, 0));
        }
    }

    @Test
    public void aForwardAsTheListsShowItIsKeptOnTheDevice() throws Exception {
        users.signIn("alice");
        MicroblogInfo popular = post("Popular words");
        // The repost is read back through the manager's detail call and converted as a list card
        // converts it, with 30 as convertTopic's number argument.
        MicroblogInfo forward = MicroblogServiceFactory.INSTANCE.getMicroblogService().repostMicroblog(popular.getId(), "Look");
        MicroblogInfoExt shown = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogDetail(forward.getId(),
                ObjectExtOption.buildDefaultOption(), GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
        // the text as a list's card shows it, the forwarded post's too
        ConvertTweetListUtils.convertTopic(shown, true, 30);
        MicroblogScope scope = shown.createMicroblogScope();
        MicroBlogInfoDao cache = new MicroBlogInfoDao();
        // The cache is written and read under the account's uid and the scope the post gives. The
        // single kept entry must still hold both the repost's words and its root post's words.
        cache.refreshCacheData(Collections.singletonList(shown), GlobalSetting.getUid(), scope);
        List<MicroblogInfoExt> kept = cache.queryCacheData(GlobalSetting.getUid(), scope);
        assertEquals(1, kept.size());
        assertEquals("Look", kept.get(0).getContent());
        assertEquals("Popular words", kept.get(0).getMicroblogRootExt().getContent());
    }

    @Test
    public void aPostToTwoScopesThatCannotBeSentIsKeptToResendInEach() throws Exception {
        users.signIn("alice");
        MicroblogInfoExt local = new MicroblogInfoExt();
        local.setContent("Twice");
        final PostParam param = new PostParam();
        param.setPostType(PostParam.POST_MICROBLOG);
        param.setContent("Twice");
        param.setLocalCreateAt(System.currentTimeMillis());
        local.setPostParam(param);
        // Two scopes, the square and circle 7, for one post param.
        MicroblogScope circle = new MicroblogScope();
        circle.scopeType = MicroblogScope.SCOPE_TYPE_CIRCLE;
        circle.scopeId = "7";
        List<MicroblogScope> scopes = new ArrayList<MicroblogScope>(Arrays.asList(
                MicroblogScopeHelper.getSquareItem(RuntimeEnvironment.getApplication()), circle));
        // the microblog service cannot be reached
        GlobalHttpConfig.bindArgument("MicroblogBaseUrl", "http://127.0.0.1:1");
        WeiboActivityUtils.startPostService(RuntimeEnvironment.getApplication(), param, scopes, local);
        runPostService();
        // a failure told for each scope
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Failed posts are looked up by account and by the param's local creation time, which both
        // scope copies share; the two entries must have different scope ids.
        List<MicroblogInfoExt> kept = new MicroBlogInfoDao().queryFailedBlogListAtATime(GlobalSetting.getUid(), param.getLocalCreateAt());
        assertEquals(2, kept.size());
        assertTrue(!kept.get(0).getScopeId().equals(kept.get(1).getScopeId()));
    }

    @Test
    public void aPraiseOnTheUsersPostShowsInHisMessageBox() throws Exception {
        final long alice = users.signIn("alice");
        users.add("bob");
        MicroblogInfo post = post("Liked words");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        users.as("bob");
        // The second account praises the first account's post in the public scope, giving the
        // first account's id as the owner.
        MicroblogManager.INSTANCE.getMicroblogInteractionService().praiseMicroblog(MicroblogScopeHelper.getPublicScope(),
                alice, post.getId());
        users.as("alice");

        MicroblogMsgCenterActivity box = Robolectric.buildActivity(MicroblogMsgCenterActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboMessageBoxPage")).setup().get();
        ((TabLayout) box.findViewById(R.id.tl_msg_tabs)).getTabAt(1).select();
        // Selecting tab 1 must make the praise list visible at once.
        final ListView praises = (ListView) box.findViewById(R.id.lv_praise_list);
        assertEquals(View.VISIBLE, praises.getVisibility());
        final String praised = home.getString(R.string.weibo_praise_this_microblog);
        waitFor(() -> rows(praises).contains(praised));
        // The row shows the praise message, the praising account's name and, somewhere in its
        // texts, the post's words.
        assertTrue(rows(praises).toString(), rows(praises).contains("bob"));
        assertTrue(rows(praises).toString(), rows(praises).toString().contains("Liked words"));
    }

    @Test
    public void aPictureVotesOptionsShowInTheGridUnderItsHeader() throws Exception {
        users.signIn("alice");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VoteInfo vote = new VoteInfo();
        vote.setTitle("Which logo?");
        // Item type 1 with a dentry per option makes the vote page show a grid instead of the
        // list; the second cell's only visible text is square.
        vote.setItemType(1);
        VoteItem round = new VoteItem();
        round.setItemText("round");
        round.setDentryId("dentry-round");
        VoteItem square = new VoteItem();
        square.setItemText("square");
        square.setDentryId("dentry-square");
        vote.setItems(Arrays.asList(round, square));
        MicroblogPublishInfo info = new MicroblogPublishInfo();
        info.setContent("Pick one");
        info.setVoteId(new VoteCommonDao().createVote(vote, 0, 0).getId());
        MicroblogInfo post = MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(info);

        MicroblogDetailActivity detail = Robolectric.buildActivity(MicroblogDetailActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboDetailPage?id=" + post.getId())).setup().get();
        final View extension = detail.findViewById(R.id.llExtension);
        waitFor(() -> texts(extension).contains("Which logo?"));
        textView(extension, "Which logo?").performClick();
        VoteDoActivity voting = Robolectric.buildActivity(VoteDoActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) voting.findViewById(R.id.gv_vote_items);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, voting.findViewById(R.id.lv_vote_items).getVisibility());
        assertEquals(Arrays.asList("square"), texts(grid.getAdapter().getView(1, null, grid)));
        assertTrue(texts(voting.findViewById(R.id.vote_top_view)).contains("Which logo?"));
    }

    @Test
    public void aUserDeletesHisOwnPostFromTheDetailsMoreMenu() throws Exception {
        users.signIn("alice");
        MicroblogInfo post = post("Regretted words");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final MicroblogDetailActivity detail = Robolectric.buildActivity(MicroblogDetailActivity.class,
                opened(home, "cmp://com.nd.social.weibo/weiboDetailPage?id=" + post.getId())).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tv_detail_content);
        waitFor(() -> "Regretted words".equals(content.getText().toString()));

        // The more item of the detail menu opens a popup whose first bottom entry is delete.
        // Confirming the dialog deletes the post and finishes the page.
        assertTrue(Shadows.shadowOf(detail).clickMenuItem(R.id.weibo_menu_detail_more));
        View more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(home.getString(R.string.weibo_delete), ((TextView) more.findViewById(R.id.tvBottomOne)).getText().toString());
        more.findViewById(R.id.llBottomOne).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals(home.getString(R.string.weibo_delete_succes), ShadowToast.getTextOfLatestToast());
        try {
            // The service refusing the id with a DaoException shows the post is gone from the
            // server.
            MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetail(post.getId());
            throw new AssertionError("the post is still served");
        } catch (DaoException expected) {
            // gone
        }
    }

    @Test
    public void anAudioPostIsSentAndItsCardPlaysTheFile() throws Exception {
        users.signIn("alice");
        ContentServer content = ContentServer.start();
        CsManager.setContentBaseUrl(content.baseUrl());
        // Every media source reports a duration of 60000 ms to the shadowed player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the player is the app's singleton: an earlier test's compose page may have made it
        RecordPlayerManager.getInstance().destroyMusic();
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            MicroblogComposeActivity compose = Robolectric.buildActivity(MicroblogComposeActivity.class,
                    opened(home, "cmp://com.nd.social.weibo/weiboCompose")).setup().get();
            // held down (a long press records), the recorder's file written as the microphone would
            View record = compose.findViewById(R.id.btn_compose_record);
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            record.performLongClick();
            // The file at the recorder's path is overwritten with these bytes after recording
            // starts, so what is uploaded and later played can be compared byte for byte.
            byte[] voice = "#!AMR\nalice says hello".getBytes("UTF-8");
            Files.write(new File(RecorderManager.getRecorderManager(null).getPath()).toPath(), voice);
            // the recorder counts whole seconds; a shorter one is refused as too short
            final long pressed = System.currentTimeMillis();
            waitFor(() -> System.currentTimeMillis() - pressed > 1300);
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            compose.findViewById(R.id.btn_compose_send).performClick();
            runPostService();
            final String sent = compose.getString(R.string.weibo_send_weibo_success);
            waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
            // One upload, the recorded audio, must have reached the content server.
            assertEquals(1, content.size());

            MicroblogHomePageActivity page = Robolectric.buildActivity(MicroblogHomePageActivity.class,
                    opened(home, "cmp://com.nd.social.weibo/weiboHomePage")).setup().get();
            final ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvContent)).getRefreshableView();
            final ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // the post as the service gives it (with its audio), not as it was kept while it was sent
            waitFor(() -> cards.getCount() == 1 && ((MicroblogInfoExt) cards.getItem(0)).getAudioId() != null);
            View card = cards.getView(0, null, list);
            // The card is added to the page's content so it gets attached; the loop then advances
            // the clock 50 ms at a time, at most 100 steps, until an AttachAudioView appears.
            page.addContentView(card, new android.view.ViewGroup.LayoutParams(-1, -2));
            // frames come as the clock moves: the card is attached and laid out (its attachment grid
            // makes its views) on one
            for (int i = 0; i < 100 && find(card, AttachAudioView.class) == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            View audio = find(card, AttachAudioView.class);
            assertNotNull(audio);
            audio.performClick();
            // the download's end runs the player from the card's loading view
            for (int i = 0; i < 100 && RecordPlayerManager.getInstance().getAudioPath() == null; i++) {
                // Each round advances the clock and also sleeps 20 ms of real time, since the
                // download runs off the main thread. If no path is ever set, the latest toast text
                // becomes the failure message.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertNotNull(ShadowToast.getTextOfLatestToast(), RecordPlayerManager.getInstance().getAudioPath());
            assertTrue(RecordPlayerManager.getInstance().isPlayerPlaying());
            assertTrue(Arrays.equals(voice, Files.readAllBytes(new File(RecordPlayerManager.getInstance().getAudioPath()).toPath())));
        } finally {
            // The player singleton is destroyed and the content server stopped whatever the
            // outcome, so later tests find neither.
            RecordPlayerManager.getInstance().destroyMusic();
            content.stop();
        }
    }

    /**
     * Searches depth-first, starting with the view itself, and returns the first match in child
     * order, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        texts(view, out);
        return out;
    }

    /**
     * Searches depth-first for the first TextView whose whole text equals the given text, and
     * returns null when none does.
     */
    private static View textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Publishes as whichever account the SDK currently acts as and returns the server's copy,
     * whose id the tests use.
     */
    private static MicroblogInfo post(String text) throws Exception {
        MicroblogPublishInfo info = new MicroblogPublishInfo();
        info.setContent(text);
        return MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(info);
    }

    /**
     * Asks the interaction service for the post's praise list under the MICROBLOG and OBJECT type
     * names and returns the count it reports.
     */
    private static int praisesOf(String microblogId) throws Exception {
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getObjectPraiseList("MICROBLOG", "OBJECT",
                microblogId, 0, 20, true, 0, 0).getCount();
    }

    /**
     * Counts the items of the returned comment page itself.
     */
    private static int commentsOf(String microblogId) throws Exception {
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList(CmtIrtBizType.BIZ_TYPE_MICROBLOG,
                microblogId, 0, 0, 20, false, "").getItems().size();
    }
}
