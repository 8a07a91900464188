package com.nd.schoollife.ui.community;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.ui.community.activity.CommunitySquareActivity;
import com.nd.schoollife.ui.community.activity.ForumMyActivity;
import com.nd.schoollife.ForumRun;
import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The forum's hot section list (forumHotSectionList: the square page opened on its hot tab, as the
 * component does for page=3) and "my sections and posts" (forumMySectionAndPostPage) against the
 * forum service stand-in, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumSquareAndMyPagesTest {

    private ForumRun run;

    @Before
    public void setUp() throws Exception {
        run = ForumRun.start("owner", "reader");
    }

    @After
    public void tearDown() {
        run.stop();
        AppFactoryReset.reset();
    }

    /** The names of the sections a section list page shows. */
    private static List<String> sectionNames(View root) {
        List<String> names = new ArrayList<>();
        ListView list = findList(root);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((ForumSectionInfo) adapter.getItem(i)).getName());
        }
        return names;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String section(String name) throws Exception {
        ForumSectionParam param = new ForumSectionParam();
        param.setName(name);
        return ForumServiceFactory.INSTANCE.getForumSectionService().createSection(param).getId();
    }

    @Test
    public void theHotSectionsAndMySectionsAndPostsAreShown() throws Exception {
        run.signIn("owner");
        String quiet = section("Quiet");
        String busy = section("Busy");
        run.signIn("reader");
        ForumServiceFactory.INSTANCE.getForumSubscribeService().followSection(busy);
        ForumPostParam post = new ForumPostParam();
        post.setForumId(busy);
        post.setContent("Hello all");
        ForumServiceFactory.INSTANCE.getForumPostService().createPost(post);

        CommunitySquareActivity square = Robolectric.buildActivity(CommunitySquareActivity.class,
                new Intent().putExtra("top_page", 1)).setup().get();
        ForumRun.waitFor(() -> square.getCurrentFragment().getView() != null
                && sectionNames(square.getCurrentFragment().getView()).size() == 2);
        assertEquals(List.of("Busy", "Quiet"), sectionNames(square.getCurrentFragment().getView()));

        ForumMyActivity mine = Robolectric.buildActivity(ForumMyActivity.class,
                new Intent().putExtra("PARAM_TAB_ID", 1)).setup().get();
        ForumRun.waitFor(() -> !mine.getPosts().isEmpty() && mine.getSectionFragment().getView() != null
                && !sectionNames(mine.getSectionFragment().getView()).isEmpty());
        assertEquals("Hello all", mine.getPosts().get(0).getContent());
        assertEquals(List.of("Busy"), sectionNames(mine.getSectionFragment().getView()));
        assertTrue(run.server.members(quiet).size() == 1);
    }
}
