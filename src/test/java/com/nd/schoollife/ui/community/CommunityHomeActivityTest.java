/*
 * Drives CommunityHomeActivity and PostSendActivity end to end against the servers of a ForumRun
 * with two accounts, "owner" and "reader". The first test creates a section as owner, opens its
 * home page as reader by section id, joins it, refuses a blank post and then checks that a sent
 * post appears on a freshly opened home page. The second opens the home page through a scope map
 * and checks that a second opening reuses the section created by the first. The third builds
 * HotCommunityView directly and checks that a pull-down refresh adds a new section without
 * repeating the old one.
 */
package com.nd.schoollife.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.adapter.HotCommunityAdapter;
import com.nd.schoollife.ui.community.view.HotCommunityView;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.schoollife.ForumRun;
import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import lib.dependency.nd.com.forumui.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum's section home page (the component's forumSectionHomePage, opened as the component
 * opens it: LONG_TEAM_OR_COMMUNITY_ID) and its post page against the forum service stand-in, signed
 * in: the section's data, joining it, an empty post refused and a sent post shown on the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeActivityTest {

    private ForumRun run;

    @Before
    public void setUp() throws Exception {
        // Two accounts are needed so that the section creator and the joining reader are different
        // users.
        run = ForumRun.start("owner", "reader");
    }

    @After
    public void tearDown() {
        run.stop();
        // The app factory state is reset after the servers stop so that each test starts from a
        // clean state.
        AppFactoryReset.reset();
    }

    @Test
    public void aSectionIsJoinedFromItsHomeAndAPostSentThereIsShown() throws Exception {
        // Creating the section as owner makes owner its only member, which is why the member count
        // shown below is "1".
        run.signIn("owner");
        ForumSectionParam param = new ForumSectionParam();
        param.setName("Hiking");
        param.setIntro("Trails nearby");
        String sectionId = ForumServiceFactory.INSTANCE.getForumSectionService().createSection(param).getId();

        run.signIn("reader");
        Intent intent = new Intent().putExtra("LONG_TEAM_OR_COMMUNITY_ID", sectionId);
        CommunityHomeActivity home = Robolectric.buildActivity(CommunityHomeActivity.class, intent).setup().get();
        // Section data loads asynchronously, so the intro and member count are read only after
        // getSection returns non-null.
        ForumRun.waitFor(() -> home.getSection() != null);
        assertEquals("Trails nearby", ((TextView) home.findViewById(R.id.tv_community_home_intro)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_community_home_member_num)).getText().toString());

        home.findViewById(R.id.btn_community_home_join).performClick();
        // Joining goes through the server; the page count reaching 2 and the server's member list
        // of size 2 check the join from both sides.
        ForumRun.waitFor(() -> home.getSection().getMemberNum() == 2);
        assertEquals(2, run.server.members(sectionId).size());
        home.findViewById(R.id.btn_community_home_send_post).performClick();
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(PostSendActivity.class.getName(), send.getComponent().getClassName());

        PostSendActivity post = Robolectric.buildActivity(PostSendActivity.class, send).setup().get();
        Button sendButton = (Button) post.findViewById(R.id.btn_post_send);
        ((EditText) post.findViewById(R.id.et_post_send_content)).setText("   ");
        sendButton.performClick();
        assertEquals(post.getString(R.string.forum_post_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_post_send_content)).setText("Sunday at nine?");
        sendButton.performClick();
        // The post page finishes itself once the send succeeds, so isFinishing marks when the post
        // exists on the server.
        ForumRun.waitFor(post::isFinishing);

        // A new home activity is built so the post list comes from a fresh load rather than from
        // the first page's cached state.
        CommunityHomeActivity again = Robolectric.buildActivity(CommunityHomeActivity.class, intent).setup().get();
        ForumRun.waitFor(() -> !again.getPosts().isEmpty());
        assertEquals("Sunday at nine?", again.getPosts().get(0).getContent());
    }

    @Test
    public void theHomeOfAScopeGetsItsSectionOrCreatesItOnce() throws Exception {
        run.signIn("owner");
        // The scope map is passed as a Serializable under "getOrCreateSection" instead of a
        // section id, so the page must look up or create the section for scopetype "org" and
        // scopeid "42".
        HashMap<String, Object> scope = new HashMap<>();
        scope.put("scopetype", "org");
        scope.put("scopeid", "42");
        scope.put("name", "Org forum");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("getOrCreateSection", scope);
        intent.putExtras(bundle);
        CommunityHomeActivity first = Robolectric.buildActivity(CommunityHomeActivity.class, intent).setup().get();
        ForumRun.waitFor(() -> first.getSection() != null);
        assertEquals("Org forum", first.getSection().getName());
        // The role 3 checked here is the one reported for owner, who caused the section to be
        // created.
        assertEquals(3, first.getSection().getRole());

        CommunityHomeActivity second = Robolectric.buildActivity(CommunityHomeActivity.class, intent).setup().get();
        ForumRun.waitFor(() -> second.getSection() != null);
        // The second opening must find the section created by the first; equal ids and a single
        // search hit for "Org" show that no second section was created.
        assertEquals(first.getSection().getId(), second.getSection().getId());
        assertEquals(1, ForumServiceFactory.INSTANCE.getForumSectionService()
                .searchSectionList(null, "Org", 0, 20, true).getCount());
    }

    @Test
    public void theHotSectionsPulledToRefreshShowEachSectionOnce() throws Exception {
        run.signIn("owner");
        ForumSectionParam param = new ForumSectionParam();
        param.setName("Hiking");
        ForumServiceFactory.INSTANCE.getForumSectionService().createSection(param);
        // HotCommunityView only needs a host context, so a bare Activity is enough and no forum
        // page is involved.
        HotCommunityView hot = new HotCommunityView(Robolectric.buildActivity(Activity.class).setup().get());
        // The adapter is read from the private field "mAdapter" because the view exposes no getter
        // for it.
        HotCommunityAdapter rows = ReflectionHelpers.getField(hot, "mAdapter");
        ForumRun.waitFor(() -> rows.getCommunityData().size() == 1);

        param.setName("Chess");
        ForumServiceFactory.INSTANCE.getForumSectionService().createSection(param);
        // A null event is passed because only the refresh itself is under test; the size check
        // afterwards shows that "Hiking" was not added again next to "Chess".
        hot.onPullDownToRefresh(null);
        ForumRun.waitFor(() -> rows.getCommunityData().stream().anyMatch(s -> "Chess".equals(s.getName())));
        assertEquals(2, rows.getCommunityData().size());
    }
}
