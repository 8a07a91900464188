package com.nd.hy.android.elearning;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.initial.IPlatform;
import com.nd.hy.android.elearning.compulsory.stubserver.CompulsoryServer;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.stubserver.ElearningServer;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
import com.nd.hy.android.elearning.widget.EleHomeFloatingView;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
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
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nd.hy.android.elearning.PageTexts.assertOnScreen;
import static com.nd.hy.android.elearning.PageTexts.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * E-learning's compulsory home page (forcestudy) and recommend page, opened by their cmp://
 * addresses from a page, signed in, against the e-learning service stand-in (and the study task
 * service's, whose tasks the home page's study tab shows).
 */
@RunWith(RobolectricTestRunner.class)
public class EleHomeAndRecommendPagesTest {

    /**
     * Set on the e-learning platform in setUp and cleared to null in tearDown.
     */
    private static final String PROJECT = "7";

    private ElearningServer server;
    private CompulsoryServer compulsory;
    /**
     * The DataModule.PLATFORM found before setUp swapped it, put back in tearDown so the static
     * does not keep pointing at a stopped server.
     */
    private IPlatform compulsoryPlatform;
    private SignIn users;
    /**
     * Id that signIn returned for alice; tasks assigned to this id are the ones the home page must
     * list.
     */
    private long me;
    /** The pages a test opened, closed after it (else their fragments hear the next tests' events and data). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = ElearningServer.start(0);
        // Sends the e-learning client's requests to this test's server; tearDown unbinds the
        // argument again.
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
        compulsory = CompulsoryServer.start(0);
        // Captured as a final local so the anonymous IPlatform can return it; both of its URLs
        // name the compulsory server, so both kinds of compulsory request reach it.
        final String base = compulsory.getBaseUrl();
        compulsoryPlatform = DataModule.PLATFORM;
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
        Application app = RuntimeEnvironment.getApplication();
        if (AppFactory.instance().getApplicationContext() != app) {
            // an earlier test of this sandbox left its AppFactory, so this app's start skipped
            // the components: start them for this app as its Application does
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
        // the project the platform holds once the app's start has found it for the user
        ElearningDataModule.PLATFORM.setProjectId(PROJECT);
    }

    @After
    public void tearDown() throws Exception {
        // Walks the pages in the order open() added them, taking each from pause through destroy;
        // JUnit builds a fresh instance per test, so the list starts empty each time.
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        // Cleared so the next test starts from the state its own setUp sets.
        ElearningDataModule.PLATFORM.setProjectId(null);
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        DataModule.PLATFORM = compulsoryPlatform;
        compulsory.stop();
        server.stop();
        users.stop();
        // Reset last, after the pages that use AppFactory's components have been destroyed and the
        // servers stopped.
        AppFactoryReset.reset();
    }

    /** The page that the address opens from a page, created. */
    private <T extends Activity> T open(String address, Class<T> page) {
        // A bare activity serves as the origin goPage starts from; it goes into opened so tearDown
        // destroys it too.
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        opened.add(from);
        AppFactory.instance().goPage(from.get(), address);
        // Robolectric only records the start, so the intent is read back, checked to name the
        // expected class, then used to build that very activity so the extras the address produced
        // reach it.
        Intent started = Shadows.shadowOf(from.get()).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        ActivityController<T> opening = Robolectric.buildActivity(page, started).setup();
        opened.add(opening);
        return opening.get();
    }

    @Test
    public void theCompulsoryHomePageShowsTheUsersStudy() throws Exception {
        // Target 30 with 15 studied, so the 50% the test waits for is 15 out of 30.
        String daily = compulsory.addTask("Daily reading", CompulsoryServer.DAILY, 30);
        compulsory.assign(me, daily);
        compulsory.study(me, daily, 15, 1);
        long bob = users.add("bob");
        // Assigned only to bob, so its absence shows the page lists the signed-in user's tasks
        // alone.
        compulsory.assign(bob, compulsory.addTask("Bob's task", CompulsoryServer.DAILY, 30));

        EleCompHomepageActivity page = open("cmp://com.nd.hy.elearning/forcestudy", EleCompHomepageActivity.class);
        List<String> shown = waitForText(page, "mine", "Daily reading", "50%");
        assertFalse(shown.contains("Bob's task"));
    }

