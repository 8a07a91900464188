package com.nd.hy.android.elearning;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.webkit.WebView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.stubserver.ElearningServer;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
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

import java.net.URLEncoder;

import static com.nd.hy.android.elearning.PageTexts.assertOnScreen;
import static com.nd.hy.android.elearning.PageTexts.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E-learning's web page and job page by their cmp:// addresses (com.nd.hy.elearning/webUrlView,
 * jobInfo), signed in, against the e-learning service stand-in; set up as ElearningComponentTest.
 */
@RunWith(RobolectricTestRunner.class)
public class EleJobAndWebPagesTest {

    private static final String PROJECT = "7";

    private ElearningServer server;
    private SignIn users;
    private long me;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        server = ElearningServer.start(0);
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
        ElearningDataModule.PLATFORM.setProjectId(null);
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void theWebPageOpensTheGivenAddress() throws Exception {
        String address = "http://127.0.0.1:8080/notices/1.html?from=ele";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.hy.elearning/webUrlView?url=" + URLEncoder.encode(address, "UTF-8"));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EleWebViewActivity.class.getName(), started.getComponent().getClassName());

        EleWebViewActivity page = Robolectric.buildActivity(EleWebViewActivity.class, started).setup().get();
        WebView web = (WebView) page.findViewById(R.id.ele_webView);
        assertEquals(address, Shadows.shadowOf(web).getLastLoadedUrl());
        // the header shows the page's title, its back button closes the page
        Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Notice");
        SimpleHeader header = (SimpleHeader) page.findViewById(R.id.ele_activity_study_rank_simple_header);
        assertEquals("Notice", header.getCenterView().getText().toString());
        waitForText(page, "Notice");
        // at 480x800 the header is one bar high: its back stands on screen and leaves the web view room below
        assertOnScreen(header.getLeftView());
        View content = (View) web.getParent();
        assertTrue(header.getBottom() + " of " + content.getHeight(), header.getBottom() < content.getHeight());
        header.getLeftView().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theJobPageShowsTheJobAndItsCoursesAndBecomesTheUsersJob() throws Exception {
        int drill = server.addCourse(0, "Fire drill", "Leaving the building", 2);
        int aid = server.addCourse(0, "First aid", "Helping the injured", 1.5);
        server.setStudied(me, drill, 1);
        int officer = server.addJob("Safety officer", "Keeps the site safe", drill, aid);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.hy.elearning/jobInfo?targetId=" + officer);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EleJobIntroActivity.class.getName(), started.getComponent().getClassName());

        EleJobIntroActivity page = Robolectric.buildActivity(EleJobIntroActivity.class, started).setup().get();
        waitForText(page, page.getString(R.string.ele_str_job_intro_tab_title), page.getString(R.string.ele_str_job_course_tab_title),
                "Keeps the site safe", "Fire drill", "First aid", page.getString(R.string.ele_str_job_set_current_btn));
        assertEquals("Safety officer",
                ((CollapsingToolbarLayout) page.findViewById(R.id.job_intro_collapsing_toolbar)).getTitle().toString());

        // made the user's job: the page shows it as theirs, with the hours they studied of its courses
        page.findViewById(R.id.ele_fg_job_intro_set_current_job).performClick();
        waitForText(page, page.getString(R.string.ele_str_my_job_tips, "Safety officer"),
                page.getString(R.string.ele_train_course_hour_status, "1.0", "2.0"));
        assertEquals(Integer.valueOf(officer), server.currentJob(me));
    }
}
