/*
 * Drives the forum SDK's section, subscribe, post, thread and message services over HTTP against a
 * local forum server, with accounts kept on a local sign-in server. setUp starts both servers and
 * points the account manager and the uc.server.url property at the sign-in server. It creates
 * alice and bob with the same password, adds a Sports category and installs a forum config whose
 * uid and base URL are read when asked. Switching users with signIn therefore changes who the
 * services act as. refusal turns an expected DaoException into its error code and fails the test
 * when the call succeeds.
 */
package com.nd.android.forum;

import com.nd.android.forum.bean.message.ForumMessageList;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.stubserver.ForumServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The forum SDK (ForumServiceFactory's services) against the forum service stand-in, signed in as
 * two users: a section created and joined, the hot sections, a post sent (an empty one refused),
 * a reply to it and the message box of the post's author.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumServiceTest {

    private UcServer uc;
    private ForumServer server;
    private String sports;

    @Before
    public void setUp() throws Exception {
        uc = UcServer.start();
        System.setProperty("uc.server.url", uc.baseUrl());
        UCManager.getInstance().setBaseUrl(uc.baseUrl());
        for (String name : new String[]{"alice", "bob"}) {
            // The password is stored as the account manager's proxy encrypts it; signIn later logs
            // in with the plain "secret" for either name.
            uc.addAccount(name, UCManager.getInstance().getUCManagerProxy().encrypt("secret"), name);
        }
        server = ForumServer.start(0);
        sports = server.addCategory("Sports");
        // The config answers from the account manager at call time rather than from a captured
        // value, so after each signIn it reports the newly signed-in uid.
        ForumConfigManager.INSTANCE.setForumConfig(new IForumConfig() {
            @Override
            public long getCurrentUid() {
                return UCManager.getInstance().getCurrentUserId();
            }

            @Override
            public String getForumUrl() {
                return server.getBaseUrl();
            }
        });
    }

    @After
    public void tearDown() {
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        System.clearProperty("uc.server.url");
        server.stop();
        uc.stop();
        AppFactoryReset.reset();
    }

    private static void signIn(String name) {
        assertNull(UCManager.getInstance().login(name, "secret", (String) null).getException());
    }

    private interface Call {
        void run() throws DaoException;
    }

    /**
     * Returns the code from the DaoException's extra error info. A call that returns normally
     * fails the test; the return null after fail only satisfies the compiler, since fail throws.
     */
    private static String refusal(Call call) {
        try {
            call.run();
        } catch (DaoException e) {
            return e.getExtraErrorInfo().getCode();
        }
        fail("the call went through");
        return null;
    }

    /**
     * Every section built here carries the tag "ball"; the tag-list check later expects that tag
     * first with heat 2 once Football and Chess both exist.
     */
    private static ForumSectionParam section(String name) {
        ForumSectionParam param = new ForumSectionParam();
        param.setName(name);
        param.setTagList("ball");
        return param;
    }

    @Test
    public void aSectionIsCreatedJoinedAndListed() throws Exception {
        signIn("alice");
        // A blank name is refused with FORUM/SECTION_NAME_EMPTY, and no section is created by that
        // call.
        assertEquals("FORUM/SECTION_NAME_EMPTY", refusal(() ->
                ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section(" "))));
        ForumSectionParam param = section("Football");
        param.setCategory(sports);
        ForumSectionInfo football = ForumServiceFactory.INSTANCE.getForumSectionService().createSection(param);
        // The creator's role comes back as 3 and a joining member's as 1; bob joining raises the
        // member count from the creator alone to 2.
        assertEquals(3, football.getRole());
        ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section("Chess"));

        signIn("bob");
        ForumSectionInfo joined = ForumServiceFactory.INSTANCE.getForumSubscribeService().followSection(football.getId());
        assertEquals(1, joined.getRole());
        assertEquals(2, joined.getMemberNum());
        // Football, with two members, is expected ahead of Chess, which has only its creator, in
        // the hot list.
        assertEquals("Football", ForumServiceFactory.INSTANCE.getForumSectionService()
                .getHotSectionList(0, 20, true).getItems().get(0).getName());
        assertEquals("Football", ForumServiceFactory.INSTANCE.getForumSectionService()
                .getMyFollowSectionList(0, 20, true).getItems().get(0).getName());
        // bob joined Football but created nothing, so his managed-section list counts 0.
        assertEquals(0, ForumServiceFactory.INSTANCE.getForumSectionService()
                .getMyManageSectionList(0, 20, true).getCount());
        assertEquals("Sports", ForumServiceFactory.INSTANCE.getForumSectionService()
                .getSectionListByCategoryId(sports, 0, 20, true).getItems().get(0).getCategoryInfo().getName());
        assertEquals(2, ForumServiceFactory.INSTANCE.getForumSectionService().getTagList(0, 20, true)
                .getItems().get(0).getHeat());
    }

    @Test
    public void aPostIsSentRepliedToAndTheReplyReachesTheMessageBox() throws Exception {
        signIn("alice");
        String sectionId = ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section("Go")).getId();
        signIn("bob");
        ForumPostParam post = new ForumPostParam();
        post.setForumId(sectionId);
        post.setContent("Who plays tonight?");
        // Posting before following the section is refused; the same post object is sent again once
        // followSection has made bob a member.
        assertEquals("FORUM/NOT_SECTION_MEMBER", refusal(() ->
                ForumServiceFactory.INSTANCE.getForumPostService().createPost(post)));
        ForumServiceFactory.INSTANCE.getForumSubscribeService().followSection(sectionId);
        ForumPostParam empty = new ForumPostParam();
        empty.setForumId(sectionId);
        empty.setContent("  ");
        // Whitespace-only content is refused as empty even for a member, before the real post is
        // sent.
        assertEquals("FORUM/CONTENT_EMPTY", refusal(() ->
                ForumServiceFactory.INSTANCE.getForumPostService().createPost(empty)));
        ForumPostInfo sent = ForumServiceFactory.INSTANCE.getForumPostService().createPost(post);

        signIn("alice");
        ForumThreadParam reply = new ForumThreadParam();
        reply.setPostId(sent.getId());
        reply.setContent("I do");
        ForumThreadInfo thread = ForumServiceFactory.INSTANCE.getForumThreadService().createThread(reply);
        // alice's reply is the first floor of bob's post, and the post's thread count becomes 1.
        assertEquals(1, thread.getFloor());
        assertEquals(1, ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(sent.getId()).getThreadNum());
        assertEquals("I do", ForumServiceFactory.INSTANCE.getForumThreadService().getThreadDetail(thread.getId())
                .getContent());

        signIn("bob");
        // The reply to bob's post leaves him one unread message. Reading the message list clears
        // it, so the count taken after getMessageList is 0; the order of these three calls
        // matters.
        assertEquals(1, ForumServiceFactory.INSTANCE.getForumMessageService().getUnreadCount().getCount());
        ForumMessageList box = ForumServiceFactory.INSTANCE.getForumMessageService().getMessageList(0, 20, true);
        assertEquals(thread.getId(), box.getItems().get(0).getThreadId());
        assertEquals(0, ForumServiceFactory.INSTANCE.getForumMessageService().getUnreadCount().getCount());
        assertEquals(sent.getId(), ForumServiceFactory.INSTANCE.getForumPostService().getMyPostList(0, 20, true)
                .getItems().get(0).getId());
    }
}
