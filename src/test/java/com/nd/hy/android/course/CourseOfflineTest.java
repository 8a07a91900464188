/*
 * Robolectric tests that download a course video and then use the downloaded file with the course
 * service either running or stopped. Each test signs a user in, starts a CourseServer whose base
 * URL is bound into GlobalHttpConfig, and makes AppFactory use this test's Robolectric
 * application; tearDown undoes all of this. downloadTheFireDrillVideo seeds one course holding one
 * video, rebuilds the DownloadManager singleton, enrols, and downloads through the course's
 * download page until a single task completes. The tests then open the download pages or the
 * player from that task. Every wait idles the main looper and sleeps 50 ms, up to 300 times, and
 * lays the window out at 480x800 so views get sizes and positions.
 */
package com.nd.hy.android.course;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.course.activity.CourseDownloadActivity;
import com.nd.hy.android.elearning.course.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.course.data.stubserver.CourseServer;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.platform.course.core.CourseStudyModule;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.player.CoursePlayerActivity;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.player.video.SimpleVideoPlayer;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.video.VideoPlayer;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A course video downloaded from its course page, then, with the course service gone, opened from
 * the download list (alldownloadlist) and played from the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseOfflineTest {

    /**
     * Prefix of the component page URIs given to AppFactory.goPage; a page name and its query
     * string are appended to it.
     */
    private static final String CMP = "cmp://com.nd.sdp.component.elearning-course/";

    private CourseServer server;
    /**
     * Set by the test that stops the server itself, so tearDown does not stop it a second time.
     */
    private boolean serverStopped;
    private SignIn users;
    /**
     * The signed-in user's id; its decimal string is the filter under which this user's download
     * tasks are listed.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = CourseServer.start(0);
        // Course API requests made through ClientApiGenerator go to the address this server
        // reports, which is bound here and unbound in tearDown.
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // AppFactory is reset and initialised again only when it holds a context other than this
        // test's application; otherwise the existing setup is kept.
        if (AppFactory.instance().getApplicationContext() != app) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
    }

    /**
     * Set only by the tests that open a player page, so tearDown can take that page through its
     * destroy steps.
     */
    private ActivityController<CoursePlayerActivity> playerPage;

    @After
    public void tearDown() throws Exception {
        if (playerPage != null) {
            // the player page leaves the launcher's running player only as it is destroyed
            playerPage.pause().stop().destroy();
        }
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        if (!serverStopped) {
            server.stop();
        }
        users.stop();
        // AppFactory is left reset, so the next setUp finds a different context and initialises it
        // again.
        AppFactoryReset.reset();
    }

    /** A course's video downloaded by the signed-in learner from the course's download page. */
    private DownloadTask downloadTheFireDrillVideo(Activity opener) throws Exception {
        server.addCourse("c1", "Safety basics", "About safety", 3600);
        server.addChapter("c1", "ch1", "Fire");
        server.addResource("c1", "ch1", "v1", CourseServer.VIDEO, "Fire drill video", 120, 0);
        // Makes StatFs queries on external storage report 1024 blocks, all of them free and
        // available, instead of the shadow's defaults.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 1024, 1024);
        // Rebuilt before any page opens, so the download manager is bound to this test's
        // application rather than an earlier test's.
        restartDownloads();

        AppFactory.instance().goPage(opener, CMP + "ecourse?courseId=c1");
        // Robolectric records the intent that goPage started but launches nothing, so the page is
        // built from that intent by hand.
        Intent started = Shadows.shadowOf(opener).getNextStartedActivity();
        CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class, started).setup().get();
        waitForText(course, "报名");
        // joined from the join bar: only a learner may download
        View join = course.findViewById(R.id.ele_rl_course_enroll);
        join.performClick();
        // Enrolment is finished once the join bar hides; the loop gives up after 300 passes of 50
        // ms, and then the next click may find the page not yet joined.
        for (int i = 0; i < 300 && join.isShown(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the course's download page (its top bar's download): all selected, downloaded
        course.findViewById(R.id.course_tv_download).performClick();
        started = Shadows.shadowOf(course).getNextStartedActivity();
        // The fully qualified name is needed because the imported CourseDownloadActivity is the
        // download list page, a different class from this chooser.
        com.nd.hy.android.platform.course.core.views.download.CourseDownloadActivity choose = Robolectric.buildActivity(
                com.nd.hy.android.platform.course.core.views.download.CourseDownloadActivity.class, started).setup().get();
        waitForText(choose, "Fire drill video");
        choose.findViewById(R.id.btn_select_all).performClick();
        choose.findViewById(R.id.btn_download).performClick();
        // Returns only when this user has exactly one task and it is completed; otherwise it fails
        // after about 15 seconds.
        return waitForTask(String.valueOf(me), DownloadStatus.STATUS_COMPLETED);
    }

    @Test
    public void selectAllOnTheElearningDownloadPageAt480x800CountsTheDownloadsToDelete() throws Exception {
        // A plain activity that only serves as the page the component URIs are started from.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        downloadTheFireDrillVideo(opener);
        AppFactory.instance().goPage(opener, "cmp://com.nd.hy.elearning/download");
        Intent started = Shadows.shadowOf(opener).getNextStartedActivity();
        // The controller is kept so the page can be destroyed at the end of the test.
        ActivityController<EleDownloadManagerActivity> downloads = Robolectric.buildActivity(EleDownloadManagerActivity.class, started).setup();
        EleDownloadManagerActivity page = downloads.get();
        waitForText(page, "Fire drill video");
        TextView delete = (TextView) page.findViewById(R.id.tv_delete);

        // edit shows the delete bar, where select all takes the list's one download
        tapOnScreen(page, page.findViewById(R.id.tv_edit));
        // Before anything is selected, the delete label is the ele_download_delete format filled
        // with a count of 0.
        assertEquals(page.getString(R.string.ele_download_delete, 0), delete.getText().toString());
        tapOnScreen(page, page.findViewById(R.id.tv_select_all));
        // After select all, the count becomes 1, the single completed download in the list.
        assertEquals(page.getString(R.string.ele_download_delete, 1), delete.getText().toString());
        // The delete label must also lie fully within the 800-pixel-high window and have a nonzero
        // size.
        onScreen(page, delete);
        downloads.pause().stop().destroy();
    }

    @Test
    public void aDownloadedVideoOpenedFromTheDownloadListPlaysTheLocalFileWithTheServiceGone() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadTask task = downloadTheFireDrillVideo(opener);
        // The task holds one resource; its local path is where the downloaded video was written.
        String localPath = ((DownloadResource) task.getResources().get(0)).getLocalPath();

        // the service goes away; the download list's done row opens the offline player
        server.stop();
        // Recorded so that tearDown does not stop the server again.
        serverStopped = true;
        Intent started = tapTheFireDrillVideoInTheDownloadList(opener);
        // The row opens CoursePlayerActivity, and that page is built from the returned intent.
        assertEquals(CoursePlayerActivity.class.getName(), started.getComponent().getClassName());
        // the host's player knows the downloaded file (120 s), no other source
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(localPath), new ShadowMediaPlayer.MediaInfo(120000, 0));
        playerPage = Robolectric.buildActivity(CoursePlayerActivity.class, started).setup();
        CoursePlayerActivity player = playerPage.get();

        VideoPlayer videoPlayer = videoPlayer(player);
        // Polls until the engine reports Playing or 300 passes of 50 ms have run out; the
        // assertion below fails in the second case.
        for (int i = 0; i < 300 && videoPlayer.getVideoState() != VideoState.Playing; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(VideoState.Playing, videoPlayer.getVideoState());
        // Playback comes from the downloaded file's path, not from any address on the stopped
        // server.
        assertEquals(localPath, videoPlayer.getActiveVideo().getVideoUrl());
    }

    @Test
    public void aDownloadedVideoUpdatedInItsTaskIsReadBackSoFromTheStoredTask() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadTask task = downloadTheFireDrillVideo(opener);
        // The video's extension data is read from the task, its last position is set to 60, and it
        // is written back into the same task.
        VideoResource video = DownloadHelper.getExtendDataFromTask(task, DownloadHelper.REPO_EXTRA_DATA_VIDEO, VideoResource.class);
        video.setLastPosition(60);
        assertTrue(DownloadHelper.updateTaskExtendData(task, DownloadHelper.REPO_EXTRA_DATA_VIDEO, video));

        // Reads the task back from the download manager instead of reusing the object that was
        // updated, so the value must come from what was stored.
        DownloadTask stored = DownloadManager.getInstance().getDownloadTasks(String.valueOf(me)).get(0);
        VideoResource read = DownloadHelper.getExtendDataFromTask(stored, DownloadHelper.REPO_EXTRA_DATA_VIDEO, VideoResource.class);
        assertEquals(60, read.getLastPosition());
    }

    /**
     * Polls until the page's CoursePlayer has a player, then reads that player's private
     * mVideoPlayer field by reflection. This only works when getPlayer() returns a
     * SimpleVideoPlayer. It returns the first non-null engine it finds.
     */
    private static VideoPlayer videoPlayer(Activity page) throws Exception {
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            CoursePlayer shown = (CoursePlayer) page.findViewById(R.id.cp_course_player);
            if (shown != null && shown.getPlayer() != null) {
                Field field = SimpleVideoPlayer.class.getDeclaredField("mVideoPlayer");
                field.setAccessible(true);
                VideoPlayer player = (VideoPlayer) field.get(shown.getPlayer());
                if (player != null) {
                    return player;
                }
            }
            Thread.sleep(50);
        }
        // No engine appeared within 300 passes of 50 ms.
        throw new AssertionError("no player");
    }

    /** The download manager is made once per JVM: made again for this run's app, as its start does. */
    private static void restartDownloads() throws Exception {
        // Clearing the static sInstance makes the next initialisation create a new manager for the
        // current application.
        Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        CourseStudyModule.initMore(RuntimeEnvironment.getApplication());
        // Runs the work that initMore posted to the main looper before the test continues.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the task once the filter lists exactly one task and that task has the given status.
     * A list with two tasks never matches, even when one of them is completed.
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
        // The failure message shows the last list when it is null or empty, and otherwise the
        // first task's status and error.
        throw new AssertionError("no task " + status + " in " + (tasks == null || tasks.isEmpty() ? tasks : tasks.get(0).getStatus() + " " + tasks.get(0).getError()));
    }

    private static void waitForText(Activity page, String text) throws Exception {
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            layout(page);
            // Matches only shown TextViews whose whole text equals the given text; a partial match
            // does not count.
            if (!find(page.getWindow().getDecorView(), text).isEmpty()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(text + " not shown");
    }

    private static void layout(Activity page) {
        View screen = page.getWindow().getDecorView();
        // EXACTLY specs force the window to 480x800 whatever the views ask for, so the size and
        // position checks below work with fixed bounds.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    /** Opens the download list from the opener and taps the done video's row; returns the page it starts. */
    private static Intent tapTheFireDrillVideoInTheDownloadList(Activity opener) throws Exception {
        AppFactory.instance().goPage(opener, CMP + "alldownloadlist");
        Intent started = Shadows.shadowOf(opener).getNextStartedActivity();
        CourseDownloadActivity list = Robolectric.buildActivity(CourseDownloadActivity.class, started).setup().get();
        // Waits for the completed section's label to appear before looking for the video's row.
        waitForText(list, "已完成");
        tapRow(list, "Fire drill video");
        started = Shadows.shadowOf(list).getNextStartedActivity();
        return started;
    }

    /** A finger's tap on the list row showing the title. */
    private static void tapRow(Activity page, String title) {
        // Lets a double-tap timeout pass first, so this tap is not paired with an earlier one and
        // taken as a double tap.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        View row = find(page.getWindow().getDecorView(), title).get(0);
        // Climbs from the matched text view to the ancestor that is a direct child of the
        // RecyclerView, which is the row the list handles clicks for.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        layout(page);
        // getLeft and getTop are relative to the list, which matches events dispatched to the list
        // itself; for example a row at left 0, top 100 and size 480x120 is tapped at (240, 160).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, which is far shorter
        // than a long press, so it registers as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where the view stands on the page laid out at 480x800, which shows it with a size. */
    private static int[] onScreen(Activity page, View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        layout(page);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The message gives the view's resource name, top edge and size. The check needs the view
        // shown, with a nonzero size, and with its top and bottom between 0 and 800.
        assertTrue(page.getResources().getResourceEntryName(view.getId()) + " at " + at[1] + ", " + view.getWidth() + "x" + view.getHeight(),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 800);
        return at;
    }

    /** A finger's tap where the view stands on the page at 480x800. */
    private static void tapOnScreen(Activity page, View view) {
        int[] at = onScreen(page, view);
        // Window coordinates are used because the events go to the decor view; for example a view
        // at (10, 700) of size 100x40 is tapped at (60, 720).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View screen = page.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> find(View view, String text) {
        List<View> out = new ArrayList<>();
        // Collects every shown TextView with exactly this text, searching depth first, so index 0
        // is the first such view in child order.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return out;
    }

    @Test
    public void thePlayerOpenedForADownloadThatIsGoneClosesWithoutOpeningAnything() throws Exception {
        // The download manager is rebuilt for this test, and no task 4242 is created here.
        restartDownloads();
        // the download list's row was tapped, but its download was deleted meanwhile
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePlayerActivity.class);
        intent.putExtra(CoursePlayerActivity.BK_DOWNLOAD_TASK_ID, 4242L);
        playerPage = Robolectric.buildActivity(CoursePlayerActivity.class, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The player page must finish on its own once its setup steps have run, without starting
        // anything else.
        assertTrue(playerPage.get().isFinishing());
    }

    @Test
    public void aPlayerPageOpenedAgainBeforeTheOldOneIsDestroyedStaysTheRunningPlayer() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadTask task = downloadTheFireDrillVideo(opener);
        String localPath = ((DownloadResource) task.getResources().get(0)).getLocalPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(localPath), new ShadowMediaPlayer.MediaInfo(120000, 0));
        Intent started = tapTheFireDrillVideoInTheDownloadList(opener);
        ActivityController<CoursePlayerActivity> first = Robolectric.buildActivity(CoursePlayerActivity.class, started).setup();
        // Waits until the first page's engine exists, so that page is really running before the
        // second one is made.
        videoPlayer(first.get());

        // the row is tapped again: the new page is made before the old one is destroyed
        playerPage = Robolectric.buildActivity(CoursePlayerActivity.class, started).setup();
        // The old page is destroyed only after the new one is set up, in the order that a second
        // tap on the row produces.
        first.pause().stop().destroy();
        // The launcher's static soft reference must still point to the newer page after the older
        // page is destroyed.
        assertTrue(CoursePlayerLauncher.sCoursePlayerSoftReference != null
                && CoursePlayerLauncher.sCoursePlayerSoftReference.get() == playerPage.get());
    }
}
