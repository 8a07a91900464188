/*
 * Opens the component's pages by their cmp addresses inside Robolectric and checks what they show
 * and start, against a CompulsoryServer started for each test, with "alice" signed in through
 * SignIn. setUp initialises AppFactory again when its context is another application's. It then
 * starts SignIn and the server and points DataModule.PLATFORM's two base URLs at that server. A
 * test either resolves a page with getPage and builds its activity from the wrapper's intent, or
 * calls goPage from a plain activity and builds the activity Robolectric recorded as started.
 * waitForText and texts read a page by idling the main looper, laying the window out at 480x800
 * and collecting the visible TextView texts.
 */
package com.nd.hy.android.elearning.compulsory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.initial.IPlatform;
import com.nd.hy.android.elearning.compulsory.stubserver.CompulsoryServer;
import com.nd.hy.android.elearning.compulsory.view.MainActivity;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.TaskRankListActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsDragCache;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * CompulsoryComponent (com.nd.sdp.elearning.force-learning, registered from the app config): its
 * pages by their cmp:// addresses, against the study task service stand-in that the component's
 * platform points at, as the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryComponentTest {

    /**
     * Created in setUp and stopped in tearDown; each test adds its tasks, assignments, study
     * records, banners and resources to it before opening a page.
     */
    private CompulsoryServer server;
    /**
     * signIn makes a user current and returns its id; add registers a further user who is not
     * signed in, so that user's tasks must not appear as the current user's.
     */
    private SignIn users;
    /**
     * The signed-in user's id, used as the uid for assign and study and as the suffix of the drag
     * cache's name.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (AppFactory.instance().getApplicationContext() != app) {
            // an earlier test of this sandbox left its AppFactory, so this app's start skipped
            // the components: start them for this app as its Application does
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
        users = SignIn.start();
        me = users.signIn("alice");
        // The base URL is read back from the server after it starts, so nothing here depends on a
        // fixed port.
        server = CompulsoryServer.start(0);
        final String base = server.getBaseUrl();
        // PLATFORM is static, so this replacement holds for every reader until the next setUp
        // replaces it; both URLs name the same server, so all of the component's requests go to
        // it.
        DataModule.PLATFORM = new IPlatform() {
            @Override
            public String getBaseUrl() {
                return base;
            }

            @Override
            public String getEleBaseUrl() {
                return base;
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        users.stop();
        // Resets the AppFactory singleton after each test, so a following setUp deals with a fresh
        // factory and not with this test's context.
        AppFactoryReset.reset();
    }

    /**
     * Walks the tree depth-first in child order and appends the text of each TextView whose
     * isShown is true, so a hidden subtree contributes nothing even though it is still visited.
     * Because the order follows the children, a rank row yields its texts as rank, name, minutes.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Polls up to 300 rounds with a 50 ms sleep each, about 15 s in all, and returns the whole
     * snapshot of the round in which the text appeared, so callers can assert on other texts seen
     * at that moment. The match is exact equality with a whole text, not a substring. On timeout
     * it throws with the last snapshot.
     */
    private static List<String> waitForText(Activity page, String text) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            // Runs what other threads have posted to the main thread, such as loaded data reaching
            // the views; the sleep at the end of the round gives those threads time to post.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Cleared each round so the snapshot holds only the latest layout's texts.
            shown.clear();
            View screen = page.getWindow().getDecorView();
            // An explicit measure and layout at 480x800 gives views a size and position and lets
            // lists such as RecyclerView create their rows, which the position checks and row
            // reads depend on.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            texts(screen, shown);
            if (shown.contains(text)) {
                return shown;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(text + " not shown in " + shown);
    }

    @Test
    public void theMainPageShowsTheSignedInUsersTasks() throws Exception {
        // The task is 30 long and alice studies 15 of it, which the assertion below expects the
        // page to show as 50%.
        String daily = server.addTask("Daily reading", CompulsoryServer.DAILY, 30);
        server.assign(me, daily);
        server.study(me, daily, 15, 1);
        // Bob's task exists so the page can be checked for showing only the signed-in user's
        // tasks.
        long bob = users.add("bob");
        server.assign(bob, server.addTask("Bob's task", CompulsoryServer.DAILY, 30));
        // getPage only resolves the address to a PageWrapper; the activity is built from its
        // intent below.
        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.sdp.elearning.force-learning/main"));
        assertEquals(MainActivity.class.getName(), main.getClassName());

        MainActivity page = Robolectric.buildActivity(MainActivity.class, main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        List<String> shown = waitForText(page, "Daily reading");
        // contains is an exact match, so "50%" must be the whole text of one view.
        assertTrue(shown.toString(), shown.contains("50%"));
        assertFalse(shown.contains("Bob's task"));
    }

    @Test
    public void theMainPageShowsTheProjectsBanner() throws Exception {
        server.assign(me, server.addTask("Daily reading", CompulsoryServer.DAILY, 30));
        // The banner's picture URL points at the same server as the data.
        server.addBanner("Safety week", server.getBaseUrl() + "/pictures/safety.png", "train", "7");
        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.sdp.elearning.force-learning/main"));
        MainActivity page = Robolectric.buildActivity(MainActivity.class, main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        waitForText(page, "Daily reading");

        ViewPager banner = (ViewPager) page.findViewById(R.id.re_viewpager);
        // The banner's pages arrive later than the task list, so this polls up to 300 times with a
        // 20 ms sleep until the pager holds a child.
        for (int i = 0; i < 300 && banner.getChildCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        waitForText(page, "Daily reading"); // laid out again at 480x800 with the banner's page
        assertEquals(1, banner.getAdapter().getCount());
        // Both the banner's container and its first page must be shown with a non-zero size and
        // fit vertically within the 800 px height; unlike assertOnScreen, the horizontal edges are
        // not checked.
        for (View view : new View[]{page.findViewById(R.id.rl_pager), banner.getChildAt(0)}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= 800);
        }
    }

    @Test
    public void aTaskOpenedByItsAddressShowsItsTitleAndTheUsersProgress() throws Exception {
        // 10 studied of a task 40 long; the test expects 25 to appear on the page.
        String task = server.addTask("Weekly safety", CompulsoryServer.WEEKLY, 40);
        server.assign(me, task);
        server.study(me, task, 10, 0);
        // A plain activity serves as the caller: goPage's started activity is only recorded by
        // Robolectric's shadow, not launched, and is built by hand below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_taskdetail?taskid=" + task);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), started.getComponent().getClassName());

        TaskDetailActivity page;
        // Leaving this block lets the held answers through, so the wait for the title has to come
        // after it.
        synchronized (server) { // the service holds its answers back while the page opens
            page = Robolectric.buildActivity(TaskDetailActivity.class, started).setup().get();
            waitForText(page, "wait for loading");
        }
        List<String> shown = waitForText(page, "Weekly safety");
        // The texts are joined and searched because 25 may be part of a longer text rather than a
        // text of its own.
        assertTrue(shown.toString(), String.join(" ", shown).contains("25"));
        // the page's own loading text (its tabs' lists load on their own)
        assertFalse(page.findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void theRankSummaryShowsTheUsersPlaceInTheCompanyByMinutesStudied() throws Exception {
        // Minutes studied are bob 50, alice 20 and carol 10, so alice is second of three, which
        // the summary should show as 2 and num people 3.
        String task = server.addTask("Daily reading", CompulsoryServer.DAILY, 30);
        long bob = users.add("bob");
        long carol = users.add("carol");
        for (long uid : new long[]{me, bob, carol}) {
            server.assign(uid, task);
        }
        server.study(bob, task, 50, 1);
        server.study(me, task, 20, 0);
        server.study(carol, task, 10, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_ranksummary");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskRankActivity.class.getName(), started.getComponent().getClassName());

        TaskRankActivity page;
        synchronized (server) { // the service holds its answers back while the page opens
            page = Robolectric.buildActivity(TaskRankActivity.class, started).setup().get();
            waitForText(page, "wait for loading");
        }
        List<String> shown = waitForText(page, "all company");
        // Up to 50 rounds, each advancing the main looper's clock by 100 ms, until the loading
        // text is gone.
        for (int i = 0; i < 50 && shown.contains("wait for loading"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the loading hides 300 ms after the data
            Thread.sleep(50);
            shown = waitForText(page, "all company");
        }
        // An exact match: 2 must be the whole text of one view.
        assertTrue(shown.toString(), shown.contains("2"));
        assertTrue(shown.toString(), shown.contains("num people 3"));
        assertFalse(shown.toString(), shown.contains("wait for loading"));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theRankListsRowsShowEachUsersPlaceNameAndMinutes() throws Exception {
        String task = server.addTask("Daily reading", CompulsoryServer.DAILY, 30);
        long bob = users.add("bob");
        long carol = users.add("carol");
        server.setUserName(me, "Alice");
        server.setUserName(bob, "Bob");
        server.setUserName(carol, "Carol");
        for (long uid : new long[]{me, bob, carol}) {
            server.assign(uid, task);
        }
        // Studies are recorded in an order that differs from the ranking, so the rows below must
        // come out sorted by minutes, not by insertion.
        server.study(carol, task, 10, 0);
        server.study(bob, task, 50, 1);
        server.study(me, task, 20, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_ranksummary");
        TaskRankActivity summary = Robolectric.buildActivity(TaskRankActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        waitForText(summary, "all company");
        // the row opens the list once it holds its ranking (the week's and the month's pages load apart)
        View company = summary.findViewById(R.id.rl_company);
        // Polls up to 300 times with a 20 ms sleep until the row carries a tag.
        for (int i = 0; i < 300 && company.getTag() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        company.performClick();
        // The click's started activity is recorded on the summary's shadow and built by hand like
        // the others.
        Intent started = Shadows.shadowOf(summary).getNextStartedActivity();
        assertEquals(TaskRankListActivity.class.getName(), started.getComponent().getClassName());
        TaskRankListActivity page = Robolectric.buildActivity(TaskRankListActivity.class, started).setup().get();
        // Carol is ranked last, so waiting for her name means all three rows have been laid out.
        waitForText(page, "Carol");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        List<List<String>> rows = new ArrayList<>();
        // Each row's texts are collected in view order; subList keeps only the first three rows,
        // so further children do not fail the check.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getChildAt(i), row);
            rows.add(row);
        }
        assertEquals(Arrays.asList(
                Arrays.asList("1", "Bob", "rank list minute 50"),
                Arrays.asList("2", "Alice", "rank list minute 20"),
                Arrays.asList("3", "Carol", "rank list minute 10")), rows.subList(0, 3));
    }

    @Test
    public void afterLoginAndSplashOpenNothingWhileTheTaskDetailOpensWithItsTask() {
        // No server data is needed: only which activity each address starts and the task id it
        // records are checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/afterlogin?from=uc");
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/splash");
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_taskdetail?taskid=task-7");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), started.getComponent().getClassName());
        // The id comes from the address's taskid parameter, not from the server.
        assertEquals("task-7", CurrentTaskProvider.INSTANCE.getCurrentTaskId());
    }

    @Test
    public void theMainContainersTabDragEventIsRecordedForTheUsersDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The event carries an empty map; the idle afterwards runs what its handling posted to the
        // main looper.
        AppFactory.instance().triggerEvent(activity, "event_send_drag_tab_count", new MapScriptable());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The cache's name ends with the user's id, and its key is today's date formatted by
        // formatToYmd; the default false makes a missing record fail the assertion.
        SharedPrefCache<String, Boolean> dragged = new SharedPrefCache<>(activity,
                TodayTaskIsDragCache.CACHE_NAME + me, Boolean.class);
        assertEquals(Boolean.TRUE,
                dragged.get(TimeFormat.formatToYmd(System.currentTimeMillis()), false));
    }

    /** The view is shown on the 480x800 screen with a size. */
    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The failure message carries the view's window position and size.
        String where = view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        assertTrue(where, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // All four edges must lie within the 480x800 window, which is the size waitForText lays
        // pages out at.
        assertTrue(where, at[0] >= 0 && at[0] + view.getWidth() <= 480 && at[1] >= 0 && at[1] + view.getHeight() <= 800);
    }

    @Test
    public void theTaskPagesBackStandsOnScreenAndClosesIt() throws Exception {
        String task = server.addTask("Weekly safety", CompulsoryServer.WEEKLY, 40);
        server.assign(me, task);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_taskdetail?taskid=" + task);
        TaskDetailActivity page = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waiting for the title also lays the page out at 480x800 before the back view's position
        // is checked.
        waitForText(page, "Weekly safety");

        View back = page.findViewById(R.id.tv_header_left);
        assertOnScreen(back);
        back.performClick();
        // The click must finish the page; isFinishing reports that finish was called.
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void anUnknownTasksPageOffersItsRetryOnScreen() throws Exception {
        // No task is added, so the page asks the server for an id it doesn't hold and has to offer
        // its retry view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_taskdetail?taskid=no-such-task");
        TaskDetailActivity page = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        waitForText(page, "retry");
        assertOnScreen(page.findViewById(R.id.tv_retry));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theRankSummaryShowsItsErrorAndRetryOnScreenWithTheServiceDown() throws Exception {
        // With the server stopped before the page opens, the summary's requests fail.
        server.stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_ranksummary");
        TaskRankActivity page = Robolectric.buildActivity(TaskRankActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // Advances the looper's clock in 100 ms steps, up to 50 times, until the retry view is
        // shown.
        for (int i = 0; i < 50 && !page.findViewById(R.id.tv_retry).isShown(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the error shows 350 ms after the failure
            Thread.sleep(50);
        }
        // Called for its layout at 480x800, so the positions below are measured against that
        // screen.
        waitForText(page, "retry");
        assertOnScreen(page.findViewById(R.id.tv_empty));
        assertOnScreen(page.findViewById(R.id.tv_retry));
    }

    @Test
    public void theRankSummarySwitchesFromTheWeekToTheMonth() throws Exception {
        String task = server.addTask("Daily reading", CompulsoryServer.DAILY, 30);
        server.assign(me, task);
        server.study(me, task, 20, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_ranksummary");
        TaskRankActivity page = Robolectric.buildActivity(TaskRankActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        waitForText(page, "all company");
        TabLayout tabs = (TabLayout) page.findViewById(R.id.sl_tab);
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
        View weekChart = page.findViewById(R.id.line_chart);
        View monthChart = page.findViewById(R.id.line_chart_month);
        assertOnScreen(pager);
        assertOnScreen(weekChart);
        // A TabLayout's only child is its tab strip, whose second child is the second tab's view.
        View monthTab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertOnScreen(monthTab);

        monthTab.performClick();
        // Lays the page out again after the click so the month chart has a position to check.
        waitForText(page, "all company");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertOnScreen(monthChart);
        // After the switch the week chart must no longer be shown.
        assertFalse(weekChart.isShown());
    }

    @Test
    public void aTasksTrainTappedOpensWithItsWholeTitle() throws Exception {
        String task = server.addTask("Weekly safety", CompulsoryServer.WEEKLY, 40);
        server.assign(me, task);
        // The resource's title contains an ampersand; the started page must receive the whole
        // title unchanged.
        server.addResource(task, "train", 7, "Fire & flood drills", 2f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.elearning.force-learning/force-learning_taskdetail?taskid=" + task);
        TaskDetailActivity page = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        waitForText(page, "Fire & flood drills");

        // The started activity is recorded on the task page's shadow, with the resource's id 7
        // passed as the string extra train_id.
        page.findViewById(R.id.ll_resource).performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("7", started.getStringExtra("train_id"));
        assertEquals("Fire & flood drills", started.getStringExtra("train_name"));
    }

    @Test
    public void aBannerOfAnAppPageOpensThatPageWithItsParameters() throws Exception {
        server.assign(me, server.addTask("Daily reading", CompulsoryServer.DAILY, 30));
        // This banner's type is url and its target is a cmp address whose targetId parameter is 7;
        // the tap must open it with 7 as the train_id extra.
        server.addBanner("Safety week", server.getBaseUrl() + "/pictures/safety.png", "url",
                "cmp://com.nd.hy.elearning/trainInfo?targetId=7");
        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.sdp.elearning.force-learning/main"));
        MainActivity page = Robolectric.buildActivity(MainActivity.class, main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        waitForText(page, "Daily reading");
        ViewPager banner = (ViewPager) page.findViewById(R.id.re_viewpager);
        for (int i = 0; i < 300 && banner.getChildCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        banner.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("7", started.getStringExtra("train_id"));
    }
}
