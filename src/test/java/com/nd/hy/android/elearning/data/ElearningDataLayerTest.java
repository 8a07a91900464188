/*
 * Builds the e-learning data layer from ElearningModule and checks its train, course and project
 * services against an ElearningServer started for each test, together with the ActiveAndroid cache
 * they write. setUp starts SignIn and the server, binds the server's URL, initialises
 * ActiveAndroid on this test's application, sets the static platform's project id and initialises
 * the Dagger component before asking the module for the data layer. await subscribes to an
 * observable and pumps the main looper until it ends, and startLoader runs a train loader the way
 * a page's LoaderManager would. cached reads a cache row directly with the criteria the providers
 * use, so tests check both what the services return and what they store.
 */
package com.nd.hy.android.elearning.data;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.stubserver.ElearningServer;
import com.nd.hy.android.elearning.depend.ElearningModule;
import com.nd.hy.android.hermes.frame.loader.AbsLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The e-learning data layer as the study pages use it (ElearningStudy's components, the data
 * layer ElearningModule gives them), against the e-learning service stand-in, signed in: the
 * project's trains, the first page kept in the cache; a train's detail with its courses, cached
 * per user and train, the train page's loader showing it and again after joining; the user's studies.
 */
@RunWith(RobolectricTestRunner.class)
public class ElearningDataLayerTest {

    /**
     * The project id is set on the platform in setUp and also passed to every service call.
     */
    private static final String PROJECT = "7";

    private ElearningServer server;
    private SignIn users;
    private ElearningDataLayer dataLayer;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        server = ElearningServer.start(0);
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
        // the cache's database on this test's application, not an earlier test's (same uids and ids)
        ActiveAndroid.dispose();
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
        // the project the platform holds once the app's start has found it
        ElearningDataModule.PLATFORM.setProjectId(PROJECT);
        ElearningDataComponent.Instance.init(DaggerProEleDataComponent.builder().build());
        dataLayer = new ElearningModule().provideDataLayer();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the static platform does not hold this test's project into later tests.
        ElearningDataModule.PLATFORM.setProjectId(null);
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /** The observable's single item, delivered on the main looper as the pages receive it. */
    private static <T> T await(Observable<T> observable) throws Exception {
        // One-element arrays, because the anonymous subscriber can only reach final locals yet
        // must hand values back.
        final Object[] result = new Object[1];
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
                done[0] = true;
            }

