/*
 * Tests the community square page, the search flow from it, and ForumMyActivity against a ForumRun
 * with accounts "owner" and "reader". The private helpers dig page content out of views and child
 * fragments and return null or empty values until that content exists, so they can be polled
 * inside ForumRun.waitFor. The first test prepares two sections, a follow and a post, checks the
 * hot sections and hot posts tabs of the square, taps the hot posts tab at its laid-out position,
 * and then checks the followed sections and the sent and joined posts on the "my" page. The second
 * test searches from the square's menu and reads the result list.
 */
package com.nd.schoollife.ui.community;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import android.support.v4.app.Fragment;
import com.nd.forum.fragment.forum.impl.HotForumListFragment;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.community.activity.SearchCommunityActivity;
import com.nd.schoollife.ui.community.activity.SearchCommunityResultActivity;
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
import static org.robolectric.Shadows.shadowOf;

import lib.dependency.nd.com.forumui.R;

/**
 * The forum's hot sections and posts (forumHotSectionList: the square page opened on its hot tab,
 * as the component does for page=3; its hot posts tab tapped on the page laid out at 480x800) and "my sections and posts" (forumMySectionAndPostPage: the
 * sections followed, the posts sent and joined) against the forum service stand-in, signed in.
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

    /**
     * Searches depth first, children in order, and returns the first ListView found, or null if
     * the tree has none.
     */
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

    /** A page of a pager fragment, once its pager made it. */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        if (parent.getView() == null) {
            return null;
        }
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The posts of the post list page of that type (3 sent, 4 joined). */
    private static List<PostInfoBean> posts(Fragment parent, int type) {
        // An empty list is returned while the parent has no view or no SubscribeView of the given
        // type exists yet, so callers can poll its size.
        if (parent.getView() != null) {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (f instanceof SubscribeView && ((SubscribeView) f).getListType() == type) {
                    return ((SubscribeView) f).getPosts();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Creates a section as whichever user is currently signed in and returns its id.
     */
    private static String section(String name) throws Exception {
        ForumSectionParam param = new ForumSectionParam();
        param.setName(name);
        return ForumServiceFactory.INSTANCE.getForumSectionService().createSection(param).getId();
    }

    @Test
    public void theHotSectionsAndMySectionsAndPostsAreShown() throws Exception {
        // Owner creates both sections; reader then follows only "Busy" and posts there, so "Busy"
        // ends up with more activity than "Quiet" and the reader has exactly one sent post and one
        // joined post.
        run.signIn("owner");
        String quiet = section("Quiet");
        String busy = section("Busy");
        run.signIn("reader");
        ForumServiceFactory.INSTANCE.getForumSubscribeService().followSection(busy);
        ForumPostParam post = new ForumPostParam();
        post.setForumId(busy);
        post.setContent("Hello all");
        ForumServiceFactory.INSTANCE.getForumPostService().createPost(post);

        // the square's hot tab: hot sections and hot posts (ForumHotView)
        CommunitySquareActivity square = Robolectric.buildActivity(CommunitySquareActivity.class,
                new Intent().putExtra("top_page", 1)).setup().get();
        Fragment hot = square.getCurrentFragment();
        // Both child fragments and their loaded data are waited for together, since the pager
        // creates its pages and the requests complete in no fixed order.
        ForumRun.waitFor(() -> child(hot, HotForumListFragment.class) != null && child(hot, SubscribeView.class) != null
                && sectionNames(child(hot, HotForumListFragment.class).getView()).size() == 2
                && child(hot, SubscribeView.class).getPosts().size() == 1);
        // The expected order puts "Busy" first; the list is compared exactly, so both the content
        // and the order of the hot sections are checked.
        assertEquals(List.of("Busy", "Quiet"), sectionNames(child(hot, HotForumListFragment.class).getView()));
        assertEquals("Hello all", child(hot, SubscribeView.class).getPosts().get(0).getMainPost().getContent());
        // laid out at 480x800, the hot posts tab tapped where it stands turns the pager to them
        View screen = square.getWindow().getDecorView();
        // Robolectric does not lay out the window by itself, so the decor view is measured and
        // laid out at exactly 480x800 to give the tab views real sizes and positions for the touch
        // below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        ViewPager pager = (ViewPager) hot.getView().findViewById(R.id.vp_square_mygroup);
        // The second child of the indicator's first child is taken as the hot posts tab; the
        // assertion after it fails with the tab's position and size if it was not laid out inside
        // the 800-pixel screen.
        View posts = ((ViewGroup) ((ViewGroup) hot.getView().findViewById(R.id.indicator_square_mygroup)).getChildAt(0))
                .getChildAt(1);
        int[] at = new int[2];
        posts.getLocationInWindow(at);
        assertTrue("the posts tab at " + at[0] + "," + at[1] + ", " + posts.getWidth() + "x" + posts.getHeight(),
                posts.getWidth() > 0 && posts.getHeight() > 0 && at[1] >= 0 && at[1] + posts.getHeight() <= 800);
        assertEquals(0, pager.getCurrentItem());
        // The tap lands at the centre of the tab, for example at 120+80=200 for a tab at x 120
        // that is 160 wide.
        float x = at[0] + posts.getWidth() / 2f;
        float y = at[1] + posts.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper lets the click handler and the pager's page change run before the
        // current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // mine: the sections followed, the posts sent and joined (PostListSquareView)
        ForumMyActivity mine = Robolectric.buildActivity(ForumMyActivity.class,
                new Intent().putExtra("PARAM_TAB_ID", 1)).setup().get();
        // List type 3 holds sent posts and 4 joined posts; the reader's single post counts once in
        // each, and the followed section list must also have loaded before anything is read.
        ForumRun.waitFor(() -> posts(mine.getPostListView(), 3).size() == 1 && posts(mine.getPostListView(), 4).size() == 1
                && mine.getSectionFragment().getView() != null
                && !sectionNames(mine.getSectionFragment().getView()).isEmpty());
        assertEquals("Hello all", posts(mine.getPostListView(), 3).get(0).getMainPost().getContent());
        assertEquals(List.of("Busy"), sectionNames(mine.getSectionFragment().getView()));
        // "Quiet" keeps only its creator as a member, since the reader followed only "Busy".
        assertTrue(run.server.members(quiet).size() == 1);
    }

    @Test
    public void aSearchFromTheSquareFindsASectionByName() throws Exception {
        run.signIn("owner");
        section("Knitting");
        section("Chess");
        CommunitySquareActivity square = Robolectric.buildActivity(CommunitySquareActivity.class).setup().get();
        // The menu click must start the search activity, and that intent is used to build it so
        // the extras match what the square sends.
        assertTrue(shadowOf(square).clickMenuItem(R.id.forum_menu_square_search));
        SearchCommunityActivity search = Robolectric.buildActivity(SearchCommunityActivity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        // The looper is idled so the toolbar menu holding the search item exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.forum_search).getActionView()).setQuery("Knit", true);

        Intent asked = shadowOf(search).getNextStartedActivity();
        assertEquals("Knit", asked.getStringExtra("keyWord"));
        SearchCommunityResultActivity results = Robolectric.buildActivity(SearchCommunityResultActivity.class, asked)
                .setup().get();
        ListView found = ((CustomPullToRefreshListView) results.findViewById(R.id.pull_list_view_result)).getRefreshableView();
        // The wait needs at least one item past the header views, because the list's adapter also
        // counts its headers.
        ForumRun.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > found.getHeaderViewsCount()
                && found.getAdapter().getItem(found.getHeaderViewsCount()) != null);
        List<String> names = new ArrayList<>();
        for (int i = found.getHeaderViewsCount(); i < found.getAdapter().getCount(); i++) {
            Object item = found.getAdapter().getItem(i);
            // Only ForumSectionInfo items are collected, so any other kind of row does not affect
            // the result; just "Knitting" contains "Knit", which rules out "Chess".
            if (item instanceof ForumSectionInfo) {
                names.add(((ForumSectionInfo) item).getName());
            }
        }
        assertEquals(List.of("Knitting"), names);
    }
}
