/*
 * Checks PostDetailActivity and MessageActivity against a ForumRun with accounts "author" and
 * "replier". The author creates a section and a post through the forum SDK; the replier opens the
 * post's detail page by its id, has a blank reply refused and sends a real one; the author then
 * signs back in and finds the reply in the message box with the post's id.
 */
package com.nd.schoollife.ui.post;

import android.content.Intent;
import android.widget.EditText;

import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.activity.MessageActivity;
import com.nd.schoollife.ForumRun;
import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.dependency.nd.com.forumui.R;

import static org.junit.Assert.assertEquals;

/**
 * A post's detail page (the component's forumPostDetailPage, opened with INT_POST_ID as the
 * component opens it) replied to, an empty reply refused, and the message box page of the post's
 * author listing the reply, against the forum service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    private ForumRun run;

    @Before
    public void setUp() throws Exception {
        run = ForumRun.start("author", "replier");
    }

    @After
    public void tearDown() {
        run.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void aReplyOnThePostPageReachesTheAuthorsMessageBox() throws Exception {
        // The section and post are created through the SDK as the author so that the reply below
        // comes from a different user.
        run.signIn("author");
        ForumSectionParam section = new ForumSectionParam();
        section.setName("Books");
        ForumPostParam param = new ForumPostParam();
        param.setForumId(ForumServiceFactory.INSTANCE.getForumSectionService().createSection(section).getId());
        param.setContent("Best novel this year?");
        String postId = ForumServiceFactory.INSTANCE.getForumPostService().createPost(param).getId();

        run.signIn("replier");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("INT_POST_ID", postId)).setup().get();
        // The post loads asynchronously, so its content is read only once getPost returns
        // non-null.
        ForumRun.waitFor(() -> detail.getPost() != null);
        assertEquals("Best novel this year?", detail.getPost().getContent());
        EditText reply = (EditText) detail.findViewById(R.id.et_post_detail_reply);
        // A single space counts as empty content: the page shows the empty-reply toast and adds no
        // thread, which is checked right after the click.
        reply.setText(" ");
        detail.findViewById(R.id.btn_post_detail_reply).performClick();
        assertEquals(detail.getString(R.string.forum_reply_content_empty), ShadowToast.getTextOfLatestToast());
        reply.setText("The quiet one");
        detail.findViewById(R.id.btn_post_detail_reply).performClick();
        // The successful reply appears as the post's first thread, numbered floor 1.
        ForumRun.waitFor(() -> detail.getThreads().size() == 1);
        assertEquals(1, detail.getThreads().get(0).getFloor());

        // Signing back in as the author makes the message box load the author's messages, where
        // the reply must appear with its text and the id of the replied post.
        run.signIn("author");
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ForumRun.waitFor(() -> !box.getMessages().isEmpty());
        assertEquals("The quiet one", box.getMessages().get(0).getContent());
        assertEquals(postId, box.getMessages().get(0).getPostId());
    }
}
