/*
 * Runs one exercise from a course page to its result screen under Robolectric, against stub
 * servers for sign-in, courses and exams that are started fresh for each test. setUp points the
 * course and exam modules at those servers through bound HTTP config arguments and resets shared
 * static state; tearDown unbinds the arguments and stops the servers in the reverse order of
 * starting them. The test builds each next activity itself from the intent the previous one
 * recorded. waitFor runs the main looper and polls a condition until it holds, and byText finds
 * views by their shown text.
 */
package com.nd.hy.android.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.ExamClients;
import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.stubserver.ExamServer;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.elearning.course.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.course.data.stubserver.CourseServer;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.problem.patterns.view.home.ProblemHomeActivity;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course's exercise resource (CourseComponent's ecourse page, signed in): opened from the
 * course's catalog on the exam module's exercise page, its question shown from the exercise
 * service, answered and submitted, its result shown; the course service hears the exercise taken.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseExerciseTest {

    /**
     * Stub servers owned by one test: started in setUp and stopped in tearDown, so no users,
     * courses or exercises carry over between tests.
     */
    private SignIn users;
    private CourseServer courses;
    private ExamServer exams;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        // Its address is read back through getBaseUrl below rather than fixed here.
        courses = CourseServer.start(0);
        exams = ExamServer.start(0);
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, courses.getBaseUrl());
        // "ExamBaseUrl" is the argument name that the exam config's "${ExamBaseUrl}" base URL
        // refers to, so the exam module's calls reach this stub.
        GlobalHttpConfig.bindArgument("ExamBaseUrl", exams.getBaseUrl());
        // Re-initialises the app factory only when it holds a context other than the current
        // test's application, such as one left from an earlier test.
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        // the exam module keeps the first set-up it is given (another test's component may have
        // given it first): the exam component's host, as the app's config has it
        ExamDataConfig.setInstance(new ExamDataConfig.Builder().setBaseUrl("${ExamBaseUrl}")
                .setPlatformType(PlatformType.E_LEARNING).build());
        ExamClients.fresh();
        // the pages' double-tap guard keeps an earlier test's last tap time: cleared, as at a start
        Field lastTap = FastClickUtil.class.getDeclaredField("sLastClickTime");
        // The field is static, hence the null target, and 0 puts it back to its value at class
        // load.
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        // Unbinding comes first and the factory reset last, so the next setUp sees the factory as
        // uninitialised and initialises it again.
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        GlobalHttpConfig.unBindArgument("ExamBaseUrl");
        exams.stop();
        courses.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void aCoursesExerciseIsOpenedAnsweredAndItsResultShown() throws Exception {
        // The signed-in user's id, used later to check learner state, taken records and the
        // submitted score.
        final long me = users.signIn("alice");
        final String quiz = exams.addExercise("Fire quiz");
        // Options "3", "4", "5" with "B" correct and worth 5, so choosing "B. 4" should get a mark
        // of 5 from the service and a shown score of "5".
        exams.addQuestion(quiz, 10, "Which number is even?", Arrays.asList("3", "4", "5"), "B", 5f);
        courses.addCourse("c1", "Safety basics", "About safety", 3600);
        courses.addChapter("c1", "ch1", "Fire");
        // Links the exercise's id as an exercise-type resource under chapter ch1, so the catalog
        // shows a "Fire quiz" row.
        courses.addResource("c1", "ch1", quiz, CourseServer.EXERCISE, "Fire quiz", 0, 0);

        // A plain activity used only as the origin for goPage; the page it asks to open is
        // recorded as the next started activity and built here by hand.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=c1");
        final CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Laid out again on every try, since RecyclerView rows are created only during a
                // layout pass.
                return byText(laidOut(course), "Fire quiz") != null;
            }
        });
        // joined to the course from its page, as a resource opens only for a learner
        final View join = course.findViewById(R.id.ele_rl_course_enroll);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return join.isShown() && join.isEnabled();
            }
        });
        join.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the server's learner record and the page hiding the join button,
                // so the row click below is made as a learner.
                return courses.isLearner("c1", me) && !join.isShown();
            }
        });
        View row = byText(laidOut(course), "Fire quiz");
        // Climbs from the matched text to the view whose parent is the RecyclerView, which is the
        // row item that is clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place, so getNextStartedActivity below still returns
                // it.
                return shadowOf(course).peekNextStartedActivity() != null;
            }
        });
        Intent opened = shadowOf(course).getNextStartedActivity();
        assertEquals(ExercisePrepareActivity.class.getName(), opened.getComponent().getClassName());

        // the exercise's page: started, the course reports the exercise taken, then it opens
        final ExercisePrepareActivity prepare = Robolectric.buildActivity(ExercisePrepareActivity.class, opened).setup().get();
        final TextView start = (TextView) prepare.findViewById(R.id.tv_exam_statue);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the button is enabled and shows the start label, which happens only
                // once the exercise's data has loaded.
                return start.isEnabled() && "开始练习".contentEquals(start.getText());
            }
        });
        // Moves the clock forward by one second past the tap time cleared in setUp, so the page's
        // double-tap guard accepts the click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        start.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(prepare).peekNextStartedActivity() != null;
            }
        });
        // Exactly one record, of kind "exercise", is expected for this user, course and exercise
        // by the time the question page is started.
        assertEquals(Arrays.asList("exercise"), courses.getRecords(me, "c1", quiz));

        // its question shown, answered and submitted
        final ProblemHomeActivity home = Robolectric.buildActivity(ProblemHomeActivity.class,
                shadowOf(prepare).getNextStartedActivity()).setup().get();
        final View page = home.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return byText(page, "B. 4") != null;
            }
        });
        // Option A is also shown, which checks that the options come from the service and not only
        // the one chosen.
        assertTrue(byText(page, "A. 3") != null);
        byText(page, "B. 4").performClick();
        // About 30 looper passes with 20 ms sleeps, roughly 600 ms, where there is no condition to
        // poll.
        idle(30);
        page.findViewById(R.id.tv_submit).performClick();
        idle(30);
        // The submit tap opens a confirmation dialog, and the newest dialog is that one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.pbm_confirm_sure).performClick();

        // its result: the service's mark, shown on the result page
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        // A delta of 0 requires the stored score to be exactly 5.
        assertEquals(5f, exams.submittedScore(quiz, me), 0f);
        final TextView score = (TextView) Robolectric.buildActivity(MeasureResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.tv_score);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5".contentEquals(score.getText());
            }
        });
    }

    /**
     * Forces a measure and layout of the whole window at a fixed 480 by 800 size, so views placed
     * only at layout time exist and can be searched.
     */
    private static View laidOut(Activity page) {
        View screen = page.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        return screen;
    }

    /**
     * Polls up to 300 times, idling before each check and sleeping 20 ms after each failed one,
     * about 6 seconds in all, then fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given one. contentEquals compares characters, so styled text also matches, and null means no
     * match.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
