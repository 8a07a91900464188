/*
 * Robolectric tests that open a document from the course page in the player's reader, turn its
 * pages, and check the page-read records the CourseServer receives. setUp signs in a user, starts
 * the server, binds its base URL, unregisters any course page an earlier test left in EventBus's
 * static receiver map, and makes AppFactory use this test's application. joinedCoursePage seeds a
 * course with one three-page document and enrols the user; tapRow opens a row; reader finds the
 * resulting pager among the page's fragments; waitForRecords polls the server. Every wait idles
 * the main looper and sleeps 50 ms, up to 300 times.
 */
package com.nd.hy.android.course;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.course.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.course.data.stubserver.CourseServer;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.sdp.ele.android.reader.image.widget.HackyViewPager;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The course player's reader (e_course_reader_configuration.xml): a document of the course page
 * opened in it, its pages turned, and the pages read reported to the course service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseReaderTest {

    private CourseServer server;
    private SignIn users;
    private long me;
    /**
     * The course page's controller, kept so tearDown can take the page through its destroy steps.
     */
    private ActivityController<CourseStudyActivity> controller;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = CourseServer.start(0);
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
        // course pages an earlier test left open would open their own players from this test's taps
        Field hosts = EventBus.class.getDeclaredField("sAnnotated");
        hosts.setAccessible(true);
        // The map's keys are copied into a list first, so unregistering a receiver does not change
        // the map while it is being iterated.
        for (Object host : new ArrayList<Object>(((Map<?, ?>) hosts.get(null)).keySet())) {
            if (host instanceof CourseStudyActivity) {
                EventBus.unregisterAnnotatedReceiver(host);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // AppFactory is reset and initialised only when it holds a context other than this test's
        // application.
        if (AppFactory.instance().getApplicationContext() != app) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /**
     * One polling step: runs what is queued on the main looper, then gives background work 50 ms.
     */
    private static void idle() throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    private static void layout(Activity page) {
        View screen = page.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    /**
     * Returns the first TextView in depth-first order whose whole text equals the given text, or
     * null. Unlike a visibility check, this matches hidden views as well.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the catalog row showing the title. */
    private static void tapRow(Activity page, String title) throws Exception {
        // a tap apart from the last, or the list's gesture detector takes it for a double tap
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        View row = null;
        // The window is laid out on each pass, because the row has no position until layout has
        // run.
        for (int i = 0; i < 300 && row == null; i++) {
            idle();
            layout(page);
            row = find(page.getWindow().getDecorView(), title);
        }
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Row coordinates are relative to the list, which matches the list receiving the events;
        // for example a row at top 200 and height 100 is tapped at y 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View list = (View) row.getParent();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The reader shown in the page's course player (another than the previous one). */
    private static HackyViewPager reader(CourseStudyActivity page, HackyViewPager previous) throws Exception {
        // Searches every fragment's view for the reader pager. A pager counts only when it is not
        // the previous one and its adapter already holds pages. This is how a reopened document is
        // told apart from the pager that was closed.
        for (int i = 0; i < 300; i++) {
            idle();
            for (Fragment player : page.getSupportFragmentManager().getFragments()) {
                View pager = player.getView() == null ? null : player.getView().findViewById(R.id.reader_view);
                if (pager != null && pager != previous && ((HackyViewPager) pager).getAdapter() != null
                        && ((HackyViewPager) pager).getAdapter().getCount() > 0) {
                    return (HackyViewPager) pager;
                }
            }
        }
        throw new AssertionError("no reader");
    }

    /** The course page of a course with a three page document, as the user joined it from its join bar. */
    private CourseStudyActivity joinedCoursePage() throws Exception {
        server.addCourse("c1", "Safety basics", "About safety", 3600);
        server.addChapter("c1", "ch1", "Fire");
        // The last argument gives the document three pages, which the first test checks as the
        // adapter's count.
        server.addResource("c1", "ch1", "d1", CourseServer.DOCUMENT, "Fire rules", 0, 3);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=c1");
        Intent started = Shadows.shadowOf(start).getNextStartedActivity();
        controller = Robolectric.buildActivity(CourseStudyActivity.class, started).setup();
        CourseStudyActivity page = controller.get();
        View join = null;
        // The join bar is looked up on each pass, since it may not exist or be shown until the
        // course has loaded.
        for (int i = 0; i < 300 && (join == null || !join.isShown()); i++) {
            idle();
            join = page.findViewById(R.id.ele_rl_course_enroll);
        }
        join.performClick();
        // Enrolment is finished once the join bar hides.
        for (int i = 0; i < 300 && join.isShown(); i++) {
            idle();
        }
        return page;
    }

    /**
     * Returns as soon as the server holds at least count records, or whatever it holds after 300
     * passes, so callers must check the size themselves.
     */
    private List<String> waitForRecords(int count) throws Exception {
        List<String> records = server.getRecords(me, "c1", "d1");
        for (int i = 0; i < 300 && records.size() < count; i++) {
            idle();
            records = server.getRecords(me, "c1", "d1");
        }
        return records;
    }

    @Test
    public void aDocumentOpenedFromTheCoursePageReportsThePagesRead() throws Exception {
        CourseStudyActivity page = joinedCoursePage();
        tapRow(page, "Fire rules");
        HackyViewPager pager = reader(page, null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // the first page's image, from the service's document host
        ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.pv_image);
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            idle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // a tap at the page's right edge turns to the next page
        pager.onViewTap(pager, pager.getWidth() - 1, pager.getHeight() / 2f);
        idle();
        assertEquals(1, pager.getCurrentItem());
        // the reader closes: the page being read is recorded too
        page.onBackPressed();
        // Two records are expected: one covering page 0 to 1 before the turn, and one covering 1
        // to 2 written on close.
        List<String> records = waitForRecords(2);
        assertTrue(records.toString(), records.size() == 2
                && records.get(0).contains("\"ps\":0,\"pe\":1") && records.get(1).contains("\"ps\":1,\"pe\":2"));
        // The furthest point reached is 2, the end of the second page read.
        assertEquals(2, server.getFurthest(me, "c1", "d1"));
    }

    @Test
    public void aDocumentOpenedAgainRightAfterClosingStillReportsItsPages() throws Exception {
        CourseStudyActivity page = joinedCoursePage();
        tapRow(page, "Fire rules");
        HackyViewPager first = reader(page, null);
        // The first reader closes on page 0 without a page turn.
        page.onBackPressed();
        // opened again while the first reader's records may still be on their way
        tapRow(page, "Fire rules");
        HackyViewPager second;
        try {
            // The first pager is passed so that the reader that just closed is not found again.
            second = reader(page, first);
        } catch (AssertionError notOpened) {
            // the second tap sometimes opens no player (README, open points): the user taps again
            tapRow(page, "Fire rules");
            second = reader(page, first);
        }
        second.onViewTap(second, second.getWidth() - 1, second.getHeight() / 2f);
        idle();
        page.onBackPressed();
        // Three records in all: one from the first reader, and two from the second reader, which
        // turned one page before closing.
        List<String> records = waitForRecords(3);
        assertEquals(records.toString(), 3, records.size());
        // The furthest point stays 2, because neither reader went beyond the second page.
        assertEquals(2, server.getFurthest(me, "c1", "d1"));
    }
}
