package com.nd.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.cmtirt.stubserver.CmtIrtServer;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.stubserver.ForumServer;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.constant.ExtrasKey;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.community.activity.AlterCommunityIntroActivity;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.activity.CommunityInfoActivity;
import com.nd.schoollife.ui.community.activity.CommunityMenuActivity;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.schoollife.ui.community.adapter.CommunityCategoryExpandAdapter;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.PostMenuActivity;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.schoollife.ui.post.activity.PraiseListActivity;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.smartcan.frame.exception.DaoException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import lib.dependency.nd.com.forumui.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * ForumComponent (com.nd.social.forum, registered from the app config): its pages opened by their
 * cmp:// addresses against the forum service stand-in that its forum_url setting points at, as the
 * signed-in user: a post sent from forumPostSendPage (an empty one refused), shown on the section's
 * forumSectionHomePage, and its forumPostDetailPage with a reply (and the user's praise known
 * behind twenty newer ones); a reply's forumThreadDetailPage with its comments (kept by the
 * interaction service; a reader offered no delete of another's); the component's events giving a
 * section's post list and the message box's unread count; a section's intro changed by its owner
 * from its forumSectionDetail page (the intro row tapped where it stands on the page laid out at
 * 480x800; over 140 characters cut back as the page types it); a section made on forumCreateSection
 * with its default header image.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumComponentTest {

    private SignIn mUsers;
    /**
     * Id of the user signed in as owner; tests compare authors, praisers and section owners with
     * it.
     */
    private long mOwner;
    private ForumServer mForum;
    private CmtIrtServer mInteractions;

    @Before
    public void setUp() throws Exception {
        mUsers = SignIn.start();
        mOwner = mUsers.signIn("owner");
        // Port 0 gives each server a free port; the bound base URLs carry the real ones.
        mForum = ForumServer.start(0);
        GlobalHttpConfig.bindArgument("ForumBaseUrl", mForum.getBaseUrl());
        mInteractions = CmtIrtServer.start(0);
        GlobalHttpConfig.bindArgument("CmtIrtBaseUrl", mInteractions.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("ForumBaseUrl");
        GlobalHttpConfig.unBindArgument("CmtIrtBaseUrl");
        mUsers.stop();
        mForum.stop();
        mInteractions.stop();
        // Resets the process-wide app factory so pages and events of one test do not reach the
        // next.
        AppFactoryReset.reset();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds 20 ms apart, about six seconds; the looper is idled before each check
        // so main-thread callbacks are applied, and the failure names what was awaited.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static ContentServer startContentServer() throws Exception {
        ContentServer content = ContentServer.start();
        // Points content uploads such as a section's header image at this server; callers stop it
        // in a finally block.
        CsManager.setContentBaseUrl(content.baseUrl());
        return content;
    }

    private static CreateCommunityActivity openCreatePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        return opened(from, "cmp://com.nd.social.forum/forumCreateSection", CreateCommunityActivity.class);
    }

    private static <T extends Activity> T opened(Activity from, String address, Class<T> type) {
        AppFactory.instance().goPage(from, address);
        // Robolectric records rather than launches the started activity; the address is the
        // assertion message, so a route that resolves to nothing names itself.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(address, started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Built from the recorded intent so the page gets the query parameters the address
        // carried.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void aPostSentToASectionIsOnItsHomeAndItsDetailShowsAReply() throws Exception {
        ForumSectionParam section = new ForumSectionParam();
        section.setName("Hiking");
        // Created straight through the service, as the signed-in owner, so the pages start from an
        // existing section id.
        String sectionId = ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section).getId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        PostSendActivity send = opened(from, "cmp://com.nd.social.forum/forumPostSendPage?sectionId=" + sectionId,
                PostSendActivity.class);
        Button sendButton = (Button) send.findViewById(R.id.btn_post_send);
        ((EditText) send.findViewById(R.id.et_post_send_content)).setText("  ");
        // Content of only spaces counts as empty, and the page refuses it with a toast.
        sendButton.performClick();
        assertEquals(send.getString(R.string.forum_post_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_post_send_content)).setText("Sunday at nine?");
        sendButton.performClick();
        // The page finishes once the send succeeds, which marks the post as stored on the server.
        waitFor("the post sent", send::isFinishing);

        final CommunityHomeActivity home = opened(from,
                "cmp://com.nd.social.forum/forumSectionHomePage?sectionId=" + sectionId, CommunityHomeActivity.class);
        // The section's list fills asynchronously after the page starts; the one post is at index
        // 0.
        waitFor("the section's posts", () -> !home.getPosts().isEmpty());
        assertEquals("Sunday at nine?", home.getPosts().get(0).getContent());
        String postId = home.getPosts().get(0).getId();

        final PostDetailActivity detail = opened(from,
                "cmp://com.nd.social.forum/forumPostDetailPage?postId=" + postId, PostDetailActivity.class);
        waitFor("the post", () -> detail.getPost() != null);
        assertEquals("Sunday at nine?", detail.getPost().getContent());
        ((EditText) detail.findViewById(R.id.et_post_detail_reply)).setText("Count me in");
        // Sending the reply must add exactly one entry to the page's thread list.
        detail.findViewById(R.id.btn_post_detail_reply).performClick();
        waitFor("the reply", () -> detail.getThreads().size() == 1);
        assertEquals("Count me in", detail.getThreads().get(0).getContent());
    }

    @Test
    public void thePostSendPageOpensFromAnAddressWithoutASection() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // No sectionId in the query, yet the route must still resolve to the send page.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.forum/forumPostSendPage");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PostSendActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A post by the signed-in user in a section he made (so he manages it), opened by its detail page. */
    private PostDetailActivity postDetail(String text) throws Exception {
        ForumSectionParam section = new ForumSectionParam();
        section.setName("Garden");
        ForumPostParam post = new ForumPostParam();
        // Made through the services rather than the pages, so the test starts directly on the
        // detail page.
        post.setForumId(ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section).getId());
        post.setContent(text);
        String postId = ForumServiceFactory.INSTANCE.getForumPostService().createPost(post).getId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final PostDetailActivity detail = opened(from, "cmp://com.nd.social.forum/forumPostDetailPage?postId=" + postId,
                PostDetailActivity.class);
        waitFor("the post", () -> detail.getPost() != null);
        return detail;
    }

    @Test
    public void aPraisedPostsPraiseListShowsTheUser() throws Exception {
        final PostDetailActivity detail = postDetail("Tomatoes are in");
        final TextView praised = (TextView) detail.findViewById(R.id.tv_praise);
        // Before any praise the counter shows the invite-to-praise text.
        assertEquals(detail.getString(R.string.forum_str_no_praise_you_first), praised.getText().toString());
        // the unpraised post's icon where it stands on the page laid out at 480x800, tapped there
        View screen = detail.getWindow().getDecorView();
        // Laying out the decor view at 480x800 gives the icon real bounds; a touch dispatched at
        // its centre only lands if the icon really is on screen, unlike performClick.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        ImageView icon = (ImageView) detail.findViewById(R.id.iv_praise_btn);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        // The icon must have a drawable, a non-zero size and fit within the 800-pixel height, or
        // the touch below would miss it.
        assertTrue("the praise icon at y=" + at[1] + ", " + icon.getWidth() + "x" + icon.getHeight(), icon.getDrawable() != null
                && icon.getWidth() > 0 && icon.getHeight() > 0 && at[1] >= 0 && at[1] + icon.getHeight() <= 800);
        // Centre of the icon in window coordinates: an icon at (400, 300) sized 48x48 is tapped at
        // (424, 324).
        float x = at[0] + icon.getWidth() / 2f;
        float y = at[1] + icon.getHeight() / 2f;
        // A down and an up at the same point make a click; both use time 0 and no meta state.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Taken after the tap, since the counter only changes once the praise request returns.
        final String none = praised.getText().toString();
        waitFor("the praise shown", () -> !none.equals(praised.getText().toString()));
        assertTrue(praised.getText().toString(), praised.getText().toString().endsWith(detail.getString(R.string.forum_praised)));

        detail.findViewById(R.id.pp_post_detail_praise).performClick();
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(detail.getPost().getId(), list.getStringExtra("INT_POST_ID"));
        final PraiseListActivity praises = Robolectric.buildActivity(PraiseListActivity.class, list).setup().get();
        final ListView rows = ((CustomPullToRefreshListView) praises.findViewById(R.id.lv_post_praise_list)).getRefreshableView();
        // The list's header views count in its adapter, so the first praise sits at index
        // getHeaderViewsCount().
        waitFor("the praise list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        PraiseUser praise = (PraiseUser) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals(mOwner, praise.getUser().getUid());
        // The row is built straight from the adapter to check the name it displays.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(UserHelper.getUserDisplayName(praise.getUser()),
                ((TextView) row.findViewById(R.id.tv_praise_name)).getText().toString());
    }

    @Test
    public void aPostsPageKnowsTheUsersPraiseBehindTwentyNewerOnes() throws Exception {
        ForumSectionParam section = new ForumSectionParam();
        section.setName("Garden");
        ForumPostParam post = new ForumPostParam();
        post.setForumId(ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section).getId());
        post.setContent("Tomatoes are in");
        String postId = ForumServiceFactory.INSTANCE.getForumPostService().createPost(post).getId();
        // the owner praises first, then twenty others: his praise is not among the newest twenty
        for (int i = 0; i <= 20; i++) {
            if (i > 0) {
                mUsers.signIn("fan" + i);
            }
            CmtIrtPostInterAction praise = new CmtIrtPostInterAction();
            praise.setBizType("FORUM");
            praise.setObjectType("OBJECT");
            praise.setObjectId(postId);
            CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise);
        }
        // Back to the owner before the page opens, so the page must find his praise beyond the
        // newest twenty.
        mUsers.as("owner");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final PostDetailActivity detail = opened(from, "cmp://com.nd.social.forum/forumPostDetailPage?postId=" + postId,
                PostDetailActivity.class);
        waitFor("the post", () -> detail.getPost() != null);

        // The label handed to the menu is the cancel-praise text, showing the page found the
        // owner's praise.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.forum_menu_post_more));
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(detail.getString(R.string.forum_post_cancel_praise),
                asked.getStringExtra(ExtrasKey.POST_DETAIL_TO_MENU_PRAISESTR));
    }

    /** Chooses the menu's button on the post's page, as the menu page returns it. */
    private static void menu(PostDetailActivity detail, int button) {
        assertTrue(shadowOf(detail).clickMenuItem(R.id.forum_menu_post_more));
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        PostMenuActivity menu = Robolectric.buildActivity(PostMenuActivity.class, asked).setup().get();
        // The button must be visible to this user, so the menu is checked to offer it before the
        // tap.
        assertEquals(View.VISIBLE, menu.findViewById(button).getVisibility());
        menu.findViewById(button).performClick();
        // The menu finishes on the tap; its result code and intent are handed to the post page by
        // hand through receiveResult.
        assertTrue(menu.isFinishing());
        shadowOf(detail).receiveResult(asked, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    @Test
    public void thePostMenuTopsAndDeletesThePost() throws Exception {
        final PostDetailActivity detail = postDetail("Seeds to swap");
        final String postId = detail.getPost().getId();
        // The owner made the section, and the menu offers him topping; the page then reloads the
        // post until isTop holds.
        menu(detail, R.id.btn_top_post);
        waitFor("the post on top", () -> detail.getPost().isTop());

        // btn_chage_img_from_photos is the button the test expects to delete the post; the page
        // closes after the delete succeeds.
        menu(detail, R.id.btn_chage_img_from_photos);
        waitFor("the page closed", detail::isFinishing);
        assertEquals(detail.getString(R.string.forum_post_delete_success), ShadowToast.getTextOfLatestToast());
        // Once deleted, the post is no longer served, so getPostDetail must throw DaoException.
        try {
            ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(postId);
            fail("the post is still served");
        } catch (DaoException expected) {
            // deleted
        }
    }

    @Test
    public void theMemberMenuCancelsAnAdminAndSetsAMember() {
        // Paired by index: the same button must send CANCEL_ADMIN for an admin and SET_AMDIN for a
        // member.
        int[] roles = {RoleAuthority.CommunityRole.ADMIN.val(), RoleAuthority.CommunityRole.MENBER.val()};
        int[] sent = {CommunityMenuActivity.CANCEL_ADMIN, CommunityMenuActivity.SET_AMDIN};
        for (int i = 0; i < roles.length; i++) {
            CommunityMenuActivity menu = Robolectric.buildActivity(CommunityMenuActivity.class,
                    new Intent().putExtra("user_id", 7L).putExtra("member_role", roles[i])).setup().get();
            menu.findViewById(R.id.btn_chage_img_from_camera).performClick();
            // The code is read from the result intent; 0 is returned when the extra is absent.
            assertEquals(sent[i], shadowOf(menu).getResultIntent().getIntExtra(ExtrasKey.POST_DETAIL_TO_MENU_BUSICODE, 0));
        }
    }

    /** A post's reply by the signed-in user, with these comments on it; gives the reply's id. */
    private static String replyWithComments(String... texts) throws Exception {
        ForumSectionParam section = new ForumSectionParam();
        section.setName("Books");
        ForumPostParam post = new ForumPostParam();
        post.setForumId(ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section).getId());
        post.setContent("Best novel this year?");
        String postId = ForumServiceFactory.INSTANCE.getForumPostService().createPost(post).getId();
        ForumThreadParam reply = new ForumThreadParam();
        reply.setPostId(postId);
        reply.setContent("The quiet one");
        // The reply is made as the owner, which the author check in the reply test relies on.
        String threadId = ForumServiceFactory.INSTANCE.getForumThreadService().createThread(reply).getId();
        // Each comment goes to the interaction service with biz type FORUM and object type THREAD
        // on the reply's id.
        for (String text : texts) {
            CmtIrtPostComment comment = new CmtIrtPostComment();
            comment.setBizType("FORUM");
            comment.setObjectType("THREAD");
            comment.setObjectId(threadId);
            comment.setContent(text);
            CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
        }
        return threadId;
    }

    @Test
    public void aRepliesDetailShowsTheReplyAndItsComments() throws Exception {
        String threadId = replyWithComments("Which author?", "The one from Oslo");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        final CommentDetailActivity detail = opened(from,
                "cmp://com.nd.social.forum/forumThreadDetailPage?threadId=" + threadId, CommentDetailActivity.class);
        // The adapter is read from the private field mReListAdapter and is null until the page has
        // set it up.
        waitFor("the reply's comments", () -> {
            CommonPageCtrlAdapter<?> comments = ReflectionHelpers.getField(detail, "mReListAdapter");
            return comments != null && comments.getList().size() == 2;
        });
        ThreadInfoBean thread = ReflectionHelpers.getField(detail, "mCommentInfo");
        assertEquals("The quiet one", thread.getThreadInfo().getContent());
        assertEquals(mOwner, thread.getThreadInfo().getPostUid());
        CommonPageCtrlAdapter<?> comments = ReflectionHelpers.getField(detail, "mReListAdapter");
        // Index 0 holds the second comment added, so the list shows the newest first.
        assertEquals("The one from Oslo", ((CommentInfoBean) comments.getList().get(0)).getComment().getContent());
    }

    @Test
    public void aReaderGetsNoDeleteFromTheRowOfAnotherUsersComment() throws Exception {
        String threadId = replyWithComments("Which author?");
        // Signing in reader makes him current, so the comment is by another user.
        mUsers.signIn("reader");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        final CommentDetailActivity detail = opened(from,
                "cmp://com.nd.social.forum/forumThreadDetailPage?threadId=" + threadId, CommentDetailActivity.class);
        waitFor("the reply's comment", () -> {
            CommonPageCtrlAdapter<?> comments = ReflectionHelpers.getField(detail, "mReListAdapter");
            return comments != null && comments.getList().size() == 1;
        });
        CommonPageCtrlAdapter<?> comments = ReflectionHelpers.getField(detail, "mReListAdapter");
        // The row is built from the adapter directly; for another user's comment its delete button
        // is gone.
        View row = comments.getView(0, null,
                ((CustomPullToRefreshListView) detail.findViewById(R.id.clv_comment_detail_reply)).getRefreshableView());
        assertEquals(View.GONE, row.findViewById(R.id.btn_reply_delete).getVisibility());
        // Tapping the delete area anyway must open no confirm dialog.
        row.findViewById(R.id.ll_reply_delete).performClick();
        assertFalse(detail.isConfirmDialogShowing());
    }

    @Test
    public void theEventsGiveASectionsPostListAndTheUnreadCount() throws Exception {
        ForumSectionParam section = new ForumSectionParam();
        section.setName("Chess");
        String sectionId = ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section).getId();
        ForumPostParam post = new ForumPostParam();
        post.setForumId(sectionId);
        post.setContent("Openings for beginners");
        String postId = ForumServiceFactory.INSTANCE.getForumPostService().createPost(post).getId();

        MapScriptable<String, Object> asked = new MapScriptable<String, Object>();
        asked.put("forum_id", sectionId);
        // triggerEventSync returns the handlers' answers; the first holds the fragment under
        // all_post_fragment.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(RuntimeEnvironment.getApplication(),
                "f_get_forum_all_post_fragment", asked);
        final SubscribeView list = (SubscribeView) answers[0].get("all_post_fragment");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so it starts loading the section's posts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        waitFor("the section's posts", () -> list.getPosts().size() == 1);
        assertEquals("Openings for beginners", list.getPosts().get(0).getMainPost().getContent());

        // reader is added, made current, follows the section and replies to the owner's post,
        // which should leave the owner one unread message.
        mUsers.add("reader");
        mUsers.as("reader");
        ForumServiceFactory.INSTANCE.getForumSubscribeService().followSection(sectionId);
        ForumThreadParam reply = new ForumThreadParam();
        reply.setPostId(postId);
        reply.setContent("Start with e4");
        ForumServiceFactory.INSTANCE.getForumThreadService().createThread(reply);
        // Back to the owner, whose unread count the event is asked for.
        mUsers.as("owner");
        answers = AppFactory.instance().triggerEventSync(RuntimeEnvironment.getApplication(),
                "f_get_forum_unread_message_num", new MapScriptable());
        assertEquals(1, answers[0].get("unread_info"));
    }

    @Test
    public void theOwnerChangesTheSectionsIntroFromItsInfoPage() throws Exception {
        ForumSectionParam section = new ForumSectionParam();
        section.setName("Hiking");
        section.setIntro("Trails nearby");
        String sectionId = ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section).getId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final CommunityInfoActivity info = opened(from,
                "cmp://com.nd.social.forum/forumSectionDetail?sectionId=" + sectionId, CommunityInfoActivity.class);
        final TextView intro = (TextView) info.findViewById(R.id.tv_community_info_intro);
        waitFor("the section's intro", () -> "Trails nearby".equals(intro.getText().toString()));

        // the row where it stands on the page laid out at 480x800, tapped there
        View screen = info.getWindow().getDecorView();
        // Same layout and centre-tap approach as for the praise icon, applied to the intro row.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        View row = info.findViewById(R.id.rl_community_info_intro);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue("the intro row at y=" + at[1] + ", " + row.getWidth() + "x" + row.getHeight(),
                row.getWidth() > 0 && row.getHeight() > 0 && at[1] >= 0 && at[1] + row.getHeight() <= 800);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The intro editor is started for result, so its answer can be delivered back to the info
        // page below.
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AlterCommunityIntroActivity.class.getName(), asked.intent.getComponent().getClassName());
        final AlterCommunityIntroActivity alter = Robolectric.buildActivity(AlterCommunityIntroActivity.class,
                asked.intent).setup().get();
        EditText field = (EditText) alter.findViewById(R.id.et_alter_community_intro_new_community_intro);
        assertEquals("Trails nearby", field.getText().toString());

        // more than 140 characters: the page keeps the first 140 and says so
        StringBuilder tooLong = new StringBuilder();
        // 150 characters: the field keeps 140, toasts the limit, and nothing is sent before
        // commit.
        for (int i = 0; i < 150; i++) {
            tooLong.append('山');
        }
        field.setText(tooLong);
        assertEquals(140, field.getText().length());
        assertEquals(alter.getString(R.string.forum_not_exceed_string_num, 140), ShadowToast.getTextOfLatestToast());
        // The server still holds the old intro, since typing alone sends nothing.
        assertEquals("Trails nearby",
                ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(sectionId).getIntro());

        field.setText("Trails and huts nearby");
        ((Button) alter.findViewById(R.id.btn_alter_community_info_intro_commit)).performClick();
        waitFor("the intro sent", alter::isFinishing);
        assertEquals("Trails and huts nearby",
                ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(sectionId).getIntro());
        // The editor's result is handed back to the info page by hand, and the page then shows the
        // new intro.
        shadowOf(info).receiveResult(asked.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        waitFor("the new intro shown", () -> "Trails and huts nearby".equals(intro.getText().toString()));
    }

    @Test
    public void aSectionMadeOnTheCreatePageIsHeldByTheServer() throws Exception {
        // addCategory returns the category's id, compared below with the made section's category.
        String outdoors = mForum.addCategory("Outdoors");
        ContentServer content = startContentServer();
        try {
            final CreateCommunityActivity create = openCreatePage();
            final ExpandableListView categories = (ExpandableListView) create.findViewById(R.id.elv_community_type_group);
            // the first category is chosen once the list shows
            waitFor("the categories", () -> categories.getExpandableListAdapter() != null
                    && ((CommunityCategoryExpandAdapter) categories.getExpandableListAdapter())
                    .communityTypeRadioGroup.getCheckButton() != null);
            ((EditText) create.findViewById(R.id.et_create_community_community_name)).setText("Climbing");
            ((EditText) create.findViewById(R.id.ev_create_community_community_intro)).setText("Walls and crags");
            create.findViewById(R.id.btn_create_community_commit).performClick();
            waitFor("the section made", create::isFinishing);

            // Searches by name, the first 20 results from offset 0; the first item is the section
            // just made.
            ForumSectionInfo made = ForumServiceFactory.INSTANCE.getForumSectionService()
                    .searchSectionList(null, "Climbing", 0, 20, true).getItems().get(0);
            assertEquals("Walls and crags", made.getIntro());
            assertEquals(outdoors, made.getCategoryInfo().getId());
            assertEquals(mOwner, made.getUid());
            // the default header image went up with it
            assertNotNull(made.getImageId());
            // The content server holds exactly one item, the uploaded default header image.
            assertEquals(1, content.size());
        } finally {
            content.stop();
        }
    }

    @Test
    public void theCategoryCheckedOnTheCreatePageStaysWhenItsRowIsReused() throws Exception {
        mForum.addCategory("Outdoors");
        String indoors = mForum.addCategory("Indoors");
        ContentServer content = startContentServer();
        try {
            final CreateCommunityActivity create = openCreatePage();
            final ExpandableListView categories = (ExpandableListView) create.findViewById(R.id.elv_community_type_group);
            // Two child views mean both category rows are laid out.
            waitFor("the categories", () -> categories.getChildCount() == 2);
            View indoorsRow = categories.getChildAt(1);
            // Checks Indoors by tapping the radio button in its own row.
            indoorsRow.findViewById(R.id.rbSelect).performClick();
            // scrolled, the list shows the first category in the Indoors row
            categories.getExpandableListAdapter().getGroupView(0, false, indoorsRow, categories);
            ((EditText) create.findViewById(R.id.et_create_community_community_name)).setText("Chess");
            // The Indoors row view was just rebound to the first category; the check must follow
            // the category, not the view, so Indoors is still sent.
            create.findViewById(R.id.btn_create_community_commit).performClick();
            waitFor("the section made", create::isFinishing);
            assertEquals(indoors, ForumServiceFactory.INSTANCE.getForumSectionService()
                    .searchSectionList(null, "Chess", 0, 20, true).getItems().get(0).getCategoryInfo().getId());
        } finally {
            content.stop();
        }
    }
}
