/*
 * Drives the lottery component's pages and its SDK against a LotteryServer linked to a FlowerRun
 * server, where chances are given with giveItems of type TYPE. Each test seeds a turn, prize
 * categories and prizes, and gives chances. It then either opens pages through AppFactory's goPage
 * and the intent that call starts, or calls LotteryManager's jackpot service directly. It checks
 * both what the pages show and what the server recorded. waitFor pumps the main looper with a
 * moving clock because loads come back asynchronously, and several helpers read private page
 * fields by name through ReflectionHelpers. The last tests cover the winners detail page: paging,
 * switching prize mid-load, and closing mid-load.
 */
package com.nd.android.u.tast.lottery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.flower.FlowerRun;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.stubserver.LotteryServer;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.adapter.MyLotteryRecordListAdapter;
import com.nd.android.u.tast.lottery.activity.LotteryResultActivity;
import com.nd.android.u.tast.lottery.activity.LotteryResultPickerActivity;
import com.nd.android.u.tast.lottery.activity.MyLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.activity.PrizeClassRecordDetailActivity;
import com.nd.android.u.tast.lottery.activity.RecentLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.view.HorizontalListView;
import com.nd.android.u.tast.lottery.view.PrizePanelView;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lottery component (com.nd.social.lottery, registered from the app config) against the lottery
 * service, a signed-in user's chances being backpack items of the lottery type.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryComponentTest {

    /**
     * Address prefix for goPage; each test appends a page name such as "main" or "lotteryRecord".
     */
    private static final String CMP = "cmp://com.nd.social.lottery/";
    /**
     * The same type is used for the chances given with giveItems, for addTurn and for each draw.
     * The server matches chances to draws by it, so all three must agree.
     */
    private static final int TYPE = 10000;

    private FlowerRun run;
    private LotteryServer lottery;
    /**
     * A plain host activity from which goPage starts the component's pages.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        run = FlowerRun.start();
        // The lottery server is given run.server, so a draw uses up the chance held there;
        // getAmount shows 0 after the draw.
        lottery = LotteryServer.start(0, run.server);
        // Binds the base URL that the lottery SDK's requests resolve against. tearDown unbinds it.
        GlobalHttpConfig.bindArgument("LotteryBaseUrl", lottery.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws InterruptedException {
        GlobalHttpConfig.unBindArgument("LotteryBaseUrl");
        lottery.stop();
        run.stop();
        AppFactoryReset.reset();
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait is capped at 15 seconds. Each round advances the looper clock by 100 ms, so
        // that delayed posts become due, and sleeps so background loads can finish. If the cap is
        // reached, the final assertTrue fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * goPage must start exactly the expected page class. That page is then built from the same
     * intent, so its extras reach the new activity.
     */
    private <T extends Activity> T open(Class<T> type, String address) {
        AppFactory.instance().goPage(activity, address);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The next page the activity started for a result of that type, if any. */
    private static Intent startedForResult(ShadowActivity shadow, Class<?> type) {
        Intent next;
        // Drains the queue of started activities. Intents of other classes are discarded on the
        // way, and null is returned while the page has not started yet, so waitFor simply retries.
        while ((next = shadow.getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static MyLotteryRecordListAdapter adapterOf(MyLotteryRecordListActivity page) {
        // mAdapter may still be null before the first load completes, which is why the waits check
        // for null first.
        return ReflectionHelpers.getField(page, "mAdapter");
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aDrawGivesThePrizeShownInTheRecordsAndNoChanceLeftRefusesTheNext() throws Exception {
        long turn = lottery.addTurn(TYPE, "Spring");
        // The last argument is the stock: 3 here, which the single draw reduces to 2.
        long cate = lottery.addCategory(turn, "Flowers", 1, 1, 3);
        lottery.addPrize(turn, cate, "Five flowers", LotteryServer.PRIZE_VIRTUAL, null);
        run.server.giveItems(run.me, TYPE, 1);

        LotMainActivity main = open(LotMainActivity.class, CMP + "main");
        // Waits until the count text starts with "1", the single chance given, and the start
        // button is enabled; only then can the draw be clicked.
        waitFor(() -> text(main, R.id.txt_count).startsWith("1") && main.findViewById(R.id.ll_start_lot).isEnabled());
        // the wheel shows the jackpot's category in its slots
        assertEquals("Flowers", ((PrizePanelView) main.findViewById(R.id.ll_lot20)).getName().toString());

        main.findViewById(R.id.ll_start_lot).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. The short-circuit stops
        // later polls from draining the queue again.
        waitFor(() -> started[0] != null || (started[0] = startedForResult(shadow, LotteryResultActivity.class)) != null);
        Intent resultPage = started[0];
        // The result page reads the drawn result from this extra key.
        LotteryResult result = (LotteryResult) resultPage.getSerializableExtra(".KEY_LOTTERY_RESULT");
        assertEquals("Five flowers", result.getPrizeName());
        assertEquals(cate, result.getCateId());

        // the service recorded the draw, used the chance and took the prize from the stock
        List<Map<String, Object>> records = lottery.getRecords(run.me);
        assertEquals(1, records.size());
        assertEquals("Five flowers", records.get(0).get("prize_name"));
        assertEquals(0, run.server.getAmount(run.me, TYPE));
        // The category started with 3 in stock, so one draw leaves 3 − 1 = 2.
        assertEquals(2, lottery.getStock(turn, cate));

        // back from the result page, no chance is left: the page refuses the next draw
        shadow.receiveResult(resultPage, Activity.RESULT_OK, null);
        main.findViewById(R.id.ll_start_lot).performClick();
        assertEquals(main.getString(R.string.lot_fail_notimes), ShadowToast.getTextOfLatestToast());
        assertEquals(1, lottery.getRecords(run.me).size());

        // my records and the winners of the lottery
        MyLotteryRecordListActivity mine = open(MyLotteryRecordListActivity.class, CMP + "myLotteryRecord");
        waitFor(() -> adapterOf(mine) != null && adapterOf(mine).getCount() == 1);
        LotteryRecord mineFirst = adapterOf(mine).getItem(0);
        assertEquals("Five flowers", mineFirst.getPrizeName());
        // A virtual prize is recorded as claimed right after the draw, with nothing further to do.
        assertEquals(LotteryServer.STATUS_CLAIMED, mineFirst.getStatus());

        RecentLotteryRecordListActivity winners = open(RecentLotteryRecordListActivity.class, CMP + "lotteryRecord");
        ListView winnerList = (ListView) winners.findViewById(R.id.lot_listview);
        // Two rows means one head row, then one row for the prize won.
        waitFor(() -> winnerList.getAdapter().getCount() == 2);
        ListAdapter adapter = winnerList.getAdapter();
        assertTrue(((RecentLotteryRecord) adapter.getItem(0)).isHead());
        RecentLotteryRecord row = (RecentLotteryRecord) adapter.getItem(1);
        assertEquals("Five flowers", row.getPrizeName());
        assertEquals(run.me, row.getUserLotteryRecordList().get(0).getUid());
    }

    @Test
    public void aDrawOfferingTwoPrizesIsClaimedWithThePickedOneAndNoChanceIsRefused() throws Exception {
        long turn = lottery.addTurn(TYPE, "Summer");
        long cate = lottery.addCategory(turn, "Pick one", 2, 1, 2);
        lottery.addPrize(turn, cate, "Mug", LotteryServer.PRIZE_BY_POST, null);
        lottery.addPrize(turn, cate, "Ten flowers", LotteryServer.PRIZE_VIRTUAL, null);
        run.server.giveItems(run.me, TYPE, 1);
        // The draw is made through the SDK directly. needPickPrize is true because this category
        // offers two prizes.
        LotteryResult drawn = LotteryManager.INSTANCE.getJackpotService().lottery(turn, TYPE);
        assertTrue(drawn.needPickPrize());

        // The picker is built straight from an intent carrying the drawn result, under the same
        // extra key the main page uses.
        Intent intent = new Intent(activity, LotteryResultPickerActivity.class);
        intent.putExtra(".KEY_LOTTERY_RESULT", drawn);
        LotteryResultPickerActivity picker = Robolectric.buildActivity(LotteryResultPickerActivity.class, intent)
                .setup().get();
        // The second gift view picks "Ten flowers", the second prize added. The receive button
        // then claims it, and the page finishes once the claim is done.
        picker.findViewById(R.id.gift_view2).performClick();
        picker.findViewById(R.id.btn_recv_prize).performClick();
        waitFor(picker::isFinishing);

        Map<String, Object> record = lottery.getRecords(run.me).get(0);
        // The record carries the picked prize, not the first one offered.
        assertEquals("Ten flowers", record.get("prize_name"));
        assertEquals(LotteryServer.STATUS_CLAIMED, record.get("status"));
        assertEquals(picker.getString(R.string.lot_receive_succ, "Ten flowers"), ShadowToast.getTextOfLatestToast());

        // the chance is used: the service refuses the next draw
        try {
            // The only chance was used by the earlier draw, so the service answers with a
            // DaoException instead of a result.
            LotteryManager.INSTANCE.getJackpotService().lottery(turn, TYPE);
            fail("a draw without a chance");
        } catch (DaoException e) {
            assertEquals("LOTTERY/NO_CHANCE", e.getExtraErrorInfo().getCode());
        }
    }

    @Test
    public void aClaimStillWaitingForItsBusinessStopsWithItsPage() {
        // The result is built locally with setType(3) and a prize name; no server draw is
        // involved.
        LotteryResult waiting = new LotteryResult();
        waiting.setType(3);
        waiting.setPrizeName("Mug");
        Intent intent = new Intent(activity, LotteryResultActivity.class);
        intent.putExtra(".KEY_LOTTERY_RESULT", waiting);
        ActivityController<LotteryResultActivity> page = Robolectric.buildActivity(LotteryResultActivity.class, intent).setup();
        page.get().findViewById(R.id.btn_recv_prize).performClick();
        // the page goes (a rotation, say) while the claim is polled once a second for five seconds
        page.pause().stop().destroy();
        // Six seconds of looper time outlasts the polling, so any toast the destroyed page still
        // tried to show would be counted here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void myRecordsComeWithAPullUpAfterAFirstLoadWithoutNetwork() throws Exception {
        long turn = lottery.addTurn(TYPE, "Autumn");
        long cate = lottery.addCategory(turn, "Flowers", 1, 1, 3);
        lottery.addPrize(turn, cate, "Five flowers", LotteryServer.PRIZE_VIRTUAL, null);
        run.server.giveItems(run.me, TYPE, 1);
        // The draw happens before the page opens, so there is one record to load later.
        LotteryManager.INSTANCE.getJackpotService().lottery(turn, TYPE);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline load.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the page's first load shows the network-error toast instead of
        // loading.
        shadowOf(network).setActiveNetworkInfo(null);
        MyLotteryRecordListActivity mine = open(MyLotteryRecordListActivity.class, CMP + "myLotteryRecord");
        assertEquals(mine.getString(R.string.lot_network_error), ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        // Calls the pull-up load directly instead of performing the gesture. With the network
        // back, it brings the one record in.
        mine.loadData(MyLotteryRecordListActivity.LoadType.PULL_UP);
        waitFor(() -> adapterOf(mine) != null && adapterOf(mine).getCount() == 1);
        assertEquals("Five flowers", adapterOf(mine).getItem(0).getPrizeName());
    }

    /** Draws count prizes of a new one-prize category of the first rank, all for the signed-in user. */
    private void winners(long turn, String prize, int count) throws Exception {
        // The category's stock equals count, so the count draws below each find a prize. The user
        // is given exactly count chances.
        lottery.addPrize(turn, lottery.addCategory(turn, prize, 1, 1, count), prize, LotteryServer.PRIZE_VIRTUAL, null);
        run.server.giveItems(run.me, TYPE, count);
        for (int i = 0; i < count; i++) {
            LotteryManager.INSTANCE.getJackpotService().lottery(turn, TYPE);
        }
    }

    /** The first rank's winners page, opened from the winners list, with its first page shown. */
    private PrizeClassRecordDetailActivity firstRanksWinners(int firstPage) throws Exception {
        // The page is built from the intent the winners list starts, then waited on until its
        // first load has shown firstPage rows.
        PrizeClassRecordDetailActivity detail = Robolectric.buildActivity(PrizeClassRecordDetailActivity.class,
                firstRanksWinnersOpened()).setup().get();
        ListAdapter rows = ReflectionHelpers.getField(detail, "mAdapter");
        waitFor(() -> rows.getCount() == firstPage);
        return detail;
    }

    /** The first rank's winners page as the winners list opens it. */
    private Intent firstRanksWinnersOpened() throws Exception {
        RecentLotteryRecordListActivity winners = open(RecentLotteryRecordListActivity.class, CMP + "lotteryRecord");
        ListView winnerList = (ListView) winners.findViewById(R.id.lot_listview);
        // More than one row means the head row and at least one prize row have arrived.
        waitFor(() -> winnerList.getAdapter().getCount() > 1);
        // Builds the head row's view and clicks its "more" button. That starts the detail page,
        // whose intent is returned.
        winnerList.getAdapter().getView(0, null, winnerList).findViewById(R.id.lot_btn_more).performClick();
        return shadowOf(winners).getNextStartedActivity();
    }

    /** Waits out the page's last load, the loads having come back before the page takes up their pages. */
    private static void loaded(PrizeClassRecordDetailActivity detail) throws Exception {
        // Without the pause, the FINISHED check could pass at once on a task that had already
        // finished. The sleep gives a load that was just started time to run.
        Thread.sleep(1000);
        waitFor(() -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(detail, "mGetLotHisTask")).getStatus()
                == AsyncTask.Status.FINISHED);
    }

    /** The list's end reached, as a scroll that stops there tells it. */
    private static void endReached(PrizeClassRecordDetailActivity detail) {
        PullToRefreshListView records = (PullToRefreshListView) detail.findViewById(R.id.record_list_view);
        // With first visible 0, 21 visible and 21 in total, the last item is on screen. The idle
        // scroll state that follows is what triggers the end-reached handling.
        records.onScroll(records.getRefreshableView(), 0, 21, 21);
        records.onScrollStateChanged(records.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aPrizesWinnersLoadTheirNextPageOnceWhenTheListsEndIsReachedAgainWhileItLoads() throws Exception {
        // The first page shows 20 of the 25 winners. Reaching the end twice must load the
        // remaining 5 only once: 20 + 5 = 25, whereas a repeated load would make 30.
        winners(lottery.addTurn(TYPE, "Winter"), "Five flowers", 25);
        PrizeClassRecordDetailActivity detail = firstRanksWinners(20);

        // reached again while the next page is on its way
        endReached(detail);
        endReached(detail);
        loaded(detail);
        assertEquals(25, ((ListAdapter) ReflectionHelpers.getField(detail, "mAdapter")).getCount());
    }

    @Test
    public void aPrizePickedWhileTheWinnersNextPageLoadsShowsOnlyItsOwnWinners() throws Exception {
        long turn = lottery.addTurn(TYPE, "Spring");
        winners(turn, "Mug", 3);
        // The flowers get 25 winners, so the page opens on them with 20 rows, while the mug has
        // only 3.
        winners(turn, "Five flowers", 25);
        PrizeClassRecordDetailActivity detail = firstRanksWinners(20);

        endReached(detail);
        // the mug, second in the prizes' strip, picked while the flowers' next page is on its way
        ((HorizontalListView) detail.findViewById(R.id.lv_gift_scroll)).performItemClick(null, 1, 1);
        loaded(detail);
        // Only the mug's 3 winners remain. The flowers' page that arrives late is not appended.
        assertEquals(3, ((ListAdapter) ReflectionHelpers.getField(detail, "mAdapter")).getCount());
    }

    @Test
    public void aWinnersPageClosedWhileItsFirstPageLoadsTakesItsDialogAndItsLoadAlong() throws Exception {
        winners(lottery.addTurn(TYPE, "Autumn"), "Five flowers", 3);
        Intent opened = firstRanksWinnersOpened();
        ActivityController<PrizeClassRecordDetailActivity> page;
        // the service holds the first page's answer till the page is closed
        synchronized (lottery) {
            // The first load is still pending during setup, so the progress dialog is showing.
            // Destroying the page must dismiss it.
            page = Robolectric.buildActivity(PrizeClassRecordDetailActivity.class, opened).setup();
            ProgressDialog dialog = ReflectionHelpers.getField(page.get(), "progressDialog");
            assertTrue(dialog.isShowing());
            page.pause().stop().destroy();
            assertFalse(dialog.isShowing());
        }
        // Once the monitor is released, the held answer arrives and the load task finishes. The
        // closed page's adapter stays at 0 rows.
        loaded(page.get());
        assertEquals(0, ((ListAdapter) ReflectionHelpers.getField(page.get(), "mAdapter")).getCount());
    }
}
