package com.nd.hy.android.course;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.course.activity.CourseDownloadActivity;
import com.nd.hy.android.course.activity.CourseListActivity;
import com.nd.hy.android.course.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.course.data.StudyProgress;
import com.nd.hy.android.course.utils.UploadProgressUtil;
import com.nd.hy.android.course.utils.ExamBusinessUtil;
import com.nd.hy.android.course.utils.ImageSizeUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress;
import com.nd.hy.android.elearning.course.data.store.UploadVideoProgressStore;
import com.nd.hy.android.platform.course.core.CourseStudyModule;
import com.nd.hy.android.platform.course.core.model.ResourceStatus;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.TaskCreator;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.hy.android.elearning.course.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.course.data.stubserver.CourseServer;
import com.nd.hy.android.error.log.config.ErrorLogConfig;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.problem.patterns.view.home.ProblemHomeActivity;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.video.SimpleVideoPlayer;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import android.support.v4.app.Fragment;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Rate;
import com.nd.sdp.ele.android.video.core.model.Scale;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * CourseComponent (com.nd.sdp.component.elearning-course, registered from the app config): its
 * pages by their cmp:// addresses against the course service stand-in (the CourseBaseUrl setting),
 * as the signed-in user, and the sign-out event pausing the user's course downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseComponentTest {

    /**
     * Prefix of every page address the tests open. open() appends the page name and its query, for
     * example ecourse?courseId=c1.
     */
    private static final String CMP = "cmp://com.nd.sdp.component.elearning-course/";

    /**
     * Every MediaPlayer the shadow creates while a video opens, filled by the create listener and
     * scanned by waitForState. It is static and shared between tests, so each play clears it
     * first.
     */
    private static final List<MediaPlayer> sMediaPlayers = new ArrayList<>();
    /**
     * Started fresh in setUp and stopped in tearDown. Its base URL is bound as the course client's
     * address.
     */
    private CourseServer server;
    private SignIn users;
    /**
     * The signed-in user's id from SignIn. Its decimal string serves as the download filter and as
     * the study records' user id.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = CourseServer.start(0);
        // Points the course client and error log upload at this test's server. tearDown unbinds
        // both, so the next setUp binds its own fresh addresses.
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
        GlobalHttpConfig.bindArgument(ErrorLogConfig.UPLOAD_URL_ARGUMENT, server.getErrorLogUrl());
        Application app = RuntimeEnvironment.getApplication();
        if (AppFactory.instance().getApplicationContext() != app) {
            // an earlier test of this sandbox left its AppFactory: start the components for this
            // app as its Application does
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
    }

    /** The course pages a test opened: closed after it (a page left open hears the next test's events). */
    private final List<ActivityController<CourseStudyActivity>> pages = new ArrayList<>();

    /**
     * setup() runs the page through its lifecycle up to resumed and visible. The controller is
     * kept so that tearDown can close the page.
     */
    private CourseStudyActivity studyPage(Intent started) {
        ActivityController<CourseStudyActivity> page = Robolectric.buildActivity(CourseStudyActivity.class, started).setup();
        pages.add(page);
        return page.get();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<CourseStudyActivity> page : pages) {
            try {
                // Closes the page in pause, stop, destroy order. A page its test already destroyed
                // throws, and the catch below absorbs that.
                page.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a page its test already closed
            }
        }
        // Runs whatever the closing pages posted before the server and AppFactory are torn down
        // beneath them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        GlobalHttpConfig.unBindArgument(ErrorLogConfig.UPLOAD_URL_ARGUMENT);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /**
     * Collects, depth first, the text of every TextView that isShown, so waitForText only matches
     * what a user could see.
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
     * Up to 300 rounds, 50 ms apart (about 15 s). Each round drains the main looper, lays the
     * window out at 480 x 800 and gathers the shown texts. It returns the whole list at the first
     * match, so callers can assert on other texts of the same screen, and otherwise throws with
     * the last list seen.
     */
    private static List<String> waitForText(Activity page, String text) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            View screen = page.getWindow().getDecorView();
            // A RecyclerView binds its rows during layout, so without this measure and layout pass
            // the rows' texts would not exist yet.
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

    private Intent open(String address) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, CMP + address);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theCourseListShowsTheServicesCourses() throws Exception {
        server.addCourse("c1", "Safety basics", "About safety", 3600);
        server.addCourse("c2", "Team work", "About teams", 1800);
        Intent started = open("courselist");
        assertEquals(CourseListActivity.class.getName(), started.getComponent().getClassName());

        // Built directly from the started Intent. This page is not tracked in pages, so tearDown
        // does not close it.
        CourseListActivity page = Robolectric.buildActivity(CourseListActivity.class, started).setup().get();
        List<String> shown = waitForText(page, "Team work");
        assertTrue(shown.toString(), shown.contains("Safety basics"));
    }

    @Test
    public void aCourseShowsItsChaptersResourcesAndTheUsersProgress() throws Exception {
        server.addCourse("c1", "Safety basics", "About safety", 3600);
        server.addChapter("c1", "ch1", "Fire");
        server.addResource("c1", "ch1", "v1", CourseServer.VIDEO, "Fire drill video", 120, 0);
        server.addResource("c1", "ch1", "d1", CourseServer.DOCUMENT, "Exit plan", 0, 4);
        // Uploads 0–30 s of v1 as already watched before the page opens, so v1 should show as
        // studying and the document as untouched.
        study("v1", 0, 30);
        Intent started = open("ecourse?courseId=c1");
        assertEquals(CourseStudyActivity.class.getName(), started.getComponent().getClassName());

        // Opened through studyPage so tearDown closes it; a page left open would hear the later
        // event post.
        CourseStudyActivity page = studyPage(started);
        List<String> shown = waitForText(page, "Fire drill video");
        assertTrue(shown.toString(), shown.contains("第1章 Fire"));
        assertTrue(shown.toString(), shown.contains("2:00"));
        assertTrue(shown.toString(), shown.contains("4页"));
        waitForText(page, "1个视频 1个文档"); // the intro's resource counts
        // the video the user began shows as studying, the document as not started
        assertEquals(ResourceStatus.STUDYING.getResLevel(), statusLevel(page, "Fire drill video"));
        assertEquals(ResourceStatus.UNDO.getResLevel(), statusLevel(page, "Exit plan"));
        // an evaluation written on the evaluation page tells the course page to reload its intro
        server.addResource("c1", "ch1", "d2", CourseServer.DOCUMENT, "Assembly points", 0, 2);
        com.nd.hy.android.commons.bus.EventBus.postEvent("notify_course_component_update");
        waitForText(page, "1个视频 2个文档");
    }

    @Test
    public void aCoursePageWhoseServiceIsDownToastsTheNetworkErrorText() throws Exception {
        // the course service's address answers no connection
        CourseServer down = CourseServer.start(0);
        String address = down.getBaseUrl();
        // Stopped before the address is bound: the address is well formed but nothing answers, so
        // the page's load has to fail with a connection error.
        down.stop();
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, address);
        CourseStudyActivity page = studyPage(open("ecourse?courseId=c1"));
        // Polls up to 300 times, 20 ms apart, until some toast appears. The assert then checks
        // that it is the network error text.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(page.getString(R.string.ecs_net_error_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theJoinBarOnACoursesPageJoinsTheUserToTheCourse() throws Exception {
        CourseStudyActivity page = joinedVideoCoursePage();
        // joined, the page reloads the course from its store and the bar goes
        assertTrue(server.isLearner("c1", me));
        // After joining, the join bar is expected to be gone from the screen.
        assertFalse(page.findViewById(R.id.ele_rl_course_enroll).isShown());
    }

    @Test
    public void signingOutPausesTheUsersCourseDownloads() throws Exception {
        server.addCourse("c1", "Safety basics", "About safety", 3600);
        server.addChapter("c1", "ch1", "Fire");
        server.addResource("c1", "ch1", "v1", CourseServer.VIDEO, "Fire drill video", 120, 0);
        // The server holds the video file back, keeping the task in the preparing state while the
        // logout events are sent.
        server.holdMedia();
        // Rebuilds the download manager for this run's application before any task is added.
        restartDownloads();
        // Tasks carry the user's id as extra data. waitForTask expects exactly one task under this
        // filter.
        String filter = String.valueOf(me);
        // a course video's download as the course page adds it (its repository: the course and
        // the resource)
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Fire drill video")
                .setExtraData(filter).addRepository(ResourceType.VIDEO.name(), "c1,v1", "{}"));
        // the video file is held back: the download stays under way (preparing)
        DownloadTask task = waitForTask(filter, DownloadStatus.STATUS_PREPARING);

        // A logout reported as failed must leave the download alone. The status is read straight
        // back and must still be preparing.
        MapScriptable failed = new MapScriptable();
        failed.put("success", "false");
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "uc_on_logout", failed);
        assertEquals(DownloadStatus.STATUS_PREPARING, DownloadManager.getInstance().getDownloadTask(task.getTaskId()).getStatus());

        MapScriptable signedOut = new MapScriptable();
        signedOut.put("success", "true");
        // A logout reported as successful is expected to pause the user's download; waitForTask
        // polls until it does.
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "uc_on_logout", signedOut);
        waitForTask(filter, DownloadStatus.STATUS_PAUSE);
    }

    @Test
    public void aVideoOpenedFromTheCoursePagePlaysPausesSeeksChangesQualityAndRecordsTheStudyOnClose() throws Exception {
        // the user joins the course from its join bar; earlier they watched it to 90 s
        CourseStudyActivity page = joinedVideoCoursePage();
        // Marks 0–90 s as watched before the player opens. The seekTo asserts below show that
        // positions past 90 s are refused.
        study("v1", 0, 90);
        // the host's player plays each source for the video's 120 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        // Cleared before the listener is set, so waitForState only touches this video's players.
        sMediaPlayers.clear();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> sMediaPlayers.add(mp));
        tapRow(page, "Fire drill video");
        // Waits for the player fragment and the player inside it; both appear asynchronously after
        // the tap.
        VideoPlayer player = videoPlayer();
        waitForState(player, VideoState.Playing);

        // two seconds watched; the play control pauses; a seek as far as watched, none beyond
        View shown = ((Fragment) CoursePlayerLauncher.sCoursePlayerSoftReference.get()).getView();
        View control = shown.findViewById(R.id.e_course_video_play_ctrl);
        // Playback time moves only as the main looper's clock is advanced; here that is two
        // seconds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        control.performClick();
        waitForState(player, VideoState.Pause);
        // The first plugin is taken to be the VideoPlugin whose seekTo enforces the watched limit.
        VideoPlugin plugin = (VideoPlugin) player.getPluginManager().getPluginList().get(0);
        // 100,000 ms lies past the 90 s watched, so seekTo returns -1. 60,000 ms lies within it,
        // so the accepted position comes back.
        assertEquals(-1, plugin.seekTo(100000));
        assertEquals(60000, plugin.seekTo(60000));
        control.performClick();
        waitForState(player, VideoState.Playing);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // standard plays first; the quality list offers both; smooth goes on from where standard was
        assertEquals(Quality.Standard, player.getActiveVideo().getQuality());
        // The second source arrives asynchronously. This waits up to 15 s until the player lists
        // two videos before the quality group is read.
        for (int i = 0; i < 300 && player.getVideoList().size() < 2; i++) {
            Thread.sleep(50);
        }
        RadioGroup qualities = (RadioGroup) shown.findViewById(R.id.e_course_video_quality);
        assertEquals(2, qualities.getChildCount());
        // Checking the radio button whose id is the quality's id switches the source. The loop
        // then waits until the active video reports Smooth.
        qualities.check(Quality.Smooth.getId());
        for (int i = 0; i < 300 && player.getActiveVideo().getQuality() != Quality.Smooth; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        waitForState(player, VideoState.Playing);
        // Traced position: a seek to 60 s plus two seconds played gives 62 s, carried over into
        // the Smooth source.
        assertEquals(62, player.getTime() / 1000);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // closing the player records what was watched: 0-2 s, 60-62 s, 62-64 s
        page.onBackPressed();
        // Waits for the last stretch, 62–64 s, to reach the server. The trailing commas in the
        // checks below stop a prefix such as pe 2 from matching pe 20.
        String records = recordsHolding("c1", "v1", "\"ps\":62,\"pe\":64");
        assertTrue(records, records.contains("\"ps\":0,\"pe\":2,") && records.contains("\"ps\":60,\"pe\":62,")
                && records.contains("\"ps\":62,\"pe\":64,"));
    }

    @Test
    public void theControlBarShowsTheTimeSeeksAndTurnsTheVideoFullScreen() throws Exception {
        CourseStudyActivity page = joinedVideoCoursePage();
        study("v1", 0, 90);
        VideoPlayer player = playFireDrill(page);
        // The fragment's root view. All player controls are looked up under it.
        View shown = playerView();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // as of the position's last tick
        TextView time = (TextView) shown.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString(), Arrays.asList("00:01 / 02:00", "00:02 / 02:00").contains(time.getText().toString()));

        // paused from the bar, then the bar dragged to 1:00 (as far as watched): it plays from there
        shown.findViewById(R.id.btn_ctrl).performClick();
        waitForState(player, VideoState.Pause);
        SeekBar bar = (SeekBar) shown.findViewById(R.id.sb_video);
        // The test expects 01:00 afterwards, so this progress of 60 stands for 60 s. setProgress
        // alone issues no seek, so onStopTrackingTouch is called directly as a finished drag
        // would.
        bar.setProgress(60);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitForState(player, VideoState.Playing);
        // the host's player ends a seek a moment later
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(60, player.getTime() / 1000);
        assertEquals("01:00 / 02:00", time.getText().toString());

        shown.findViewById(R.id.btn_full_screen).performClick();
        // Full screen is expected to request sensor landscape on the hosting page.
        assertTrue(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void theRateAndScaleChoicesChangeThePlayingVideo() throws Exception {
        CourseStudyActivity page = joinedVideoCoursePage();
        VideoPlayer player = playFireDrill(page);
        View shown = playerView();
        ((RadioGroup) shown.findViewById(R.id.e_course_video_rate)).check(Rate.Rate150X.getId());
        assertEquals(1.5f, player.getVideoEngine().getRate(), 0.001f);

        // 4:3 in a 480 x 270 picture: 360 x 270
        shown.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        // Laid out first so that the scale choice has a picture to fit. The height of 270 limits
        // the picture, so the width is 270 * 4 / 3 = 360.
        shown.layout(0, 0, 480, 270);
        ((RadioGroup) shown.findViewById(R.id.e_course_video_scale)).check(Scale.Scale_4_3.getId());
        ViewGroup.LayoutParams picture = shown.findViewById(R.id.vv_video).getLayoutParams();
        assertEquals(360, picture.width);
        assertEquals(270, picture.height);
    }

    @Test
    public void thePlayersFeedbackUploadsItsReportToTheErrorLogService() throws Exception {
        CourseStudyActivity page = joinedVideoCoursePage();
        playFireDrill(page);
        // The feedback button's text turns into the success string once the upload ends. The loop
        // polls that text for up to 300 rounds of 20 ms.
        TextView feedback = (TextView) playerView().findViewById(R.id.tv_error_upload);
        feedback.performClick();
        for (int i = 0; i < 300 && !feedback.getText().toString().equals(page.getString(R.string.course_vd_error_upload_success)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(page.getString(R.string.course_vd_error_upload_success), feedback.getText().toString());
        // Exactly one report reaches the server, and it names the played file's path.
        assertEquals(1, server.getErrorLogs().size());
        assertTrue(server.getErrorLogs().get(0), server.getErrorLogs().get(0).contains("/media/v1.mp4"));
    }

    /** The user's study records of a course's video, once they hold the part (or after 15 s). */
    private String recordsHolding(String course, String video, String part) throws InterruptedException {
        String records = "";
        // Rereads the server's records after each drain. If part never shows, it returns what it
        // last read, so the caller's assert fails while printing the records.
        for (int i = 0; i < 300 && !records.contains(part); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            records = server.getRecords(me, course, video).toString();
        }
        return records;
    }

    @Test
    public void whatIsWatchedAfterAPauseAndAResumeIsRecordedOnClose() throws Exception {
        CourseStudyActivity page = joinedVideoCoursePage();
        VideoPlayer player = playFireDrill(page);
        View control = playerView().findViewById(R.id.e_course_video_play_ctrl);
        // Two seconds played, a pause, a resume, then three more seconds: the stretches are
        // expected to be 0–2 s and 2–5 s.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        control.performClick();
        waitForState(player, VideoState.Pause);
        control.performClick();
        waitForState(player, VideoState.Playing);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        page.onBackPressed();
        String records = recordsHolding("c1", "v1", "\"ps\":2,\"pe\":5");
        assertTrue(records, records.contains("\"ps\":0,\"pe\":2,") && records.contains("\"ps\":2,\"pe\":5,"));
    }

    @Test
    public void aSecondVideoOpenedRightAfterTheFirstIsRecordedUnderItsOwnId() throws Exception {
        // a course of its own (the course module keeps the catalogs it has loaded), the user joined
        server.addCourse("c9", "Fire and evacuation", "Two videos", 3600);
        server.addChapter("c9", "ch1", "Fire");
        server.addResource("c9", "ch1", "v8", CourseServer.VIDEO, "Fire drill video", 120, 0);
        server.addResource("c9", "ch1", "v9", CourseServer.VIDEO, "Evacuation video", 120, 0);
        server.addLearner("c9", me);
        CourseStudyActivity page = studyPage(open("ecourse?courseId=c9"));
        waitForText(page, "Evacuation video");
        playFireDrill(page);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first player is closed before the second row is tapped. The second video's stretch
        // must land under v9, not v8.
        page.onBackPressed();

        // the second video, opened at once, watched for 3 s and closed
        tapRow(page, "Evacuation video");
        VideoPlayer second = videoPlayer();
        waitForState(second, VideoState.Playing);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page.onBackPressed();
        String records = recordsHolding("c9", "v9", "\"ps\":0,\"pe\":3,");
        // On failure the message also prints v8's records, showing whether the stretch went to the
        // first video.
        assertTrue(records + " of the first: " + server.getRecords(me, "c9", "v8"), records.contains("\"ps\":0,\"pe\":3,"));
    }

    @Test
    public void aVideosSubtitleShowsAsItPlays() throws Exception {
        CourseStudyActivity page = joinedVideoCoursePage();
        // One SRT cue spanning 0–60 s, so its line should show at any point in the first minute.
        server.addSubtitle("v1", "English", "1\n00:00:00,000 --> 00:01:00,000\nFire exits are marked green\n\n");
        playFireDrill(page);
        TextView subtitle = (TextView) playerView().findViewById(R.id.e_course_video_subtitle);
        // Up to 100 rounds, each advancing the looper 500 ms, until the cue's text shows.
        for (int i = 0; i < 100 && !subtitle.getText().toString().equals("Fire exits are marked green"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals("Fire exits are marked green", subtitle.getText().toString());
    }

    @Test
    public void aCourseOpenedWithAResourceToAutoPlayOpensThatResource() throws Exception {
        // a course of its own (the course module keeps the catalogs it has loaded)
        server.addCourse("c5", "Evacuation", "Leaving safely", 3600);
        server.addChapter("c5", "ch1", "Routes");
        server.addResource("c5", "ch1", "r1", CourseServer.VIDEO, "Main route", 120, 0);
        server.addResource("c5", "ch1", "r2", CourseServer.VIDEO, "Second route", 60, 0);
        server.addLearner("c5", me);
        // Both videos report 60 s here, so only the URL tells which resource began playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> sMediaPlayers.add(mp));
        sMediaPlayers.clear();
        // Cleared so that videoPlayer waits for this page's player and does not pick up a fragment
        // an earlier test left.
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        // resource_id names r2 and auto_play starts it without a tap. The active video's URL must
        // point at r2's file.
        Intent started = open("ecourse?courseId=c5&resource_id=r2&auto_play=true");
        studyPage(started);
        VideoPlayer player = videoPlayer();
        waitForState(player, VideoState.Playing);
        assertTrue(player.getActiveVideo().getVideoUrl(), player.getActiveVideo().getVideoUrl().contains("/media/r2.mp4"));
    }

    @Test
    public void aCourseOpenedToAutoPlayWithNoResourceNamedPlaysItsFirstResource() throws Exception {
        // a course of its own, the user joined and has studied nothing in it yet
        server.addCourse("c7", "Drills", "Drilling safely", 3600);
        server.addChapter("c7", "ch1", "Drills");
        server.addResource("c7", "ch1", "r7", CourseServer.VIDEO, "First drill", 120, 0);
        server.addResource("c7", "ch1", "r8", CourseServer.VIDEO, "Second drill", 60, 0);
        server.addLearner("c7", me);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> sMediaPlayers.add(mp));
        sMediaPlayers.clear();
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        // No resource_id is given, so the first resource, r7, is expected to play.
        studyPage(open("ecourse?courseId=c7&auto_play=true"));
        VideoPlayer player = videoPlayer();
        waitForState(player, VideoState.Playing);
        assertTrue(player.getActiveVideo().getVideoUrl(), player.getActiveVideo().getVideoUrl().contains("/media/r7.mp4"));
    }

    @Test
    public void theCoursePageGotThroughGetPageShowsTheCourseItsAddressNames() throws Exception {
        server.addCourse("c1", "Safety basics", "About safety", 3600);
        server.addChapter("c1", "ch1", "Fire");
        server.addResource("c1", "ch1", "v1", CourseServer.VIDEO, "Fire drill video", 120, 0);
        Application app = RuntimeEnvironment.getApplication();
        // getPage returns a wrapper whose Intent extras carry the address's parameters. They are
        // copied into an Intent for CourseStudyActivity built here.
        PageWrapper wrapper = AppFactory.instance().getPage(app, new PageUri(CMP + "ecourse?courseId=c1"));
        Intent intent = new Intent(app, CourseStudyActivity.class).putExtras(wrapper.getIntent());
        waitForText(studyPage(intent), "Fire drill video");
    }

    @Test
    public void aRemainingTimeOfWholeDaysShowsItsDays() {
        Application app = RuntimeEnvironment.getApplication();
        // a day, and a day and a minute
        assertEquals("1天0小时", ExamBusinessUtil.formatRemainTime(app, 86400));
        assertEquals("1天0小时1分0秒", ExamBusinessUtil.formatRemainTime(app, 86460));
    }

    @Test
    public void aCoverAddressWithAQueryIsSizedBeforeItsQuery() {
        // The size suffix !f320x180.jpg is placed after the path and before ?v=2, so the query
        // stays at the end.
        assertEquals("http://cdn.example.com/covers/c1.jpg!f320x180.jpg?v=2",
                ImageSizeUtil.getSizeImageUrl("http://cdn.example.com/covers/c1.jpg?v=2", 320, 180));
    }

    @Test
    public void aVideosQuestionOpensAtItsTimeItsAnswerReachesTheServiceAndTheVideoPlaysOnToTheNext() throws Exception {
        // a course of its own (the course module keeps the videos it has loaded), the user joined
        server.addCourse("c6", "Fire questions", "Asked as you watch", 3600);
        server.addChapter("c6", "ch1", "Fire");
        server.addResource("c6", "ch1", "q1", CourseServer.VIDEO, "Fire drill video", 120, 0);
        server.addLearner("c6", me);
        // Questions at 1 s and 3 s, both answered A. The player is expected to pause at each one's
        // time.
        server.addVideoQuestion("q1", "vq1", 1, "Where do you go in a fire?", Arrays.asList("Outside", "Upstairs"), "A");
        server.addVideoQuestion("q1", "vq2", 3, "What do you take?", Arrays.asList("Nothing", "Bags"), "A");
        CourseStudyActivity page = studyPage(open("ecourse?courseId=c6"));
        waitForText(page, "Fire drill video");
        VideoPlayer player = playFireDrill(page);
        // at 1 s the player paused and the question's page opened
        Intent answering = answeringPage(page);
        assertEquals(ProblemHomeActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals(VideoState.Pause, player.getVideoState());
        assertEquals(1, player.getTime() / 1000);

        ActivityController<ProblemHomeActivity> question = Robolectric.buildActivity(ProblemHomeActivity.class, answering).setup();
        ProblemHomeActivity home = question.get();
        waitForText(home, "A. Outside");
        List<TextView> option = new ArrayList<>();
        find(home.getWindow().getDecorView(), "A. Outside", option);
        // Picking the option and then the confirm button submits the answer. The loop waits until
        // the server holds A for vq1.
        option.get(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<TextView> confirm = new ArrayList<>();
        find(home.getWindow().getDecorView(), home.getString(R.string.hy_pbm_confirm), confirm);
        confirm.get(0).performClick();
        for (int i = 0; i < 100 && !"A".equals(server.getVideoAnswers(me).get("vq1")); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("A", server.getVideoAnswers(me).get("vq1"));

        // the user leaves the question's page (back, then sure): the video plays on to the next question at 3 s
        home.findViewById(R.id.tv_back).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog's sure button leaves the page, and the loop waits until the
        // activity is finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.pbm_confirm_sure).performClick();
        for (int i = 0; i < 300 && !home.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(home.isFinishing());
        // Robolectric does not tear down a finishing activity by itself, so the question page is
        // closed here.
        question.pause().stop().destroy();
        waitForState(player, VideoState.Playing);
        // The video plays on from 1 s, and at 3 s the second question's page must start.
        answering = answeringPage(page);
        assertEquals(VideoState.Pause, player.getVideoState());
        assertEquals(3, player.getTime() / 1000);
        question = Robolectric.buildActivity(ProblemHomeActivity.class, answering).setup();
        waitForText(question.get(), "A. Nothing");
        question.pause().stop().destroy();
    }

    /** The question's page the video opens as it plays on (its time passing). */
    private Intent answeringPage(Activity page) throws Exception {
        // Each round advances the looper 500 ms so playback can reach the next question time. It
        // then checks both the application and the page for a started activity, because the
        // question page may be started from either. After 100 rounds with nothing started it
        // returns null.
        Intent answering = null;
        for (int i = 0; i < 100 && answering == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            answering = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (answering == null) {
                answering = Shadows.shadowOf(page).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        return answering;
    }

    /** The course's video tapped on its page, played by the host's player for its 120 s. */
    private VideoPlayer playFireDrill(CourseStudyActivity page) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        sMediaPlayers.clear();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> sMediaPlayers.add(mp));
        tapRow(page, "Fire drill video");
        VideoPlayer player = videoPlayer();
        waitForState(player, VideoState.Playing);
        return player;
    }

    /**
     * Only valid once a player has opened; the soft reference is read without a null check.
     */
    private static View playerView() {
        return ((Fragment) CoursePlayerLauncher.sCoursePlayerSoftReference.get()).getView();
    }


    @Test
    public void aVideoWhoseSourceCannotBeOpenedEndsThePlayerThroughItsErrorStrategy() throws Exception {
        CourseStudyActivity page = joinedVideoCoursePage();
        // the host's player can't open the standard source (the first played): an I/O error
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.getBaseUrl() + "/media/v1.mp4?quality=1"),
                new java.io.IOException("unreachable"));
        tapRow(page, "Fire drill video");
        VideoPlayer player = videoPlayer();
        // the error strategy tries the source again (an I/O error), then ends the player a while after
        for (int i = 0; i < 300 && !player.isReleased(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(player.isReleased());
        assertEquals(Quality.Standard, player.getActiveVideo().getQuality());
    }

    @Test
    public void aVideoWhoseFileTheHostLostLogsItsPlayErrorWithItsDescription() throws Exception {
        CourseStudyActivity page = joinedVideoCoursePage();
        // The server drops v1's file, so requests for it are expected to get a 404.
        server.loseMedia("v1");
        tapRow(page, "Fire drill video");
        // the player's check finds no file at the video's address (404): the error reaches the
        // error log service described as its type (response code error)
        String notFound = "\"m\":\"返回错误\"";
        String logs = "";
        // Rereads the server's error logs each round until one holds the expected message field.
        for (int i = 0; i < 300 && !logs.contains(notFound); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            logs = server.getErrorLogs().toString();
        }
        assertTrue(logs, logs.contains(notFound));
    }

    /**
     * Follows the launcher's soft reference to the fragment, its view, the CoursePlayer inside it
     * and its SimpleVideoPlayer, then reads the private mVideoPlayer field by reflection. Any link
     * may still be null while the player opens, so it retries up to 300 times, 50 ms apart.
     */
    private static VideoPlayer videoPlayer() throws Exception {
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ICoursePlayerContainer container = CoursePlayerLauncher.sCoursePlayerSoftReference == null
                    ? null : CoursePlayerLauncher.sCoursePlayerSoftReference.get();
            View view = container == null ? null : ((Fragment) container).getView();
            CoursePlayer shown = view == null ? null : (CoursePlayer) view.findViewById(R.id.cp_course_player);
            if (shown != null && shown.getPlayer() != null) {
                Field field = SimpleVideoPlayer.class.getDeclaredField("mVideoPlayer");
                field.setAccessible(true);
                return (VideoPlayer) field.get(shown.getPlayer());
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no player");
    }

    private static void waitForState(VideoPlayer player, VideoState state) throws Exception {
        // Polls up to 15 s, then asserts the state, so a timeout fails with the last state seen.
        for (int i = 0; i < 300 && player.getVideoState() != state; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(state, player.getVideoState());
        if (state == VideoState.Playing) {
            // a device's player reports its first picture once started (the host's shadow reports
            // nothing by itself, and the engine reads no position before such a report)
            for (MediaPlayer mp : sMediaPlayers) {
                // Only players that are really playing get the rendering-start report; players
                // that were created but are not playing are skipped.
                if (Shadows.shadowOf(mp).isReallyPlaying()) {
                    Shadows.shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        }
    }

    /**
     * The download manager is made once per JVM, at the first app's start: make it again for this
     * run's app as the app's start does (the course module), so its service binds here.
     */
    private static void restartDownloads() throws Exception {
        // Clears the private static singleton, so the module's initialisation below creates a
        // manager tied to this test's application.
        Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        CourseStudyModule.initMore(RuntimeEnvironment.getApplication());
        // the service connects on the main looper
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDownloadListShowsTheUsersDownloadAsItIsPausedResumedAndDeleted() throws Exception {
        server.addCourse("c1", "Safety basics", "About safety", 3600);
        server.addChapter("c1", "ch1", "Fire");
        server.addResource("c1", "ch1", "v3", CourseServer.VIDEO, "Fire drill video", 120, 0);
        server.addResource("c1", "ch1", "v2", CourseServer.VIDEO, "Fire drill, part 2", 60, 0);
        server.holdMedia();
        // the device's storage: 4 MB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 1024, 1024);
        restartDownloads();
        String filter = String.valueOf(me);
        // The user's task: course c1, video v3, tagged with the user's id.
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Fire drill video")
                .setExtraData(filter).addRepository(ResourceType.VIDEO.name(), "c1,v3",
                        "{\"repoExtraDataType\":\"VIDEO\"}"));
        // another user's download is not listed
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Someone else's video")
                .setExtraData(String.valueOf(me + 1)).addRepository(ResourceType.VIDEO.name(), "c1,v2", "{}"));
        // Exactly one task under the user's filter, and it must reach preparing while the media is
        // held.
        DownloadTask task = waitForTask(filter, DownloadStatus.STATUS_PREPARING);

        Intent started = open("alldownloadlist");
        assertEquals(CourseDownloadActivity.class.getName(), started.getComponent().getClassName());
        CourseDownloadActivity page = Robolectric.buildActivity(CourseDownloadActivity.class, started).setup().get();
        List<String> shown = waitForText(page, "准备中");
        assertTrue(shown.toString(), shown.contains("Fire drill video"));
        assertFalse(shown.toString(), shown.contains("Someone else's video"));

        // a tap on the row under way pauses it
        tapRow(page, "Fire drill video");
        waitForTask(filter, DownloadStatus.STATUS_PAUSE);
        waitForText(page, "已暂停");

        // a tap on the paused row resumes it: the file comes in, the row shows it done
        server.releaseMedia();
        tapRow(page, "Fire drill video");
        task = waitForTask(filter, DownloadStatus.STATUS_COMPLETED);
        shown = waitForText(page, "已完成");
        // A finished task reports 100. Its file must hold 120 * 1024 = 122,880 bytes, the size the
        // test expects for the served 120 s video.
        assertEquals(100, task.getProgress());
        java.io.File file = new java.io.File(((DownloadResource) task.getResources().get(0)).getLocalPath());
        assertEquals(120 * 1024, file.length());

        // edit, select the row, delete and confirm: the task and its file are gone from the list
        List<TextView> edit = new ArrayList<>();
        find(page.getWindow().getDecorView(), "编辑", edit);
        // Edit mode turns a row tap into selection, so the same tapRow now selects instead of
        // pausing or resuming.
        edit.get(0).performClick();
        tapRow(page, "Fire drill video");
        waitForText(page, "删除(1)");
        page.findViewById(R.id.ll_delete).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The delete confirmation is a fragment found by its tag. Its OK button is located by the
        // platform's ok string.
        CommonConfirmDlg confirm = (CommonConfirmDlg) page.getSupportFragmentManager().findFragmentByTag(CommonConfirmDlg.TAG);
        List<TextView> ok = new ArrayList<>();
        find(confirm.getView(), page.getString(android.R.string.ok), ok);
        // the task holds its file once (a run paused during its query left nothing behind)
        assertEquals(1, DownloadManager.getInstance().getDownloadTask(task.getTaskId()).getResources().size());
        ok.get(0).performClick();
        // Waits up to 300 rounds of 50 ms until the task list is empty and the file is deleted.
        for (int i = 0; i < 300 && !(DownloadManager.getInstance().getDownloadTasks(filter).isEmpty() && !file.exists()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(DownloadManager.getInstance().getDownloadTasks(filter).isEmpty());
        assertFalse(file.exists());
        shown = waitForText(page, "编辑");
        assertFalse(shown.toString(), shown.contains("Fire drill video"));
    }

    /** A finger's tap on the list row showing the title. */
    private static void tapRow(Activity page, String title) {
        // a tap apart from the last: within the double-tap time the list's gesture detector would
        // take it for a double tap and not click (the looper's clock moves as the app runs)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        List<TextView> found = new ArrayList<>();
        find(page.getWindow().getDecorView(), title, found);
        // The first TextView with the title. Climbing the parents stops at the RecyclerView's
        // direct child, which is the row itself.
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        View screen = page.getWindow().getDecorView();
        // Layout at 480 x 800 gives the row real coordinates, and the tap goes to its centre.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point: a short tap that the list's touch handling
        // takes as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 15 s for exactly one task under filter in the given status. On timeout the error
     * names the last status and error seen, or the empty or null list.
     */
    private static DownloadTask waitForTask(String filter, DownloadStatus status) throws Exception {
        List<DownloadTask> tasks = null;
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            tasks = DownloadManager.getInstance().getDownloadTasks(filter);
            if (tasks.size() == 1 && tasks.get(0).getStatus() == status) {
                return tasks.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no task " + status + " in " + (tasks == null || tasks.isEmpty() ? tasks : tasks.get(0).getStatus() + " " + tasks.get(0).getError()));
    }

    /**
     * Climbs from the title's TextView to the ancestor that holds iv_catalog_progress and returns
     * that image's drawable level, which callers compare with ResourceStatus levels.
     */
    private static int statusLevel(Activity page, String title) {
        List<TextView> found = new ArrayList<>();
        find(page.getWindow().getDecorView(), title, found);
        View row = found.get(0);
        while (row.findViewById(R.id.iv_catalog_progress) == null) {
            row = (View) row.getParent();
        }
        return ((ImageView) row.findViewById(R.id.iv_catalog_progress)).getDrawable().getLevel();
    }

    /**
     * Like texts, but it matches the exact text and ignores visibility, so hidden views are found
     * too.
     */
    private static void find(View view, String text, List<TextView> out) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    /**
     * Uploads one watched stretch for the user on course c1 through the store's network path and
     * blocks until it answers. Times are offset from 1000 by the stretch's length; for example,
     * study(v1, 0, 90) gives positions 0–90 and times 1000–1090.
     */
    private void study(String videoId, int from, int to) throws Exception {
        StudyProgress stretch = new StudyProgress();
        stretch.setStartPosition(from);
        stretch.setEndPosition(to);
        stretch.setStartTime(1000);
        stretch.setEndTime(1000 + to - from);
        CourseVideoProgress progress = new CourseVideoProgress();
        progress.setUserId(String.valueOf(me));
        progress.setCourseId("c1");
        progress.setVideoId(videoId);
        progress.setProgressData(UploadProgressUtil.getProgressData(Arrays.asList(stretch)));
        UploadVideoProgressStore.get(progress).network().toBlocking().single();
    }

    /** The page of a course with one 120 s video, the user joined from its join bar. */
    private CourseStudyActivity joinedVideoCoursePage() throws Exception {
        server.addCourse("c1", "Safety basics", "About safety", 3600);
        server.addChapter("c1", "ch1", "Fire");
        server.addResource("c1", "ch1", "v1", CourseServer.VIDEO, "Fire drill video", 120, 0);
        Intent started = open("ecourse?courseId=c1");
        CourseStudyActivity page = studyPage(started);
        // Waits for the join bar's text before tapping. The loop below polls up to 15 s until the
        // bar is hidden and returns the page either way.
        waitForText(page, "报名");
        View join = page.findViewById(R.id.ele_rl_course_enroll);
        join.performClick();
        for (int i = 0; i < 300 && join.isShown(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return page;
    }

    @Test
    public void aPreparedPlayerKnowsTheVideosLengthAndIsResetForTheNextVideo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        com.nd.sdp.ele.android.video.engine.mp.SafeMediaPlayer player =
                new com.nd.sdp.ele.android.video.engine.mp.SafeMediaPlayer();
        // Reset before the first setDataSource and again before the next source. The duration
        // comes from the media-info provider set above: 120,000 ms.
        player.reset();
        player.setDataSource(server.getBaseUrl() + "/media/v1.mp4");
        player.prepare();
        // the length is known as soon as the video is prepared, before it plays
        assertEquals(120000, player.getDuration());
        // the same player then takes the next video
        player.reset();
        player.setDataSource(server.getBaseUrl() + "/media/v2.mp4");
        player.release();
    }
}