    /** Whether the page, as its own window laid it out, shows each of the texts. */
    private static boolean shows(Activity page, List<String> texts) {
        // Every text needs at least one shown match; an empty list of texts yields true.
        for (String text : texts) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText also returns hidden views, so the isShown check below decides.
            page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            boolean shown = false;
            for (View view : found) {
                // OR-ed so that a single shown match is enough for this text.
                shown |= view.isShown();
            }
            if (!shown) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theCompulsoryHomePageShowsEachOfTheUsersTasksOnEveryOpen() throws Exception {
        List<String> tasks = new ArrayList<>();
        // On round k the page must show all k tasks assigned so far, not only the newest.
        for (String task : new String[]{"Daily reading", "Daily writing", "Daily listening"}) {
            // each open finds the tasks of the open before kept, and one more at the service
            compulsory.assign(me, compulsory.addTask(task, CompulsoryServer.DAILY, 30));
            tasks.add(task);
            EleCompHomepageActivity page = open("cmp://com.nd.hy.elearning/forcestudy", EleCompHomepageActivity.class);
            // read as the window lays the page out (waitForText's layout at 480x800 lays the list out anew)
            for (int i = 0; i < 300 && !shows(page, tasks); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(tasks + " not all shown", shows(page, tasks));
            // Finished so the next round opens a fresh page; its controller stays in opened for
            // tearDown.
            page.finish();
        }
    }

    /** The recommend page holding the service's banner (to the train) and tag (to a cloud course catalog), laid out at 480x800. */
    private EleRecommendActivity openRecommendsWithBannerAndTag(int train) throws Exception {
        // The banner's target is the train id as a string, which aBannerTappedOpensItsTrain
        // expects back as the train_id extra.
        server.addBanner("Safety week", server.getBaseUrl() + "/pictures/safety.png", "train", String.valueOf(train));
        // Catalog 12 is the one the tag test files its Excel course under.
        server.addTag("Office skills", server.getBaseUrl() + "/pictures/office.png", "cloudcourse", 12);
        EleRecommendActivity page = open("cmp://com.nd.hy.elearning/recommend", EleRecommendActivity.class);
        waitForText(page, "Office skills");
        // the banners come in their own answer
        ViewPager banner = (ViewPager) page.findViewById(R.id.ele_vp_banner);
        // Loops until the banner header is shown, its adapter holds exactly the one banner and the
        // pager has laid out a child to tap or check.
        for (int i = 0; i < 300 && !(page.findViewById(R.id.fl_job_list_head_vp).isShown()
                && banner.getAdapter() != null && banner.getAdapter().getCount() == 1 && banner.getChildCount() > 0); i++) {
            // Called with no texts only to lay the page out again and let it run between checks.
            waitForText(page);
            Thread.sleep(50);
        }
        return page;
    }

    @Test
    public void theRecommendPageShowsTheServicesBannerAndTag() throws Exception {
        EleRecommendActivity page = openRecommendsWithBannerAndTag(server.addTrain("Safety at work", "The safety rules"));

        assertOnScreen(page.findViewById(R.id.fl_job_list_head_vp));
        ViewPager banner = (ViewPager) page.findViewById(R.id.ele_vp_banner);
        assertEquals(1, banner.getAdapter().getCount());
        assertOnScreen(banner.getChildAt(0));
        assertOnScreen(page.findViewById(R.id.ele_ll_recotag));
    }

    @Test
    public void aBannerTappedOpensItsTrain() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        EleRecommendActivity page = openRecommendsWithBannerAndTag(safety);

        ((ViewPager) page.findViewById(R.id.ele_vp_banner)).getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EleTrainIntroActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(safety), started.getStringExtra("train_id"));
    }

