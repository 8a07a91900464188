/*
 * Checks two pages of the main component reached through AppFactory routing: the setting page and
 * the benchmark page. Each test routes from a plain activity and reads the Intent the route
 * started. It builds the target activity from that Intent with Robolectric, then inspects its
 * views and the next activity a click starts. The benchmark test first waits for performance data
 * stored under the appFactoryPerformance key. tearDown resets AppFactory after each test.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.component.Setting.SettingActivity;
import com.nd.component.Setting.SettingItem;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.ui.activity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main component's setting page (built from config/setting.json) and its benchmark page
 * (the start timings that the performance store keeps).
 */
@RunWith(RobolectricTestRunner.class)
public class MainComponentPagesTest {

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    @Test
    public void settingPageShowsTheConfigItemsAndAnItemOpensItsPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route must start SettingActivity, and its Intent is reused to build the page.
        AppFactory.instance().goPage(from, MainComponent.URI_SETTING);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        assertEquals("设置", ((TextView) setting.findViewById(R.id.txt_title)).getText().toString());
        List<SettingItem> items = new ArrayList<>();
        // Walks the whole window, so SettingItem views are found however deeply the layout nests
        // them.
        collect(setting.getWindow().getDecorView(), items);
        // Exactly two items must appear; the first carries the title string checked next.
        assertEquals(2, items.size());
        assertEquals("应用设置", ((TextView) items.get(0).findViewById(R.id.txt_title)).getText().toString());
        // the group holds its rows below its title, as wide as the page
        assertTrue(items.get(0).getWidth() > 0 && items.get(1).isShown() && items.get(1).getWidth() > 0);

        // the item's page belongs to the setting component: routed through cmp:// to its page
        items.get(0).performClick();
        // Reads the Intent that the item click started from the setting page.
        Intent next = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void benchmarkPageListsTheStoredStartTimings() throws Exception {
        // the start's timings are stored in the background
        for (int i = 0; i < 100 && MainComponentUtils.getListPerData("appFactoryPerformance").isEmpty(); i++) {
            // At most 100 rounds of 50 ms, about 5 seconds, ending as soon as a timing is stored.
            // The loop itself never fails; an empty store is caught by the assertion below.
            Thread.sleep(50);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The benchmark route must start ShowPerformListActivity.
        AppFactory.instance().goPage(from, "cmp://com.nd.smartcan.appfactory.demo.main_component/benchmark");
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(ShowPerformListActivity.class.getName(), started.getComponent().getClassName());

        ShowPerformListActivity list = Robolectric.buildActivity(ShowPerformListActivity.class, started).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.myListView);
        // one row per stored start (earlier starts in this process may be stored as well)
        int stored = MainComponentUtils.getListPerData("appFactoryPerformance").size();
        assertTrue(stored >= 1);
        // Exactly one row per stored entry, so the adapter count equals the store size read just
        // before.
        assertEquals(stored, listView.getAdapter().getCount());
        assertTrue(listView.getAdapter().getItem(0).toString().endsWith("----测试记录"));

        // Clicking the first row opens ShowPerformActivity. The entry's text is passed under the
        // appfactory_per@@ key and itself starts with that marker.
        Shadows.shadowOf(listView).performItemClick(0);
        Intent detail = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ShowPerformActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("appfactory_per@@").startsWith("appfactory_per@@"));
    }

    /**
     * Depth-first walk that adds each SettingItem it meets without descending into it, so items
     * nested inside an item are not collected.
     */
    private static void collect(View view, List<SettingItem> out) {
        if (view instanceof SettingItem) {
            out.add((SettingItem) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
