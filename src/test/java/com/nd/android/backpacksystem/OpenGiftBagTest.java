/*
 * Runs OpenGiftBagTask directly against the stub backpack server, with the SDK's environment
 * pointed at the server's address. Each test fills the shared BackpackSystemData cache from the
 * server's gift bag and flower lists, runs the task until it finishes, then checks the server, the
 * cache and the latest toast. The numbers start the user with one gift bag and ten flowers.
 */
package com.nd.android.backpacksystem;

import android.app.Activity;

import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.stubserver.BackpackServer;
import com.nd.android.flower.FlowerRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a gift bag (OpenGiftBagTask): the bag is used up and its contents land in the backpack,
 * on the server and in the page's data; opening something that is not a bag is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenGiftBagTest {

    private FlowerRun run;
    private BackpackServer server;
    private long me;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        run = FlowerRun.start();
        server = run.server;
        me = run.me;
        // Points the SDK at the stub server, so item service calls reach it.
        BackpackSdkConfig.setEnvironment(server.getBaseUrl());
        BackpackSystemData.INSTANCE.clearData();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        BackpackSystemData.INSTANCE.clearData();
        run.stop();
    }

    /**
     * Reads the gift bag and flower items from the item service and replaces the cache's items
     * with them, so the task finds both the bag and the flower in the cache.
     */
    private List<Item> loadItems() throws Exception {
        List<Item> items = BackpackManager.getInstance().getItemService()
                .getItemList(BackpackServer.TYPE_GIFT_BAG, false, 0, 20);
        items.addAll(BackpackManager.getInstance().getItemService().getItemList(BackpackServer.TYPE_FLOWER, false, 0, 20));
        BackpackSystemData.INSTANCE.replaceItem(items);
        return items;
    }

    /**
     * get waits up to ten seconds for the task's result; idling the main looper afterwards lets
     * main-thread work the task posted, such as the toast, run before the caller checks it.
     */
    private boolean open(int itemId) throws Exception {
        OpenGiftBagTask task = new OpenGiftBagTask(activity, itemId, null);
        task.execute();
        boolean ok = task.get(10, TimeUnit.SECONDS);
        shadowOf(activity.getMainLooper()).idle();
        return ok;
    }

    /**
     * The bag holds one coupon and five flowers.
     */
    @Test
    public void openingABagMovesItsItemsIntoTheBackpack() throws Exception {
        server.putInGiftBag(BackpackServer.TYPE_GIFT_BAG, BackpackServer.TYPE_COUPON, 1);
        server.putInGiftBag(BackpackServer.TYPE_GIFT_BAG, BackpackServer.TYPE_FLOWER, 5);
        loadItems();
        int bagId = server.getItemIds(me, BackpackServer.TYPE_GIFT_BAG).get(0);
        int flowerId = server.getItemIds(me, BackpackServer.TYPE_FLOWER).get(0);
        // Before opening, the cached flower amount matches the server's starting ten.
        assertEquals(10, BackpackSystemData.INSTANCE.getItem(flowerId).getAmount());

        assertTrue(open(bagId));

        assertEquals(0, server.getAmount(me, BackpackServer.TYPE_GIFT_BAG));
        assertEquals(15, server.getAmount(me, BackpackServer.TYPE_FLOWER));
        assertEquals(2, server.getAmount(me, BackpackServer.TYPE_COUPON));
        // The bag leaves the cache entirely, while the flower entry stays and reads 10 + 5 = 15.
        assertNull(BackpackSystemData.INSTANCE.getItem(bagId));
        assertEquals(15, BackpackSystemData.INSTANCE.getItem(flowerId).getAmount());
        assertEquals(activity.getString(R.string.bp_msg_open_succ), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A flower is not a bag, so the task returns false and neither the server nor the cache
     * changes; a toast is still shown.
     */
    @Test
    public void openingSomethingElseIsRefused() throws Exception {
        loadItems();
        int flowerId = server.getItemIds(me, BackpackServer.TYPE_FLOWER).get(0);

        assertFalse(open(flowerId));

        assertEquals(10, server.getAmount(me, BackpackServer.TYPE_FLOWER));
        assertNotNull(BackpackSystemData.INSTANCE.getItem(flowerId));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
