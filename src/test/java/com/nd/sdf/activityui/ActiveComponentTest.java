package com.nd.sdf.activityui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.module.area.Area;
import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.sdf.activityui.ui.activity.ActActivity;
import com.nd.sdf.activityui.ui.activity.ActActivityDetail;
import com.nd.sdf.activityui.ui.activity.ActActivityUserListActivity;
import com.nd.sdf.activityui.ui.activity.ActMyActivity;
import com.nd.sdf.activityui.ui.widget.ActAreaListPopupWin;
import com.nd.sdf.activityui.upload.ActImageManage;
import com.nd.sdf.stubserver.ActivityServer;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity component (com.nd.social.activity, registered from the app config) against the
 * activity service: the activity list, an activity's detail and joining it, a user's own
 * activities.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveComponentTest {

    /**
     * Prefix shared by every routed address; page names such as actList, actDetail and actMyList
     * are appended to it, with any query after them.
     */
    private static final String CMP = "cmp://com.nd.social.activity/";

    private ActivityServer server;
    private SignIn users;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // alice is the user the pages act as; the join test expects the id from ActUICfg.getUid()
        // to be the only participant.
        users = SignIn.start();
        users.signIn("alice");
        // start(0) is given no fixed port, so the URL the pages use is read back with getBaseUrl
        // rather than built from that argument, and it is bound before any page is built.
        server = ActivityServer.start(0);
        GlobalHttpConfig.bindArgument("ActivityBaseUrl", server.getBaseUrl());
        // A bare host activity that goPage starts pages from; its shadow records each started
        // intent for open to read.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        GlobalHttpConfig.unBindArgument("ActivityBaseUrl");
        server.stop();
        users.stop();
        // Resets the app factory after each test, so the routing of one test does not carry into
        // the next.
        AppFactoryReset.reset();
    }

    /**
     * Formats now plus offsetDays whole days to the minute, in the default time zone: day(1) is
     * this time tomorrow and day(-1) this time yesterday. Because 86400000L is a long, the product
     * is computed in long arithmetic and cannot overflow int.
     */
    private static String day(int offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    /**
     * Routes address from the host activity and asserts that the router started exactly the
     * expected page class. It then builds that page from the started intent through setup, which
     * runs create, start and resume, so the intent's extras reach the page.
     */
    private Activity open(Class<? extends Activity> type, String address) {
        AppFactory.instance().goPage(activity, address);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Polls for up to ten seconds, idling the main looper between checks so that results posted by
     * background requests are delivered. The final idle and assertTrue fail the test if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Collects, in adapter order, the names of items that are ActivityModule and skips every other
     * item, such as header rows. A missing adapter gives an empty list, so waitFor can poll before
     * the list is filled.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ActivityModule) {
                names.add(((ActivityModule) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private static ListView listOf(Activity page) {
        // actListView is a wrapper; the ListView that holds the rows is the android.R.id.list view
        // inside it.
        return (ListView) page.findViewById(R.id.actListView).findViewById(android.R.id.list);
    }

    @Test
    public void actListShowsTheServiceActivitiesNewestFirstAndOpensADetail() throws Exception {
        // Hiking starts tomorrow and Chess started yesterday. Hiking is added first, yet the page
        // is expected to list Chess first.
        server.addActivity(99, "Hiking", "Hiking together", "Hills", day(1), day(2), 0, false);
        server.addActivity(99, "Chess", "Chess together", "Room 2", day(-1), day(1), 10, false);

        Activity page = open(ActActivity.class, CMP + "actList");
        ListView list = listOf(page);
        waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("Chess", "Hiking"), names(list));

        // a row click (the list's first row is the refresh header) opens that activity's detail
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ActActivityDetail.class.getName(), detail.getComponent().getClassName());
        // ACTIVITY_ID is a string extra, so the id is compared as "2". Chess, the second activity
        // added and the first row, is expected to carry that id.
        assertEquals("2", detail.getStringExtra("ACTIVITY_ID"));
    }

    @Test
    public void actDetailShowsTheActivityAndJoinsIt() throws Exception {
        // The limit argument 3 reappears below as the second format argument of act_str_join_info,
        // with the joined count, 0 before joining, as the first.
        String id = server.addActivity(99, "Hiking", "Hiking together", "Hills", day(1), day(2), 3, false);

        // The actId query parameter carries the id into the detail page.
        Activity page = open(ActActivityDetail.class, CMP + "actDetail?actId=" + id);
        // the detail tab's views are made once the detail has loaded
        waitFor(() -> page.findViewById(R.id.act_tv_detail_name) != null
                && "Hiking".equals(((TextView) page.findViewById(R.id.act_tv_detail_name)).getText().toString()));
        TextView joined = (TextView) page.findViewById(R.id.act_tv_detail_join_num);
        Button join = (Button) page.findViewById(R.id.act_btn_detail_join);
        // The expected text is built from the same format resource, so the check does not depend
        // on the string's wording; the count is passed as an int and the limit as a string.
        assertEquals(page.getString(R.string.act_str_join_info, 0, "3"), joined.getText().toString());
        assertTrue(join.isEnabled());

        join.performClick();
        // The wait ends when the button reads act_str_joined. After that the button is disabled,
        // the count becomes 1, and the server holds only the signed-in user.
        waitFor(() -> page.getString(R.string.act_str_joined).equals(join.getText().toString()));
        assertFalse(join.isEnabled());
        assertEquals(page.getString(R.string.act_str_join_info, 1, "3"), joined.getText().toString());
        assertEquals(Collections.singletonList(ActUICfg.getUid()), server.participants(id));
    }

    @Test
    public void joiningAnActivityThatFilledMeanwhileShowsTheServiceRefusal() throws Exception {
        // A limit of 1, so one other join fills the activity.
        String id = server.addActivity(99, "Dinner", "Dinner together", "Hall", day(1), day(2), 1, false);

        Activity page = open(ActActivityDetail.class, CMP + "actDetail?actId=" + id);
        waitFor(() -> page.findViewById(R.id.act_tv_detail_name) != null && "Dinner".equals(
                ((TextView) page.findViewById(R.id.act_tv_detail_name)).getText().toString()));
        Button join = (Button) page.findViewById(R.id.act_btn_detail_join);
        // The page must show the activity as joinable before the server is changed behind it.
        waitFor(join::isEnabled);

        // User 99 takes the only place after the page loaded, so the page still offers the join
        // when it is clicked.
        server.join(id, 99);
        join.performClick();
        // The refusal shows as the ACT_ACTIVITY_FULL toast. The button stays enabled and the
        // server's participants stay just user 99.
        waitFor(() -> page.getString(R.string.ACT_ACTIVITY_FULL).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(join.isEnabled());
        assertEquals(Collections.singletonList(99L), server.participants(id));
    }

    @Test
    public void actDetailParticipantsTabListsWhoJoinedAndOpensTheUserList() throws Exception {
        String id = server.addActivity(99, "Hiking", "Hiking together", "Hills", day(1), day(2), 0, false);
        server.join(id, 5);
        server.join(id, 7);

        Activity page = open(ActActivityDetail.class, CMP + "actDetail?actId=" + id);
        // vpZone is the detail's tab pager; the test waits for its adapter before it reads tab
        // titles.
        ViewPager tabs = (ViewPager) page.findViewById(R.id.vpZone);
        waitFor(() -> tabs.getAdapter() != null);
        assertEquals(page.getString(R.string.act_str_tab_partake), tabs.getAdapter().getPageTitle(1));
        // Index 1 is the participants tab, as the title check above confirms.
        tabs.setCurrentItem(1);
        GridView grid = (GridView) page.findViewById(R.id.act_lv_detail_partake);
        List<String> joined = new ArrayList<>();
        // Each poll rebuilds the uid list from scratch and leaves out entries starting with
        // fakeuid, so the wait ends once at least one real participant is shown.
        waitFor(() -> {
            joined.clear();
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                String uid = ((ActActivityUserModule) grid.getAdapter().getItem(i)).getUid();
                if (!uid.startsWith("fakeuid")) {
                    joined.add(uid);
                }
            }
            return !joined.isEmpty();
        });
        // The later join, user 7, is listed before user 5.
        assertEquals(Arrays.asList("7", "5"), joined);

        // The more control opens the user list with the activity id as the ACTIVITY_ID string
        // extra.
        page.findViewById(R.id.iv_act_view_activity_partake_more).performClick();
        Intent users = shadowOf(page).getNextStartedActivity();
        assertEquals(ActActivityUserListActivity.class.getName(), users.getComponent().getClassName());
        assertEquals(id, users.getStringExtra("ACTIVITY_ID"));
    }

    @Test
    public void actDetailWithoutAnIdOpensNothing() {
        AppFactory.instance().goPage(activity, CMP + "actDetail");
        // Without actId the router starts nothing, so the host activity records no intent.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void actMyListShowsTheActivitiesTheUserJoined() throws Exception {
        String hiking = server.addActivity(99, "Hiking", "Hiking together", "Hills", day(1), day(2), 0, false);
        server.addActivity(99, "Chess", "Chess together", "Room 2", day(1), day(2), 0, false);
        // Only Hiking has user 5 as a participant, so the page for uid=5 must show exactly one row
        // and must not show Chess.
        server.join(hiking, 5);

        Activity page = open(ActMyActivity.class, CMP + "actMyList?uid=5");
        ListView list = listOf(page);
        waitFor(() -> names(list).size() == 1);
        assertEquals(Collections.singletonList("Hiking"), names(list));
    }

    @Test
    public void theAreaPickerListsTheKeptAreas() throws Exception {
        ActAreaListPopupWin picker = pickerWithAKeptArea();
        ListView areas = (ListView) picker.getContentView().findViewById(R.id.listView_area_list);
        // Two rows are expected, although only one area, Hills, is kept.
        waitFor(() -> areas.getAdapter().getCount() == 2);
        assertEquals(2, areas.getCount());
    }

    @Test
    public void theAreaPickerTellsWhenItsAreasAreLoaded() throws Exception {
        ActAreaListPopupWin picker = pickerWithAKeptArea();
        // isLoaded turning true is the picker's signal that its areas are in.
        waitFor(picker::isLoaded);
    }

    @Test
    public void aLargePictureResizedForUploadGivesItsScaledCopy() throws Exception {
        File picture = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 1280 by 960 JPEG is written to a temp file, so reSizeImage reads a real file
            // from disk.
            Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap resized = BitmapFactory.decodeFile(ActImageManage.reSizeImage(picture.getPath(), ActImageManage.IMAGE_SIZE_640));
        // The source is 4:3, yet both sides are expected to be 640, so IMAGE_SIZE_640 yields a 640
        // by 640 bitmap here.
        assertEquals(640, resized.getWidth());
        assertEquals(640, resized.getHeight());
    }

    /** Keeps one area, "Hills", then opens the area picker. */
    private ActAreaListPopupWin pickerWithAKeptArea() {
        Area hills = new Area();
        hills.setAreaId(3L);
        hills.setAreaName("Hills");
        ResultAreaList kept = new ResultAreaList();
        kept.setList(Collections.singletonList(hills));
        // The area is stored through the SDK's area service before the picker is built, so the
        // picker's load finds Hills.
        ActivitySdkFactory.getInstance().getAreaService().saveAreas(kept);

        return new ActAreaListPopupWin(activity, null, 300, 400, null);
    }
}
