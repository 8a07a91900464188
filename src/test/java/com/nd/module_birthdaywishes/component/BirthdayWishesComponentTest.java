/*
 * Drives the birthday wishes component through AppFactory against a BirthdayServer whose address
 * is bound to the component's service setting, with SignIn supplying users. Some tests look up
 * pages and send events straight to the component, and one calls BirthdayWishesOperator. The rest
 * open pages with goPage, build the started activity and use waitUntil to wait for its requests to
 * land before tapping rows and buttons. Every test starts fresh servers; tearDown unbinds the
 * argument and resets AppFactory.
 */
package com.nd.module_birthdaywishes.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_birthdaywishes.R;

import com.nd.module_birthdaywishes.common.constant.BirthdayWishesConstant;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesFactory;
import com.nd.module_birthdaywishes.controller.operator.BirthdayWishesOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessCount;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLog;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.BirthdayWishesUser;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.stubserver.BirthdayServer;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessListActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesUsersActivity;
import com.nd.module_birthdaywishes.view.widget.BirthdayWishesUserItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * BirthdayWishesComponent (com.nd.social.birthdaywishes, registered from the app config): its
 * pages and events, and the bless rules through the module's own request code against the
 * stand-in service its service setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayWishesComponentTest {

    private BirthdayServer server;
    private SignIn signIn;

    private BirthdayWishesComponent component;

    @Before
    public void setUp() throws Exception {
        signIn = SignIn.start();
        server = BirthdayServer.start(0);
        // the component's PROPERTY_BASE_URL service setting is ${BirthdayWishesBaseUrl}
        GlobalHttpConfig.bindArgument("BirthdayWishesBaseUrl", server.getBaseUrl());
        // The cast holds because this id resolves to BirthdayWishesComponent; the tests call
        // getPage and receiveEvent on it directly.
        component = (BirthdayWishesComponent) AppFactory.instance().getComponent("com.nd.social.birthdaywishes");
    }

    @After
    public void tearDown() throws Exception {
        // The argument is unbound before the server stops, so later tests never resolve the
        // setting to this test's address.
        GlobalHttpConfig.unBindArgument("BirthdayWishesBaseUrl");
        server.stop();
        signIn.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void pagesOpenTheirActivities() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from a plain Activity lets its shadow report the intent that goPage started.
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.birthdaywishes/birthdaywishes_users");
        assertEquals(BirthdayWishesUsersActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getPage returns the page's intent without starting it; the page name here is upper-case.
        assertEquals(BirthdayWishesBlessListActivity.class.getName(), component.getPage(activity,
                new PageUri("cmp://com.nd.social.birthdaywishes/BIRTHDAYWISHES_BLESS_LIST")).getClassName());
        // A page name the component does not handle gives null.
        assertNull(component.getPage(activity, new PageUri("cmp://com.nd.social.birthdaywishes/other")));
    }

    @Test
    public void eventsOpenPagesAndBroadcastTheFlowerRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called on the component directly with empty parameters; it still starts the bless list
        // page.
        component.receiveEvent(activity, "gotoBirthdayWishesBlessListPage", new MapScriptable());
        assertEquals(BirthdayWishesBlessListActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A one-element array lets the anonymous receiver hand the value back to the test.
        final String[] got = new String[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringExtra(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID);
            }
        }, new IntentFilter(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.ACTION_REFRESH_FLOWER_COMPLETE));
        MapScriptable param = new MapScriptable();
        // The uid is sent as the long 42; the receiver reads it as a string extra and gets "42".
        param.put(BirthdayWishesConstant.BIRTHDAYWISHES_COMPLETE.EXTRA_UID, 42L);
        // the component registers itself for this event at start
        AppFactory.instance().triggerEvent(activity, "f_refresh_flower_receive_count", param);
        // local broadcasts are delivered through the main looper
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", got[0]);
    }

    @Test
    public void aUserBlessesOncePerDayAndTheLogsPageByYear() throws Exception {
        // Birthdays are stored as MM-dd, so star's birthday is today.
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        // add registers star without signing in; signIn signs ann in and returns her id, so the
        // requests below run as ann.
        String star = String.valueOf(signIn.add("star"));
        String ann = String.valueOf(signIn.signIn("ann"));
        server.addUser(star, "Star", "Dev", today);
        // Ann's birthday must not fall on today, so when today is 01-01 it moves to 01-02.
        server.addUser(ann, "Ann", "Dev", "01-01".equals(today) ? "01-02" : "01-01");
        BirthdayWishesOperator op = BirthdayWishesFactory.instance.getTaskBirthdayOperator();

        BirthdayWishesUsers users = op.getBirthdayUsers();
        // Only star is listed, because only star's birthday is today, and ann has not blessed star
        // yet.
        assertEquals(1, users.getItems().size());
        assertFalse(users.getItems().get(0).getBless_info().isBlessed());

        BirthdayWishesBless bless = op.doBirthdayWishesBless(star);
        assertEquals("1", bless.getBless_count());
        assertTrue(op.getBirthdayWishesBlessInfo(star).isBlessed());
        // A second bless on the same day arrives as a ResourceException whose extra error info
        // carries the service's code.
        try {
            op.doBirthdayWishesBless(star);
            fail("a second bless on the same day is refused");
        } catch (ResourceException e) {
            assertEquals("IMB/HAS_BLESSED", e.getExtraErrorInfo().getCode());
        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        BirthdayWishesBlessLogs logs = op.getBirthdayWishesBlessLogs(star, year, 0, 20);
        assertEquals(1, logs.getTotal());
        assertEquals("Ann", logs.getItems().get(0).getReal_name());
        // No bless was made last year, so that year's logs report not available.
        assertFalse(op.getBirthdayWishesBlessLogs(star, year - 1, 0, 20).isAvailable());
        assertEquals(1, op.getBirthdayWishesHistory(star).getItems().get(0).getBless_count());
    }

    /**
     * Each pass advances the main looper's clock by 100 ms so that posted and delayed work runs,
     * then gives background requests 20 ms. After 10 s the final assert fails.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opens a component page by name from a plain launcher, checks that goPage started the
     * expected activity type, and builds that activity from the started intent.
     */
    private static <T extends Activity> T open(Class<T> type, String page) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.social.birthdaywishes/" + page);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Signs ann in and opens the users page, laid out with its one row: star, whose birthday is today. */
    private BirthdayWishesUsersActivity usersPageWithStarsBirthdayToday(String star) throws Exception {
        signIn.signIn("ann");
        server.addUser(star, "Star", "Dev", new SimpleDateFormat("MM-dd").format(new Date()));
        BirthdayWishesUsersActivity page = open(BirthdayWishesUsersActivity.class, "birthdaywishes_users");
        final RecyclerView users = (RecyclerView) page.findViewById(R.id.rv_users);
        waitUntil(() -> users.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list creates its child views; callers then reach star's row
        // through getChildAt(0).
        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        return page;
    }

    @Test
    public void theUsersPageShowsTheBannerOnceTheDaysBlessIsDone() throws Exception {
        // star's id comes from add and is passed in, while the helper signs ann in as the one who
        // blesses.
        BirthdayWishesUsersActivity page = usersPageWithStarsBirthdayToday(String.valueOf(signIn.add("star")));
        final RecyclerView users = (RecyclerView) page.findViewById(R.id.rv_users);
        View banner = page.findViewById(R.id.complete_view);
        // The banner stays hidden until the day's blessing is done.
        assertEquals(View.GONE, banner.getVisibility());

        users.getChildAt(0).findViewById(R.id.btn_bless).performClick();
        // Blessing star, the only user whose birthday is today, completes the day's blessing, so
        // the banner appears with the task-over title.
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.birthdaywishes_bless_task_over),
                ((TextView) banner.findViewById(R.id.tv_bless_title)).getText().toString());
    }

    @Test
    public void aUserWithoutBlessInfoIsBlessedAndItsFailureRestoresTheItem() throws Exception {
        String star = String.valueOf(signIn.add("star"));
        BirthdayWishesUsersActivity page = usersPageWithStarsBirthdayToday(star);
        final RecyclerView users = (RecyclerView) page.findViewById(R.id.rv_users);
        // After layout, the first child is star's row, a BirthdayWishesUserItem.
        BirthdayWishesUserItem item = (BirthdayWishesUserItem) users.getChildAt(0);
        BirthdayWishesUser bare = new BirthdayWishesUser();
        bare.setUser_id(star);
        bare.setReal_name("Star");
        // bare has no bless info set; tapping its bless button still sends the bless and brings up
        // the banner.
        item.setData(bare);

        View banner = page.findViewById(R.id.complete_view);
        item.findViewById(R.id.btn_bless).performClick();
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        // a bless the service fails, here for a user it does not know, offers the bless again
        BirthdayWishesUser gone = new BirthdayWishesUser();
        // gone is registered with SignIn but never added to the server.
        gone.setUser_id(String.valueOf(signIn.add("gone")));
        gone.setReal_name("Gone");
        item.setData(gone);
        final View bless = item.findViewById(R.id.btn_bless);
        bless.performClick();
        // Waits for the bless button to show again, then checks that the send-flowers button stays
        // hidden, so the item is back to its unblessed look.
        waitUntil(() -> bless.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, item.findViewById(R.id.btn_send_flowers).getVisibility());
    }

    @Test
    public void theBlessListOffersThePastYearsAndOpensTheirBlessings() throws Exception {
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // ann is signed in, so the pages below run as her.
        String ann = String.valueOf(signIn.signIn("ann"));
        String bob = String.valueOf(signIn.add("bob"));
        server.addUser(ann, "Ann", "Dev", "03-04");
        server.addUser(bob, "Bob", "Dev", "05-06");
        // Records one bless from last year; that year's page below lists it under Bob.
        server.addPastBless(ann, bob, lastYear);

        BirthdayWishesBlessListActivity page = open(BirthdayWishesBlessListActivity.class, "BIRTHDAYWISHES_BLESS_LIST");
        ListView years = (ListView) page.findViewById(R.id.lv_history);
        // Only last year has a bless, so the history list has a single row.
        waitUntil(() -> years.getAdapter().getCount() == 1);
        assertEquals(lastYear, ((BirthdayWishesBlessCount) years.getAdapter().getItem(0)).getBless_year());
        // getView builds the row, whose count text is the history count string formatted with 1.
        View row = years.getAdapter().getView(0, null, years);
        assertEquals(page.getString(R.string.birthdaywishes_history_bless_count, 1),
                ((TextView) row.findViewById(R.id.tv_bless_count)).getText().toString());

        // Tapping the row starts the bless list activity again, with the year in
        // EXTRA_BIRTHDAY_YEAR.
        row.performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(lastYear, started.getIntExtra(BirthdayWishesBlessListActivity.EXTRA_BIRTHDAY_YEAR, 0));
        BirthdayWishesBlessListActivity yearPage = Robolectric.buildActivity(BirthdayWishesBlessListActivity.class,
                started).setup().get();
        ListView blessings = (ListView) yearPage.findViewById(R.id.lv_bless);
        // Built from that intent, the page lists that year's blessings: the one from Bob.
        waitUntil(() -> blessings.getAdapter().getCount() == 1);
        assertEquals("Bob", ((BirthdayWishesBlessLog) blessings.getAdapter().getItem(0)).getReal_name());
    }
}
