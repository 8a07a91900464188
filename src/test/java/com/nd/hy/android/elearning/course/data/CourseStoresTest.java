/*
 * Runs the course data SDK's stores as the course pages call them, blocking on each returned
 * observable with toBlocking().single(), against a CourseServer started for each test. setUp
 * starts SignIn and the server, binds the server's URL to ClientApiGenerator.BASE_URL_ARGUMENT in
 * GlobalHttpConfig and initialises EleCourseClient on the RELEASE platform. tearDown unbinds the
 * URL, stops both and resets AppFactory. Each test signs a user in before any store call, and the
 * last study test shows that a switch of user changes what the catalog reports. network calls
 * fetch from the server, while query calls read what the first page's fetch left in the cache.
 */
package com.nd.hy.android.elearning.course.data;

import com.nd.hy.android.course.CourseRequestInterceptor;
import com.nd.hy.android.course.data.StudyProgress;
import com.nd.hy.android.course.utils.UploadProgressUtil;
import com.nd.hy.android.elearning.course.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.course.data.config.EleCoursePlatform;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseQuery;
import com.nd.hy.android.elearning.course.data.model.CourseUser;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress;
import com.nd.hy.android.elearning.course.data.store.CourseAccessStore;
import com.nd.hy.android.elearning.course.data.store.CourseCatalogStore;
import com.nd.hy.android.elearning.course.data.store.CourseInfoStore;
import com.nd.hy.android.elearning.course.data.store.CourseQueryStore;
import com.nd.hy.android.elearning.course.data.store.CourseUserStore;
import com.nd.hy.android.elearning.course.data.store.UploadVideoProgressStore;
import com.nd.hy.android.elearning.course.data.stubserver.CourseServer;
import com.nd.sdp.android.uc.client.UcUrlConnectionClient;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The course data SDK's stores as the course pages use them, against the course service stand-in,
 * signed in: the course search's first page kept in the cache (an empty answer cached as empty,
 * not as a cold cache), a course's information and catalog for the user who accessed it, a video's
 * watched stretches uploaded as the study plugins do and the video done once they reach its end.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseStoresTest {

    private CourseServer server;
    private SignIn users;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        server = CourseServer.start(0);
        // Binds the URL that request URLs use for this argument to the server's, so the stores'
        // calls reach it.
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
        EleCourseClient.init(RuntimeEnvironment.getApplication(), EleCoursePlatform.RELEASE,
                new UcUrlConnectionClient(), new CourseRequestInterceptor());
    }

    @After
    public void tearDown() throws Exception {
        // Unbound so no later test resolves requests to this stopped server's URL.
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void searchPagesAreServedAndTheFirstIsCached() {
        users.signIn("alice");
        // nothing held: the empty first page is cached as empty
        CourseQuery none = CourseQueryStore.get().network(0, 20).toBlocking().single();
        assertEquals(0, none.getItems().size());
        CourseQuery cachedNone = CourseQueryStore.get().query().toBlocking().single();
        assertEquals(0, cachedNone.getTotal());
        assertEquals(0, cachedNone.getItems().size());

        for (int i = 1; i <= 3; i++) {
            // Adds courses c1 to c3 with total times 3600, 7200 and 10800.
            server.addCourse("c" + i, "Course " + i, "About " + i, 3600 * i);
        }
        // This later-page request's first item is c3, the third course, while its total still
        // counts all three.
        CourseQuery second = CourseQueryStore.get().network(2, 2).toBlocking().single();
        assertEquals(3, second.getTotal());
        assertEquals("c3", second.getItems().get(0).getId());
        // a later page doesn't replace the cached first page
        assertEquals(0, CourseQueryStore.get().query().toBlocking().single().getItems().size());

        // Only a request starting at 0 is the first page, so this one replaces the cached empty
        // answer: two items, total 3.
        CourseQuery first = CourseQueryStore.get().network(0, 2).toBlocking().single();
        assertEquals(2, first.getItems().size());
        CourseQuery cached = CourseQueryStore.get().query().toBlocking().single();
        assertEquals(3, cached.getTotal());
        assertEquals("Course 1", cached.getItems().get(0).getTitle());
        // 3600 is the total time given to c1 when it was added.
        assertEquals(3600, cached.getItems().get(0).getTotalTime());
    }

    @Test
    public void aCoursesInformationAndCatalogFollowTheUsersAccess() {
        long bob = users.signIn("bob");
        server.addCourse("c1", "Course 1", "About", 60);
        server.addChapter("c1", "ch1", "Chapter 1");
        server.addResource("c1", "ch1", "v1", CourseServer.VIDEO, "Intro video", 120, 0);
        server.addResource("c1", "ch1", "d1", CourseServer.DOCUMENT, "Handout", 0, 4);

        // Before any access the user's registration status is 0; the course's one video and one
        // document are counted.
        CourseInfo before = CourseInfoStore.get("c1", String.valueOf(bob)).network().toBlocking().single();
        assertEquals(0, before.getUserRegistStatus());
        assertEquals(1, before.getVideoCount());
        assertEquals(1, before.getDocumentCount());

        // Accessing the course registers bob, so the next fetch reports status 1 and one user.
        CourseAccessStore.get("c1").network().toBlocking().single();
        CourseInfo after = CourseInfoStore.get("c1", String.valueOf(bob)).network().toBlocking().single();
        assertEquals(1, after.getUserRegistStatus());
        assertEquals(1, after.getUserCount());

        CourseCatalog catalog = CourseCatalogStore.get("c1").network().toBlocking().single();
        assertEquals(1, catalog.getChildren().size());
        CourseCatalog.ChildrenEntity chapter = catalog.getChildren().get(0);
        assertEquals("Chapter 1", chapter.getTitle());
        assertEquals(2, chapter.getResourceList().size());
        assertEquals("v1", chapter.getResourceList().get(0).getResourceId());
        assertEquals(CourseServer.VIDEO, chapter.getResourceList().get(0).getResourceType());
        // The document's name is checked with contains, not for equality.
        assertTrue(chapter.getResourceList().get(1).getName().contains("Handout"));
    }

    /**
     * Builds one watched stretch whose end time is 1000 plus the span it covers, so stretch(30,
     * 70) ends at 1040.
     */
    private static StudyProgress stretch(int from, int to) {
        StudyProgress progress = new StudyProgress();
        progress.setStartPosition(from);
        progress.setEndPosition(to);
        progress.setStartTime(1000);
        progress.setEndTime(1000 + to - from);
        return progress;
    }

    /**
     * Sends stretches as one upload for the user, course and video, encoded by
     * UploadProgressUtil.getProgressData, and blocks until the store's call answers.
     */
    private static void upload(long uid, String courseId, String videoId, StudyProgress... stretches) throws Exception {
        CourseVideoProgress progress = new CourseVideoProgress();
        progress.setUserId(String.valueOf(uid));
        progress.setCourseId(courseId);
        progress.setVideoId(videoId);
        progress.setProgressData(UploadProgressUtil.getProgressData(Arrays.asList(stretches)));
        UploadVideoProgressStore.get(progress).network().toBlocking().single();
    }

    @Test
    public void watchedStretchesMakeAVideoStudiedThenDone() throws Exception {
        long carol = users.signIn("carol");
        server.addCourse("c1", "Course 1", "About", 60);
        server.addChapter("c1", "ch1", "Chapter 1");
        server.addResource("c1", "ch1", "v1", CourseServer.VIDEO, "Intro video", 120, 0);
        server.addResource("c1", "ch1", "v2", CourseServer.VIDEO, "Second video", 60, 0);

        // Two adjoining stretches reach 70 of v1's 120, so v1 is in progress (1), v2 untouched (0)
        // and the course in progress (1).
        upload(carol, "c1", "v1", stretch(0, 30), stretch(30, 70));
        assertEquals(70, server.getFurthest(carol, "c1", "v1"));
        CourseCatalog.ChildrenEntity chapter = CourseCatalogStore.get("c1").network().toBlocking().single().getChildren().get(0);
        assertEquals(1, chapter.getResourceList().get(0).getStatus());
        assertEquals(0, chapter.getResourceList().get(1).getStatus());
        assertEquals(1, CourseInfoStore.get("c1", String.valueOf(carol)).network().toBlocking().single().getProgressStatus());

        // 70 to 120 reaches v1's end and 0 to 60 covers all of v2, so v1 becomes 2 and the course
        // 2.
        upload(carol, "c1", "v1", stretch(70, 120));
        upload(carol, "c1", "v2", stretch(0, 60));
        chapter = CourseCatalogStore.get("c1").network().toBlocking().single().getChildren().get(0);
        assertEquals(2, chapter.getResourceList().get(0).getStatus());
        assertEquals(2, CourseInfoStore.get("c1", String.valueOf(carol)).network().toBlocking().single().getProgressStatus());
        // another user's study is their own
        users.signIn("dave");
        // dave is now signed in, so the same catalog reports v1 as untouched.
        chapter = CourseCatalogStore.get("c1").network().toBlocking().single().getChildren().get(0);
        assertEquals(0, chapter.getResourceList().get(0).getStatus());
    }

    @Test
    public void aCoursesEmptyLearnerPageIsCachedAsEmpty() {
        users.signIn("erin");
        server.addCourse("c1", "Course 1", "About", 60);

        // The course has no learners, so the first page is empty; the cache must then hold that
        // empty page rather than nothing.
        assertEquals(0, CourseUserStore.get("c1").network(0, 10).toBlocking().single().getItems().size());
        CourseUser cached = CourseUserStore.get("c1").query().toBlocking().single();
        assertNotNull("the empty page is cached, not a cold cache", cached);
        assertEquals(0, cached.getTotal());
        assertEquals(0, cached.getItems().size());
    }
}
