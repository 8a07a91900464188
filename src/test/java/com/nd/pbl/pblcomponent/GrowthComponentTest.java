/*
 * Drives the growth component's pages under Robolectric against a stub growth server, signed in as
 * the user the flower run holds. Each test gets a fresh flower run and stub server, has
 * "PblBaseUrl" point at the server, and builds a plain host Activity that pages are routed from.
 * Pages open through AppFactory, and the test builds the Activity recorded as started. Background
 * replies are awaited by polling while the main looper advances. Tear-down undoes setup in reverse
 * order, unbinding the URL before the server stops, so each test starts from an empty app factory.
 */
package com.nd.pbl.pblcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.flower.FlowerRun;
import com.nd.component.MainContainerRun;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.setting.PersonalSettingActivity;
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
import com.nd.pbl.pblcomponent.sign.Sign99uActivity;
import com.nd.pbl.pblcomponent.sign.widget.CalendarItemView;
import com.nd.pbl.pblcomponent.sign.widget.CalendarPagerAdapter;
import com.nd.pbl.pblcomponent.stubserver.GrowthServer;
import com.nd.pbl.pblcomponent.task.TaskListActivity;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.widget.TaskListView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.nd.smartcan.stubserver.Screen.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth component's pages from the app's start, signed in, against the growth service: the
 * sign page signs today in and its calendar marks the day (its days line below the calendar, its
 * button's look before and after and today's mark drawn on the page laid out at 480x800, both
 * animations played to their end), the task page shows the level and the day's task, the settings page
 * lists the user's items, the user data event answers; the growth tab shows the user's head, the
 * home's functions (four side by side at 480x800, a tap on one opening its page) and, in its zone,
 * the tasks left for the day.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthComponentTest {

    /**
     * Prefix of the growth component's page addresses; a page name such as "sign", "task" or
     * "setting" is appended to route to that page.
     */
    private static final String CMP = "cmp://com.nd.pbl.pblcomponent/";

    /**
     * Supplies the signed-in user as run.me, whose tasks, signed days and exp the server stores.
     */
    private FlowerRun run;
    /**
     * Stub growth service; tests seed functions and tasks into it before opening pages, then read
     * back signed days and exp.
     */
    private GrowthServer server;
    /**
     * Host that pages are started from and events are fired with; it is never shown itself.
     */
    private Activity activity;

    /**
     * The server must be started before binding, because its base URL is only known once it runs;
     * pages read "PblBaseUrl" when they make requests.
     */
    @Before
    public void setUp() throws Exception {
        run = FlowerRun.start();
        server = GrowthServer.start(0);
        GlobalHttpConfig.bindArgument("PblBaseUrl", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Unbinding comes first so nothing built later still points at a stopped server; the app
     * factory reset runs last, after the server and run have stopped.
     */
    @After
    public void tearDown() throws InterruptedException {
        GlobalHttpConfig.unBindArgument("PblBaseUrl");
        server.stop();
        run.stop();
        AppFactoryReset.reset();
    }

    /**
     * Polls for up to 15 s of wall time. Each pass moves the main looper clock 50 ms and sleeps 10
     * ms so worker threads can deliver replies. The final assertion re-checks the condition, so a
     * timeout fails the test instead of passing silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Closes the main page once the growth requests it started have answered (else the answer reaches a closed page). */
    private static void close(MainContainerRun main) throws Exception {
        // Gives up after 300 passes (at least 3 s of real sleep) and closes the page even if a
        // request is still running.
        for (int i = 0; i < 300 && BaseCmd.requestExecuting(null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        main.close();
    }

    /** The colour the view draws at (x, y), its page laid out at 480x800. */
    private static int drawn(Activity page, View view, int x, int y) {
        layOut(page);
        // The bitmap is sized to the view, so (x, y) must lie inside it; without the layout above,
        // a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * The router only asks the host to start an Activity, and Robolectric records the Intent
     * instead of launching it. The recorded Intent is checked against the expected class, then
     * used to build the page so its extras arrive. Each call consumes one recorded Intent.
     */
    private <T extends Activity> T open(Class<T> type, String address) {
        AppFactory.instance().goPage(activity, address);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Day of the month in the default time zone, used as the calendar cell index for today.
     */
    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void aDaySignedIsMarkedOnTheCalendarOnceAndCountsForTheTasks() throws Exception {
        // The task is seeded before any page opens, so the task list later fetches it with the
        // sign-in state applied.
        server.addTask(run.me, "Daily sign-in", "Sign in today", CMP + "sign", "doSign");
        Sign99uActivity sign = open(Sign99uActivity.class, CMP + "sign");
        ViewPager pager = (ViewPager) sign.findViewById(R.id.tablePager);
        CalendarPagerAdapter months = (CalendarPagerAdapter) pager.getAdapter();
        // The month's cells appear only after the calendar data loads; the null check stops the
        // second call from throwing while they are missing.
        waitFor(() -> months.getItemView(pager.getCurrentItem(), today()) != null
                && months.getItemView(pager.getCurrentItem(), today()).getDateType() == CalendarItemView.DateType.TODAY);
        assertFalse(months.getItemView(pager.getCurrentItem(), today()).isSigned());
        // the days line below the calendar, on the page laid out at 480x800
        layOut(sign);
        TextView days = (TextView) sign.findViewById(R.id.infoList).findViewById(R.id.text);
        int[] at = new int[2];
        days.getLocationInWindow(at);
        assertEquals("Signed in 0 days", days.getText().toString());
        // Passes only if the line has a size and lies within the 800-pixel-high screen, from y = 0
        // to its bottom edge.
        assertTrue("the days line at y=" + at[1] + ", " + days.getWidth() + "x" + days.getHeight(),
                days.getWidth() > 0 && days.getHeight() > 0 && at[1] >= 0 && at[1] + days.getHeight() <= 800);

        // the sign button shows its look before the sign-in
        GifImageView button = (GifImageView) sign.findViewById(R.id.signButton);
        // Waits for the drawable so the sampled centre pixel is the button's image; alpha 0xFF
        // means that pixel is opaque.
        waitFor(() -> button.getDrawable() != null);
        int unsigned = drawn(sign, button, button.getWidth() / 2, button.getHeight() / 2);
        assertEquals(0xFF, Color.alpha(unsigned));

        // tapped where it stands
        int[] b = new int[2];
        button.getLocationInWindow(b);
        View screen = sign.getWindow().getDecorView();
        // The press lands 5 px inside the button's top-left corner and goes through the decor
        // view, so it takes the normal touch dispatch path rather than calling the click listener
        // directly.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, b[0] + 5, b[1] + 5, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b[0] + 5, b[1] + 5, 0));
        // both animations play once and end: the success one hides and marks today, the button's
        // loads the icon it kept back
        GifImageView anim = (GifImageView) sign.findViewById(R.id.signSuccessAnim);
        waitFor(() -> anim.getDrawable() instanceof GifDrawable && anim.getVisibility() == View.GONE
                && button.getTag(R.id.signButton) == null
                && months.getItemView(pager.getCurrentItem(), today()).isSigned());
        CalendarItemView todayCell = months.getItemView(pager.getCurrentItem(), today());
        // A cell other than today's to compare with: day 1, or day 2 when today is the 1st. Their
        // (2, 2) pixels must differ, showing today's mark is drawn.
        CalendarItemView otherCell = months.getItemView(pager.getCurrentItem(), today() == 1 ? 2 : 1);
        assertTrue(todayCell.isSelected());
        assertNotEquals(drawn(sign, otherCell, 2, 2), drawn(sign, todayCell, 2, 2));
        // The button's look changes only after its animation loads the kept-back icon, so this is
        // polled against the colour sampled before the tap.
        waitFor(() -> drawn(sign, button, button.getWidth() / 2, button.getHeight() / 2) != unsigned);
        // Exactly one signed day and one sign's worth of exp prove the tap reached the service
        // once.
        assertEquals(1, server.getSignedDays(run.me).size());
        assertEquals(GrowthServer.EXP_PER_SIGN, server.getExp(run.me));

        // signed in today: the button signs nothing more
        sign.findViewById(R.id.signButton).performClick();
        // A second of looper time, then real sleep, then another idle leave room for any request
        // to go out and its reply to be handled. The day count must still be 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.getSignedDays(run.me).size());

        // Opens from the same host; the earlier sign page's Intent was already consumed by the
        // first open.
        TaskListActivity tasks = open(TaskListActivity.class, CMP + "task");
        LinearLayout list = (LinearLayout) tasks.findViewById(R.id.task_list_ll);
        waitFor(() -> list.getChildCount() == 1);
        TaskListInfo.Task task = ((TaskListView) list.getChildAt(0)).getData();
        assertEquals("Daily sign-in", task.getName());
        // After today's sign-in the task's stat is "1".
        assertEquals("1", task.getStat());
        // Card text reads "exp/needed", e.g. EXP_PER_SIGN + "/" + EXP_PER_LEVEL after one sign on
        // a fresh user.
        waitFor(() -> ((TextView) tasks.findViewById(R.id.starapp_life_task_card_exp)).getText().toString()
                .equals(GrowthServer.EXP_PER_SIGN + "/" + GrowthServer.EXP_PER_LEVEL));
    }

    @Test
    public void theSettingsPageListsTheUsersItemsAndUserDataAnswersItsLevel() throws Exception {
        PersonalSettingActivity settings = open(PersonalSettingActivity.class, CMP + "setting");
        ListView list = (ListView) settings.findViewById(R.id.starapp_life_personal_setting_list);
        // Waits for the adapter and at least two items, since both positions 0 and 1 are read
        // below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        SettingInfo.Item nick = (SettingInfo.Item) list.getAdapter().getItem(0);
        assertEquals("nickName", nick.getCode());
        assertFalse(nick.getValueText().isEmpty());
        assertEquals("sex", ((SettingInfo.Item) list.getAdapter().getItem(1)).getCode());

        // another part asks for the user's data; the answer comes as the result event
        List<Map<?, ?>> answers = new ArrayList<>();
        // A bare component whose only job is to record each event parameter it receives; every
        // other callback does nothing.
        ComponentBase listener = new ComponentBase() {
            @Override public void onInit() { }
            @Override public void onDestroy() { }
            @Override public PageWrapper getPage(Context c, PageUri pageUri) { return null; }
            @Override public void goPage(Context c, PageUri pageUri) { }
            @Override public void goPageForResult(PageUri pageUri, ICallBackListener l) { }

            @Override
            protected MapScriptable receiveEvent(Context c, String method, MapScriptable param) {
                answers.add(param);
                return null;
            }
        };
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.pbl", listener);
        AppFactory.instance().registerEvent(activity, "event_pblcomponent_get_user_data_result", "test.pbl", "onData");
        MapScriptable<String, Object> ask = new MapScriptable<>();
        // Asks for level and exp; a fresh user answers level 1 and exp 0, compared as ints.
        ask.put("fields", "level,exp");
        AppFactory.instance().triggerEvent(activity, "event_pblcomponent_get_user_data", ask);
        waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0).get("level"));
        assertEquals(0, answers.get(0).get("exp"));
    }

    @Test
    public void aBadgeSentForAFunctionOfTheGrowthHomeShowsOnTheGrowthTab() throws Exception {
        // The function is seeded with the same component name and badge id that the badge event
        // below sends.
        server.addFunction("Flowers", "cmp://com.nd.social.flower/flowerManager", "flower_received");
        MainContainerRun main = MainContainerRun.open();
        TextView badge = main.badge("成长");
        // No background means no badge is shown before the event.
        assertNull(badge.getBackground());

        // another component badges the function, as the growth component's badge event takes it
        MapScriptable<String, Object> sent = new MapScriptable<>();
        sent.put("component_name", "com.nd.social.flower");
        sent.put("badge_id", "flower_received");
        AppFactory.instance().triggerEvent(activity, "component_on_send_badge", sent);
        waitFor(() -> badge.getBackground() != null && badge.getVisibility() == View.VISIBLE);
        close(main);
    }

    @Test
    public void theGrowthTabClosedBeforeItsFunctionsArriveTakesThemQuietly() throws Exception {
        server.addFunction("Flowers", "cmp://com.nd.social.flower/flowerManager", "flower_received");
        MainContainerRun main = MainContainerRun.open();
        // the service answers only once the page is closed
        synchronized (server) {
            main.show("成长", R.id.starapp_life_fragment_func_viewPager);
            main.close();
        }
        // Passes once the late reply has been handled and no growth request is still running.
        waitFor(() -> !BaseCmd.requestExecuting(null));
    }

    /** The views with the id in the tree, in order. */
    private static void all(View view, int id, List<View> out) {
        // Pre-order walk, so a parent is added before its children and siblings keep their layout
        // order; the titles come out in function order.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void theGrowthTabShowsFourFunctionsSideBySideAndATapOpensOne() throws Exception {
        // Seeded in this order, so the second cell is "Tasks" and a tap on it must open
        // TaskListActivity.
        server.addFunction("Sign", CMP + "sign", "sign");
        server.addFunction("Tasks", CMP + "task", "task");
        server.addFunction("Settings", CMP + "setting", "setting");
        server.addFunction("Flowers", "cmp://com.nd.social.flower/flowerManager", "flower_received");
        MainContainerRun main = MainContainerRun.open();
        View functions = main.show("成长", R.id.starapp_life_fragment_func_viewPager);
        View screen = main.main.getWindow().getDecorView();
        List<View> titles = new ArrayList<>();
        waitFor(() -> {
            // The list is rebuilt on each poll because the function views may be replaced as data
            // arrives.
            titles.clear();
            all(functions, R.id.text, titles);
            return titles.size() >= 4 && "Flowers".equals(((TextView) titles.get(3)).getText().toString());
        });

        // laid out at 480x800: a row of four cells, each its column's width and one item's height
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.starapp_life_home_func_fragment_func_height);
        int[] first = new int[2];
        ((View) titles.get(0).getParent()).getLocationInWindow(first);
        for (int i = 0; i < 4; i++) {
            View cell = (View) titles.get(i).getParent();
            int[] at = new int[2];
            cell.getLocationInWindow(at);
            String where = i + ": " + at[0] + "," + at[1] + " " + cell.getWidth() + "x" + cell.getHeight();
            // Cells sit at x = 0, 120, 240 and 360, all on the first cell's row, each one item
            // high and fully on screen.
            assertEquals(where, 120, cell.getWidth());
            assertEquals(where, height, cell.getHeight());
            assertEquals(where, i * 120, at[0]);
            assertEquals(where, first[1], at[1]);
            assertTrue(where, at[1] >= 0 && at[1] + cell.getHeight() <= 800);
        }

        // the second cell tapped where it stands opens its function's page
        View tasks = (View) titles.get(1).getParent();
        int[] at = new int[2];
        tasks.getLocationInWindow(at);
        // Taps the centre of the second cell, e.g. x = 120 + 60 = 180.
        float x = at[0] + tasks.getWidth() / 2f;
        float y = at[1] + tasks.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // the function's address is resolved on a worker thread before the page starts
        Intent opened = null;
        // Up to 500 passes of 20 ms (about 10 s). idle() runs posted work without advancing the
        // clock, letting the worker's result start the page.
        for (int i = 0; i < 500 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(main.main).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(TaskListActivity.class.getName(), opened.getComponent().getClassName());
        close(main);
    }

    @Test
    public void theGrowthTabShowsTheUsersHeadFunctionsAndZone() throws Exception {
        server.addFunction("Flowers", "cmp://com.nd.social.flower/flowerManager", "flower_received");
        server.addTask(run.me, "Daily sign-in", "Sign in today", CMP + "sign", "doSign");
        MainContainerRun main = MainContainerRun.open();
        // show() switches to the growth tab and returns the view with the given id from it.
        TextView name = (TextView) main.show("成长", R.id.starapp_life_fragment_head_name);
        assertNotNull(name);
        // The head must show the signed-in user's own nickname once the tab loads it.
        String me = UCManager.getInstance().getCurrentUser().getUserInfo().getNickName();
        waitFor(() -> me.equals(name.getText().toString()));

        View functions = MainContainerRun.find(main.main.findViewById(com.nd.component.R.id.main_frame_layout),
                R.id.starapp_life_fragment_func_viewPager);
        // Waits for the first function title to appear, since functions come from the server.
        waitFor(() -> MainContainerRun.find(functions, R.id.text) != null);
        assertEquals("Flowers", ((TextView) MainContainerRun.find(functions, R.id.text)).getText().toString());

        LinearLayout zone = (LinearLayout) MainContainerRun.find(main.main.findViewById(com.nd.component.R.id.main_frame_layout),
                R.id.starapp_life_fragment_dynamic_task_ll);
        // One seeded task means exactly one row in the zone.
        waitFor(() -> zone.getChildCount() == 1);
        assertEquals("Daily sign-in", ((TextView) zone.getChildAt(0).findViewById(R.id.starapp_life_task_item_title))
                .getText().toString());
        close(main);
    }
}
