package com.nd.schoollife.ui.post;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.IForumConfig;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.stubserver.ForumServer;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.activity.MessageActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import lib.dependency.nd.com.forumui.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post's detail page (the component's forumPostDetailPage, opened with INT_POST_ID as the
 * component opens it) replied to, an empty reply refused, and the message box page of the post's
 * author listing the reply, against the forum service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    private UcServer uc;
    private ForumServer server;

    @Before
    public void setUp() throws Exception {
        uc = UcServer.start();
        System.setProperty("uc.server.url", uc.baseUrl());
        UCManager.getInstance().setBaseUrl(uc.baseUrl());
        for (String name : new String[]{"author", "replier"}) {
            uc.addAccount(name, UCManager.getInstance().getUCManagerProxy().encrypt("secret"), name);
        }
        server = ForumServer.start(0);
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aReplyOnThePostPageReachesTheAuthorsMessageBox() throws Exception {
        signIn("author");
        ForumSectionParam section = new ForumSectionParam();
        section.setName("Books");
        ForumPostParam param = new ForumPostParam();
        param.setForumId(ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section).getId());
        param.setContent("Best novel this year?");
        String postId = ForumServiceFactory.INSTANCE.getForumPostService().createPost(param).getId();

        signIn("replier");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("INT_POST_ID", postId)).setup().get();
        waitFor(() -> detail.getPost() != null);
        assertEquals("Best novel this year?", detail.getPost().getContent());
        EditText reply = (EditText) detail.findViewById(R.id.et_post_detail_reply);
        reply.setText(" ");
        detail.findViewById(R.id.btn_post_detail_reply).performClick();
        assertEquals(detail.getString(R.string.forum_reply_content_empty), ShadowToast.getTextOfLatestToast());
        reply.setText("The quiet one");
        detail.findViewById(R.id.btn_post_detail_reply).performClick();
        waitFor(() -> detail.getThreads().size() == 1);
        assertEquals(1, detail.getThreads().get(0).getFloor());

        signIn("author");
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> !box.getMessages().isEmpty());
        assertEquals("The quiet one", box.getMessages().get(0).getContent());
        assertEquals(postId, box.getMessages().get(0).getPostId());
    }
}
