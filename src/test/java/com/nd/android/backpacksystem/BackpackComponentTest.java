package com.nd.android.backpacksystem;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.nd.android.backpacksystem.activity.BackpackActivity;
import com.nd.android.backpacksystem.activity.MybagActivity;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.MessageServiceImpl;
import com.nd.android.backpacksystem.stubserver.BackpackServer;
import com.nd.android.flower.FlowerRun;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.nd.android.backpacksystem.stubserver.BackpackServer.TYPE_COUPON;
import static com.nd.android.backpacksystem.stubserver.BackpackServer.TYPE_FLOWER;
import static com.nd.android.backpacksystem.stubserver.BackpackServer.TYPE_GIFT_BAG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backpack component (com.nd.social.backpack, registered from the app config) against the
 * backpack service: its pages opened by their cmp:// addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class BackpackComponentTest {

    /**
     * Prefix of the component's page addresses; tests append a page name and its query.
     */
    private static final String CMP = "cmp://com.nd.social.backpack/";

    private FlowerRun run;
    private BackpackServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // run.me is the current user's id and run.server the stub server that holds every user's
        // amounts.
        run = FlowerRun.start();
        server = run.server;
        // The cache is a singleton that outlives a test, so it is emptied before and after each
        // one; otherwise items from an earlier test could satisfy the waits below.
        BackpackSystemData.INSTANCE.clearData();
        // A plain host activity, used only as the context that goPage starts pages from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        BackpackSystemData.INSTANCE.clearData();
        run.stop();
        // Runs after the server stops, so state the app factory holds does not carry into the next
        // test.
        AppFactoryReset.reset();
    }

    /**
     * Goes to an address and requires it to start exactly the given activity type. Robolectric
     * records started intents instead of launching them, so the recorded intent is used to build
     * and set up the page by hand.
     */
    private Activity open(Class<? extends Activity> type, String address) {
        AppFactory.instance().goPage(activity, address);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Depth-first search of a view tree for the first GridView, or null if there is none; the grid
     * is reached from the decor view rather than by id.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) view).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Reads the item type ids currently in the cache, in cache order, into a new list on each
     * call, so every poll of a wait sees fresh data.
     */
    private static List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (Item item : BackpackSystemData.INSTANCE.getMyItemList()) {
            types.add(item.getItemTypeId());
        }
        return types;
    }

    /**
     * Eve's two flowers are sent before the page opens, so the log has an entry once it loads.
     */
    @Test
    public void backpackMainShowsMyItemsAndTheLogOfWhatIReceived() throws Exception {
        long eve = run.addUser("Eve");
        run.asUser(eve, () -> BackpackManager.getInstance().getFlowerService().sendFlower2(TYPE_FLOWER, run.me, 2));

        Activity page = open(BackpackActivity.class, CMP + "backpackMain");

        // The cache fills asynchronously; the three types are the flower, gift bag and coupon the
        // user holds.
        FlowerRun.waitFor(() -> types().size() == 3);
        assertTrue(types().contains(TYPE_FLOWER) && types().contains(TYPE_GIFT_BAG) && types().contains(TYPE_COUPON));
        // the log loads when its page is first shown
        ((ViewPager) page.findViewById(R.id.bp_viewpager)).setCurrentItem(1);
        FlowerRun.waitFor(() -> !BackpackSystemData.INSTANCE.getItemLogList().isEmpty());
        // The first log entry is Eve's gift: its source is her id and its type is flower.
        ItemLog log = BackpackSystemData.INSTANCE.getItemLogList().get(0);
        assertEquals(eve, log.getSourceUid());
        assertEquals(TYPE_FLOWER, log.getItemTypeId());
    }

    /**
     * Gives four of my flowers to Frank through the item dialog: 10 - 4 = 6 left for me and 10 + 4
     * = 14 for him.
     */
    @Test
    public void myPackGivesThePickedItemToTheUser() throws Exception {
        long frank = run.addUser("Frank");
        // The uid in the query names the user the picked item goes to.
        Activity page = open(MybagActivity.class, CMP + "myPack?uid=" + frank);
        GridView grid = grid(page.getWindow().getDecorView());
        // Waits for both the cache and the grid's adapter, because a click before the adapter
        // holds three entries would hit no item.
        FlowerRun.waitFor(() -> types().size() == 3 && grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);

        // The test relies on grid positions following cache order, so the flower's index in
        // types() is its grid position.
        int position = types().indexOf(TYPE_FLOWER);
        grid.performItemClick(null, position, position);
        // Clicking an item shows an amount dialog, which ShadowDialog returns as the latest one
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etGiftAmount)).setText("4");
        dialog.findViewById(R.id.btnSendGift).performClick();
        // Success is seen only through the toast text, so the wait must pass before the server is
        // read.
        FlowerRun.waitFor(() -> activity.getString(R.string.bp_send_succ).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(6, server.getAmount(run.me, TYPE_FLOWER));
        assertEquals(14, server.getAmount(frank, TYPE_FLOWER));
        // The page closes itself after a successful send.
        assertTrue(page.isFinishing());
    }

    /**
     * Covers the page's fragment with an empty one and pops it back, then expects the grid to be
     * filled again.
     */
    @Test
    public void myPackShowsItsItemsAgainWhenBackFromTheBackStack() throws Exception {
        long frank = run.addUser("Frank");
        MybagActivity page = (MybagActivity) open(MybagActivity.class, CMP + "myPack?uid=" + frank);
        FlowerRun.waitFor(() -> types().size() == 3);
        FragmentManager fragments = page.getSupportFragmentManager();
        // The replaced fragment's view is torn down while it sits on the back stack;
        // executePendingTransactions makes the commit happen before the pop.
        fragments.beginTransaction().replace(R.id.bp_fl_mybag, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();

        fragments.popBackStackImmediate();

        // Looked up again after the pop, since the grid found before it belonged to the torn-down
        // view.
        GridView grid = grid(page.getWindow().getDecorView());
        FlowerRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);
    }

    /**
     * Opens a bag holding one coupon and five flowers through its page address: the bag goes 1 to
     * 0, flowers 10 + 5 = 15 and coupons 1 + 1 = 2.
     */
    @Test
    public void openGiftBagPageOpensTheBagIntoTheBackpack() throws Exception {
        server.putInGiftBag(TYPE_GIFT_BAG, TYPE_COUPON, 1);
        server.putInGiftBag(TYPE_GIFT_BAG, TYPE_FLOWER, 5);
        // The current user's only gift bag.
        int bagId = server.getItemIds(run.me, TYPE_GIFT_BAG).get(0);

        AppFactory.instance().goPage(activity, CMP + "openGiftBag?itemid=" + bagId);
        FlowerRun.waitFor(() -> activity.getString(R.string.bp_msg_open_succ).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, server.getAmount(run.me, TYPE_GIFT_BAG));
        assertEquals(15, server.getAmount(run.me, TYPE_FLOWER));
        assertEquals(2, server.getAmount(run.me, TYPE_COUPON));
    }

    /**
     * The assertions follow goPage with no wait, so the copy and its toast must happen during that
     * call.
     */
    @Test
    public void copyGiftCouponCodePutsTheCodeOnTheClipboard() {
        AppFactory.instance().goPage(activity, CMP + "copyGiftCouponCode?itemcode=GC1234");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GC1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.bp_copy_gift_voucher_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAskAndThankMessagesAreSaved() throws Exception {
        // Calls the message service directly, with no page, and reads the saved texts back for
        // run.me.
        MessageServiceImpl messages = new MessageServiceImpl();
        Message msg = new Message();
        msg.setAskTextMessage("Send me a flower");
        msg.setThankTextMessage("Thank you");
        messages.setMessage(msg);
        assertEquals("Send me a flower", messages.getMessage(run.me).getAskTextMessage());
        assertEquals("Thank you", messages.getMessage(run.me).getThankTextMessage());
    }
}
