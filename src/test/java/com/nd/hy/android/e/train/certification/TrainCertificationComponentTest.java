package com.nd.hy.android.e.train.certification;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.TrainCertificationPropertyHelper;
import com.nd.hy.android.e.train.certification.library.view.activity.ETrainCertificationActivity;
import com.nd.hy.android.e.train.certification.library.view.activity.ETrainTraineeActivity;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EleEtcHeaderMenuPopupWindow;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.e.train.certification.data.common.BasicErrorHandler;
import com.nd.hy.e.train.certification.data.common.JsonConverter;
import com.nd.hy.e.train.certification.data.exception.ETrainCertificationBizException;
import com.nd.hy.e.train.certification.data.model.EleEtcHeaderMenuItem;
import com.nd.hy.e.train.certification.data.service.api.ErrorEntry;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem;
import com.nd.hy.e.train.certification.data.stubserver.TrainServer;
import com.nd.module_collections.stubserver.CollectionServer;
import com.nd.sdp.android.module.fine.RecommendActivity;
import com.nd.sdp.android.module.fine.RecommendInitHelper;
import com.nd.sdp.android.module.fine.data.manager.BaseManager;
import com.nd.sdp.android.module.fine.protocol.IPlatform;
import com.nd.sdp.android.module.fine.stubserver.RecommendServer;
import com.nd.sdp.android.module.fine.store.RecommendInfoStore;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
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
import org.robolectric.Shadows;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedString;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * TrainCertificationComponent (com.nd.elearning/train, registered from the app config): its train
 * list and a train's certification page by their cmp:// addresses and from the recommend page's
 * tap, signed in, against the train service stand-in its TrainCertificationBaseUrl setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainCertificationComponentTest {

    /** The library builds its service client once, on first use: one service for the class's tests. */
    private static TrainServer server;
    private SignIn users;
    /**
     * The signed-in user's id. Enrollment and collection checks look it up, and me + 1 gives a
     * different learner.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        // Started only in the first test and reused afterwards. Trains added by earlier tests stay
        // on it, so each test uses titles of its own.
        if (server == null) {
            server = TrainServer.start(0);
        }
        // Bound before the factory is reset and initialised, since the component reads the setting
        // while starting; binding it later would leave the component on an older address.
        GlobalHttpConfig.bindArgument(TrainCertificationPropertyHelper.BASE_URL_SETTING, server.getBaseUrl());
        // the train service's address is read when the components start: start them for this app,
        // the setting bound, as its Application does
        AppFactoryReset.reset();
        AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @After
    public void tearDown() throws Exception {
        // Unbinding the setting keeps the next test from starting its components against this
        // address before its own setUp binds one.
        GlobalHttpConfig.unBindArgument(TrainCertificationPropertyHelper.BASE_URL_SETTING);
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void theTrainListShowsTheServicesTrainsAndATrainOpensFromItShowsItsLearnersAndIsEnrolled() throws Exception {
        String safety = server.addTrain("Safety at work", "The safety rules", 1);
        server.addCourse(safety, "Fire drill", 2);
        // The learner gets an id other than the signed-in user's. The learners page therefore has
        // a row for that learner, while the signed-in user is still not enrolled and sees the
        // enroll button.
        server.addTrainee(safety, me + 1, "Bob");
        server.addTrain("First aid", "Helping the injured", 1);

        // A plain activity serves as launcher. goPage only records the started intent on its
        // shadow, and the test builds the target activity from that intent.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.elearning.train/trainlist");
        Intent started = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(ETrainCertificationActivity.class.getName(), started.getComponent().getClassName());
        ETrainCertificationActivity list = Robolectric.buildActivity(ETrainCertificationActivity.class, started).setup().get();
        // Waiting for the later-added train means the list has loaded past the first one before a
        // row is picked.
        waitForText(list, "First aid");
        View row = find(list, "Safety at work");
        ListView trains = (ListView) list.findViewById(R.id.lv_train_certification);
        // The click uses the row's real position in the list, which counts any header views, so
        // the item listener gets the tapped train.
        trains.performItemClick(row, trains.getPositionForView(row), 0);
        Intent intro = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(EleTrainCertificationTrainIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(safety, intro.getStringExtra("train_id"));

        EleTrainCertificationTrainIntroActivity page = Robolectric.buildActivity(EleTrainCertificationTrainIntroActivity.class, intro)
                .setup().get();
        waitForText(page, page.getString(R.string.ele_etc_start_enroll_right_now));
        // the intro's learner count opens the train's learners, in rows on the page
        View count = find(page, page.getString(R.string.ele_etc_train_user_count, 1));
        assertOnScreen(count);
        count.performClick();
        Intent learners = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ETrainTraineeActivity.class.getName(), learners.getComponent().getClassName());
        ETrainTraineeActivity trainees = Robolectric.buildActivity(ETrainTraineeActivity.class, learners).setup().get();
        assertOnScreen(find(trainees, "Bob"));

        Button enroll = (Button) page.findViewById(R.id.ele_etc_enroll_train_button);
        enroll.performClick();
        // Polls up to 300 times, 50 ms apart, which is about 15 seconds, until the enroll request
        // has come back and the button has left VISIBLE.
        for (int i = 0; i < 300 && enroll.getVisibility() == View.VISIBLE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(server.isTrainee(safety, me));
        assertEquals(View.GONE, enroll.getVisibility());
        // opened again, the train's start bar, tapped, starts its course
        page = Robolectric.buildActivity(EleTrainCertificationTrainIntroActivity.class, intro).setup().get();
        waitForText(page, page.getString(R.string.ele_etc_str_train_start_btn));
        View study = page.findViewById(R.id.rl_current_job_container);
        assertOnScreen(study);
        study.performClick();
        assertEquals(CourseStudyActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // its course catalog tab shows the course's row, no loader left standing below it
        ((View) find(page, page.getString(R.string.ele_etc_trin_intro_table_title_course_catalog)).getParent()).performClick();
        // Lets the pager's scroll to the catalog page run before the course row is looked for.
        frames(page);
        assertOnScreen(find(page, "Fire drill"));
        assertFalse(page.findViewById(R.id.ldv_ele_etc_train_intro_course_list).isShown());
    }

    @Test
    public void theTrainIntroPagesTabsSwitchItsPagerToTheExamsAndItsBackClosesThePage() throws Exception {
        String fire = server.addTrain("Fire safety", "Fighting fires", 1);
        server.addExam(fire, "Fire safety exam");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.elearning.train/etraincert?trainId=" + fire);
        EleTrainCertificationTrainIntroActivity page = Robolectric.buildActivity(EleTrainCertificationTrainIntroActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        // the page loaded (its loading view gone), its exam tab added
        waitForText(page, page.getString(R.string.ele_etc_start_enroll_right_now));
        View tab = (View) find(page, page.getString(R.string.ele_etc_trin_intro_table_title_exam_list)).getParent();
        // With an exam on the train, the tab layout holds three tabs, and the exam tab is the
        // third, which is pager index 2.
        assertEquals(3, ((TabLayout) page.findViewById(R.id.tbl_ele_etc_train)).getTabCount());
        assertOnScreen(tab);
        tab.performClick();
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_ele_etc_train_intro)).getCurrentItem());
        frames(page);
        assertOnScreen(find(page, "Fire safety exam"));

        // the train's title drawn in white on its cover, in the collapsing bar holding the toolbar
        View bar = page.findViewById(R.id.ctl_train_intro);
        assertOnScreen(bar);
        // The collapsing bar is drawn into a bitmap. The test counts fully opaque white pixels
        // along the row at three quarters of its height; a bar 200 pixels high, for example, is
        // scanned along row 150.
        Bitmap cover = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(cover));
        int white = 0;
        for (int x = 0; x < cover.getWidth(); x++) {
            white += cover.getPixel(x, cover.getHeight() * 3 / 4) == 0xFFFFFFFF ? 1 : 0;
        }
        assertTrue("the title drawn on " + cover.getWidth() + "x" + cover.getHeight(), white > 0);

        Toolbar toolbar = (Toolbar) page.findViewById(R.id.tb_ele_etc_train_intro);
        // Every image button among the toolbar's children is checked on screen and clicked, and
        // after that the page must be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                assertOnScreen(toolbar.getChildAt(i));
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    /** Draws the page's frames of half a second at 480x800 (the pager scrolls on between them). */
    private static void frames(Activity page) {
        // 30 steps of 16 ms make about 480 ms. Each step measures, lays out and draws the whole
        // window at 480x800, so running animations advance and views get real sizes.
        View screen = page.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            screen.draw(new Canvas(drawn));
        }
    }

    /** The view stands on the 480x800 screen find lays the page out on, with a size. */
    private static void assertOnScreen(View view) {
        // Fails unless the view has a size and lies wholly inside 480x800. For example, a view 100
        // wide at x 400 ends at 500 and fails.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                        && at[0] + view.getWidth() <= 480 && at[1] + view.getHeight() <= 800);
    }

    @Test
    public void enrollingInATrainNeedingApprovalLeavesTheUserPendingAlsoWhenTheTrainOpensAgain() throws Exception {
        String audit = server.addTrain("Audit practice", "Approved learners only", 2);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.elearning.train/etraincert?trainId=" + audit);
        Intent intro = Shadows.shadowOf(start).getNextStartedActivity();
        EleTrainCertificationTrainIntroActivity page = Robolectric.buildActivity(EleTrainCertificationTrainIntroActivity.class, intro)
                .setup().get();
        waitForText(page, page.getString(R.string.ele_etc_start_enroll_right_now));
        // This train was added with 2 instead of 1; enrolling in it leads to the pending text
        // instead of hiding the button.
        page.findViewById(R.id.ele_etc_enroll_train_button).performClick();
        waitForText(page, page.getString(R.string.ele_etc_start_enroll_check_pending));
        assertTrue(server.isTrainee(audit, me));

        // A second page built from the same intent must show pending as well, so the state comes
        // from the service and not only from the first page's memory.
        EleTrainCertificationTrainIntroActivity again = Robolectric.buildActivity(EleTrainCertificationTrainIntroActivity.class, intro)
                .setup().get();
        waitForText(again, again.getString(R.string.ele_etc_start_enroll_check_pending));
    }

    @Test
    public void latestOrdersTheTrainListNewestFirst() throws Exception {
        server.addTrain("Forklift basics", "Driving a forklift", 1);
        server.addTrain("Forklift refresher", "Driving it again", 1);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.elearning.train/trainlist");
        ETrainCertificationActivity list = Robolectric.buildActivity(ETrainCertificationActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        ListView trains = (ListView) list.findViewById(R.id.lv_train_certification);
        // the service's first answer holds the new trains (a list cached by an earlier test doesn't),
        // so no answer in the first order comes after the sort's
        for (int i = 0; i < 300 && !shows(trains, "Forklift refresher"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The sort button is looked up inside the list view, so it sits among the list's own
        // views.
        trains.findViewById(R.id.ele_etc_rb_sort_new).performClick();
        for (int i = 0; i < 300 && !"Forklift refresher".equals(firstTitle(trains)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Forklift refresher", firstTitle(trains));
    }

    @Test
    public void aTagJumpWhileTheListLoadsNarrowsItToTheTagsTrains() throws Exception {
        server.addTrain("Crane operation", "Lifting loads", 1, "tag-lifting");
        server.addTrain("Office ergonomics", "Sitting well", 1);
        // the app's start done, the list page loads as soon as it is made
        for (int i = 0; i < 300 && !AppContextUtil.isReady(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the service answers only once the jump is made: the list's first page is still on its way
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (server) {
                held.countDown();
                try {
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        // Waiting on held means the monitor is taken before the list page is built and sends its
        // first request.
        held.await();
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.elearning.train/trainlist");
        ETrainCertificationActivity list = Robolectric.buildActivity(ETrainCertificationActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        // The tag filter event carries the tag id and an empty second entry. It is posted while
        // the first page is still pending, and only afterwards is the monitor released.
        EventBus.postEvent("method_tag_filter_of_train_certification", new String[]{"tag-lifting", ""});
        answer.countDown();
        ListView trains = (ListView) list.findViewById(R.id.lv_train_certification);
        for (int i = 0; i < 300 && !shows(trains, "Crane operation"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shows(trains, "Crane operation"));
        assertFalse(shows(trains, "Office ergonomics"));
    }

    /** The first train's title; null while the list reloads (emptied). */
    private static boolean shows(ListView trains, String title) {
        // Scans only the positions between header and footer views, and only entries that are
        // TrainInfoItems, for a title that matches exactly.
        for (int i = trains.getHeaderViewsCount(); i < trains.getCount() - trains.getFooterViewsCount(); i++) {
            if (trains.getItemAtPosition(i) instanceof TrainInfoItem
                    && title.equals(((TrainInfoItem) trains.getItemAtPosition(i)).getTitle())) {
                return true;
            }
        }
        return false;
    }

    private static String firstTitle(ListView trains) {
        // Reads the item at the first position after the headers and returns null when that item
        // is null.
        TrainInfoItem first = (TrainInfoItem) trains.getItemAtPosition(trains.getHeaderViewsCount());
        return first == null ? null : first.getTitle();
    }

    @Test
    public void anUnknownTrainsPageOffersNoEnrollButton() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.elearning.train/etraincert?trainId=train-unknown");
        EleTrainCertificationTrainIntroActivity page = Robolectric.buildActivity(EleTrainCertificationTrainIntroActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        View loading = page.findViewById(R.id.ele_etc_fg_train_intro_loading);
        for (int i = 0; i < 300 && loading.getVisibility() == View.VISIBLE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(page.findViewById(R.id.ele_etc_enroll_train_button).isShown());
    }

    @Test
    public void aRecommendedTrainTappedOnTheRecommendPageOpensItsCertificationPage() throws Exception {
        String road = server.addTrain("Road safety", "The road rules", 1);
        RecommendServer recommend = RecommendServer.start(0);
        IPlatform platform = RecommendInitHelper.PLATFORM;
        RecommendInitHelper.PLATFORM = new IPlatform() {
            @Override
            public String getBaseUrl() {
                return recommend.getBaseUrl();
            }
        };
        // BaseManager's static sApi is set to null by reflection before the test and again in
        // finally, so neither this test nor a later one reuses a value made during this test.
        Field api = BaseManager.class.getDeclaredField("sApi");
        api.setAccessible(true);
        api.set(null, null);
        try {
            recommend.addGroup("g1", "Trains", "auxo-train", 1, 1);
            recommend.addContent("g1", road, "Road safety", 0);
            Activity start = Robolectric.buildActivity(Activity.class).setup().get();
            AppFactory.instance().goPage(start, "cmp://com.nd.sdp.component.recommend/main");
            Intent opened = Shadows.shadowOf(start).getNextStartedActivity();
            // The first build only starts the fetch. The loop waits until the recommend store
            // holds content before a second page is built from the same intent.
            Robolectric.buildActivity(RecommendActivity.class, opened).setup();
            // the page shows whichever of the service's answer and its database's earlier content
            // comes last: once the answer is kept, the page opened again shows it either way
            for (int i = 0; i < 300 && RecommendInfoStore.get().query().toBlocking().single().isEmpty(); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, opened).setup().get();
            View item = find(page, "Road safety");
            // Climbs from the title text through its parents to the first view with a click
            // listener, which is the item that handles the tap.
            while (!item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            item.performClick();
            Intent intro = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(EleTrainCertificationTrainIntroActivity.class.getName(), intro.getComponent().getClassName());
            assertEquals(road, intro.getStringExtra("train_id"));
            EleTrainCertificationTrainIntroActivity train = Robolectric.buildActivity(EleTrainCertificationTrainIntroActivity.class, intro)
                    .setup().get();
            waitForText(train, train.getString(R.string.ele_etc_start_enroll_right_now));
        } finally {
            // Restores the platform object and clears sApi again, so later tests see the module as
            // it was before.
            RecommendInitHelper.PLATFORM = platform;
            api.set(null, null);
            recommend.stop();
        }
    }

    /**
     * Collects shown text views depth first, in child order, into out.
     */
    private static void texts(View view, List<View> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(Activity page, String text) throws Exception {
        List<String> seen = new ArrayList<>();
        // Each pass idles the main looper, lays the window out at 480x800 and compares every shown
        // text exactly. It returns the first match. After 300 passes, 50 ms apart (about 15
        // seconds), it fails, listing the texts seen in the last pass.
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View screen = page.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            List<View> shown = new ArrayList<>();
            texts(screen, shown);
            seen.clear();
            for (View v : shown) {
                seen.add(((TextView) v).getText().toString());
                if (text.equals(((TextView) v).getText().toString())) {
                    return v;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(text + " not shown in " + seen);
    }

    private static void waitForText(Activity page, String... wanted) throws Exception {
        // Each text is awaited in the given order, and each one gets its own full wait.
        for (String text : wanted) {
            find(page, text);
        }
    }

    @Test
    public void aTrainWithoutSourceInfoCollectedOffersUncollectInItsMenu() throws Exception {
        CollectionServer collections = CollectionServer.start(0);
        // The collections address is bound before the factory is re-initialised below, since that
        // component reads it on start.
        GlobalHttpConfig.bindArgument("CollectionsBaseUrl", collections.getBaseUrl());
        try {
            // the collections component reads its service's address when the components start
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
            String tour = server.addTrain("Plant tour", "The plant's halls", 1);
            Activity start = Robolectric.buildActivity(Activity.class).setup().get();
            AppFactory.instance().goPage(start, "cmp://com.nd.elearning.train/etraincert?trainId=" + tour);
            EleTrainCertificationTrainIntroActivity page = Robolectric.buildActivity(EleTrainCertificationTrainIntroActivity.class,
                    Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
            waitForText(page, page.getString(R.string.ele_etc_start_enroll_right_now));
            String collect = page.getString(R.string.ele_etc_collect);
            // Polls until the header menu's last entry reads collect, which means the page has
            // loaded its collection state.
            for (int i = 0; i < 300 && !collect.equals(lastMenuEntry(page)); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The page's click handler is called directly rather than through the popup. The loop
            // below then waits for the last entry to turn into uncollect.
            page.onClick(8);
            String uncollect = page.getString(R.string.ele_etc_uncollect);
            for (int i = 0; i < 300 && !uncollect.equals(lastMenuEntry(page)); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(Arrays.asList("Plant tour"), collections.titles(me));
            assertEquals(uncollect, lastMenuEntry(page));
        } finally {
            // Unbound and stopped in finally, so a failure does not leave the collections address
            // bound for later tests.
            GlobalHttpConfig.unBindArgument("CollectionsBaseUrl");
            collections.stop();
        }
    }

    /** The last entry's text in the page's header menu, opened from the toolbar's more action; null before it has one. */
    private static String lastMenuEntry(Activity page) {
        ((Toolbar) page.findViewById(R.id.tb_ele_etc_train_intro)).getMenu().performIdentifierAction(R.id.action_main, 0);
        // Opening the menu through the toolbar's action shows the popup. The shadowed application
        // hands back the latest popup window, and null means none was shown.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (menu == null) {
            return null;
        }
        ListView entries = ((EleEtcHeaderMenuPopupWindow) menu).listView;
        // Reads the adapter's final item as a menu item and returns its name.
        EleEtcHeaderMenuItem last = (EleEtcHeaderMenuItem) entries.getAdapter().getItem(entries.getAdapter().getCount() - 1);
        return last.getItemName();
    }

    @Test
    public void aHeaderMenuMadeWithoutAContextListsItsEntries() {
        EleEtcHeaderMenuPopupWindow menu = new EleEtcHeaderMenuPopupWindow();
        // A single entry is passed with a null context, and the list must still hold that one
        // entry.
        menu.initPop(new ArrayList<>(Arrays.asList(new EleEtcHeaderMenuItem(R.drawable.ele_etc_collect, "collect", 8))), null, 0);
        assertEquals(1, menu.listView.getAdapter().getCount());
    }

    @Test
    public void aServiceErrorPageThatIsNoJsonGivesTheBusinessError() {
        String url = "http://trains.example/v1/trains";
        // A 502 response whose body is HTML. The JSON converter cannot read it as an ErrorEntry,
        // and the handler must still return the business exception.
        Response page = new Response(url, 502, "Bad Gateway", new ArrayList<Header>(),
                new TypedString("<html>Bad Gateway</html>"));
        RetrofitError error = RetrofitError.httpError(url, page, new JsonConverter(new ObjectMapper()), ErrorEntry.class);
        assertTrue(new BasicErrorHandler().handleError(error) instanceof ETrainCertificationBizException);
    }
}
