/*
 * Drives the exam module's pages (exam and exercise lists, preparation, answering and result
 * pages) through AppFactory under Robolectric against one ExamServer for the whole class. Its
 * address is bound before each test to the ${ExamBaseUrl} argument the module's config uses.
 * Because the server keeps every added exam for the whole class, most tests sign in a user of
 * their own. setUp also resets the module's config and clients and the static double-tap guard.
 * The service answers arrive on the main looper, so tests poll through waitFor or idle, and tap
 * advances the clock one second so the pages' tap guard accepts each click. The last tests build
 * answering-page widgets directly, without the server.
 */
package com.nd.hy.android.ele.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.ele.android.measure.problem.manager.result.ExamAnswerResultImpl;
import com.nd.ele.android.measure.problem.view.quiz.ExamQuizViewFactory;
import com.nd.ele.android.measure.problem.view.widget.AddSubView;
import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.stubserver.ExamServer;
import com.nd.hy.android.ele.exam.view.list.ExamListActivity;
import com.nd.hy.android.ele.exam.view.list.ExerciseListActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.quiz.BlankQuizType;
import com.nd.hy.android.problem.core.model.quiz.BriefQuizType;
import com.nd.hy.android.problem.core.model.quiz.GroupQuizType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.home.ProblemHomeActivity;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ExamComponent (com.nd.hy/e-exam, registered from the app config): its pages, opened by their
 * cmp:// addresses, against the stand-in exam service its "host" setting (${ExamBaseUrl}) points
 * at, as the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamComponentTest {

    /** One service for the class: the component builds its service client once per process. */
    private static ExamServer server;
    /**
     * The sign-in session of the current test; the user most recently signed in is the one the
     * pages act for.
     */
    private SignIn users;

    /**
     * Starts a single server for the class. Its exams, candidates and submissions accumulate
     * across tests and are never cleared.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ExamServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test of the class.
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Bound before each test and unbound in tearDown, so ${ExamBaseUrl} in the module's config
        // resolves to this server's address.
        GlobalHttpConfig.bindArgument("ExamBaseUrl", server.getBaseUrl());
        // a test class run before may have left the app factory on its own application
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        // the exam module takes the first set-up it is given: another component (course, the exam
        // center) may have given it only its environment's fixed address; the component's host is this
        ExamDataConfig.setInstance(new ExamDataConfig.Builder().setBaseUrl("${ExamBaseUrl}")
                .setPlatformType(PlatformType.E_LEARNING).build());
        // another test's exam service may have been the one its clients were built for
        ExamClients.fresh();
        // The session starts after the exam clients are rebuilt.
        users = SignIn.start();
        // the pages' double-tap guard keeps the last tap's time of an earlier test's clock (each
        // test's clock starts anew): clear it, as a fresh start has it
        Field lastTap = FastClickUtil.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    /**
     * Tears down in reverse: session, then the URL argument, then the factory.
     */
    @After
    public void tearDown() throws Exception {
        users.stop();
        GlobalHttpConfig.unBindArgument("ExamBaseUrl");
        AppFactoryReset.reset();
    }

    /** Runs the main looper until the condition holds (the service answers on it). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 checks, each made right after idling the main looper and before a 20 ms
        // sleep (about 4 s in all); it throws AssertionError when the condition never holds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** A page the component gives by its address (as the app's container asks for pages). */
    private static <T extends Activity> T page(String address, Class<T> page) {
        // getPage builds the page's wrapper without starting anything; its intent is checked to
        // target the expected class and then used to build that activity directly.
        PageWrapper wrapper = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(), new PageUri(address));
        Intent intent = wrapper.getIntent(RuntimeEnvironment.getApplication());
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** A page the component opens itself for its address. */
    private static <T extends Activity> T open(String address, Class<T> page) {
        // Unlike page, this goes through goPage from a blank activity and reads the intent that
        // goPage started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, address);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    /**
     * Reads tv_item of each laid-out child only, so the list must be measured and laid out first;
     * rows beyond the 800-pixel height would be missing.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item)).getText().toString());
        }
        return titles;
    }

    /**
     * Three exams exist, two with the signed-in user as candidate; the list must show exactly
     * those two, in the order they were added, and not the other user's.
     */
    @Test
    public void myExamListShowsTheExamsTheSignedInUserIsACandidateOf() throws Exception {
        long alice = users.signIn("alice");
        long bob = users.add("bob");
        String midterm = server.addExam("Midterm", 1);
        String finals = server.addExam("Final", 1);
        String other = server.addExam("Bob's quiz", 1);
        server.addCandidate(midterm, alice);
        server.addCandidate(finals, alice);
        server.addCandidate(other, bob);

        ExamListActivity page = page("cmp://com.nd.hy.e-exam/my_exam_list", ExamListActivity.class);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_exam);
        // The list is measured and laid out inside the condition so the RecyclerView creates its
        // row views before rows reads them.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(Arrays.asList("Midterm", "Final"), rows(list));
    }

    /**
     * Two questions worth 4 and 6 points (10 in all), pass mark 6, one attempt. Answering only the
     * first correctly gives 4 of 10, so the result reads not passed and the exam is ended
     * afterwards.
     */
    @Test
    public void anExamPreparedThenAnsweredAndSubmittedWithAQuestionLeftIsScoredFromTheAnswers() throws Exception {
        final long alice = users.signIn("alice");
        final String exam = server.addExam("Unit test", 1, 6);
        server.addCandidate(exam, alice);
        server.addQuestion(exam, 10, "1 + 1 = ?", Arrays.asList("1", "2", "3"), "B", 4f);
        server.addQuestion(exam, 15, "Even numbers?", Arrays.asList("2", "3", "4"), "AC", 6f);

        // the preparation page: the exam's detail, one attempt left, then started
        final ExamPrepareActivity prepare = open("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + exam,
                ExamPrepareActivity.class);
        final TextView start = (TextView) prepare.findViewById(R.id.tv_exam_statue);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.isEnabled() && start.getText().length() > 0;
            }
        });
        // The start label carries the remaining attempt count, here one.
        assertEquals("开始考试（剩余1次）", start.getText().toString());
        tap(start);

        // peek leaves the intent in place; getNextStartedActivity on the next line consumes it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(prepare).peekNextStartedActivity() != null;
            }
        });
        Intent answering = shadowOf(prepare).getNextStartedActivity();
        assertEquals(ProblemHomeActivity.class.getName(), answering.getComponent().getClassName());

        // the answering page shows the paper's questions; the first answered, the second left
        final ProblemHomeActivity home = Robolectric.buildActivity(ProblemHomeActivity.class, answering).setup().get();
        final View page = home.getWindow().getDecorView();
        // Both questions' options, which have no ids, must be rendered before one is chosen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return byText(page, "B. 2") != null && byText(page, "C. 4") != null;
            }
        });
        // "B. 2" is the first question's correct option B; the second question is left unanswered.
        byText(page, "B. 2").performClick();
        // Twenty passes of idling give the answer time to be recorded before submitting.
        idle(20);
        page.findViewById(R.id.tv_submit).performClick();
        idle(20);
        // The confirmation warns that one question is still unanswered.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("还有1题未做，确定交卷？",
                ((TextView) confirm.findViewById(R.id.pbm_confirm_content)).getText().toString());
        confirm.findViewById(R.id.pbm_confirm_sure).performClick();

        // submitted: the service marked it from the answers (4 of 10), the result page opens
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.submittedScore(exam, alice) != null;
            }
        });
        // 4 is the first question's full mark; the unanswered second question adds nothing.
        assertEquals(4f, server.submittedScore(exam, alice), 0f);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        final TextView passed = (TextView) Robolectric.buildActivity(MeasureResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.tv_sub_pass_status);
        // 4 is below the pass mark of 6, so the result page shows not passed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未通过".contentEquals(passed.getText());
            }
        });

        // its only attempt used, the exam can't be taken again
        final TextView again = (TextView) open("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + exam,
                ExamPrepareActivity.class).findViewById(R.id.tv_exam_statue);
        // With its only attempt used, the state label reads ended and the button is disabled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已结束".contentEquals(again.getText());
            }
        });
        assertFalse(again.isEnabled());
    }

    @Test
    public void theStartButtonOfTheExamsPreparationPageAt480x800IsTappedWhereItStandsAndTheExamOpens() throws Exception {
        // a second user, not the lists' (the service holds its exams for the whole class)
        users.signIn("alice");
        // Signing in a second user makes that user the one the pages act for.
        long dave = users.signIn("dave");
        String exam = server.addExam("Safety quiz", 2);
        server.addCandidate(exam, dave);
        server.addQuestion(exam, 10, "1 + 1 = ?", Arrays.asList("1", "2"), "B", 5f);

        final ExamPrepareActivity prepare = open("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + exam,
                ExamPrepareActivity.class);
        final TextView start = (TextView) prepare.findViewById(R.id.tv_exam_statue);
        waitFor(() -> start.isEnabled() && start.getText().length() > 0);
        // The exam was added with two attempts, so the label shows two remaining.
        assertEquals("开始考试（剩余2次）", start.getText().toString());
        // the page at 480x800: the start button stands on screen with a size, and a finger's tap
        // there opens the exam
        View screen = prepare.getWindow().getDecorView();
        // The decor view is laid out at exactly 480x800 so the button has a real position and
        // size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        int[] at = new int[2];
        start.getLocationInWindow(at);
        // The button must have a non-zero size and lie fully within the 800-pixel height.
        assertTrue("start button at " + at[1] + ", " + start.getWidth() + "x" + start.getHeight(),
                start.getWidth() > 0 && start.getHeight() > 0 && at[1] >= 0 && at[1] + start.getHeight() <= 800);
        // the header's white title stands on the header's own colour
        ExamSimpleHeader header = (ExamSimpleHeader) prepare.findViewById(R.id.sh_header);
        // The title's text colour must differ from the header's plain colour background, or the
        // title would be invisible.
        Drawable bar = header.getBackground();
        assertTrue(String.valueOf(bar), bar instanceof ColorDrawable
                && ((ColorDrawable) bar).getColor() != header.getCenterView().getCurrentTextColor());
        // and so does its back icon
        Drawable back = header.getLeftView().getCompoundDrawables()[0];
        // The back icon's shape colour must likewise differ from that background colour.
        assertTrue(String.valueOf(back), back instanceof GradientDrawable
                && ((GradientDrawable) back).getColor().getDefaultColor() != ((ColorDrawable) bar).getColor());
        // Moves the clock a second forward so the tap guard, cleared in setUp, does not drop this
        // touch.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The touch goes to the centre of the button, in window coordinates.
        float x = at[0] + start.getWidth() / 2f;
        float y = at[1] + start.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up at the same point, 50 ms apart, is the click that the view
        // under the finger receives.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        assertEquals(ProblemHomeActivity.class.getName(),
                shadowOf(prepare).getNextStartedActivity().getComponent().getClassName());
        // the header's back closes the page
        tap(header.getLeftView());
        // The back tap must start the page's finish.
        assertTrue(prepare.isFinishing());
    }

    /**
     * One exercise worth 5 points; answering it correctly must give a score of 5, both on the
     * server and on the result page.
     */
    @Test
    public void anExerciseOfMyExerciseListOpensAndIsDoneWithItsResult() throws Exception {
        final long alice = users.signIn("alice");
        final String warmUp = server.addExercise("Warm-up");
        server.addQuestion(warmUp, 10, "2 + 2 = ?", Arrays.asList("3", "4", "5"), "B", 5f);

        ExerciseListActivity list = page("cmp://com.nd.hy.e-exam/my_exercise_list", ExerciseListActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_exam);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 480, 800);
                return rows.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(Arrays.asList("Warm-up"), rows(rows));
        // A click on the row's title starts the exercise's preparation page.
        rows.getChildAt(0).findViewById(R.id.tv_item).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ExercisePrepareActivity.class.getName(), opened.getComponent().getClassName());

        final ExercisePrepareActivity prepare = Robolectric.buildActivity(ExercisePrepareActivity.class, opened).setup().get();
        final TextView start = (TextView) prepare.findViewById(R.id.tv_exam_statue);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.isEnabled() && start.getText().length() > 0;
            }
        });
        // An exercise's start label carries no attempt count.
        assertEquals("开始练习", start.getText().toString());
        tap(start);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(prepare).peekNextStartedActivity() != null;
            }
        });
        Intent answering = shadowOf(prepare).getNextStartedActivity();
        final ProblemHomeActivity home = Robolectric.buildActivity(ProblemHomeActivity.class, answering).setup().get();
        final View page = home.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return byText(page, "B. 4") != null;
            }
        });
        byText(page, "B. 4").performClick();
        idle(30);
        page.findViewById(R.id.tv_submit).performClick();
        idle(30);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // With no question left unanswered, the confirmation text has no count in it.
        assertEquals("确定交卷？", ((TextView) confirm.findViewById(R.id.pbm_confirm_content)).getText().toString());
        confirm.findViewById(R.id.pbm_confirm_sure).performClick();

        // its result: the service's mark of the answer, shown on the result page
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        // The started result page shows that submission has completed, so the server's score is
        // checked without further polling.
        assertEquals(5f, server.submittedScore(warmUp, alice), 0f);
        final TextView score = (TextView) Robolectric.buildActivity(MeasureResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.tv_score);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The score text shows 5 with no decimal part.
                return "5".contentEquals(score.getText());
            }
        });
    }

    @Test
    public void aQuestionsAudioPlaysOnTheAnsweringPage() throws Exception {
        // a second user, not the lists' (the service holds its exams for the whole class)
        users.signIn("alice");
        final long carol = users.signIn("carol");
        // the questions' media come from the resource service
        GlobalHttpConfig.bindArgument(com.nd.hy.android.ele.platform.data.client.ClientApiGenerator.BASE_URL_ARGUMENT,
                server.getBaseUrl());
        // The server stores a 30-unit media item and returns its id, which the question text below
        // embeds.
        final String audio = server.addMedia(true, 30);
        String exam = server.addExam("Listening", 1, 5);
        server.addCandidate(exam, carol);
        // The {video:id} marker in the question text is where the page places the media's cover.
        server.addQuestion(exam, 10, "Listen: {video:" + audio + "} Is it raining?", Arrays.asList("Yes", "No"), "A", 5f);
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every player's data source reports a 30000 ms duration and no preparation delay, so
        // playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Collects every MediaPlayer created, so the poll below can find the one playing.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));

        // the question shows its audio's cover; a tap on it plays the audio in its audio bar
        final ProblemHomeActivity home = startExam(exam);
        home.findViewById(R.id.iv_front_cover).performClick();
        // The expected source is the server's base URL plus /media/<id>.mp3.
        final DataSource file = DataSource.toDataSource(server.getBaseUrl() + "/media/" + audio + ".mp3");
        try {
            // Passes only when some player is actually playing that exact source.
            waitFor(() -> {
                for (MediaPlayer mp : players) {
                    if (shadowOf(mp).isReallyPlaying() && file.equals(shadowOf(mp).getDataSource())) {
                        return true;
                    }
                }
                return false;
            });
            // The audio bar's control button must be shown while the audio plays.
            assertEquals(View.VISIBLE, home.findViewById(R.id.btn_ctrl).getVisibility());
        } finally {
            // The media helper is finished and the resource URL unbound even if a wait fails.
            MediaPlayHelper.getInstance().finish();
            GlobalHttpConfig.unBindArgument(com.nd.hy.android.ele.platform.data.client.ClientApiGenerator.BASE_URL_ARGUMENT);
        }
    }

    /**
     * The question's text puts the media marker on a line of its own.
     */
    @Test
    public void aQuestionsAudioOnALineOfItsOwnShowsItsCover() throws Exception {
        // a user of its own, not the other tests' (the service holds its exams for the whole class)
        users.signIn("alice");
        final long erin = users.signIn("erin");
        GlobalHttpConfig.bindArgument(com.nd.hy.android.ele.platform.data.client.ClientApiGenerator.BASE_URL_ARGUMENT,
                server.getBaseUrl());
        try {
            final String audio = server.addMedia(true, 30);
            String exam = server.addExam("Listening, lined", 1, 5);
            server.addCandidate(exam, erin);
            // the question's text breaks its lines around the audio
            server.addQuestion(exam, 10, "Listen:\n{video:" + audio + "}\nIs it raining?", Arrays.asList("Yes", "No"), "A", 5f);

            // the question shows its audio's cover, not the marker's text
            startExam(exam);
        } finally {
            MediaPlayHelper.getInstance().finish();
            GlobalHttpConfig.unBindArgument(com.nd.hy.android.ele.platform.data.client.ClientApiGenerator.BASE_URL_ARGUMENT);
        }
    }

    @Test
    public void anExercisesPreparationPageShowsTheScoreThatPassesIt() throws Exception {
        // a user of its own, not the lists' (the service holds its exams for the whole class)
        users.signIn("alice");
        final long gina = users.signIn("gina");
        // 6 of its 10 points pass it
        String drill = server.addExam("Drill", 3, 6);
        server.addCandidate(drill, gina);
        server.addQuestion(drill, 10, "1 + 1 = ?", Arrays.asList("1", "2"), "B", 10f);

        final TextView pass = (TextView) open("cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=" + drill,
                ExercisePrepareActivity.class).findViewById(R.id.tv_pass_score);
        waitFor(() -> pass.getText().length() > 0);
        // The pass mark is shown with the points suffix.
        assertEquals("6分", pass.getText().toString());
    }

    @Test
    public void aCustomExamsResultPageStaysOpenWhenItsExamDetailFails() throws Exception {
        users.signIn("alice");
        final List<Throwable> crashes = new ArrayList<Throwable>();
        // The thread's handler is saved so it can be restored after the test.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught exceptions are collected instead of ending the test, so a crash in the result
        // page shows up in the assertion.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // the score list opens a custom exam's attempt; the service no longer has the exam
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureResultActivity.class)
                    .putExtra("MEASURE_RESULT_CONFIG", new MeasureResultConfig.Builder().setMeasureId("exam-gone")
                            .setMeasureType(MeasureType.EXAM_CUSTOM).setUserExam(new UserExam()).setFromScore(true).build());
            final MeasureResultActivity page = Robolectric.buildActivity(MeasureResultActivity.class, intent).setup().get();
            // Stops waiting at the first crash or once the loading view is gone.
            waitFor(() -> !crashes.isEmpty() || page.findViewById(R.id.rl_exam_result_loading).getVisibility() == View.GONE);
            // Comparing with an empty list prints any caught exceptions on failure.
            assertEquals(new ArrayList<Throwable>(), crashes);
            assertFalse(page.isFinishing());
        } finally {
            // Restored in finally, so later tests keep the usual handler.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    /**
     * Playing a question's video and opening its volume dialog must leave the music stream's
     * volume unchanged.
     */
    @Test
    public void theVolumeDialogOfAQuestionsVideoOpensWithoutChangingTheVolume() throws Exception {
        // a user of its own, not the other tests' (the service holds its exams for the whole class)
        users.signIn("alice");
        final long frank = users.signIn("frank");
        GlobalHttpConfig.bindArgument(com.nd.hy.android.ele.platform.data.client.ClientApiGenerator.BASE_URL_ARGUMENT,
                server.getBaseUrl());
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        try {
            final String video = server.addMedia(false, 30);
            String exam = server.addExam("Watching", 1, 5);
            server.addCandidate(exam, frank);
            server.addQuestion(exam, 10, "Watch: {video:" + video + "} Is it raining?", Arrays.asList("Yes", "No"), "A", 5f);
            AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
            // The music stream is set to 7 with no flags, so no volume UI is shown.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

            // the video plays; its volume button opens the volume dialog
            final ProblemHomeActivity home = startExam(exam);
            home.findViewById(R.id.iv_front_cover).performClick();
            // Waits for a player to be playing and for the volume button to exist.
            waitFor(() -> {
                for (MediaPlayer mp : players) {
                    if (shadowOf(mp).isReallyPlaying()) {
                        return home.findViewById(R.id.btn_volume_ctrl) != null;
                    }
                }
                return false;
            });
            tap(home.findViewById(R.id.btn_volume_ctrl));
            // The dialog counts as open once it holds the sb_volume seek bar.
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.sb_volume) != null);
            // The volume is still the 7 set before the dialog opened.
            assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        } finally {
            MediaPlayHelper.getInstance().finish();
            GlobalHttpConfig.unBindArgument(com.nd.hy.android.ele.platform.data.client.ClientApiGenerator.BASE_URL_ARGUMENT);
        }
    }

    /** An answering page's context holding the two quizzes. */
    private static ProblemContext answeringPageOf(Quiz first, Quiz second) {
        // The total count of 2 is set before the quizzes are placed at indexes 0 and 1.
        ProblemContext context = new ProblemContext();
        context.setProblemType(ProblemType.NORMAL_RESPONSE);
        context.setTotalQuizCount(2);
        context.updateQuizByIndex(0, first);
        context.updateQuizByIndex(1, second);
        return context;
    }

    /**
     * Building both bodies and then asking for the covers out of order must still give each quiz
     * its own cover view.
     */
    @Test
    public void eachQuizOfAnAnsweringPageGetsItsOwnMoreContentTipAsItsBottomCover() {
        ProblemContext context = answeringPageOf(new Quiz(new BriefQuizType()), new Quiz(new BriefQuizType()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExamQuizViewFactory factory = new ExamQuizViewFactory();
        factory.getQuizBodyView(activity, context, null, 0);
        factory.getQuizBodyView(activity, context, null, 1);
        FrameLayout second = new FrameLayout(activity);
        second.addView(factory.getQuizBottomCoverView(activity, context, null, 1));
        // the first quiz's page asks for its cover after the second quiz's body was built
        FrameLayout first = new FrameLayout(activity);
        first.addView(factory.getQuizBottomCoverView(activity, context, null, 0));
        // A shared view could not be added a second time anyway, because it would already have a
        // parent; this checks the two are distinct instances.
        assertNotSame(second.getChildAt(0), first.getChildAt(0));
    }

    @Test
    public void aBriefQuizsShownResultHidesItsOwnTopBlockAfterAnotherQuizsPageWasBuilt() {
        ProblemContext context = answeringPageOf(new Quiz(new BriefQuizType()), new Quiz(new BlankQuizType()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExamQuizViewFactory factory = new ExamQuizViewFactory();
        // The brief quiz's top view is kept for the final check.
        View briefTop = factory.getQuizTopView(activity, context, null, 0);
        // the pager builds the next quiz's page before the brief quiz's result is shown
        factory.getQuizTopView(activity, context, null, 1);
        // The event's bundle names quiz 0 under the framework's position key.
        Bundle shown = new Bundle();
        shown.putInt("problem.core.QUIZ_POSITION", 0);
        // The show-result event is sent straight to the factory's drama viewer, just as the flow
        // would send it.
        factory.mQuizViewFactoryDramaViewer.onEvent(context, FlowEvent.create("problem.ON_SHOW_QUIZ_RESULT", shown));
        // The brief quiz's own top view must be hidden, not the one built last.
        assertEquals(View.GONE, briefTop.getVisibility());
    }

    /** Opens the exam's preparation page, taps its start button, and returns the answering page once its question shows a media cover. */
    private static ProblemHomeActivity startExam(String exam) throws Exception {
        final ExamPrepareActivity prepare = open("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + exam,
                ExamPrepareActivity.class);
        final TextView start = (TextView) prepare.findViewById(R.id.tv_exam_statue);
        waitFor(() -> start.isEnabled() && start.getText().length() > 0);
        tap(start);
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        final ProblemHomeActivity home = Robolectric.buildActivity(ProblemHomeActivity.class,
                shadowOf(prepare).getNextStartedActivity()).setup().get();
        waitFor(() -> home.findViewById(R.id.iv_front_cover) != null);
        return home;
    }

    /** A user's tap, a second after the one before (the pages drop taps closer than that). */
    private static void tap(View view) {
        // Advancing the clock one second keeps successive taps far enough apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Each pass idles the main looper, then sleeps 20 ms, so 20 passes take about 400 ms of wall
     * time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The text view that shows the text (the choice options have no ids). */
    private static View byText(View v, String text) {
        // Depth-first; the first view whose text equals the given text is returned, compared
        // without converting it to a String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree shows the text.
        return null;
    }

    /** The score stepper of a subjective question's marking, holding the score given. */
    private static AddSubView scoreStepper(float score, final List<Float> reported) {
        // A stepper on a blank activity holding the starting score, with a listener that records
        // each number it reports.
        AddSubView stepper = new AddSubView(Robolectric.buildActivity(Activity.class).setup().get());
        stepper.setNum(score, 0);
        stepper.setAddSubViewListener(new AddSubView.AddSubViewListener() {
            // Every changeNum value is appended, so the count of reports can be checked as well as
            // the value.
            @Override public void changeNum(float num) { reported.add(num); }
            @Override public void inputOverMaxNum() { }
            @Override public void inputOverMinNum() { }
            @Override public void inputTypeInvalid(String content) { }
        });
        return stepper;
    }

    /**
     * From 2, one add click must report 3 exactly once.
     */
    @Test
    public void aScoreRaisedOnTheStepperIsReportedOnce() {
        List<Float> reported = new ArrayList<Float>();
        AddSubView stepper = scoreStepper(2f, reported);
        stepper.findViewById(com.nd.ele.android.measure.problem.R.id.tv_add).performClick();
        assertEquals(Arrays.asList(3f), reported);
    }

    /**
     * From 99999, the add click must leave the input showing 99999.
     */
    @Test
    public void aScoreRaisedPastTheStepperDigitsIsRefusedAndTheLastScoreKept() {
        List<Float> reported = new ArrayList<Float>();
        AddSubView stepper = scoreStepper(99999f, reported);
        stepper.findViewById(com.nd.ele.android.measure.problem.R.id.tv_add).performClick();
        assertEquals("99999", ((TextView) stepper.findViewById(com.nd.ele.android.measure.problem.R.id.et_input)).getText().toString());
    }

    /**
     * A group of two brief quizzes with a saved answer holding only one sub-answer must come back
     * with two sub-answers.
     */
    @Test
    public void aSavedGroupAnswerWithFewerSubAnswersThanSubQuestionsIsRestoredWithOnePerSubQuestion() {
        Quiz group = new Quiz(new GroupQuizType());
        group.addSubQuiz(new Quiz(new BriefQuizType()));
        group.addSubQuiz(new Quiz(new BriefQuizType()));
        ProblemContext context = new ProblemContext();
        context.setTotalQuizCount(1);
        context.updateQuizByIndex(0, group);
        // the user answered the first of the group's two questions before leaving the exam
        Answer saved = new Answer(new ExamAnswerResultImpl());
        saved.addSubAnswer(new Answer(new ExamAnswerResultImpl()));
        // The restore pads the saved answer to the group's sub-question count.
        ExamAnswerTransformManager.updateUserAnswerQuizType(context, saved, 0);
        assertEquals(2, context.getUserAnswerByIndex(0).getSubAnswerCount());
    }

    /**
     * A countdown of 60, paused and resumed at once, must keep ticking one second per second.
     */
    @Test
    public void theExamTimerPausedAndResumedWithinASecondStillCountsDownOneSecondPerSecond() {
        final List<Long> ticks = new ArrayList<Long>();
        com.nd.hy.android.problem.extras.timer.CountDownTimer timer =
                new com.nd.hy.android.problem.extras.timer.CountDownTimer(
                        new com.nd.hy.android.problem.extras.timer.TimerChange() {
                            @Override public void timeout(long second, String secondStr) { ticks.add(second); }
                            @Override public void setSubmitEnable() { }
                        });
        timer.start(60, 0);
        // the exam page goes to the background and comes back at once
        timer.pause();
        timer.resume();
        // Ticks from the start, pause and resume are cleared, so only ticks from the two seconds
        // below count.
        ticks.clear();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time give exactly two ticks, 58 then 57; a doubled or restarted
        // countdown would give other values.
        assertEquals(Arrays.asList(58L, 57L), ticks);
    }

    /**
     * A header view reused from a titled section must not keep that title.
     */
    @Test
    public void anAnswerCardSectionWithoutATitleShowsNoTitleInAReusedHeader() {
        // The titled section holds quiz 0 and the untitled one holds quiz 1.
        com.nd.hy.android.problem.extras.model.AnswerCardInfo titled = new com.nd.hy.android.problem.extras.model.AnswerCardInfo();
        titled.setTitle("Single choice");
        titled.addQuizIndexes(0);
        com.nd.hy.android.problem.extras.model.AnswerCardInfo untitled = new com.nd.hy.android.problem.extras.model.AnswerCardInfo();
        untitled.addQuizIndexes(1);
        com.nd.hy.android.problem.extras.view.card.AnswerCardAdapter card = new com.nd.hy.android.problem.extras.view.card.AnswerCardAdapter(
                RuntimeEnvironment.getApplication(), new ProblemContext(), 0, Arrays.asList(titled, untitled), null);
        // the card scrolls and the first section's header view is reused for the second section
        View header = card.getHeaderView(1, card.getHeaderView(0, null, null), null);
        // The reused header's title must be empty, not the leftover "Single choice".
        assertEquals("", ((TextView) header.findViewById(
                com.nd.hy.android.problem.extras.R.id.tv_answer_card_item_title)).getText().toString());
    }
}
