package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.content.Intent;

import com.nd.component.MainContainerActivity;
import com.nd.component.Setting.SettingActivity;
import com.nd.component.ShowPerformListActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Pages by cmp:// address: app/routes.json maps addresses, the component named in the address
 * gives the page, and an address of no registered component opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFactoryPageTest {

    @After
    public void tearDown() {
        // Drops the singleton, along with the receivers and observers the test left behind, so the
        // next test's Application builds AppFactory anew on its own context.
        AppFactoryReset.reset();
    }

    @Test
    public void goPageFollowsRouteToTheMainPage() {
        // The activity is only the context goPage starts from; its shadow records what gets
        // started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The query part pageid=tab is expected to reach the started page as an extra of the same
        // name.
        AppFactory.instance().goPage(activity, "cmp://com.nd.smartcan.appfactory.demo.main_component/home?pageid=tab");

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainContainerActivity.class.getName(), started.getComponent().getClassName());
        // The extras carry the query value and the component named as the address's host, under
        // key_maincomponent_id.
        assertEquals("tab", started.getStringExtra("pageid"));
        assertEquals("com.nd.smartcan.appfactory.demo.main_component", started.getStringExtra("key_maincomponent_id"));
    }

    @Test
    public void getPageGivesThePageOfTheAddressedComponent() {
        // One component gives different pages by path: setting and benchmark map to two different
        // activities.
        PageWrapper setting = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
            new PageUri("cmp://com.nd.smartcan.appfactory.demo.main_component/setting"));
        assertEquals(SettingActivity.class.getName(), setting.getClassName());

        PageWrapper benchmark = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
            new PageUri("cmp://com.nd.smartcan.appfactory.demo.main_component/benchmark"));
        assertEquals(ShowPerformListActivity.class.getName(), benchmark.getClassName());

        // An unknown path within a known component gives null, not a fallback page.
        assertNull(AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
            new PageUri("cmp://com.nd.smartcan.appfactory.demo.main_component/no_such_page")));
    }

    @Test
    public void addressOfNoRegisteredComponentOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageUri unknown = new PageUri("cmp://com.nd.unknown_component/main");

        // The unknown component fails at every entry point. It is not a valid url, it has no page,
        // and goPage starts nothing rather than throwing.
        assertFalse(AppFactory.instance().isValidPageUrl(unknown));
        assertNull(AppFactory.instance().getPage(activity, unknown));
        AppFactory.instance().goPage(activity, "cmp://com.nd.unknown_component/main");

        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addressEndingInAQuestionMarkGivesItsPage() {
        // A trailing question mark with an empty query still resolves to the benchmark page, the
        // same as the address without it.
        PageWrapper benchmark = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
            new PageUri("cmp://com.nd.smartcan.appfactory.demo.main_component/benchmark?"));
        assertEquals(ShowPerformListActivity.class.getName(), benchmark.getClassName());
    }
}
