package com.nd.hy.android.elearning;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.elearning.course.data.stubserver.CourseServer;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.stubserver.ElearningServer;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.elearning.view.rating.EleTrainingRatingAddRatingActivity;
import com.nd.hy.android.elearning.view.rating.EleTrainingRatingFullListActivity;
import com.nd.hy.android.elearning.view.train.classmate.EleTrainLearnersActivity;
import com.nd.hy.android.elearning.view.train.rank.EleTrainRankActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.nd.hy.android.elearning.PageTexts.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ElearningComponent (com.nd.hy/elearning, registered from the app config): its pages by their
 * cmp:// addresses from the app's start, signed in, against the e-learning service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ElearningComponentTest {

    /**
     * Project id that setUp hands to the data module's platform and tearDown clears again.
     */
    private static final String PROJECT = "7";

    /**
     * A new server for each test: tests add their data to it before opening a page, and one test
     * stops it before the page loads.
     */
    private ElearningServer server;
    /**
     * Sign-in service that makes "alice" the current user; tests also add other users through it,
     * such as bob.
     */
    private SignIn users;
    /**
     * Id that signing in "alice" returned; joins, study hours, names and ratings for the current
     * user are recorded under it.
     */
    private long me;

    /**
     * The server has to run before its URL is bound, and the URL has to be bound before any page
     * is built, because the component's requests take their base from that argument.
     */
    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = ElearningServer.start(0);
        // Every request made through ClientApiGenerator now goes to this test's server rather than
        // to a configured host.
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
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
        // tearDown clears state in the reverse order of setUp: project and URL first, then the
        // servers, and AppFactory last, so the next test does not inherit this test's project, URL
        // or components.
        ElearningDataModule.PLATFORM.setProjectId(null);
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        server.stop();
        users.stop();
        // Resetting here leaves no component state from this test for the next one to pick up.
        AppFactoryReset.reset();
    }

    /**
     * One course belongs to a train and the other is added with 0 where a train id would go, so
     * both the Trains and the Courses sections of the main page have something to show.
     */
    @Test
    public void theMainPageShowsTheProjectsTrainsAndCourses() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        server.addCourse(safety, "Fire drill", "Leaving the building", 2);
        server.addCourse(0, "Spreadsheets", "Formulas and charts", 1);

        // getPage resolves the address to a PageWrapper. The assertion checks that the address
        // maps to EleStudyActivity, and the wrapper's intent is the one the activity is built
        // from.
        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.hy.elearning/main"));
        assertEquals(EleStudyActivity.class.getName(), main.getClassName());

        EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class,
                main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // waitForText returns once every listed text is shown. It tries 300 times, about 50 ms
        // apart, and fails if the texts never all appear.
        waitForText(page, "Trains", "Courses", "Safety at work", "Spreadsheets");
    }

    @Test
    public void theMainPageWithTheServiceDownTellsOfTheNetworkError() throws Exception {
        // The server is stopped before the page is built, so every request the page makes fails.
        server.stop();
        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.hy.elearning/main"));
        EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class,
                main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Waiting for the "All" text first makes sure the page has laid out its tabs before the
        // error check starts.
        List<String> shown = waitForText(page, "All");
        // Up to 100 rounds, each one moving the main looper's clock forward 200 ms, which is 20 s
        // of looper time in all. The 50 ms real sleep lets failing background calls report back
        // between rounds.
        for (int i = 0; i < 100 && !shown.contains("str neterror tips1"); i++) {
            // a tab's message shown before it gives way once its time is up
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            shown = waitForText(page, "All");
        }
        assertTrue(shown.toString(), shown.contains("str neterror tips1")); // the network error text
    }

    @Test
    public void theStudyTabOpensItsChannelsOnEachFreshStart() throws Exception {
        server.addTrain("Safety at work", "The safety rules");
        server.addCourse(0, "Spreadsheets", "Formulas and charts", 1);
        Application app = RuntimeEnvironment.getApplication();
        // Four starts in a row. Each one must reach the same texts, not only the first start
        // against an empty database.
        for (int start = 0; start < 4; start++) {
            // a fresh start: the app's database with none of its tables known, none kept from before
            ActiveAndroid.dispose();
            // ActiveAndroid is disposed before its cache preferences are cleared and initialised
            // after, so initialize rebuilds its table knowledge from nothing.
            app.getSharedPreferences("ActiveAndroidCache", 0).edit().clear().commit();
            ActiveAndroid.initialize(app);
            PageWrapper main = AppFactory.instance().getPage(app, new PageUri("cmp://com.nd.hy.elearning/main"));
            EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class, main.getIntent(app)).setup().get();
            waitForText(page, "Trains", "Courses", "Safety at work", "Spreadsheets");
            // The page is finished so the next round builds a new activity instead of reusing this
            // one.
            page.finish();
        }
        // the tab's start kept the service's target of the cloud course channel (the course pages use it)
        TargetIdItem target = null;
        // Polls up to 100 times, running the looper and sleeping 20 ms each time. executeSingle
        // returns null until a TargetIdItem row for channel "cloudcourse" has been saved.
        for (int i = 0; i < 100 && target == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            target = new Select().from(TargetIdItem.class).where("mChannel=?", "cloudcourse").executeSingle();
        }
        // Passes only if a row exists and its target id is not empty.
        assertTrue(target != null && !target.getTargetId().isEmpty());
    }

    /**
     * Waits until the main page's channel tabs are these: the page first builds them from the
     * channels it cached before and rebuilds them (new channel pages) once the service's answer
     * differs, which drops what the replaced pages were asked.
     */
    private static void waitForChannels(Activity page, String... titles) throws Exception {
        // shown starts empty, so the loop runs at least once whenever titles are given. With no
        // titles at all, the empty list already matches and nothing is waited for.
        List<String> shown = new ArrayList<>();
        // Up to 300 rounds of 20 ms, about 6 s of real time. Each round rereads every title,
        // because a rebuild replaces the adapter's pages.
        for (int i = 0; i < 300 && !shown.equals(java.util.Arrays.asList(titles)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown.clear();
            // The adapter can still be null before the page has set it, and the loop condition
            // below treats that case as no tabs yet.
            android.support.v4.view.PagerAdapter channels = ((android.support.v4.view.ViewPager) page.findViewById(R.id.ele_vp_channel)).getAdapter();
            for (int c = 0; channels != null && c < channels.getCount(); c++) {
                shown.add(String.valueOf(channels.getPageTitle(c)));
            }
        }
        // If the titles never match, this assertion reports the last titles seen.
        assertEquals(java.util.Arrays.asList(titles), shown);
    }

    /** Taps the filter button and the choices in its popup; the list once it holds one row. */
    private static ListView chooseInFilter(Activity page, int filter, int listId, String... choices) throws Exception {
        // The popup opens asynchronously, so it is polled for through the shadow application's
        // latest popup window.
        page.findViewById(filter).performClick();
        PopupWindow popup = null;
        for (int i = 0; i < 300 && popup == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        View grid = popup.getContentView().findViewById(R.id.ele_gv_condition);
        for (String choice : choices) {
            // The grid is measured at 480 px wide and up to 400 px high, then laid out, before
            // each choice. An unlaid grid has no child views that findViewsWithText could find,
            // and a click can change the grid's content.
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 480, grid.getMeasuredHeight());
            ArrayList<View> found = new ArrayList<>();
            grid.findViewsWithText(found, choice, View.FIND_VIEWS_WITH_TEXT);
            // The first view holding the text is clicked, so every choice must be a label the grid
            // shows.
            found.get(0).performClick();
        }

        ListView list = (ListView) page.findViewById(listId);
        // Waits until the result list holds exactly one row. Callers pick choices that leave a
        // single match, and the assertion below fails otherwise.
        for (int i = 0; i < 300 && list.getAdapter().getCount() != 1; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void aFilterChoiceNarrowsTheTrainSearch() throws Exception {
        // Only "Safety at work" is put in the c-safety catalog, so choosing "Safety" should narrow
        // two trains to one row.
        int safety = server.addTrain("Safety at work", "The safety rules");
        server.addTrain("Office basics", "Mail and calendars");
        server.addTrainCatalog("Topic", "", "All topics");
        server.addTrainCatalog("Topic", "c-safety", "Safety");
        server.putTrainInCatalog(safety, "c-safety");

        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.hy.elearning/main"));
        EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class,
                main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The page waits for the tabs built from the service's answer before any tap, since a
        // rebuild would drop the filter work done on the replaced pages.
        waitForChannels(page, "Trains");
        waitForText(page, "Safety at work", "Office basics");
        ListView list = chooseInFilter(page, R.id.ele_train_search_filter, R.id.ele_lv_train_search, "Safety");
        assertEquals("Safety at work", ((TrainSearchItem) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void twoFilterChoicesNarrowTheCloudCourseSearchToTheCourseInBoth() throws Exception {
        server.addTrain("Safety at work", "The safety rules");
        int excel = server.addCloudCourse("Excel tricks", "Pivot tables", 1.5);
        int word = server.addCloudCourse("Word layouts", "Styles and sections", 1);
        int speaking = server.addCloudCourse("Public speaking", "Talks and slides", 2);
        server.addCloudCourseCatalog("Field", "", "All fields");
        server.addCloudCourseCatalog("Field", "c-office", "Office");
        server.addCloudCourseCatalog("Level", "", "All levels");
        server.addCloudCourseCatalog("Level", "c-beginner", "Beginner");
        // Excel is in both catalogs, Word only in Office, and Public speaking only in Beginner.
        server.putCloudCourseInCatalog(excel, "c-office");
        server.putCloudCourseInCatalog(excel, "c-beginner");
        server.putCloudCourseInCatalog(word, "c-office");
        server.putCloudCourseInCatalog(speaking, "c-beginner");

        EleStudyActivity page = openCloudCourses();
        waitForText(page, "Excel tricks", "Public speaking");
        // each choice alone leaves two courses; both leave the one in both catalogs
        ListView list = chooseInFilter(page, R.id.ele_course_search_filter, R.id.ele_lv_course_search, "Office", "Beginner");
        assertEquals("Excel tricks", ((CloudCourseSearchItem) list.getAdapter().getItem(0)).getTitle());
    }

    /** The e-learning main page by its address, on its cloud courses channel. */
    private static EleStudyActivity openCloudCourses() throws Exception {
        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.hy.elearning/main"));
        EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class,
                main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // These tests add cloud courses, so the page is expected to show two channels before the
        // cloud course tab is tapped.
        waitForChannels(page, "Trains", "Cloud courses");
        ArrayList<View> tabs = new ArrayList<>();
        // The tab is found by its label anywhere in the window and the first match is clicked.
        page.getWindow().getDecorView().findViewsWithText(tabs, "Cloud courses", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        return page;
    }

    @Test
    public void aCloudCourseFilterThatMatchesNoCourseShowsTheEmptyViewAndNoRow() throws Exception {
        server.addTrain("Safety at work", "The safety rules");
        int excel = server.addCloudCourse("Excel tricks", "Pivot tables", 1.5);
        server.addCloudCourse("Public speaking", "Talks and slides", 2);
        server.addCloudCourseCatalog("Field", "", "All fields");
        server.addCloudCourseCatalog("Field", "c-office", "Office");
        server.addCloudCourseCatalog("Level", "", "All levels");
        server.addCloudCourseCatalog("Level", "c-expert", "Expert");
        server.putCloudCourseInCatalog(excel, "c-office");

        EleStudyActivity page = openCloudCourses();
        // Office alone leaves only Excel tricks, which meets chooseInFilter's one-row wait. The
        // popup is still open afterwards, so Expert is chosen from the same grid.
        ListView list = chooseInFilter(page, R.id.ele_course_search_filter, R.id.ele_lv_course_search, "Office");
        // no course is in Office and Expert both
        View grid = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ele_gv_condition);
        ArrayList<View> expert = new ArrayList<>();
        grid.findViewsWithText(expert, "Expert", View.FIND_VIEWS_WITH_TEXT);
        expert.get(0).performClick();
        // The page's empty-list string is the text that signals that both choices together leave
        // no course.
        List<String> shown = waitForText(page, page.getString(R.string.ele_course_list_empty));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(shown.toString(), !shown.contains("Excel tricks"));
    }

    @Test
    public void theMineTabShowsAJoinedTrainsCoursesWithTheirResourcesAndTheUsersHours() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        int drill = server.addCourse(safety, "Fire drill", "Leaving the building", 2);
        // Two video resources and one document. The mine tab is expected to render these as one
        // combined resource line.
        server.addResources(drill, "video", 2);
        server.addResources(drill, "document", 1);
        server.join(me, safety);
        // The user studied 1.5 of the course's 2 hours.
        server.setStudied(me, drill, 1.5);

        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.hy.elearning/main"));
        EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class,
                main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        waitForText(page, "Safety at work");
        ((RadioGroup) page.findViewById(R.id.ele_radiogroup_study)).check(R.id.ele_rb_study_mine);
        // Builds the expected resource line from the page's own strings, as video label plus unit
        // text for 2, a slash, then document label plus unit text for 1.
        String resources = page.getString(R.string.ele_resource_type_video) + page.getString(R.string.ele_study_mine_resource_unit, 2)
                + "/" + page.getString(R.string.ele_resource_type_document) + page.getString(R.string.ele_study_mine_resource_unit, 1);
        waitForText(page, "Fire drill", resources);
        // the course row, under its train's row: 1.5 of 2 hours
        View course = ((ViewGroup) page.findViewById(R.id.ele_study_mine_list)).getChildAt(1);
        // 1.5 of 2 hours is 75 percent, so the bar's progress should be 75.
        assertEquals(75, ((ProgressBar) course.findViewById(R.id.ele_study_mine_course_user_hour)).getProgress());
    }

    @Test
    public void aTrainOpensWithItsCoursesAndTheUsersProgressAndIsJoined() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        server.addCourse(safety, "Fire drill", "Leaving the building", 2);
        server.addCourse(safety, "First aid", "Helping the injured", 1.5);
        // A plain Activity serves only as the context that goPage starts the train page from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The train name is URL-encoded in the query, with its spaces written as %20.
        AppFactory.instance().goPage(activity, "cmp://com.nd.hy.elearning/trainInfo?targetId=" + safety
                + "&targetName=Safety%20at%20work");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EleTrainIntroActivity.class.getName(), started.getComponent().getClassName());

        EleTrainIntroActivity page = Robolectric.buildActivity(EleTrainIntroActivity.class, started).setup().get();
        // The progress text adds the two course lengths, 2 + 1.5 = 3.5 hours, with nothing studied
        // yet.
        waitForText(page, "Safety at work", "Fire drill", "First aid", "Studied 0 of 3.5 hours", "Join");

        Button join = (Button) page.findViewById(R.id.ele_train_intro_join);
        join.performClick();
        // Polls up to 300 times at 50 ms each. The join button is hidden once the join request has
        // come back.
        for (int i = 0; i < 300 && join.getVisibility() == View.VISIBLE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(server.hasJoined(me, safety));
        assertEquals(View.GONE, join.getVisibility());
    }

    @Test
    public void aCourseTappedOnTheMainPageOpensInTheCoursePlayer() throws Exception {
        int sheets = server.addCourse(0, "Spreadsheets", "Formulas and charts", 1);
        // the course service holds the same course under that id
        CourseServer courses = CourseServer.start(0);
        GlobalHttpConfig.bindArgument(com.nd.hy.android.elearning.course.data.client.ClientApiGenerator.BASE_URL_ARGUMENT,
                courses.getBaseUrl());
        try {
            courses.addCourse(String.valueOf(sheets), "Spreadsheets", "Formulas and charts", 3600);
            courses.addChapter(String.valueOf(sheets), "ch1", "Basics");
            courses.addResource(String.valueOf(sheets), "ch1", "v1", CourseServer.VIDEO, "Sums video", 120, 0);
            PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                    new PageUri("cmp://com.nd.hy.elearning/main"));
            EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class,
                    main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
            waitForText(page, "Spreadsheets");

            ListView list = (ListView) page.findViewById(R.id.ele_lv_course_search);
            // Taps the first row of the course list, which is the only course the server holds.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent started = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(CourseStudyActivity.class.getName(), started.getComponent().getClassName());

            CourseStudyActivity player = Robolectric.buildActivity(CourseStudyActivity.class, started).setup().get();
            waitForText(player, "Sums video");
            // e-learning's study page records it as the user's last learned course (the Q&A pages read it)
            EleLastLearnCourseMessage last = null;
            // The last learned course is written asynchronously, so it is polled for under the
            // current user's id.
            for (int i = 0; i < 100 && last == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                last = UserLastLearnUtil.queryEleLastLearnCourseMessage(BaseEleDataManager.getUserId());
            }
            assertEquals(String.valueOf(sheets), last.getCourseId());
            // The course was added with 0 for its train, and its record carries the target type
            // "other".
            assertEquals("other", last.getTargetType());
        } finally {
            GlobalHttpConfig.unBindArgument(com.nd.hy.android.elearning.course.data.client.ClientApiGenerator.BASE_URL_ARGUMENT);
            courses.stop();
        }
    }

    /**
     * Opens a train's intro page by its address, with only targetId given, and returns the built
     * activity without waiting for its content.
     */
    private EleTrainIntroActivity openTrain(int train) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.hy.elearning/trainInfo?targetId=" + train);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(EleTrainIntroActivity.class, started).setup().get();
    }

    @Test
    public void aTrainsTabsShowItsIntroWithItsLearnersRatingsAndRankAndItsExams() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        int drill = server.addCourse(safety, "Fire drill", "Leaving the building", 2);
        long bob = users.add("bob");
        server.setUserName(me, "Alice");
        server.setUserName(bob, "Bob");
        server.join(me, safety);
        server.join(bob, safety);
        server.setStudied(me, drill, 0.5);
        // Bob studied more than Alice (1.5 against 0.5 hours), so the rank list should put Bob
        // first and Alice second.
        server.setStudied(bob, drill, 1.5);
        server.evaluate(bob, safety, 4, "Clear and useful");
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the exam window runs from a day before now to a day after and
        // is open while the test runs.
        server.addExam(safety, "Safety exam", 0, now - 86400000L, now + 86400000L);

        EleTrainIntroActivity page = openTrain(safety);
        // The enroll amount is formatted with 2 because both users joined the train.
        waitForText(page, page.getString(R.string.ele_str_job_intro_tab_title), page.getString(R.string.ele_str_job_course_tab_title),
                page.getString(R.string.ele_exam), "The safety rules",
                page.getString(R.string.ele_train_intro_tab_enroll_amount_unit, 2), "Clear and useful",
                "Fire drill", "Safety exam");

        // Tapping the enroll amount should open the learners list, and tapping the rank board
        // should open the rank page.
        page.findViewById(R.id.ele_train_intro_tab_enroll_amount_tv).performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EleTrainLearnersActivity.class.getName(), started.getComponent().getClassName());
        waitForText(Robolectric.buildActivity(EleTrainLearnersActivity.class, started).setup().get(), "Alice", "Bob");

        page.findViewById(R.id.ele_train_intro_tab_rank_board_tv).performClick();
        started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EleTrainRankActivity.class.getName(), started.getComponent().getClassName());
        EleTrainRankActivity rank = Robolectric.buildActivity(EleTrainRankActivity.class, started).setup().get();
        List<String> shown = waitForText(rank, "Bob", "Alice");
        assertTrue(shown.indexOf("Bob") < shown.indexOf("Alice"));
        // the header: the user's place
        assertEquals("2", ((TextView) rank.findViewById(R.id.ele_fragment_train_rank_content_header_rank_value_tv)).getText().toString());
    }

    @Test
    public void aTrainsOnlineExamOpensItsPreparationPageOnlyOnceTheUserJoinedTheTrain() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        long now = System.currentTimeMillis();
        // setExamId gives the exam the id "exam-3", which the preparation page later receives in
        // its MeasureConfig.
        server.setExamId(server.addExam(safety, "Safety exam", 0, now - 86400000L, now + 86400000L), "exam-3");
        EleTrainIntroActivity page = openTrain(safety);
        waitForText(page, "Safety exam", "Join");
        ViewGroup exams = (ViewGroup) page.findViewById(R.id.rv_exam_list);

        // not joined: the list offers the enroll hint instead of the exam
        exams.getChildAt(0).findViewById(R.id.exam_list_item).performClick();
        // No intent started means that tapping the exam before joining opened nothing.
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());

        Button join = (Button) page.findViewById(R.id.ele_train_intro_join);
        join.performClick();
        for (int i = 0; i < 300 && join.getVisibility() == View.VISIBLE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // After the join, the same row of the exam list now opens the online exam page.
        exams.getChildAt(0).findViewById(R.id.exam_list_item).performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EleOnlineExamActivity.class.getName(), started.getComponent().getClassName());
        // the online exam hands on to the exam component's preparation page of the exam
        EleOnlineExamActivity online = Robolectric.buildActivity(EleOnlineExamActivity.class, started).setup().get();
        // Building the online exam page is enough for it to start the exam component's preparation
        // page at once.
        Intent prepare = Shadows.shadowOf(online).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        assertEquals("exam-3", ((MeasureConfig) prepare.getSerializableExtra("MEASURE_CONFIG")).getMeasureId());
    }

    @Test
    public void aRatingWrittenFromTheTrainPageShowsInItsFullList() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        server.setUserName(me, "Alice");
        server.join(me, safety);
        // Six other learners, with ids 1001 to 1006, each rate the train 4, so the full list holds
        // other ratings besides the user's own.
        for (long learner = 1001; learner <= 1006; learner++) {
            server.setUserName(learner, "Learner " + learner);
            server.evaluate(learner, safety, 4, "Rating of " + learner);
        }
        EleTrainIntroActivity page = openTrain(safety);
        waitForText(page, page.getString(R.string.ele_rating_write), page.getString(R.string.ele_rating_see_all));

        page.findViewById(R.id.ele_intro_sub_write_rate).performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EleTrainingRatingAddRatingActivity.class.getName(), started.getComponent().getClassName());
        EleTrainingRatingAddRatingActivity write = Robolectric.buildActivity(EleTrainingRatingAddRatingActivity.class, started).setup().get();
        ((RatingBar) write.findViewById(R.id.ele_training_rating_add_rating_ratingbar)).setRating(3);
        ((EditText) write.findViewById(R.id.ele_training_rating_add_rating_edittext)).setText("Short and practical");
        ((SimpleHeader) write.findViewById(R.id.ele_training_rating_add_rating_activity_simple_header)).getRightView().performClick();
        // The rating page finishes once the service has taken the rating. Up to 300 polls of 20 ms
        // wait for that.
        for (int i = 0; i < 300 && !write.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(write.isFinishing());

        page.findViewById(R.id.ele_intro_sub_rating_see_all).performClick();
        started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(EleTrainingRatingFullListActivity.class.getName(), started.getComponent().getClassName());
        EleTrainingRatingFullListActivity all = Robolectric.buildActivity(EleTrainingRatingFullListActivity.class, started).setup().get();
        waitForText(all, "Alice", "Short and practical", "Learner 1006");
        // The user's own rating is expected as the first item of the full list, carrying the 3
        // stars given above.
        EleTrainingRatingRecordFromCloud mine = (EleTrainingRatingRecordFromCloud)
                ((ListView) all.findViewById(R.id.ele_training_rating_full_list_lv)).getAdapter().getItem(0);
        assertEquals(3, mine.getRatingValue());
    }
}