    @Test
    public void aTagTappedSwitchesTheMainPageToItsChannel() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        // Only this course is put in catalog 12, so the tag's narrowed list should hold it alone.
        int excel = server.addCloudCourse("Excel tricks", "Pivot tables", 1.5);
        server.addCloudCourse("Public speaking", "Talks and slides", 2);
        server.addCloudCourseCatalog("Field", "12", "Office");
        server.putCloudCourseInCatalog(excel, "12");
        // Opened first and kept open, because the tag tap acts on this existing main page, which
        // the test then reads.
        EleStudyActivity main = open("cmp://com.nd.hy.elearning/main", EleStudyActivity.class);
        waitForText(main, "Trains", "Cloud courses", "Safety at work");
        EleRecommendActivity page = openRecommendsWithBannerAndTag(safety);

        page.findViewById(R.id.ele_ll_recotag).performClick();
        // the main page shows the tag's channel, its list narrowed to the tag's catalog
        ListView courses = (ListView) main.findViewById(R.id.ele_lv_course_search);
        // Polls every 20 ms, up to 300 rounds, until the list narrows to one entry.
        for (int i = 0; i < 300 && courses.getAdapter().getCount() != 1; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Index 1 is the second channel, after the one where Safety at work is listed.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.ele_vp_channel)).getCurrentItem());
        assertEquals(1, courses.getAdapter().getCount());
        assertEquals("Excel tricks", ((CloudCourseSearchItem) courses.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void theRecommendPageListsWhatTheServiceRecommends() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        // Added but never recommended, so it must stay off the page.
        server.addTrain("Office basics", "Mail and calendars");
        int sheets = server.addCourse(0, "Spreadsheets", "Formulas and charts", 1);
        server.recommend("Trains for you", "train", safety);
        server.recommend("Popular courses", "other", sheets);

        EleRecommendActivity page = open("cmp://com.nd.hy.elearning/recommend", EleRecommendActivity.class);
        List<String> shown = waitForText(page, "Trains for you", "Safety at work", "Popular courses", "Spreadsheets");
        assertFalse(shown.contains("Office basics"));
    }

    @Test
    public void theRecommendPageShowsItsMessageInASnackbar() throws Exception {
        EleRecommendActivity page = open("cmp://com.nd.hy.elearning/recommend", EleRecommendActivity.class);

        // Called directly on the page; the test only checks that the message text appears.
        page.showSnackBar("Saved");
        waitForText(page, "Saved");
    }

    @Test
    public void theHomePagesFloatingIconOpensItsPageWhoseAddressHoldsAnEncodedAddress() throws Exception {
        String address = "http://127.0.0.1:8080/notices/1.html?from=ele";
        // The inner address carries its own query, so it is URL-encoded into the url parameter;
        // the web page must load it decoded back to the original.
        String target = "cmp://com.nd.hy.elearning/webUrlView?url=" + URLEncoder.encode(address, "UTF-8");
        EleCompHomepageActivity page = open("cmp://com.nd.hy.elearning/forcestudy", EleCompHomepageActivity.class);
        EleHomeFloatingView icon = (EleHomeFloatingView) page.findViewById(R.id.ele_float_view);
        // Icon info parsed with Jackson from JSON shaped like the service's, carrying the encoded
        // target as cmp_url.
        icon.updateIcon(new ObjectMapper().readValue("{\"show_type\":1,\"cmp_url\":\"" + target + "\"}", EleFloatIconInfo.class));

        icon.findViewById(R.id.ele_float_img).performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EleWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Built from the recorded intent, since Robolectric does not start it by itself.
        EleWebViewActivity web = Robolectric.buildActivity(EleWebViewActivity.class, started).setup().get();
        assertEquals(address, Shadows.shadowOf((WebView) web.findViewById(R.id.ele_webView)).getLastLoadedUrl());
    }

    @Test
    public void aHeaderMenuMadeWithoutAContextListsItsEntries() {
        // Made with the no-argument constructor and given a null context to check that the list is
        // still filled.
        EleHeaderMenuPopWindows menu = new EleHeaderMenuPopWindows();
        menu.initCompPop(new ArrayList<>(Arrays.asList(new EleHeaderMenuItem(0, "all", 0))), null, 0);
        // One item passed in, so the adapter must count exactly one.
        assertEquals(1, menu.listView.getAdapter().getCount());
    }

}
