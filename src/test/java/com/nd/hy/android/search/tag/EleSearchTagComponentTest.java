package com.nd.hy.android.search.tag;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.inject.component.AppComponent;
import com.nd.hy.android.search.tag.inject.component.DaggerProAppComponent;
import com.nd.hy.android.search.tag.inject.component.DaggerProDataComponent;
import com.nd.hy.android.search.tag.inject.component.DataComponent;
import com.nd.hy.android.search.tag.stubserver.SearchTagServer;
import com.nd.hy.android.search.tag.view.TestActivity;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * EleSearchTagComponent (com.nd.hy/ele-search-tag, registered from the app config): its main page,
 * opened by its cmp:// address, shows the tag groups of the search tag service that the host app's
 * platform points at, as the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class EleSearchTagComponentTest {

    private SearchTagServer server;
    private SignIn users;

    @Before
    public void setUp() throws Exception {
        // a test class run before may have left the app factory on its own application (its
        // components start pages from it): start it on this one, as the Application does
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        users = SignIn.start();
        users.signIn("alice");
        server = SearchTagServer.start(0);
        // the host app hands its platform (the service address) to the component, which builds
        // its service client from it when its first page opens
        EleSearchTagPlatform.setInstance(new EleSearchTagPlatform.Builder().setBaseUrl(server.getBaseUrl()).build());
        // a page of an earlier test (the train list's tag header) may have built the client on
        // another address: build it afresh
        DataComponent.Instance.init(DaggerProDataComponent.create());
        AppComponent.Instance.init(DaggerProAppComponent.create());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    private static List<String> shownTitles(SearchTagView view) throws InterruptedException {
        ListAdapter adapter = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            adapter = view.getGridView().getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        List<String> titles = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView name = (TextView) adapter.getView(i, null, view.getGridView())
                    .findViewById(R.id.tv_paper_seach_category_name);
            titles.add(name.getText().toString());
        }
        return titles;
    }

    @Test
    public void theMainPageShowsTheTagGroupsOfTheExamCenterTypeToTheSignedInUserOnly() throws Exception {
        String level = server.addGroup("auxo-exam-center", "Level", 1);
        server.addTag(level, "Hard", 2);
        server.addTag(level, "Easy", 1);
        server.addGroup("auxo-exam-center", "Subject", 2);
        server.addGroup("auxo-course", "Course tag", 1);

        // each group is a row of three: "all" of the group first, then its tags, padded with blanks
        assertEquals(Arrays.asList("全部Level", "Easy", "Hard", "全部Subject", "", ""), shownTitles(openMainPage()));

        // signed out, the service refuses the page: its error entry's message is shown, no tags
        users.signOut();
        SearchTagView refused = openMainPage();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("sign in first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, refused.getGridView().getAdapter().getCount());
    }

    private static SearchTagView openMainPage() {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.hy.ele-search-tag/main");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        TestActivity page = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        return (SearchTagView) page.findViewById(R.id.test_stv);
    }

    @Test
    public void aTypeWithoutTagsLoadedAfterOneWithTagsShowsNoTags() throws Exception {
        String level = server.addGroup("auxo-exam-center", "Level", 1);
        server.addTag(level, "Easy", 1);
        SearchTagView view = openMainPage();
        assertEquals(Arrays.asList("全部Level", "Easy", ""), shownTitles(view));

        view.requestNetWorkData("auxo-course");
        for (int i = 0; i < 200 && view.getGridView().getAdapter().getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, view.getGridView().getAdapter().getCount());
    }
}
