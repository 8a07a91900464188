package com.nd.hy.android.e.exam.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListActivity;
import com.nd.hy.android.e.exam.center.main.view.my.MyExamListActivity;
import com.nd.hy.android.e.exam.center.stubserver.ExamCenterServer;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * ExamCenterComponent (com.nd.hy/e-exam-center, registered from the app config): its pages, as
 * the app's container gets them by their cmp:// addresses, against the stand-in exam center
 * service that the component's data config points at, as the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamCenterComponentTest {

    /** One service for the class: the component builds its service client once per process. */
    private static ExamCenterServer server;
    private SignIn users;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ExamCenterServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // a test class run before may have left the app factory on its own application
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            // The factory is reset before init, so it is initialised on the application of this
            // test run.
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        // the service address the host app gives the component's data layer
        ExamCenterDataConfig.setInstance(new ExamCenterDataConfig.Builder().setBaseUrl(server.getBaseUrl()).build());
        users = SignIn.start();
        // Exams from earlier tests are dropped, so each test's expected rows are exactly the ones
        // it adds.
        server.clear();
    }

    @After
    public void tearDown() throws Exception {
        users.stop();
        AppFactoryReset.reset();
    }

    private static <T extends Activity> T page(String address, Class<T> page) {
        // The container resolves the address to a page wrapper. Its intent must name the expected
        // activity before that activity is built and taken through setup.
        PageWrapper wrapper = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(), new PageUri(address));
        Intent intent = wrapper.getIntent(RuntimeEnvironment.getApplication());
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The exams' rows once the list shows the expected number, as "title|third line". */
    private static List<String> rows(ListView list, int expected) throws Exception {
        HeaderViewListAdapter adapter = null;
        // Polls up to 200 times, 20 ms apart, which is about 4 seconds, for the wrapped adapter's
        // count; header views are not counted. If the count never matches, the rows present are
        // returned, and the caller's assertion reports them.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            adapter = (HeaderViewListAdapter) list.getAdapter();
            if (adapter.getWrappedAdapter().getCount() == expected) {
                break;
            }
            Thread.sleep(20);
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            // Each row is rendered fresh from the wrapped adapter. Its title text and count text
            // are joined with a bar.
            android.view.View row = adapter.getWrappedAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_count)).getText());
        }
        return rows;
    }

    @Test
    public void theExamListShowsTheCenterExamsAndTheTagFilterEventNarrowsThem() throws Exception {
        long alice = users.signIn("alice");
        long bob = users.add("bob");
        String math = server.addExam("Math", "2026-12-01 09:00:00", "2026-12-01 18:00:00", 100, 60, 3, "t-science");
        server.addExam("History", "2026-12-02 09:00:00", "2026-12-02 18:00:00", 100, 60, 3, "t-arts");
        server.addExam("Physics", "2026-12-03 09:00:00", "2026-12-03 18:00:00", 100, 60, 3, "t-science");
        // One attempt from each of two users gives Math two candidates. History and Physics have
        // none, so they are ordered by date, and Physics, the later one, comes first.
        server.addAttempt(math, alice, 50);
        server.addAttempt(math, bob, 70);

        ExamCenterListActivity list = page("cmp://com.nd.hy.e-exam-center/exam-list", ExamCenterListActivity.class);
        ListView exams = (ListView) list.findViewById(R.id.lv_exam);
        // comprehensive order: most candidates first, then newest
        assertEquals(Arrays.asList("Math|2人参加", "Physics|0人参加", "History|0人参加"), rows(exams, 3));

        // the mutual module's location event: science only, newest first
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "t-science");
        param.put("TYPE_ID", "1");
        // The event reaches the list page through the app factory, carrying the tag shared by Math
        // and Physics. History has another tag, so it drops out.
        AppFactory.instance().triggerEvent(list, "mutual_location", param);
        assertEquals(Arrays.asList("Physics|0人参加", "Math|2人参加"), rows(exams, 2));

        // an exam opens its preparation page of the exam component
        exams.performItemClick(null, 1, 1);
        // Under Robolectric the click only records a started intent, and the test checks that
        // intent's target class.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void myExamsShowTheExamsTheUserTookWithTheBestScore() throws Exception {
        long alice = users.signIn("alice");
        long bob = users.add("bob");
        String math = server.addExam("Math", "2026-12-01 09:00:00", "2026-12-01 18:00:00", 100, 60, 3);
        String history = server.addExam("History", "2026-12-02 09:00:00", "2026-12-02 18:00:00", 50, 30, 2);
        server.addExam("Physics", "2026-12-03 09:00:00", "2026-12-03 18:00:00", 100, 60, 3);
        // Three attempts by the signed-in user score 60, 80 and 70, so the best is 80. History was
        // taken only by the other user and Physics by nobody, so exactly one row is expected. Its
        // text shows 80.0 of 100.0 and 3 of 3 attempts, which match the 100 and the 3 passed to
        // addExam.
        server.addAttempt(math, alice, 60);
        server.addAttempt(math, alice, 80);
        server.addAttempt(math, alice, 70);
        server.addAttempt(history, bob, 40);

        MyExamListActivity my = page("cmp://com.nd.hy.e-exam-center/myexam", MyExamListActivity.class);
        assertEquals(Arrays.asList("Math|最好成绩 80.0/100.0，已考 3/3 次"), rows((ListView) my.findViewById(R.id.lv_exam), 1));
    }
}
