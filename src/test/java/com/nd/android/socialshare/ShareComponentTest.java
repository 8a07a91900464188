/*
 * Tests the share component with a signed-in account on an in-process user centre server. setUp
 * starts the server, creates and logs in an account, clears the share report list and builds a
 * plain activity to serve as the event context. tearDown resets the app factory, logs out and
 * stops the server. Tests trigger AppFactory events and inspect the last entry of
 * UMSocialService's static report list, which records the action, the platform keys and the
 * content for each platform given to the share board.
 */
package com.nd.android.socialshare;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.socialshare.view.ShareDialog;
import com.nd.android.socialshare.view.SocialShareMenu;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.stubserver.UcServer;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import utils.SocialShareHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The share component (com.nd.social.socialShare, registered from the app config), signed in: a
 * menu another component registers, the share menu presented with it, and a share posted through
 * event_post_share; the share SDK stand-in reports what its board was given.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareComponentTest {

    private UcServer mUc;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mUc = UcServer.start();
        UCManager.getInstance().setBaseUrl(mUc.baseUrl());
        // Any earlier login is cleared before the account is created and logged in.
        UCManager.getInstance().clearLogin(false);
        // The account is stored with the password encrypted by the proxy, while login is given the
        // plain password.
        mUc.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        UCManager.getInstance().login("alice", "secret", (String) null);
        // The report list is static, so it is cleared for lastReport to see only this test's
        // entries.
        UMSocialService.getReports().clear();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        mUc.stop();
    }

    /**
     * Same polling as in the netdisk test: idle the main looper, check the condition, sleep 20 ms,
     * and fail after 15 seconds.
     */
    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Fails when nothing was reported; otherwise returns the newest report.
     */
    private static UMSocialService.Report lastReport() {
        List<UMSocialService.Report> reports = UMSocialService.getReports();
        assertTrue(!reports.isEmpty());
        return reports.get(reports.size() - 1);
    }

    /**
     * Builds the present-menu parameters. A null title or link is passed on as is, which
     * thePanelNeedsATitleAndALink relies on.
     */
    private static MapScriptable menuShare(String title, String webUrl) {
        MapScriptable param = new MapScriptable();
        param.put("shareTitle", title);
        param.put("shareContent", "what it says");
        param.put("shareJumpWebURL", webUrl);
        return param;
    }

    @Test
    public void aRegisteredMenuIsOfferedWhenTheShareMenuIsPresented() throws Exception {
        // Registers a menu with an id, a title, an icon and the event its click fires.
        SocialShareHelper.registerShareMenu(mActivity, "test_menu", "Microblog", R.drawable.share_share, "event_test_menu_click");
        assertTrue(SocialShareHelper.isSocialShareAvailable(mActivity));

        AppFactory.instance().triggerEvent(mActivity, "event_socialshare_present_menu",
                menuShare("A page", "http://127.0.0.1:1/page"));
        UMSocialService.Report board = lastReport();
        assertEquals("openShare", board.action);
        // Sina, the SMS entry and the "more" entry; QQ and WeChat have no app keys configured
        assertEquals(java.util.Arrays.asList("SINA", "b_key", "c_key"), board.platforms);
        // Contents are keyed by platform name. The RENREN entry carries the title, the text and
        // the link from the event.
        BaseShareContent renren = board.contents.get("RENREN");
        assertEquals("A page", renren.getTitle());
        assertEquals("what it says", renren.getShareContent());
        assertEquals("http://127.0.0.1:1/page", renren.getTargetUrl());

        // "more" shows the registered menus; choosing one opens its share dialog
        CustomPlatform more = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().getPlatformMap().get("c_key");
        // The extra platform's click listener is called directly, and the popup it shows is read
        // from the application's shadow.
        more.mClickListener.onClick(mActivity, null, null);
        PopupWindow popup = Shadows.shadowOf(mActivity.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.grid_view);
        // the microblog component registers its own menu a few seconds after it starts
        int mine = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("event_test_menu_click".equals(((SocialShareMenu) grid.getAdapter().getItem(i)).getClickEventName())) {
                mine = i;
            }
        }
        assertEquals("Microblog", ((SocialShareMenu) grid.getAdapter().getItem(mine)).getTitle());
        // getView builds a fresh row for the entry, and clicking that row opens the share dialog.
        grid.getAdapter().getView(mine, null, grid).performClick();
        waitUntil("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title text comes from the event's shareTitle.
        assertEquals("A page", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void thePanelNeedsATitleAndALink() {
        // One event lacks the link and the other lacks the title. No report at all means the board
        // was not opened for either.
        AppFactory.instance().triggerEvent(mActivity, "event_socialshare_present_menu", menuShare("A page", null));
        AppFactory.instance().triggerEvent(mActivity, "event_socialshare_present_menu", menuShare(null, "http://127.0.0.1:1/page"));
        assertTrue(UMSocialService.getReports().isEmpty());
    }

    @Test
    public void aPostedShareOpensTheBoardWithItsContent() {
        // This event uses share_-prefixed keys and carries the activity in its parameters.
        MapScriptable param = new MapScriptable();
        param.put("share_activity_inst", mActivity);
        param.put("share_title", "Post title");
        param.put("share_content", "");
        param.put("share_target_url", "http://127.0.0.1:1/post");
        AppFactory.instance().triggerEvent(mActivity, "event_post_share", param);

        UMSocialService.Report board = lastReport();
        assertEquals("openShare", board.action);
        // This path offers only the first two platform keys.
        assertEquals(java.util.Arrays.asList("SINA", "b_key"), board.platforms);
        // empty content falls back to the title
        assertEquals("Post title", board.contents.get("RENREN").getShareContent());
        assertEquals("http://127.0.0.1:1/post", board.contents.get("SINA").getTargetUrl());
    }

    @Test
    public void aPostedShareWithoutALinkGivesSinaOnlyItsTitleAndContent() {
        MapScriptable param = new MapScriptable();
        param.put("share_activity_inst", mActivity);
        param.put("share_title", "Post title");
        param.put("share_content", "Post body");
        AppFactory.instance().triggerEvent(mActivity, "event_post_share", param);

        // The title is wrapped in 【】 and followed by the content: "Post title" with "Post body"
        // gives "【Post title】Post body".
        assertEquals("【Post title】Post body", lastReport().contents.get("SINA").getShareContent());
    }
}
