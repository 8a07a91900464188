package com.nd.sdp.android.module.bbm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.sdp.android.module.bbm.activity.BBMDetailActivity;
import com.nd.sdp.android.module.bbm.activity.MainActivity;
import com.nd.sdp.android.module.bbm.activity.PublishActivity;
import com.nd.sdp.android.module.bbm.bean.BBMInfo;
import com.nd.sdp.android.module.bbm.bean.UserInfo;
import com.nd.sdp.android.module.bbm.stubserver.BbmServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mutual-help component (com.nd.sdp.component/bbm, registered from the app config): its bbm
 * page lists the service's seek-help and sale posts, its bbm_detail page shows one post, as a
 * signed-in user against the bbm service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BbmComponentTest {

    private BbmServer server;
    private SignIn users;

    @Before
    public void setUp() throws Exception {
        // No one is signed in here; each test signs in itself, some of them after first adding
        // another user.
        users = SignIn.start();
        server = BbmServer.start(0);
        // The server's URL is read back and bound before any page is built, so the pages' requests
        // go to it.
        GlobalHttpConfig.bindArgument("BbmBaseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("BbmBaseUrl");
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /**
     * Up to 500 polls 20 ms apart, about ten seconds, idling the main looper each time. The last
     * idle and the assertion fail the test if the condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Each call builds its own host activity, routes the address from it and returns the started
     * intent without building the page. The caller can then check the target class and build the
     * page with its own type.
     */
    private static Intent open(String address) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, address);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** The subjects the list page's rows show (after its two header rows). */
    private static List<String> subjects(Fragment page) {
        List<String> rows = new ArrayList<>();
        // A fragment whose view has not been created yet gives an empty list, so waitFor can poll
        // before the tab is shown.
        if (page.getView() == null) {
            return rows;
        }
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.mian_listview)).getRefreshableView();
        // Walks adapter positions from just after the header views to just before the footer
        // views. Each row view is created afresh through getView so that its subject text can be
        // read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.main_item_subject)).getText().toString());
        }
        return rows;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void bbmListsTheServicesSeekHelpAndSalePosts() throws Exception {
        long bob = users.add("bob");
        // bob is added before alice signs in, so bob is the author of every post and alice is the
        // viewer.
        users.signIn("alice");
        server.setUser(bob, "bob", 1, 2, "math");
        server.addHelp(bob, "Need a calculus tutor", "twice a week", 1, 50, 7);
        // keys is added after the tutor post and is expected at the top of the help tab.
        int keys = server.addHelp(bob, "Lost my keys", "near the library", 2, 0, 7);
        server.addSale(bob, "Used bike", "good as new", 1, 1, 120, 7);

        Intent started = open("cmp://com.nd.sdp.component.bbm/bbm");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity page = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        Fragment tabs = page.getSupportFragmentManager().findFragmentById(R.id.bbm_main_fl);
        // The main fragment hosts two child fragments, help posts at index 0 and sales at index 1.
        // The wait holds until the help tab has two rows and the sale tab has one.
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2
                && subjects(tabs.getChildFragmentManager().getFragments().get(0)).size() == 2
                && subjects(tabs.getChildFragmentManager().getFragments().get(1)).size() == 1);
        // newest first
        assertEquals(Arrays.asList("Lost my keys", "Need a calculus tutor"),
                subjects(tabs.getChildFragmentManager().getFragments().get(0)));
        assertEquals(Arrays.asList("Used bike"), subjects(tabs.getChildFragmentManager().getFragments().get(1)));

        // a tap on the first row opens that post
        ListView list = ((PullToRefreshListView) tabs.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.mian_listview)).getRefreshableView();
        // The first position after the headers is the keys post, and its id arrives as the id
        // string extra.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("" + keys, shadowOf(page).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void bbmDetailShowsThePostAndClosesTheAuthorsOwn() throws Exception {
        // alice is both the viewer and the author here, so the detail offers the own-post actions.
        long alice = users.signIn("alice");
        server.setUser(alice, "alice", 2, 1, "art");
        int help = server.addHelp(alice, "Need a calculus tutor", "twice a week", 1, 50, 7);

        Intent started = open("cmp://com.nd.sdp.component.bbm/bbm_detail?type=1&gid=" + help);
        assertEquals(BBMDetailActivity.class.getName(), started.getComponent().getClassName());
        BBMDetailActivity page = Robolectric.buildActivity(BBMDetailActivity.class, started).setup().get();
        waitFor(() -> "Need a calculus tutor".equals(text(page, R.id.bbm_detail_title)));
        assertEquals("twice a week", text(page, R.id.bbm_detail_content));
        assertEquals("alice", text(page, R.id.bbm_detail_name));
        // The reward 50 and the 7 days given to addHelp appear inside these formatted texts.
        assertEquals("悬赏：50元", text(page, R.id.bbm_detail_reward));
        assertEquals("剩余7天", text(page, R.id.bbm_detail_expire_day));

        // the author's own post: edit menu, then close it on the service
        page.supportInvalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        menu.performIdentifierAction(R.id.action_edit, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The edit action opens a dialog, and its close control sends the close to the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.mypublish_close).performClick();
        // Status 2 on the server is what the close is expected to set; the page's expiry text then
        // changes as well.
        waitFor(() -> server.status("help", help) == 2);
        waitFor(() -> "已过期".equals(text(page, R.id.bbm_detail_expire_day)));
    }

    /** Bob's skill, signed in as alice; gives its id. */
    private int bobsSkill() throws Exception {
        long bob = users.add("bob");
        users.signIn("alice");
        server.setUser(bob, "bob", 1, 3, "music");
        // The keyword id returned by addKeyword is passed into addSale together with the skill.
        return server.addSale(bob, "Guitar lessons", "", 2, 2, 0, 30, server.addKeyword("guitar", 2, 5));
    }

    @Test
    public void bbmDetailLikesASkillAndTakesTheLikeBack() throws Exception {
        int skill = bobsSkill();

        BBMDetailActivity page = Robolectric.buildActivity(BBMDetailActivity.class,
                open("cmp://com.nd.sdp.component.bbm/bbm_detail?type=3&gid=" + skill)).setup().get();
        waitFor(() -> "Guitar lessons".equals(text(page, R.id.bbm_detail_title)));
        assertEquals("赞", text(page, R.id.bbm_detail_praise_tv));
        page.findViewById(R.id.bbm_detail_praise).performClick();
        waitFor(() -> "已赞".equals(text(page, R.id.bbm_detail_praise_tv)));
        // The server's like count follows the label, 1 after the first tap and 0 after the second.
        assertEquals(1, server.likes("sale", skill));
        page.findViewById(R.id.bbm_detail_praise).performClick();
        waitFor(() -> "赞".equals(text(page, R.id.bbm_detail_praise_tv)));
        assertEquals(0, server.likes("sale", skill));
    }

    @Test
    public void bbmDetailTappedTwiceBeforeTheLikeAnswersStaysLiked() throws Exception {
        int skill = bobsSkill();

        BBMDetailActivity page = Robolectric.buildActivity(BBMDetailActivity.class,
                open("cmp://com.nd.sdp.component.bbm/bbm_detail?type=3&gid=" + skill)).setup().get();
        waitFor(() -> "Guitar lessons".equals(text(page, R.id.bbm_detail_title)));
        // the second tap comes before the first like's answer
        page.findViewById(R.id.bbm_detail_praise).performClick();
        // Both taps run before the looper delivers any answer. The expected outcome is a single
        // like, not a like followed by an unlike.
        page.findViewById(R.id.bbm_detail_praise).performClick();
        waitFor(() -> "已赞".equals(text(page, R.id.bbm_detail_praise_tv)));
        // About one more second (50 rounds of 20 ms) lets any late answer arrive before the final
        // state is checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.likes("sale", skill));
        assertEquals("已赞", text(page, R.id.bbm_detail_praise_tv));
        assertEquals("已有1人点赞", text(page, R.id.bbm_detail_praise_count));
    }

    @Test
    public void aHelpPostsPhotoIsUploadedWithItAndShown() throws Exception {
        long alice = users.signIn("alice");
        server.setUser(alice, "alice", 2, 1, "art");
        int help = server.addHelp(alice, "Need a calculus tutor", "twice a week", 1, 50, 7);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sum.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 40 by 30 JPEG is written and its bytes kept, so the uploaded copy can be compared
        // byte for byte.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        Files.write(picture.toPath(), bytes);
        // The write permission is granted before the publish page is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the author edits the post from its page
        BBMDetailActivity page = Robolectric.buildActivity(BBMDetailActivity.class,
                open("cmp://com.nd.sdp.component.bbm/bbm_detail?type=1&gid=" + help)).setup().get();
        waitFor(() -> "Need a calculus tutor".equals(text(page, R.id.bbm_detail_title)));
        page.supportInvalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mypublish_update).performClick();
        // The update control in the same dialog starts PublishActivity, which is built from the
        // intent it records.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        // the add cell opens the picker, whose picture the grid then shows
        GridView photos = (GridView) publish.findViewById(R.id.publish_photos_gv);
        // Position 0 is clicked while the grid holds no picture yet.
        photos.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult delivers the picker's OK result with the chosen path inside a
        // PhotoPickerResult. The grid then counts 2, the picture plus the add cell.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(
                PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2,
                new PhotoPickerResult(new ArrayList<>(Arrays.asList(picture.getPath())), false)));
        assertEquals(2, photos.getAdapter().getCount());

        ((Toolbar) publish.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_publish, 0);
        // Publishing finishes the page with a result intent that holds the saved post as bbm_info.
        waitFor(publish::isFinishing);
        BBMInfo published = (BBMInfo) shadowOf(publish).getResultIntent().getSerializableExtra("bbm_info");
        assertEquals(1, published.has_image);
        // The first component's cs_url is fetched over HTTP and must return the exact JPEG bytes
        // written above.
        HttpURLConnection image = (HttpURLConnection) new URL(published.components.get(0).cs_url).openConnection();
        assertArrayEquals(bytes, IOUtils.toByteArray(image.getInputStream()));

        // the post's page shows it
        BBMDetailActivity again = Robolectric.buildActivity(BBMDetailActivity.class,
                open("cmp://com.nd.sdp.component.bbm/bbm_detail?type=1&gid=" + help)).setup().get();
        // A fresh detail page for the same post shows one picture in its grid.
        GridView grid = (GridView) again.findViewById(R.id.bbm_detail_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }

    @Test
    public void bbmDetailOfAPostWithHoursLeftShowsTheHours() {
        users.signIn("alice");
        // The post goes in as the bbm_info extra with the seek-help type, and no server data is
        // set up, so the page shows exactly what is passed.
        BBMInfo help = new BBMInfo();
        help.author = new UserInfo();
        help.subject = "Lend me an umbrella";
        help.status = 1;
        // With expire_hour set to 5, the expiry text is given in hours rather than days.
        help.expire_hour = 5;
        BBMDetailActivity page = Robolectric.buildActivity(BBMDetailActivity.class, new Intent()
                .putExtra(BBMDetailActivity.TPYE, BBMDetailActivity.TPYE_SEEKHELP).putExtra("bbm_info", help)).setup().get();
        assertEquals("剩余5小时", text(page, R.id.bbm_detail_expire_day));
    }
}
