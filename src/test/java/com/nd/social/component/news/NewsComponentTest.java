/*
 * Drives the news component's pages under Robolectric with alice signed in against a UcServer.
 * Pages are opened by cmp URLs through AppFactory or by cordova actions executed on the home page.
 * The started helper idles the main looper, checks the next started intent's class and builds that
 * page from the intent. Tests then check the URL each page's WebView loaded or received as its url
 * extra, the pager built from categories, and the tab menu popup. tearDown resets the app factory,
 * signs out, releases UCManager and stops the server.
 */
package com.nd.social.component.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonActionDictionary;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.UcServer;
import com.nd.social.component.news.activity.NewsActivity;
import com.nd.social.component.news.activity.NewsDetailAcitivity;
import com.nd.social.component.news.activity.NewsTopicActivity;
import com.nd.social.component.news.views.NewsPagerView;
import com.nd.social.component.news.views.NewsPullRefreshView;
import com.nd.social.news.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news component (com.nd.social.news, registered from the app config): the home page's
 * categories handed over by its page's cordova action, each category's list page, a news item's
 * detail opened from the list, a topic.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsComponentTest {

    private UcServer ucServer;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ucServer = UcServer.start();
        UCManager.getInstance().setBaseUrl(ucServer.baseUrl());
        ucServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        UCManager.getInstance().login("alice", "secret", (String) null);
        // A plain activity with no content of its own, used only as the page that goPage starts
        // from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        ucServer.stop();
    }

    private <T extends Activity> T started(Activity from, Class<T> type) {
        // Runs what goPage or an action queued on the main looper, so the start request is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Builds and sets up the page with the recorded intent, so its extras reach onCreate as in
        // a real start.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String lastUrl(View view) {
        // The view must be a NewsPullRefreshView wrapping a WebView; the shadow gives the URL it
        // last loaded.
        return shadowOf((WebView) ((NewsPullRefreshView) view).getRefreshableView()).getLastLoadedUrl();
    }

    @Test
    public void theHomePageListsTheCategoriesItsPageSendsAndOpensANewsItem() throws Exception {
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.news/newsHomePage");
        NewsActivity home = started(activity, NewsActivity.class);
        String index = lastUrl(home.findViewById(R.id.news_webView));
        assertTrue(index, index.startsWith("file:///android_asset/webapp/app/mobile/index.html&"));

        CommonActionDictionary.getInstance().newAction("action_categories").execute(home,
                new JSONArray("[{\"items\":[{\"id\":\"7\",\"name\":\"Campus\"},{\"id\":\"8\",\"name\":\"\"},"
                        + "{\"id\":\"9\",\"name\":\"Sport\"}]}]"), null);
        shadowOf(Looper.getMainLooper()).idle();
        NewsPagerView<?> pager = (NewsPagerView<?>) home.findViewById(R.id.news_page_view);
        assertEquals(2, pager.getFreshViews().length);
        // the pager of the categories' pages stands below the tabs and fills the rest
        View tabs = pager.findViewById(R.id.news_pager_tab), pages = pager.findViewById(R.id.news_view_pager);
        // The pages start exactly at the tabs' bottom edge, match the pager's width, end at its
        // bottom and have a positive height.
        assertTrue(pages.getTop() == tabs.getBottom() && pages.getWidth() == pager.getWidth()
                && pages.getBottom() == pager.getHeight() && pages.getHeight() > 0);
        // The current page belongs to the first kept category, id 7, so its list URL ends with
        // categoryId=7.
        String list = lastUrl(pager.getCurentPageView());
        assertTrue(list, list.startsWith("file:///android_asset/webapp/app/mobile/newsList.html&")
                && list.endsWith("&categoryId=7"));

        CommonActionDictionary.getInstance().newAction("action_skipTo").execute(home,
                new JSONArray("[{\"url\":\"file:///android_asset/webapp/app/mobile/newsDetail.html?newsid=5\","
                        + "\"params\":\"detail\"}]"), null);
        NewsDetailAcitivity detail = started(home, NewsDetailAcitivity.class);
        assertTrue(detail.getIntent().getStringExtra("url").contains("newsDetail.html?newsid=5"));

        CommonActionDictionary.getInstance().newAction("action_categories").execute(home,
                new JSONArray("[{\"items\":[]}]"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.news_main_no_category), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTabMenuShowsTheCategoriesSentLast() throws Exception {
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.news/newsHomePage");
        NewsActivity home = started(activity, NewsActivity.class);
        CommonActionDictionary.getInstance().newAction("action_categories").execute(home, new JSONArray(
                "[{\"items\":[{\"id\":\"1\",\"name\":\"A\"},{\"id\":\"2\",\"name\":\"B\"},"
                        + "{\"id\":\"3\",\"name\":\"C\"},{\"id\":\"4\",\"name\":\"D\"},{\"id\":\"5\",\"name\":\"E\"}]}]"), null);
        shadowOf(Looper.getMainLooper()).idle();
        View menu = home.findViewById(R.id.news_tab_menu_layout);
        menu.performClick();
        // The menu is clicked twice before the categories change, so it has been used with A to E.
        // The third click, after the new set, must show F to J rather than the earlier list.
        menu.performClick();
        CommonActionDictionary.getInstance().newAction("action_categories").execute(home, new JSONArray(
                "[{\"items\":[{\"id\":\"6\",\"name\":\"F\"},{\"id\":\"7\",\"name\":\"G\"},"
                        + "{\"id\":\"8\",\"name\":\"H\"},{\"id\":\"9\",\"name\":\"I\"},{\"id\":\"10\",\"name\":\"J\"}]}]"), null);
        shadowOf(Looper.getMainLooper()).idle();
        menu.performClick();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The grid's first item is F, the first category of the latest set.
        assertEquals("F", ((GridView) popup.getContentView().findViewById(R.id.news_tab_more_grid)).getAdapter().getItem(0));
    }

    @Test
    public void newsDetailAndTopicPagesOpenTheirItem() {
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.news/newsDetail?newsid=5");
        NewsDetailAcitivity detail = started(activity, NewsDetailAcitivity.class);
        // The newsid in the cmp URL is expected in the page URL, followed by further parameters
        // after the &.
        assertTrue(detail.getIntent().getStringExtra("url").startsWith(
                "file:///android_asset/webapp/app/mobile/newsDetail.html?newsid=5&"));

        AppFactory.instance().goPage(activity, "cmp://com.nd.social.news/newsTopic?topicId=3");
        NewsTopicActivity topic = started(activity, NewsTopicActivity.class);
        // topicId in the cmp URL reaches the page URL as topicid=3.
        assertTrue(topic.getIntent().getStringExtra("url").startsWith(
                "file:///android_asset/webapp/app/mobile/topicDetail.html?topicid=3&"));
    }
}
