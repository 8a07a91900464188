/*
 * Robolectric tests that open the open courses component through the app factory's cmp routing and
 * run it against a course server started on a free port. setUp signs a user in, starts the server,
 * re-initialises the app factory if an earlier test left it bound to another Application, points
 * AppFactoryConf.PLATFORM at the server and rebuilds the component's Dagger data and app
 * components so its client is created with that address. Each test builds the activity that goPage
 * asked to start, then uses waitForText to poll the laid-out view tree until an expected title
 * appears. tearDown puts the saved platform back, rebuilds the search tag components, stops both
 * servers and resets the app factory.
 */
package com.nd.sdp.android.opencourses;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.inject.component.AppComponent;
import com.nd.hy.android.search.tag.inject.component.DaggerProAppComponent;
import com.nd.hy.android.search.tag.inject.component.DaggerProDataComponent;
import com.nd.hy.android.search.tag.inject.component.DataComponent;
import com.nd.hy.android.search.tag.stubserver.SearchTagServer;
import com.nd.sdp.android.opencourses.common.AppFactoryConf;
import com.nd.sdp.android.opencourses.common.IPlatform;
import com.nd.sdp.android.opencourses.stubserver.OpenCourseServer;
import com.nd.sdp.android.opencourses.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * OpenCoursesComponent (com.nd.sdp.component.open-courses, registered from the app config): its
 * main page by its cmp:// address lists the open courses service's courses (the stand-in, where
 * the open courses' platform address points), a course tapped opens in part course's study page.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCoursesComponentTest {

    private OpenCourseServer server;
    private SignIn users;
    /**
     * The platform in place before setUp, kept so tearDown can restore it for later tests.
     */
    private IPlatform platform;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        users.signIn("alice");
        // Port 0 lets the server take any free port, so the address is read back through
        // getBaseUrl rather than fixed.
        server = OpenCourseServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Compared by identity: the factory is re-initialised only when it holds a different
        // Application, so its components are started once per sandbox app.
        if (AppFactory.instance().getApplicationContext() != app) {
            // an earlier test of this sandbox left its AppFactory: start the components for this
            // app as its Application does
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
        // the open courses' address is fixed per environment: the app's start chose one
        platform = AppFactoryConf.PLATFORM;
        // The anonymous platform asks the server for its address on each call, so every request
        // the component builds goes to this test's server.
        AppFactoryConf.PLATFORM = new IPlatform() {
            @Override
            public String getBaseUrl() {
                return server.getBaseUrl();
            }
        };
        // its service client is built once, on first use: start it afresh as the helper's
        // creation does, so that it takes this address
        com.nd.sdp.android.opencourses.inject.component.DataComponent.Instance.init(
                com.nd.sdp.android.opencourses.inject.component.DaggerProDataComponent.builder().build());
        com.nd.sdp.android.opencourses.inject.component.AppComponent.Instance.init(
                com.nd.sdp.android.opencourses.inject.component.DaggerProAppComponent.builder().build());
    }

    @After
    public void tearDown() throws Exception {
        // Restored first, before the servers stop, so no later test sees the platform of this
        // test's server.
        AppFactoryConf.PLATFORM = platform;
        // the page's tag header built the search tag client and data layer (process-wide
        // singletons) on the tag service address of this start: drop them, as a fresh start has none
        DataComponent.Instance.init(DaggerProDataComponent.create());
        AppComponent.Instance.init(DaggerProAppComponent.create());
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void theMainPageListsTheOpenCoursesAndOneOpensInTheCoursePlayer() throws Exception {
        // The last argument is the learner count, shown as "50 " plus the study label on the row,
        // as the assertion below checks.
        server.addCourse("oc1", "Safety basics", "About safety", "2", "h", 30);
        server.addCourse("oc2", "Team work", "About teams", "1", "h", 50);
        // A bare Activity only serves as the caller: goPage's startActivity is recorded by its
        // shadow rather than run, so the test builds the started page itself.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(home, "cmp://com.nd.sdp.component.open-courses/main");
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(OpenCourseActivity.class.getName(), started.getComponent().getClassName());

        OpenCourseActivity page = Robolectric.buildActivity(OpenCourseActivity.class, started).setup().get();
        // The returned texts are in depth-first tree order, so a smaller index means higher on
        // screen; the check below needs "Team work" (50 learners) above "Safety basics" (30).
        List<String> shown = waitForText(page, "Safety basics");
        // the comprehensive order: the most learners first
        assertTrue(shown.toString(), shown.indexOf("Team work") >= 0 && shown.indexOf("Team work") < shown.indexOf("Safety basics"));
        assertTrue(shown.toString(), shown.contains("50 " + page.getString(com.nd.sdp.android.module.opencourse.R.string.ele_oc_study_num)));

        // The title's parents are walked up to the ll_course_item row, because the row is what
        // performClick is sent to; the loop expects such an ancestor to exist.
        View row = (View) textView(page.getWindow().getDecorView(), "Team work").getParent();
        while (row.getId() != com.nd.sdp.android.module.opencourse.R.id.ll_course_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row click is also only recorded, so the started intent is read from the page's
        // shadow to check which screen the course opens in.
        Intent course = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CourseStudyActivity.class.getName(), course.getComponent().getClassName());
    }

    @Test
    public void theSortOfTheAddressOrdersTheFirstPageWhichShowsOnce() throws Exception {
        // more than a page (20) of courses, the later added with fewer learners
        for (int i = 0; i <= 20; i++) {
            // Course i gets 100 - i learners: Course 0 has 100 and Course 20 has 80, so the
            // learner order and the newest-first order are exact opposites.
            server.addCourse("oc" + i, "Course " + i, "About " + i, "1", "h", 100 - i);
        }
        // the tag header loads (no tags), so the page applies the address's filter
        SearchTagServer tags = SearchTagServer.start(0);
        EleSearchTagPlatform tagPlatform = EleSearchTagPlatform.getInstance();
        EleSearchTagPlatform.setInstance(new EleSearchTagPlatform.Builder().setBaseUrl(tags.getBaseUrl()).build());
        // Rebuilt after setInstance so the search tag client is created with the new tag server
        // address, not one built earlier.
        DataComponent.Instance.init(DaggerProDataComponent.create());
        AppComponent.Instance.init(DaggerProAppComponent.create());
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // TYPE_ID 1: the newest first
            AppFactory.instance().goPage(home, "cmp://com.nd.sdp.component.open-courses/main?TYPE_ID=1");
            OpenCourseActivity page = Robolectric.buildActivity(OpenCourseActivity.class,
                    Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
            List<String> shown = waitForText(page, "Course 20");
            // Under newest-first, the first page of 20 holds Course 20 down to Course 1; Course 0,
            // which the learner order would put first, must be absent.
            assertTrue(shown.toString(), !shown.contains("Course 0"));
            RecyclerViewHeaderFooterAdapter adapter = (RecyclerViewHeaderFooterAdapter) ((RecyclerView) page
                    .findViewById(com.nd.sdp.android.module.opencourse.R.id.rl_contents)).getAdapter();
            // Twenty rounds of idling with 50 ms pauses give any second load of the first page
            // time to reach the adapter before the count is checked.
            for (int i = 0; i < 20; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // the first page once, not again below itself
            assertEquals(20, adapter.getIntermediaryItemCount());
        } finally {
            // Only an instance that existed before the test is put back.
            if (tagPlatform != null) {
                EleSearchTagPlatform.setInstance(tagPlatform);
            }
            tags.stop();
        }
    }

    @Test
    public void theAppKeySwitchAfterAProjectSwitchStoresTheNewKey() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The project switch event is sent first, so the config event that follows is handled
        // after a project switch.
        AppFactory.instance().triggerEvent(home, "event_e_vr_learning_project", new MapScriptable());
        MapScriptable config = new MapScriptable();
        config.put("e_cnf_key", "key2");
        AppFactory.instance().triggerEvent(home, "ele_config", config);
        // Idled so any work the events posted to the main thread has run before the key is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        try {
            assertEquals("key2", AppFactoryConf.getAppKey());
        } finally {
            // Runs even when the assertion fails, so the key set here does not carry into later
            // tests.
            AppFactoryConf.setAppKey("");
        }
    }

    /**
     * Polls up to 300 times, 50 ms apart, about 15 seconds plus idle time; each round runs pending
     * main-thread work and then collects the screen's visible texts.
     */
    private static List<String> waitForText(Activity page, String text) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Cleared each round so the list holds only the latest snapshot, which is also what
            // the error message shows.
            shown.clear();
            View screen = page.getWindow().getDecorView();
            // An explicit 480x1600 measure and layout is needed because RecyclerView creates its
            // row views only during layout, and without layout no rows would be found.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 1600);
            texts(screen, shown);
            if (shown.contains(text)) {
                return shown;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(text + " not shown in " + shown);
    }

    /**
     * Depth-first, parent before children; isShown skips TextViews that are hidden themselves or
     * under a hidden ancestor.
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
     * Returns the first TextView in depth-first order whose text matches exactly, whether visible
     * or not, or null when none matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