            @Override
            public void onNext(T t) {
                // Keeps the last item, so a stream of several items returns its final one.
                result[0] = t;
            }
        });
        // Pumps the main looper up to 500 times with a 10 ms sleep, about 5 s, until completion or
        // error.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An error is rethrown with its cause; the following assertTrue fails on a timeout, and a
        // stream that completes without an item returns null.
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        assertTrue(done[0]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /**
     * A fixed 20 rounds of about 10 ms, with no end condition, for work that gives no completion
     * signal, such as a loader's reload after a cache write.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the loader as a page's LoaderManager does, its results to the callbacks. */
    private static <T> Loader<Cursor> startLoader(final AbsLoader<T> callbacks) throws InterruptedException {
        // Creates the loader with id 1 and no arguments, forwards each completed load to
        // onLoadFinished as a LoaderManager would, starts it and idles so the first load is
        // delivered. The caller resets it when done.
        Loader<Cursor> loader = callbacks.onCreateLoader(1, null);
        loader.registerListener(1, new Loader.OnLoadCompleteListener<Cursor>() {
            @Override
            public void onLoadComplete(Loader<Cursor> l, Cursor data) {
                callbacks.onLoadFinished(l, data);
            }
        });
        loader.startLoading();
        idle();
        return loader;
    }

    private static <T extends com.activeandroid.Model> T cached(Class<T> type, ProviderCriteria criteria) {
        // Builds the query from the criteria's where clause and parameters; executeSingle gives
        // the first matching row, or null when none matches.
        return new Select().from(type).where(criteria.getWhereClause(), (Object[]) criteria.getWhereParams()).executeSingle();
    }

    @Test
    public void trainsAreListedAndAJoinedTrainsDetailShowsTheUser() throws Exception {
        long alice = users.signIn("alice");
        int safety = server.addTrain("Safety basics", "What every new colleague learns");
        // The two courses' hours, 1.5 and 2, make the train's 3.5 total asserted below.
        server.addCourse(safety, "Fire drills", "Where to go", 1.5);
        server.addCourse(safety, "First aid", "Bandages", 2);
        server.addTrain("Sales talks", "Talking to customers");
        // This course is added with 0 in place of a train id and is expected as the first item of
        // the project's course search.
        server.addCourse(0, "Open course", "For everyone", 1);

        TrainSearchList trains = await(dataLayer.getTrainService().getTrainSearchList(PROJECT, 0, 20, null, ""));
        assertEquals(2, trains.getCount());
        assertEquals("Safety basics", trains.getItems().get(0).getTitle());
        // The course count comes back as a string.
        assertEquals("2", trains.getItems().get(0).getCourseCount());
        // The list is cached under the user's criteria, with the items in the order the service
        // returned them.
        TrainSearchList cachedTrains = cached(TrainSearchList.class, ProviderCriteriaFactory.createUserCriteria(String.valueOf(alice)));
        assertEquals(2, cachedTrains.getItems().size());
        assertEquals("Sales talks", cachedTrains.getItems().get(1).getTitle());
        assertEquals(1, await(dataLayer.getTrainService().getTrainSearchList(PROJECT, 0, 20, null, "Sales")).getCount());
        assertEquals("Open course",
                await(dataLayer.getCourseService().getCourseSearchList(PROJECT, 0, 20, null, "")).getItems().get(0).getTitle());

        // the train page's loader: what the cache holds for the train, again on each new answer
        final TrainInfo[] shown = new TrainInfo[1];
        AbsLoader<TrainInfo> callbacks = EleLoaderFactory.createTrainInfoLoader(String.valueOf(alice), String.valueOf(safety),
                new IUpdateListener<TrainInfo>() {
                    @Override
                    public void onUpdate(TrainInfo data) {
                        shown[0] = data;
                    }
                });
        Loader<Cursor> trainLoader = startLoader(callbacks);
        // The train's detail has not been fetched yet, so the loader has nothing to show.
        assertNull(shown[0]);

        TrainInfo detail = await(dataLayer.getTrainService().getTrainInfo(PROJECT, String.valueOf(safety)));
        assertEquals(-1, detail.getEnrollStatus());
        assertEquals(3.5, detail.getTotalHour(), 0.001);
        assertEquals(2, detail.getCourses().size());
        assertEquals("First aid", detail.getCourses().get(1).getTitle());
        TrainInfo cachedDetail = cached(TrainInfo.class, ProviderCriteriaFactory.createTrainCriteria(String.valueOf(alice), String.valueOf(safety)));
        assertNotNull(cachedDetail);
        assertEquals("Fire drills", cachedDetail.getCourses().get(0).getTitle());
        // Gives the loader time to reload after the detail is cached and call onUpdate with it.
        idle();
        assertEquals("Safety basics", shown[0].getTitle());
        assertEquals(2, shown[0].getCourses().size());

        // autoEntroll answers the string true, and the server then records alice as joined.
        assertEquals("true", await(dataLayer.getTrainService().autoEntroll(PROJECT, safety)));
        assertTrue(server.hasJoined(alice, safety));
        TrainInfo joined = await(dataLayer.getTrainService().getTrainInfo(PROJECT, String.valueOf(safety)));
        // The enroll status goes from -1 before joining to 2 after it, both in the answer and in
        // the cached row.
        assertEquals(2, joined.getEnrollStatus());
        assertEquals(1, joined.getUserCount().intValue());
        assertEquals(2, cached(TrainInfo.class, ProviderCriteriaFactory.createTrainCriteria(String.valueOf(alice), String.valueOf(safety))).getEnrollStatus());
        idle();
        assertEquals(2, shown[0].getEnrollStatus());
        // Stops the loader before the remaining calls and the switch of user.
        trainLoader.reset();
        // This search starts at page 1, where the list searches above start at 0.
        List<StudyItem> studies = await(dataLayer.getProjectService().getStudyMineSearch(PROJECT, 1, 20, null, null, null, null)).getItems();
        assertEquals(1, studies.size());
        assertEquals("Safety basics", studies.get(0).getTitle());

        // another user hasn't joined it
        users.signIn("bob");
        // bob signed in sees the same train as not joined.
        assertEquals(-1, await(dataLayer.getTrainService().getTrainInfo(PROJECT, String.valueOf(safety))).getEnrollStatus());
    }
}
