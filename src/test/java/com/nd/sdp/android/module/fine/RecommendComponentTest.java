package com.nd.sdp.android.module.fine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.android.module.fine.data.manager.BaseManager;
import com.nd.sdp.android.module.fine.db.model.BannerInfo;
import com.nd.sdp.android.module.fine.db.model.RecommendContent;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.nd.sdp.android.module.fine.db.model.TagInfo;
import com.nd.sdp.android.module.fine.protocol.IPlatform;
import com.nd.sdp.android.module.fine.store.BannerInfoStore;
import com.nd.sdp.android.module.fine.store.RecommendInfoStore;
import com.nd.sdp.android.module.fine.store.TagInfoStore;
import com.nd.sdp.android.module.fine.stubserver.RecommendServer;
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
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * RecommendComponent (com.nd.sdp.component.recommend, registered from the app config):
 * its main page by its cmp:// address shows the recommendation service's banners, tags and
 * recommended courses (the stand-in, where the recommend platform's address points), kept in its
 * database and shown from there when the service can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendComponentTest {

    private RecommendServer server;
    private SignIn users;
    /**
     * Holds the platform the app chose at start, so tearDown can put it back.
     */
    private IPlatform platform;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        users.signIn("alice");
        server = RecommendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test its own Application. An AppFactory still bound to an earlier
        // one is reset and initialised on this app.
        if (AppFactory.instance().getApplicationContext() != app) {
            // an earlier test of this sandbox left its AppFactory: start the components for this
            // app as its Application does
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
        // the service's address is fixed per environment: the app's start chose one
        platform = RecommendInitHelper.PLATFORM;
        RecommendInitHelper.PLATFORM = new IPlatform() {
            @Override
            public String getBaseUrl() {
                return server.getBaseUrl();
            }
        };
        // its client is built once, on first use: build it afresh for this address
        apiField().set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        RecommendInitHelper.PLATFORM = platform;
        // Cleared again so later code does not keep a client aimed at the stopped stub.
        apiField().set(null, null);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /**
     * Reflective access to the private static sApi field. Passing null as the target to set works
     * because the field is static.
     */
    private static Field apiField() throws Exception {
        Field api = BaseManager.class.getDeclaredField("sApi");
        api.setAccessible(true);
        return api;
    }

    @Test
    public void theMainPageShowsTheRecommendationsAndKeepsThemInItsDatabase() throws Exception {
        server.addGroup("g1", "Featured", "auxo-open-course", 1, 1);
        server.addContent("g1", "c1", "Safety basics", 12);
        server.addContent("g1", "c2", "Team work", 3);
        // g2 differs from g1 in its last two arguments. The assertions below expect only g1 kept
        // and g2's "Draft course" never shown.
        server.addGroup("g2", "Drafts", "auxo-open-course", 0, 2);
        server.addContent("g2", "c3", "Draft course", 0);
        server.addTag("t1", "Management", 1, 1);
        server.addBanner("b1", "Spring campaign", "url-address", "", "cmp://com.nd.sdp.component.elearning-course/courselist", 1);

        Intent started = open();
        // The Intent recorded by goPage must name RecommendActivity.
        assertEquals(RecommendActivity.class.getName(), started.getComponent().getClassName());
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, started).setup().get();
        // the page asks the service and keeps what it answers in its database (the page shows
        // whichever of the service's answer and the database's earlier content comes last)
        List<RecommendInfo> kept = new ArrayList<>();
        List<BannerInfo> banners = new ArrayList<>();
        List<TagInfo> tags = new ArrayList<>();
        // Up to 300 rounds of draining the main looper, querying the three stores and sleeping 50
        // ms. The loop ends as soon as none of the three lists is empty.
        for (int i = 0; i < 300 && (kept.isEmpty() || banners.isEmpty() || tags.isEmpty()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // toBlocking().single() waits for the store's one emitted list.
            kept = RecommendInfoStore.get().query().toBlocking().single();
            banners = BannerInfoStore.get().query().toBlocking().single();
            tags = TagInfoStore.get().query().toBlocking().single();
            Thread.sleep(50);
        }
        // only the published groups are asked for
        assertEquals(1, kept.size());
        assertEquals("Featured", kept.get(0).getRecommendConfig().getTitle());
        // Both contents added to g1 are expected.
        assertEquals(2, kept.get(0).getRecommendContentList().size());
        assertEquals(1, banners.size());
        assertEquals("Spring campaign", banners.get(0).getTitle());

        // the service gone, the page opened again shows what it kept
        page.finish();
        // With the stub stopped, the reopened page can only show what the database kept.
        server.stop();
        RecommendActivity again = Robolectric.buildActivity(RecommendActivity.class, open()).setup().get();
        // Waits for one kept content, then checks the rest against that same snapshot of visible
        // text.
        List<String> shown = waitForText(again, "Team work");
        assertTrue(shown.toString(), shown.contains("Safety basics"));
        assertTrue(shown.toString(), shown.contains("Management"));
        assertFalse(shown.toString(), shown.contains("Draft course"));
    }

    @Test
    public void aLinkBannerWithoutAnAppAddressDoesNothingWhenTapped() throws Exception {
        server.addGroup("g1", "Featured", "auxo-open-course", 1, 1);
        server.addContent("g1", "c1", "Safety basics", 12);
        server.addBanner("b1", "Spring campaign", "url-address", "", null, 1);

        // the page keeps what the service answers in its database: opened again, it shows it
        // whichever of the service's answer and the database's comes last
        RecommendActivity first = Robolectric.buildActivity(RecommendActivity.class, open()).setup().get();
        // The stores are filled before reopening, so the second page reads the banner from the
        // database.
        for (int i = 0; i < 300 && (RecommendInfoStore.get().query().toBlocking().single().isEmpty()
                || BannerInfoStore.get().query().toBlocking().single().isEmpty()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        first.finish();
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, open()).setup().get();
        waitForText(page, "Safety basics");
        ViewPager banner = (ViewPager) page.findViewById(R.id.ele_fr_vp_banner);
        // The pager's children can appear only after later layout passes. Each round calls
        // waitForText again, which drains the looper and lays the screen out.
        for (int i = 0; i < 300 && banner.getChildCount() == 0; i++) {
            waitForText(page, "Safety basics");
            Thread.sleep(50);
        }
        banner.getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // No activity may have been started by the tap.
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aRecommendationKeepsItsContentsWhenSerialized() throws Exception {
        RecommendContent content = new RecommendContent();
        content.setTitle("Safety basics");
        List<RecommendContent> contents = new ArrayList<>();
        contents.add(content);
        RecommendInfo info = new RecommendInfo();
        info.setRecommendContentList(contents);

        // Serialized entirely in memory. Only the content list's title is checked after reading
        // back.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(info);
        RecommendInfo read = (RecommendInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Safety basics", read.getRecommendContentList().get(0).getTitle());
    }

    /**
     * A throwaway activity is the context for goPage. The Intent it recorded is returned, or null
     * if no activity was started.
     */
    private Intent open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.component.recommend/main");
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first walk that adds the text of each shown TextView in view-tree order.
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

    private static List<String> waitForText(Activity page, String text) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            View screen = page.getWindow().getDecorView();
            // Measuring and laying out the decor view at 480×800 each round lets adapter-backed
            // views such as the pager and lists create children before the walk.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            texts(screen, shown);
            if (shown.contains(text)) {
                return shown;
            }
            Thread.sleep(50);
        }
        // Fails after 300 rounds of about 50 ms each, reporting the last snapshot of shown text.
        throw new AssertionError(text + " not shown in " + shown);
    }
}
