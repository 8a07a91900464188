package com.nd.weibo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.cmtirt.stubserver.CmtIrtServer;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weibo.stubserver.MicroblogServer;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.MicroblogMsgCenterActivity;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * WeiboComponent (com.nd.social.weibo, registered from the app config): its pages opened by their
 * cmp:// addresses, signed in, against the microblog service stand-in (its microblog_url setting)
 * and the interaction service stand-in (interaction_url): a post composed and published through the
 * post service shows on the home page, an empty one refused; a comment made from the detail page
 * shows there; a comment on the user's post shows in the message box.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboComponentTest {

    private SignIn users;
    private MicroblogServer microblogs;
    private CmtIrtServer interactions;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        microblogs = MicroblogServer.start(0);
        GlobalHttpConfig.bindArgument("MicroblogBaseUrl", microblogs.getBaseUrl());
        interactions = CmtIrtServer.start(0);
        GlobalHttpConfig.bindArgument("CmtIrtBaseUrl", interactions.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("MicroblogBaseUrl");
        GlobalHttpConfig.unBindArgument("CmtIrtBaseUrl");
        users.stop();
        microblogs.stop();
        interactions.stop();
        AppFactoryReset.reset();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    private static Intent opened(Activity from, String address) {
        AppFactory.instance().goPage(from, address);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** The texts of the list's rows, as its adapter shows them. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), out);
        }
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Runs the post service the page started (the publish, forward or comment it asked for). */
    private static void runPostService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(PostTweetService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(PostTweetService.class, service).create().handleIntent();
    }

    @Test
    public void aComposedPostIsPublishedAndShowsOnTheHomePageAnEmptyOneIsRefused() throws Exception {
        users.signIn("alice");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = opened(home, "cmp://com.nd.social.weibo/weiboCompose");
        assertEquals(MicroblogComposeActivity.class.getName(), started.getComponent().getClassName());
        MicroblogComposeActivity compose = Robolectric.buildActivity(MicroblogComposeActivity.class, started).setup().get();

        compose.findViewById(R.id.btn_compose_send).performClick();
        assertEquals(compose.getString(R.string.weibo_compose_content_empty), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((EditText) compose.findViewById(R.id.et_compose_content)).setText("Hello microblog");
        compose.findViewById(R.id.btn_compose_send).performClick();
        runPostService();
        final String sent = compose.getString(R.string.weibo_send_weibo_success);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

        Intent homePage = opened(home, "cmp://com.nd.social.weibo/weiboHomePage");
        assertEquals(MicroblogHomePageActivity.class.getName(), homePage.getComponent().getClassName());
        MicroblogHomePageActivity page = Robolectric.buildActivity(MicroblogHomePageActivity.class, homePage).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.lv_microblog_list);
        waitFor(() -> rows(list).contains("Hello microblog"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theDetailPageShowsThePostAndACommentMadeOnIt() throws Exception {
        users.signIn("alice");
        MicroblogInfo post = post("Detail words");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = opened(home, "cmp://com.nd.social.weibo/weiboDetailPage?id=" + post.getId());
        assertEquals(MicroblogDetailActivity.class.getName(), started.getComponent().getClassName());
        final MicroblogDetailActivity detail = Robolectric.buildActivity(MicroblogDetailActivity.class, started).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tv_detail_content);
        waitFor(() -> "Detail words".equals(content.getText().toString()));

        detail.findViewById(R.id.tv_detail_comment).performClick();
        Intent commentPage = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MicroblogCommentActivity.class.getName(), commentPage.getComponent().getClassName());
        MicroblogCommentActivity comment = Robolectric.buildActivity(MicroblogCommentActivity.class, commentPage).setup().get();
        ((EditText) comment.findViewById(R.id.et_compose_content)).setText("Nice one");
        comment.findViewById(R.id.btn_compose_send).performClick();
        runPostService();
        waitFor(() -> commentsOf(post.getId()) == 1);

        final MicroblogDetailActivity again = Robolectric.buildActivity(MicroblogDetailActivity.class, started).setup().get();
        final ListView comments = (ListView) again.findViewById(R.id.lv_detail_comments);
        waitFor(() -> rows(comments).contains("Nice one"));
    }

    @Test
    public void theMessageBoxListsACommentOnTheUsersPost() throws Exception {
        users.signIn("alice");
        users.add("bob");
        MicroblogInfo post = post("Mine");
        users.as("bob");
        CmtIrtPostComment comment = new CmtIrtPostComment();
        comment.setBizType(CmtIrtBizType.BIZ_TYPE_MICROBLOG);
        comment.setObjectType(CmtIrtBizType.OBJECT_TYPE_OBJECT);
        comment.setObjectId(post.getId());
        comment.setContent("Well said");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's start pointed the interaction SDK at the component's setting
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
        users.as("alice");

        Intent started = opened(home, "cmp://com.nd.social.weibo/weiboMessageBoxPage");
        assertEquals(MicroblogMsgCenterActivity.class.getName(), started.getComponent().getClassName());
        MicroblogMsgCenterActivity box = Robolectric.buildActivity(MicroblogMsgCenterActivity.class, started).setup().get();
        final ListView list = (ListView) box.findViewById(R.id.lv_microblog_list);
        waitFor(() -> rows(list).contains("Well said"));
        // with the post it was made on
        assertTrue(rows(list).toString(), rows(list).contains("Mine"));
    }

    private static MicroblogInfo post(String text) throws Exception {
        MicroblogPublishInfo info = new MicroblogPublishInfo();
        info.setContent(text);
        return MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(info);
    }

    private static int commentsOf(String microblogId) throws Exception {
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList(CmtIrtBizType.BIZ_TYPE_MICROBLOG,
                microblogId, 0, 0, 20, false, "").getItems().size();
    }
}
