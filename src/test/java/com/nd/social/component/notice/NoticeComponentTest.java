/*
 * Drives the notice component's pages under Robolectric with alice signed in against a UcServer,
 * set up and torn down as in the news tests. The list page's menu arrives as a NoticeMenuEvent on
 * EventBus, and its one item opens the post page. On the post page, a publish time an hour back is
 * refused with a toast while the date dialog stays open. The detail page opens the feedback page
 * on a ShowFeedbackEvent. Private fields of the pages are read with ReflectionHelpers.
 */
package com.nd.social.component.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.UcServer;
import com.nd.social.component.notice.activity.CommonWebAcitivity;
import com.nd.social.component.notice.activity.NoticeDetailAcitivity;
import com.nd.social.component.notice.activity.NoticeIndexActivity;
import com.nd.social.component.notice.activity.PostNoticeAcitivity;
import com.nd.social.component.notice.events.NoticeMenuEvent;
import com.nd.social.component.notice.events.ShowFeedbackEvent;
import com.nd.social.notice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notice component (com.nd.social.notice, registered from the app config): its list page with
 * the menu its page sends, posting a notice (a publish time not later than now refused), a notice's
 * detail and its feedback page.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeComponentTest {

    private UcServer ucServer;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ucServer = UcServer.start();
        UCManager.getInstance().setBaseUrl(ucServer.baseUrl());
        ucServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        UCManager.getInstance().login("alice", "secret", (String) null);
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
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void theListPageShowsThePageMenuAndItsPostItemOpensThePostPageThatRefusesAPastTime() {
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.notice/noticeIndex");
        NoticeIndexActivity index = started(activity, NoticeIndexActivity.class);
        String url = index.getIntent().getStringExtra("url");
        // The list page URL is expected to carry the signed-in user's uid, here alice's, as
        // uid=<uid>.
        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        assertTrue(url, url.contains("uid=" + uid));
        View menuBtn = index.findViewById(R.id.notice_menu_btn);
        // No menu is shown until the page sends one.
        assertEquals(View.GONE, menuBtn.getVisibility());

        NoticeMenuEvent menu = new NoticeMenuEvent();
        // One menu item: the label Post, params post_notice and the page URL the item opens.
        menu.menuJson = "[{\"menu\":\"Post\",\"params\":\"post_notice\",\"url\":\"file:///post.html\"}]";
        EventBus.getDefault().post(menu);
        // Idling the main looper lets the page apply the posted menu before its visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menuBtn.getVisibility());

        menuBtn.performClick();
        // The popup is read through the private fields mPopupMenu and its mPopupWindow, so
        // renaming either breaks this test.
        PopupWindow popup = ReflectionHelpers.getField(ReflectionHelpers.getField(index, "mPopupMenu"), "mPopupWindow");
        ListView items = (ListView) popup.getContentView();
        assertEquals(1, items.getAdapter().getCount());
        // Clicking position 0, the only item, is expected to start the post page with that item's
        // url.
        items.performItemClick(null, 0, 0);
        PostNoticeAcitivity post = started(index, PostNoticeAcitivity.class);
        assertEquals("file:///post.html", post.getIntent().getStringExtra("url"));

        // An inner WebViewCallback bound to the post page, called the way the page's web content
        // would call it.
        PostNoticeAcitivity.WebViewCallback page = post.new WebViewCallback();
        // One hour, 3600000 ms, before now: a time not later than now, which the page must refuse.
        page.showDateDialog(System.currentTimeMillis() - 3600_000L);
        shadowOf(Looper.getMainLooper()).idle();
        Object dialog = ReflectionHelpers.getField(post, "mMaterialDialog");
        ((com.afollestad.materialdialogs.MaterialDialog) dialog)
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(post.getString(R.string.notice_time_tip), ShadowToast.getTextOfLatestToast());
        // The refusal shows the notice_time_tip toast and leaves the dialog open so another time
        // can be picked.
        assertTrue(((com.afollestad.materialdialogs.MaterialDialog) dialog).isShowing());
    }

    @Test
    public void theDetailPageOpensTheNoticeAndItsFeedbackPage() {
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.notice/noticeDetail?noticeid=42");
        NoticeDetailAcitivity detail = started(activity, NoticeDetailAcitivity.class);
        assertTrue(detail.getIntent().getStringExtra("url").contains("noticeid=42"));

        ShowFeedbackEvent feedback = new ShowFeedbackEvent();
        // The params value is itself a JSON string, escaped once for JSON and once more for the
        // Java literal.
        feedback.showFeedbackJson = "[{\"url\":\"file:///feedback.html\",\"params\":\"{\\\"noticeid\\\":42}\"}]";
        // parse() runs before posting, so the event carries the url and params read from the JSON.
        feedback.parse();
        EventBus.getDefault().post(feedback);
        // started idles the main looper, so the posted event is handled and the feedback page
        // start is recorded before it is read.
        CommonWebAcitivity web = started(detail, CommonWebAcitivity.class);
        assertEquals("file:///feedback.html", web.getIntent().getStringExtra("url"));
        // The params string reaches the feedback page unchanged as its params extra.
        assertEquals("{\"noticeid\":42}", web.getIntent().getStringExtra("params"));
    }
}
