package com.nd.sdp.android.module.mutual;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.stubserver.ExamCenterServer;
import com.nd.hy.android.ele.exam.ExamClients;
import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.stubserver.ExamServer;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.stubserver.ElearningServer;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.manager.api.IPlatform;
import com.nd.sdp.android.module.mutual.view.study.EleStudyActivity;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuItem;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.sdp.android.opencourses.common.AppFactoryConf;
import com.nd.sdp.android.opencourses.stubserver.OpenCourseServer;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * MutualComponent (com.nd.hy/mutual, registered from the app config): its main page from the
 * app's start, signed in, against the e-learning service stand-in, which also answers the mutual
 * gateway's study channels.
 */
@RunWith(RobolectricTestRunner.class)
public class MutualComponentTest {

    private static final long PROJECT = 7;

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
        // the mutual gateway's address has no setting in the code: the test points the platform
        // that the component chose at start at the stand-in, and gives the user's project
        final String base = server.getBaseUrl();
        Config.PLATFORM = new IPlatform() {
            @Override
            public String getBaseUrl() {
                return base;
            }

            @Override
            public String getOldBaseUrl() {
                return base;
            }
        };
        Config.sProjectId = PROJECT;
    }

    @After
    public void tearDown() throws Exception {
        Config.sProjectId = 0;
        ElearningDataModule.PLATFORM.setProjectId(null);
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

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

    private static List<String> waitForText(Activity page, String... wanted) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            View screen = page.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            texts(screen, shown);
            if (shown.containsAll(Arrays.asList(wanted))) {
                return shown;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(Arrays.toString(wanted) + " not all shown in " + shown);
    }

    /**
     * The channels from the manifest's helpers (the open courses, the exam center) show beside
     * e-learning's own. One test: the mutual gateway's client is built once a process, on the
     * first test's address.
     */
    @Test
    public void theMainPageListsTheProjectsTrainsOpenCoursesAndTheChannelsOfTheManifestsHelpers() throws Exception {
        int safety = server.addTrain("Safety at work", "The safety rules");
        server.addCourse(safety, "Fire drill", "Leaving the building", 2);
        server.addCourse(0, "Spreadsheets", "Formulas and charts", 1);
        OpenCourseServer openCourses = OpenCourseServer.start(0);
        ExamCenterServer examCenter = ExamCenterServer.start(0);
        com.nd.sdp.android.opencourses.common.IPlatform platform = AppFactoryConf.PLATFORM;
        try {
            openCourses.addCourse("oc1", "Team work", "About teams", "1", "h", 5);
            examCenter.addExam("Safety exam", "2026-12-01 09:00:00", "2026-12-01 18:00:00", 100, 60, 3, "t1");
            // both modules' addresses are fixed per environment: point them at the stand-ins and
            // build their service clients afresh on these addresses
            AppFactoryConf.PLATFORM = new com.nd.sdp.android.opencourses.common.IPlatform() {
                @Override
                public String getBaseUrl() {
                    return openCourses.getBaseUrl();
                }
            };
            ExamCenterDataConfig.setInstance(new ExamCenterDataConfig.Builder().setBaseUrl(examCenter.getBaseUrl()).build());
            freshClients();

            PageWrapper main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                    new PageUri("cmp://com.nd.hy.mutual/main"));
            assertEquals(EleStudyActivity.class.getName(), main.getClassName());
            EleStudyActivity page = Robolectric.buildActivity(EleStudyActivity.class,
                    main.getIntent(RuntimeEnvironment.getApplication())).setup().get();
            // the channels' tabs, and in them the open courses' course and the exam center's exam
            waitForText(page, "Safety at work", "Spreadsheets", "Open courses", "Exam center", "Team work", "Safety exam");
        } finally {
            AppFactoryConf.PLATFORM = platform;
            freshClients();
            openCourses.stop();
            examCenter.stop();
        }
    }

    /**
     * The exam channel (the manifest's eexam helper, the exam module's MeasureChannelHelper): its
     * page opens the preparation of the exam it names, as the exam service holds it for the user.
     */
    @Test
    public void theExamChannelsPageOpensThePreparationOfTheUsersExam() throws Exception {
        ExamServer exams = ExamServer.start(0);
        ExamDataConfig config = ExamDataConfig.getInstance();
        try {
            String exam = exams.addExam("Safety exam", 1);
            exams.addCandidate(exam, me);
            // the exam module keeps the address it was first given: point it at this service
            ExamDataConfig.setInstance(new ExamDataConfig.Builder().setBaseUrl(exams.getBaseUrl())
                    .setPlatformType(PlatformType.E_LEARNING).build());
            ExamClients.fresh();

            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            AppFactory.instance().goPage(from, "cmp://com.nd.hy.mutual/eexam?examId=" + exam);
            Intent started = Shadows.shadowOf(from).getNextStartedActivity();
            assertEquals(ExamPrepareActivity.class.getName(), started.getComponent().getClassName());
            ExamPrepareActivity page = Robolectric.buildActivity(ExamPrepareActivity.class, started).setup().get();
            waitForText(page, "Safety exam", "开始考试（剩余1次）");
        } finally {
            ExamDataConfig.setInstance(config);
            ExamClients.fresh();
            exams.stop();
        }
    }

    /** The open courses', exam center's and search tags' clients, built on first use from now. */
    private static void freshClients() {
        com.nd.sdp.android.opencourses.inject.component.DataComponent.Instance.init(
                com.nd.sdp.android.opencourses.inject.component.DaggerProDataComponent.builder().build());
        com.nd.sdp.android.opencourses.inject.component.AppComponent.Instance.init(
                com.nd.sdp.android.opencourses.inject.component.DaggerProAppComponent.builder().build());
        com.nd.hy.android.e.exam.center.data.inject.component.DataComponent.Instance.init(
                com.nd.hy.android.e.exam.center.data.inject.component.DaggerProDataComponent.builder().build());
        com.nd.hy.android.e.exam.center.main.view.inject.component.AppComponent.Instance.init(
                com.nd.hy.android.e.exam.center.main.view.inject.component.DaggerProAppComponent.builder().build());
        com.nd.hy.android.search.tag.inject.component.DataComponent.Instance.init(
                com.nd.hy.android.search.tag.inject.component.DaggerProDataComponent.create());
        com.nd.hy.android.search.tag.inject.component.AppComponent.Instance.init(
                com.nd.hy.android.search.tag.inject.component.DaggerProAppComponent.create());
    }

    @Test
    public void aHeaderMenuMadeWithoutAContextListsItsEntries() {
        EleHeaderMenuPopWindows menu = new EleHeaderMenuPopWindows();
        menu.initCompPop(new ArrayList<>(Arrays.asList(new EleHeaderMenuItem(0, "all", 0))), null, 0);
        assertEquals(1, menu.listView.getAdapter().getCount());
    }

}
