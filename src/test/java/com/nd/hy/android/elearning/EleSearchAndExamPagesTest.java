package com.nd.hy.android.elearning;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.stubserver.ElearningServer;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.hy.android.elearning.view.exam.EleExamParamLoadActivity;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchActivity;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.nd.hy.android.elearning.PageTexts.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * E-learning's keyword search (globalSearch) and exam activity page (activity?targetId=), opened by
 * their cmp:// addresses from a page, signed in, against the e-learning service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EleSearchAndExamPagesTest {

    /**
     * Project id set on the platform in setUp and cleared in tearDown.
     */
    private static final String PROJECT = "7";

    private ElearningServer server;
    private SignIn users;
    /**
     * The signed-in user's id, which the exam tests join to the train.
     */
    private long me;
    /** The pages a test opened, closed after it. */
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = ElearningServer.start(0);
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        if (AppFactory.instance().getApplicationContext() != app) {
            // an earlier test of this sandbox left its AppFactory: start the components for this app
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
        ElearningDataModule.PLATFORM.setProjectId(PROJECT);
    }

    @After
    public void tearDown() throws Exception {
        // Pages are destroyed while the server still runs, before the stubs stop below.
        for (ActivityController<? extends Activity> page : pages) {
            page.pause().stop().destroy();
        }
        // Keyword history is stored locally and would otherwise show up in the next test's search
        // page.
        new Delete().from(SearchKeywordHistory.class).execute();
        ElearningDataModule.PLATFORM.setProjectId(null);
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /**
     * setup() takes the page through create, start and resume; the controller is kept for
     * tearDown.
     */
    private <T extends Activity> T start(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        pages.add(controller);
        return controller.get();
    }

    /** The page the address opens from a page. */
    private <T extends Activity> T open(String address, Class<T> page) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, address);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return start(page, started);
    }

    /** The activity the page starts, waited for as the main looper's clock runs on. */
    private static Intent waitForStarted(Activity page) throws Exception {
        for (int i = 0; i < 300 && Shadows.shadowOf(page).peekNextStartedActivity() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aKeywordSearchFindsATrainAndACourseByAWordOfTheirTitlesAndKeepsTheWord() throws Exception {
        server.addTrain("Safety at work", "The safety rules");
        server.addTrain("Office basics", "Mail and calendars");
        server.addCourse(0, "Safety signs", "What the signs mean", 1);

        // the main page (the e-learning tab) keeps the project's channels, whose titles the results show
        PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.hy.elearning/main"));
        // The main page must show its "Trains" and "Courses" channels before the search runs,
        // since the results are grouped under those titles.
        waitForText(start(EleStudyActivity.class, main.getIntent(RuntimeEnvironment.getApplication())), "Trains", "Courses");

        KeywordSearchActivity page = open("cmp://com.nd.hy.elearning/globalSearch", KeywordSearchActivity.class);
        EditText keyword = ((CustomEditText) page.findViewById(R.id.ele_et_keyword)).getEditText();
        keyword.setText("Safety");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> shown = waitForText(page, "Trains", "Safety at work", "Courses", "Safety signs");
        // "Office basics" lacks the word, so its train is not among the results.
        assertFalse(shown.contains("Office basics"));

        // the search page opened again offers the word in its history; tapped, it searches again
        for (int i = 0; i < 100 && new Select().from(SearchKeywordHistory.class).count() == 0; i++) {
            Thread.sleep(20);
        }
        // The keyword row is written without the test waiting on it, hence the poll above of up to
        // 100 rounds of 20 ms until the history table has a row.
        KeywordSearchActivity again = open("cmp://com.nd.hy.elearning/globalSearch", KeywordSearchActivity.class);
        waitForText(again, again.getString(R.string.ele_search_recently), "Safety");
        ((View) again.findViewById(R.id.tv_keyword).getParent()).performClick();
        // Tapping the history entry's row runs the same search again and shows both matches.
        waitForText(again, "Safety at work", "Safety signs");
    }

    @Test
    public void theExamActivityPageLoadsTheTrainsExamAndHandsOnToTheExam() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the exam opens a day before now and closes a day after: it is
        // open today.
        int exam = server.addExam(safety, "Safety exam", 0, now - 86400000L, now + 86400000L);
        // The exam id the loading page hands on as the "exam_id" extra.
        server.setExamId(exam, "exam-7");
        server.join(me, safety);

        EleExamParamLoadActivity page = open("cmp://com.nd.hy.elearning/activity?targetId=" + safety,
                EleExamParamLoadActivity.class);
        // The loading page starts the online exam page only after its requests return, so this
        // waits for the start.
        Intent started = waitForStarted(page);
        assertEquals(EleOnlineExamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("exam-7", started.getStringExtra("exam_id"));
        // The loading page closes itself once it has handed on.
        assertTrue(page.isFinishing());

        // Setting up the online exam page starts ExamPrepareActivity at once, with a MeasureConfig
        // whose measure id is the exam id.
        EleOnlineExamActivity online = start(EleOnlineExamActivity.class, started);
        Intent prepare = Shadows.shadowOf(online).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        assertEquals("exam-7", ((MeasureConfig) prepare.getSerializableExtra("MEASURE_CONFIG")).getMeasureId());
    }

    @Test
    public void theExamActivityPageOfATrainWithNoExamTodaySaysSoAndOpensNothing() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        long now = System.currentTimeMillis();
        // The window opens seven days from now and closes after eight, so no exam is open today.
        int exam = server.addExam(safety, "Next week's exam", 0, now + 7 * 86400000L, now + 8 * 86400000L);
        server.setExamId(exam, "exam-8");
        server.join(me, safety);

        EleExamParamLoadActivity page = open("cmp://com.nd.hy.elearning/activity?targetId=" + safety,
                EleExamParamLoadActivity.class);
        waitForText(page, page.getString(R.string.ele_no_exam_today));
        // Two more seconds on the looper's clock give any delayed start the time to happen; none
        // must.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
    }
}
