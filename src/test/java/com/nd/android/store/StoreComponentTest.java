/*
 * Drives the store component's pages end to end under Robolectric against local servers for
 * sign-in, the store and comments. setUp starts the servers on free ports, binds their base URLs
 * into GlobalHttpConfig and seeds a category, two tags and three goods; tearDown undoes each step.
 * Each test opens a page by a cmp address or an activity's start helper, takes the started Intent
 * from the launching activity's shadow and builds the target activity from it. Loading is
 * asynchronous, so tests poll with waitFor, which idles the main looper between checks. Helpers
 * lay views out at fixed sizes, collect visible texts, bind list rows straight from adapters and
 * locate views by text or on-screen rectangle.
 */
package com.nd.android.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.cmtirt.stubserver.CmtIrtServer;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.view.activity.CommentActivity;
import com.nd.android.store.view.activity.CommentsListActivity;
import com.nd.android.store.view.activity.DeliverAddressActivity;
import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.activity.NewStoreGoodsListActivity;
import com.nd.android.store.view.activity.NewStoreOrderConfirmActivity;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.android.store.view.activity.PayResultActivity;
import com.nd.android.store.view.activity.SelectAddressActivity;
import com.nd.android.store.view.activity.StoreSearchResultActivity;
import com.nd.android.store.view.adapter.StoreGoodsItem;
import com.nd.android.store.view.fragment.OrdersFragment;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.order.OrderPriceInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.stubserver.StoreServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import widgets.RecyclerView.HeaderFooterAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * StoreComponent (com.nd.social.socialshop, registered from the app config): its pages opened by
 * their cmp:// addresses against the store service stand-in that its socialshop_host_url setting
 * points at, as the signed-in user: the goods list by tag, a good's detail bought with a chosen
 * SKU, the order confirmed (refused without a receipt address), paid through the pay stand-in
 * (unpaid) and shown in my orders.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreComponentTest {

    /**
     * The sign-in server; setUp signs in "buyer" on it, so every page runs as that user.
     */
    private SignIn users;
    private StoreServer server;
    private CmtIrtServer interactions;
    /**
     * Id of the "Novel" goods, the only goods given a SKU, so it is the one every buy, order and
     * comment test uses.
     */
    private String novel;
    /**
     * Id of the "Hot" tag, added before "New"; goods carrying it fill the goods list's first tab.
     */
    private long hot;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        // Signed in before any page is opened, so the services the pages call already have a user.
        users.signIn("buyer");
        server = StoreServer.start(0);
        // Binding the base URL before any page loads sends the store SDK's requests to this
        // server, started on port 0 and asked for its address afterwards.
        GlobalHttpConfig.bindArgument("StoreBaseUrl", server.getBaseUrl());
        interactions = CmtIrtServer.start(0);
        GlobalHttpConfig.bindArgument("CmtIrtBaseUrl", interactions.getBaseUrl());
        long books = server.addCategory("Books", 0);
        hot = server.addTag("Hot");
        server.addTag("New");
        // Novel and Atlas carry the Hot tag and Almanac carries none, which is how the first test
        // tells the first tab's goods from the rest.
        novel = server.addGoods("Novel", books, 0, hot);
        // One SKU whose "cover" attribute has the value "paper"; the 12.5 matches the amounts
        // placeUnpaidOrder posts, and the pay success test expects two of this SKU to come to
        // 25.00.
        server.addSku(novel, "cover", "paper", 2, 12.5);
        server.addGoods("Atlas", books, 0, hot);
        server.addGoods("Almanac", books, 0);
    }

    @After
    public void tearDown() throws Exception {
        // Unbound before the servers stop, so no later request is sent to a closed port.
        GlobalHttpConfig.unBindArgument("StoreBaseUrl");
        GlobalHttpConfig.unBindArgument("CmtIrtBaseUrl");
        users.stop();
        server.stop();
        interactions.stop();
        // Resets AppFactory, so components started by this test's goPage calls do not carry over
        // into the next test.
        AppFactoryReset.reset();
    }

    /**
     * Polls up to 100 times, 50 ms apart, so a condition has about five seconds plus idling time;
     * a timeout fails with an AssertionError, and an exception thrown by the condition ends the
     * wait at once.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            // Runs every task posted to the main looper before each check, so responses delivered
            // to the UI thread are applied before the condition reads the views.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Depth-first and in pre-order, so texts come out in layout order. Only each TextView's own
     * visibility is checked: the children of a hidden group are still walked. CheckBoxes and
     * buttons are TextViews too and are collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> shown(View view) {
        // 4000 px of height lets a tall page lay out all its parts, so texts below an 800 px
        // screen are collected as well.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<String>();
        texts(view, out);
        return out;
    }

    /**
     * Returns the Intent goPage started from the given activity, or null if it started none.
     * Reading it removes it from the shadow's queue, so a second call sees only a later start.
     */
    private static Intent opened(Activity from, String address) {
        AppFactory.instance().goPage(from, address);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void goodsListShowsTheTagsAndTheFirstTagsGoods() throws Exception {
        // A bare Activity serves as the launcher; the store pages are only asked to start from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = opened(home, "cmp://com.nd.social.socialshop/goodsList");
        // Proves that the cmp address resolved to the goods list activity before that activity is
        // built.
        assertEquals(NewStoreGoodsListActivity.class.getName(), started.getComponent().getClassName());
        final NewStoreGoodsListActivity page = Robolectric.buildActivity(NewStoreGoodsListActivity.class, started)
                .setup().get();
        final View root = page.findViewById(android.R.id.content);
        // Novel in the rows means the first tab's goods have arrived. The tabs themselves are
        // outside the list and are read from the whole page below.
        waitFor(() -> rows(root).contains("Novel"));
        List<String> texts = shown(root);
        // The tag names come from the tab strip, found in the laid-out page rather than in the
        // rows.
        assertTrue(texts.toString(), texts.contains("Hot") && texts.contains("New"));
        // the first tag's goods only
        List<String> rows = rows(root);
        // Atlas shares the Hot tag with Novel and Almanac has none, so finding Atlas without
        // Almanac shows only the first tab's goods were loaded.
        assertTrue(rows.toString(), rows.contains("Atlas") && !rows.contains("Almanac"));
    }

    /** Back up after a later page came with a new version, the earlier page goes above it. */
    @Test
    public void anEarlierPageLoadedAfterTheListsVersionChangedGoesAboveTheShownGoods() throws Exception {
        // 38 more Hot goods, 40 in the tag with Novel and Atlas, so the list needs more than one
        // page.
        for (int i = 2; i < 40; i++) {
            server.addGoods("Good" + i, 0, 0, hot);
        }
        // Each page's answer carries this list version; the next page is served after the version
        // changes to "2".
        server.setGoodsVersion("1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewStoreGoodsListActivity page = Robolectric.buildActivity(NewStoreGoodsListActivity.class,
                opened(home, "cmp://com.nd.social.socialshop/goodsList")).setup().get();
        final View root = page.getWindow().getDecorView();
        // Good19 appearing marks the first page as loaded.
        waitFor(() -> rows(root).contains("Good19"));
        server.setGoodsVersion("2");
        // The list has to be laid out with a size before scrollBy can move it and reach the end,
        // where the next page is asked for.
        layOut(root);
        first(root).scrollBy(0, 100000);
        // The later page arrives with version 2; having Good39 without Novel shows the list now
        // starts from that page.
        waitFor(() -> rows(root).contains("Good39") && !rows(root).contains("Novel"));
        layOut(root);
        // Scrolling back to the top asks for the earlier page, the case this test is about.
        first(root).scrollBy(0, -100000);
        waitFor(() -> rows(root).contains("Novel"));
        List<String> rows = rows(root);
        // Both texts must be present here: indexOf returns -1 for a missing one, which would make
        // the order check meaningless.
        assertTrue(rows.toString(), rows.indexOf("Novel") < rows.indexOf("Good39"));
    }

    /** A search refreshed by a pull and finding nothing ends the pull's spinner. */
    @Test
    public void aPulledSearchFindingNothingEndsItsSpinner() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the goods list first starts the component before the search page is used.
        opened(home, "cmp://com.nd.social.socialshop/goodsList");
        // "Nothing" matches no goods, so the search page shows its empty view.
        StoreSearchResultActivity.startActivity(home, "Nothing");
        StoreSearchResultActivity search = Robolectric.buildActivity(StoreSearchResultActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        final View empty = search.findViewById(R.id.ll_rearch_result_no);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // the pull, as the layout ends it: its spinner shown and its listener told
        final SwipeRefreshLayout pull = (SwipeRefreshLayout) search.findViewById(R.id.srLayout_search_result);
        // setRefreshing(true) shows the spinner but does not call the refresh listener, so the
        // listener is read from SwipeRefreshLayout's private field and called by hand, as a real
        // pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Passes only if the page turns the spinner off after the refresh also finds nothing.
        waitFor(() -> !pull.isRefreshing());
    }

    /** A sort picked while the search's next page is on its way shows the sorted first page alone. */
    @Test
    public void aSortPickedWhileTheSearchsNextPageLoadsShowsOnlyTheSortedFirstPage() throws Exception {
        // 50 goods named Good0 to Good49, all matching the search "Good", so the results span
        // several pages.
        for (int i = 0; i < 50; i++) {
            server.addGoods("Good" + i, 0, 0, 0);
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        opened(home, "cmp://com.nd.social.socialshop/goodsList");
        StoreSearchResultActivity.startActivity(home, "Good");
        StoreSearchResultActivity search = Robolectric.buildActivity(StoreSearchResultActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        final View root = search.getWindow().getDecorView();
        // Good19 present marks the first page of results as shown.
        waitFor(() -> rows(root).contains("Good19"));
        layOut(root);
        // Scrolling to the end asks for the next page.
        first(root).scrollBy(0, 100000);
        // the next page's answer back, not yet taken up, when the price sort is tapped
        Thread.sleep(1000);
        // Tapping the price sort while that next page's answer is still unhandled on the main
        // looper.
        search.findViewById(R.id.cb_result_price_first).performClick();
        // Good0 appearing marks the sorted first page as shown.
        waitFor(() -> rows(root).contains("Good0"));
        // One more idle runs the late next page's answer, so the check below sees whether it was
        // appended.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = rows(root);
        // Good20 belongs to a second page; its absence shows the late answer was not added to the
        // sorted list.
        assertTrue(rows.toString(), !rows.contains("Good20"));
    }

    /**
     * The buy path at 480x800, each tapped view on screen with a size: a good tapped on the goods
     * list (below its category tabs) opens its detail, whose buy button and SKU popup open the
     * order confirm page; that page shows the receiver, the goods and both pay choices above its
     * pay button, and a tapped pay choice is checked.
     */
    @Test
    public void aGoodTappedOnTheListIsBoughtAndTheOrderConfirmPageShowsItsPartsAboveThePayButton()
            throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = opened(home, "cmp://com.nd.social.socialshop/goodsList");
        final NewStoreGoodsListActivity list = Robolectric.buildActivity(NewStoreGoodsListActivity.class, started)
                .setup().get();
        final View listRoot = list.getWindow().getDecorView();
        // The page is laid out again on each poll, because find only accepts views that are shown
        // and rows appear only after a layout.
        waitFor(() -> {
            layOut(listRoot);
            return find(listRoot, "Novel") != null;
        });
        assertOnScreen(listRoot, list.findViewById(R.id.tl_store_category_title));
        assertOnScreen(listRoot, find(list.findViewById(R.id.tl_store_category_title), "Hot"));
        View good = find(listRoot, "Novel");
        // Walks up from the name's TextView to the row that handles the tap; it relies on the name
        // sitting inside a StoreGoodsItem.
        while (!(good instanceof StoreGoodsItem)) {
            good = (View) good.getParent();
        }
        assertOnScreen(listRoot, good);
        good.performClick();
        // The detail page's Intent, taken from the list activity that the tap started it from.
        Intent detailIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(NewStoreGoodsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        final NewStoreGoodsDetailActivity detail = Robolectric.buildActivity(NewStoreGoodsDetailActivity.class,
                detailIntent).setup().get();
        final TextView buy = (TextView) detail.findViewById(R.id.tv_goods_detail_buy);
        // The buy button shows the buy-at-once text once the detail has loaded; until then a tap
        // would not open the SKU popup.
        waitFor(() -> buy.getText().toString().equals(detail.getString(R.string.store_mall_buy_at_once)));
        layOut(detail.getWindow().getDecorView());
        assertOnScreen(detail.getWindow().getDecorView(), buy);
        buy.performClick();
        // The SKU popup is read from the application shadow, the latest PopupWindow shown.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is laid out on its own at 480x800 and is the root for its on-screen
        // checks.
        layOut(popup);
        View paper = find(popup, "paper");
        assertOnScreen(popup, paper);
        // Picking the SKU's only value, "paper", before confirming.
        paper.performClick();
        assertOnScreen(popup, popup.findViewById(R.id.tv_arg_confirm));
        popup.findViewById(R.id.tv_arg_confirm).performClick();
        Intent confirmIntent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(NewStoreOrderConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Buyer");
        address.setMobile("13800000000");
        address.setAddress("1 Main Street");
        // The address is saved through the service before the confirm page is built, so the page
        // finds a receiver when it loads.
        ServiceFactory.INSTANCE.getAddressService().addAddress(address);
        // both pay ways, as the component's showPayWayFzf property would set
        StoreComponent.SHOW_PAY_WAY_FZF = true;
        // The finally block puts the static flag back to false even when an assertion fails, so
        // later tests see the default.
        try {
            final NewStoreOrderConfirmActivity confirm = Robolectric.buildActivity(NewStoreOrderConfirmActivity.class,
                    confirmIntent).setup().get();
            final TextView receiver = (TextView) confirm.findViewById(R.id.tv_order_receiver_name);
            waitFor(() -> receiver.getText().toString().contains("Buyer"));
            View root = confirm.getWindow().getDecorView();
            layOut(root);
            View pay = confirm.findViewById(R.id.tv_order_buy_confirm);
            // The pay button's top edge is the line every other part must end above.
            int payTop = assertOnScreen(root, pay).top;
            for (int id : new int[] {R.id.tv_order_receiver_name, R.id.tv_order_receiver_add,
                    R.id.tv_order_product_name, R.id.ll_alipay_container, R.id.ll_fzf_pay_container}) {
                Rect at = assertOnScreen(root, confirm.findViewById(id));
                // A part whose bottom reaches past the pay button's top fails, naming the part and
                // both positions.
                assertTrue(confirm.getResources().getResourceEntryName(id) + " at " + at + ", the pay button at "
                        + payTop, at.bottom <= payTop);
            }
            // Tapping the container, not the CheckBox, is what a user does; the page must check
            // its box and clear the other pay choice's box.
            confirm.findViewById(R.id.ll_fzf_pay_container).performClick();
            assertTrue(((CheckBox) confirm.findViewById(R.id.cb_order_pay_fzf)).isChecked());
            assertTrue(!((CheckBox) confirm.findViewById(R.id.cb_order_pay_ali)).isChecked());
        } finally {
            StoreComponent.SHOW_PAY_WAY_FZF = false;
        }
    }

    @Test
    public void aGoodsSkuIsOrderedWithAnAddressAndMyOrdersShowItUnpaidUntilPaid() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail page is opened straight by its address, with the goods id in the query.
        Intent started = opened(home, "cmp://com.nd.social.socialshop/goodsDetail?goodsId=" + novel);
        final NewStoreGoodsDetailActivity detail = Robolectric.buildActivity(NewStoreGoodsDetailActivity.class,
                started).setup().get();
        final TextView buy = (TextView) detail.findViewById(R.id.tv_goods_detail_buy);
        waitFor(() -> buy.getText().toString().equals(detail.getString(R.string.store_mall_buy_at_once)));
        buy.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ExpandableListView attrs = (ExpandableListView) popup.getContentView().findViewById(R.id.elv_arm_attrs);
        // The first child of the first group, the "cover" attribute's "paper" value, is built
        // straight from the adapter because the popup's list has not been laid out.
        View paper = attrs.getExpandableListAdapter().getChildView(0, 0, false, null, attrs);
        assertEquals("paper", ((TextView) paper).getText().toString());
        paper.performClick();
        popup.getContentView().findViewById(R.id.tv_arg_confirm).performClick();
        Intent confirmIntent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(NewStoreOrderConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        // no receipt address yet: refused on the page
        NewStoreOrderConfirmActivity confirm = Robolectric.buildActivity(NewStoreOrderConfirmActivity.class,
                confirmIntent).setup().get();
        // Tapped before any address exists, so the page must refuse with the empty-address toast.
        confirm.findViewById(R.id.tv_order_buy_confirm).performClick();
        assertEquals(confirm.getString(R.string.store_receive_address_empty_hint), ShadowToast.getTextOfLatestToast());

        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Buyer");
        address.setMobile("13800000000");
        address.setAddress("1 Main Street");
        ServiceFactory.INSTANCE.getAddressService().addAddress(address);
        // A new page built from the same Intent, so it loads the address saved just above.
        final NewStoreOrderConfirmActivity confirm2 = Robolectric.buildActivity(NewStoreOrderConfirmActivity.class,
                confirmIntent).setup().get();
        final TextView receiver = (TextView) confirm2.findViewById(R.id.tv_order_receiver_name);
        waitFor(() -> receiver.getText().toString().contains("Buyer"));
        // Picking a pay choice before paying.
        confirm2.findViewById(R.id.ll_alipay_container).performClick();
        confirm2.findViewById(R.id.tv_order_buy_confirm).performClick();
        // peekNextStartedActivity leaves the Intent queued, so it can be polled;
        // getNextStartedActivity below then takes it.
        waitFor(() -> {
            Intent next = Shadows.shadowOf(confirm2).peekNextStartedActivity();
            return next != null && PayResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
                Shadows.shadowOf(confirm2).getNextStartedActivity()).setup().get();
        // The pay result page shows failure, since the pay did not complete; this is the unpaid
        // order that my orders must list.
        assertEquals(result.getString(R.string.store_pay_result_failure),
                ((TextView) result.findViewById(R.id.tv_result_hint)).getText().toString());

        Intent orders = opened(home, "cmp://com.nd.social.socialshop/myOrder");
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, orders).setup().get();
        final View root = list.findViewById(android.R.id.content);
        // Waits until at least one order row has a status text.
        waitFor(() -> !statuses(root).isEmpty());
        // One order only, waiting to be paid.
        assertEquals(List.of(list.getString(R.string.store_wait_pay)), statuses(root));

        // paid (set by the test, as the pay channel would): my orders show it waiting to be sent
        server.setPaid(ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, null).getItems().get(0)
                .getOrderId());
        final OrderListActivity again = Robolectric.buildActivity(OrderListActivity.class, orders).setup().get();
        final View root2 = again.findViewById(android.R.id.content);
        waitFor(() -> statuses(root2).equals(List.of(again.getString(R.string.store_wait_send))));
    }

    @Test
    public void aBoughtGoodIsCommentedAndItsCommentsListShowsTheCommentAndTheLikeCount() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // the page starts the component, which points the interaction SDK at its setting
        opened(home, "cmp://com.nd.social.socialshop/goodsList");
        // Opens the comment page for the Novel; "order-1" is passed as the order, with an empty
        // list of prices.
        CommentActivity.start(home, novel, "order-1", "Novel", "", "cover:paper", new ArrayList<OrderPriceInfo>());
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // Liking the goods, which the comments list below counts as one like.
        comment.findViewById(R.id.ll_comment_like).performClick();
        ((TextView) comment.findViewById(R.id.et_comment)).setText("A fine read");
        Shadows.shadowOf(comment).clickMenuItem(R.id.store_post);
        // The comment page finishes after the post, so finishing is the sign that it was sent.
        waitFor(() -> comment.isFinishing());

        CommentsListActivity.start(home, novel);
        CommentsListActivity list = Robolectric.buildActivity(CommentsListActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        final View root = list.findViewById(android.R.id.content);
        waitFor(() -> rows(root).contains("A fine read"));
        TextView likes = (TextView) list.findViewById(R.id.ctv_comment_list_like_num);
        waitFor(() -> likes.getText().toString().equals("(1)")); // the count alone, bracketed
        // No dislike was given, so the dislike count must read "(0)".
        assertTrue(((TextView) list.findViewById(R.id.ctv_comment_list_dislike_num)).getText().toString()
                .equals("(0)"));
    }

    /**
     * A comment made (event 6) while an order's detail page is still loading leaves the page up,
     * and the detail then shows the order.
     */
    @Test
    public void aCommentMadeWhileAnOrderDetailLoadsLeavesThePageUp() throws Exception {
        // Needs an existing unpaid order, so the detail page has an order to load.
        final String orderId = placeUnpaidOrder();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.start(home, orderId);
        ActivityController<OrderDetailActivity> shown = Robolectric.buildActivity(OrderDetailActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).create();
        // The event is posted under the event class's simple name, with code 6 and this order's
        // id.
        EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), new OrderListUpdateEvent(6, orderId));
        // The remaining lifecycle steps run after the event, so the page must still be up when
        // they do.
        final OrderDetailActivity detail = shown.start().resume().visible().get();
        final TextView status = (TextView) detail.findViewById(R.id.txt_status_describe);
        // The status text showing "wait pay" proves the detail loaded after the event.
        waitFor(() -> status.getText().toString().equals(detail.getString(R.string.store_wait_pay)));
        // Runs the lifecycle to its end so the page is destroyed within the test.
        shown.pause().stop().destroy();
    }

    /** The refund orders tab, opened on my orders, leaves out an order that waits to be paid. */
    @Test
    public void theRefundTabLeavesOutAnUnpaidOrder() throws Exception {
        // An order waiting to be paid, which the refund tab must not list.
        placeUnpaidOrder();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                opened(home, "cmp://com.nd.social.socialshop/myOrder")).setup().get();
        // The tab built for index 3 is the refund tab.
        OrdersFragment refund = OrdersFragment.getInstance(3);
        // commitNow adds the fragment at once, so its view exists on the next line.
        list.getSupportFragmentManager().beginTransaction().add(android.R.id.content, refund).commitNow();
        // Marks the fragment as shown to the user, as a pager would when its tab is picked.
        refund.setUserVisibleHint(true);
        final View root = refund.getView();
        // Either rows or the empty view end the wait; without the second case an empty tab would
        // time out.
        waitFor(() -> !statuses(root).isEmpty()
                || root.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), statuses(root));
    }

    /** The success page of a paid SKU shows the amount paid: its price times the count bought. */
    @Test
    public void thePaySuccessPageShowsTheAmountPaid() throws Exception {
        // The SKU's price list is copied into an ArrayList, the type startWhenSuc takes.
        ArrayList<PriceInfo> price = new ArrayList<PriceInfo>(
                ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(novel).getSku().get(0).getPrice());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Two of the SKU bought.
        PayResultActivity.startWhenSuc(home, "order-1", false, price, 2, 0, false);
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        String paid = ((TextView) result.findViewById(R.id.tv_result_price)).getText().toString();
        // 12.5 times 2 gives 25.00; endsWith lets text come before the amount.
        assertTrue(paid, paid.endsWith("¥25.00"));
    }

    /**
     * A saved address whose area has only a province and a city is edited without picking the
     * area again: it is saved, with the mobile as validated (trimmed).
     */
    @Test
    public void aSavedTwoLevelAddressIsEditedAndSavedTrimmed() throws Exception {
        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Buyer");
        address.setMobile("13800000000");
        address.setProvinceName("Beijing");
        address.setCityName("Dongcheng");
        address.setAddress("1 Main Street");
        // The saved address, with its id, is what the edit page is opened with.
        ReceiptAddressInfo saved = ServiceFactory.INSTANCE.getAddressService().addAddress(address);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the edit page for the saved address, with no new area picked.
        DeliverAddressActivity.startForResult(home, 1, 2, saved);
        final DeliverAddressActivity edit = Robolectric.buildActivity(DeliverAddressActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.et_receier_mobile)).setText(" 13900000000 ");
        // The menu item saves the address; the page finishes once it is saved.
        Shadows.shadowOf(edit).clickMenuItem(R.id.store_menu_deliver_address);
        waitFor(() -> edit.isFinishing());
        // The only saved address now has the trimmed number.
        assertEquals("13900000000", ServiceFactory.INSTANCE.getAddressService().getAddressList(0L, 100)
                .getItems().get(0).getMobile());
    }

    /**
     * An area picked with three levels, then picked again as one with only two: the address is
     * saved with the second pick's city and no county.
     */
    @Test
    public void anAreaPickedAgainWithTwoLevelsIsSavedWithoutTheFirstPicksCounty() throws Exception {
        // Each area names its parent's code; the two provinces share one parent. Hebei has three
        // levels and Tianjin only two.
        server.addArea(11, 100000, "Hebei");
        server.addArea(1101, 11, "Shijiazhuang");
        server.addArea(110102, 1101, "Chang'an");
        server.addArea(12, 100000, "Tianjin");
        server.addArea(1201, 12, "Heping");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A null address opens the page for a new address.
        DeliverAddressActivity.startForResult(home, 1, 1, null);
        final DeliverAddressActivity add = Robolectric.buildActivity(DeliverAddressActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // The first pick sets a province, a city and a county.
        pickArea(add, "Hebei", "Shijiazhuang", "Chang'an");
        // The second pick, with two levels, must also clear the county set by the first.
        pickArea(add, "Tianjin", "Heping");
        ((TextView) add.findViewById(R.id.et_receier_name)).setText("Buyer");
        ((TextView) add.findViewById(R.id.et_receier_mobile)).setText("13800000000");
        ((TextView) add.findViewById(R.id.et_receier_detail_address)).setText("1 Main Street");
        Shadows.shadowOf(add).clickMenuItem(R.id.store_menu_deliver_address);
        waitFor(() -> add.isFinishing());
        ReceiptAddressInfo saved = ServiceFactory.INSTANCE.getAddressService().getAddressList(0L, 100).getItems()
                .get(0);
        // 1201 is the code of Heping, the second pick's city.
        assertEquals(1201, saved.getCityCode());
        // 0 means no county was kept from the first pick.
        assertEquals(0, saved.getCountyCode());
    }

    /** Taps the page's area field, then the named areas in the picker, and hands its result back. */
    /** Orders one paperback of the novel, to be paid by alipay at a new address; returns the order's id. */
    private String placeUnpaidOrder() throws Exception {
        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Buyer");
        address.setMobile("13800000000");
        address.setAddress("1 Main Street");
        // addAddress returns the saved address, with the id the order needs.
        String addressId = ServiceFactory.INSTANCE.getAddressService().addAddress(address).getId();
        // The first SKU, the "paper" one, the only SKU the Novel has.
        String paperback = ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(novel).getSku().get(0).getId();
        // One item of that SKU, with all three amounts at 12.5 to match the SKU.
        return ServiceFactory.INSTANCE.getOrdersService().createOrderPost(
                List.of(new OrderPostBean(novel, paperback, 1)), addressId, "alipay", 12.5, 0, 12.5, null, "",
                false, null).getOrderId();
    }

    /**
     * Each name is waited for before its tap, because the picker loads the next level's areas only
     * after a tap; its position is looked up again once it appears.
     */
    private static void pickArea(DeliverAddressActivity page, String... names) throws Exception {
        page.findViewById(R.id.et_receier_area).performClick();
        // The picker's Intent; it also names the request that receiveResult answers below.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        final SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, started)
                .setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.list_view);
        for (String name : names) {
            waitFor(() -> position(list, name) >= 0);
            list.performItemClick(null, position(list, name), 0);
        }
        // The picker finishes after the last level is picked.
        waitFor(() -> picker.isFinishing());
        // Robolectric does not hand results between activities by itself, so the picker's result
        // Intent is given to the page here.
        Shadows.shadowOf(page).receiveResult(started, Activity.RESULT_OK,
                Shadows.shadowOf(picker).getResultIntent());
    }

    /**
     * Linear scan of the adapter, comparing each item's DistrictInfo name; returns -1 when the
     * name is not yet listed.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((DistrictInfo) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 480x800, the same screen size that assertOnScreen checks bounds against.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * The view's place in the root laid out at 480x800, failing unless the view is shown with a
     * size and wholly inside the screen.
     */
    private static Rect assertOnScreen(View root, View view) {
        int x = 0;
        int y = 0;
        // Adds each view's offset in its parent up to the root; view must be below root, or the
        // walk leaves the tree.
        for (View v = view; v != root; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            // Translation moves a view where it is drawn, and a parent's scroll moves its children
            // the other way, so both change the view's place.
            x += v.getLeft() + (int) v.getTranslationX() - parent.getScrollX();
            y += v.getTop() + (int) v.getTranslationY() - parent.getScrollY();
        }
        Rect at = new Rect(x, y, x + view.getWidth(), y + view.getHeight());
        // Names the view by its resource name in failure messages when it has an id, otherwise by
        // its toString.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " shown", view.isShown());
        // A view with no width or height, or one that pokes past any edge of the 480x800 screen,
        // fails.
        assertTrue(name + " at " + at, at.width() > 0 && at.height() > 0 && at.left >= 0 && at.top >= 0
                && at.right <= 480 && at.bottom <= 800);
        return at;
    }

    /** The first shown TextView under the view that says the text. */
    private static TextView find(View view, String text) {
        // isShown also needs every ancestor to be visible, unlike the own-visibility check in
        // texts.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Searched in pre-order, so the first matching view in layout order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The rows of the first page's list, each bound as the list binds it (not its header or
     * footer: the list holds one cached view for each, attached once the list is laid out).
     */
    private static List<View> rowViews(View root) {
        List<View> out = new ArrayList<View>();
        RecyclerView list = first(root);
        RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
        // Reads the adapter rather than the laid-out children, so rows scrolled off screen or not
        // yet laid out still count.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Header and footer slots are skipped, so only goods, comments or orders are returned.
            if (adapter.getItemViewType(i) == HeaderFooterAdapter.TYPE_HEADER
                    || adapter.getItemViewType(i) == HeaderFooterAdapter.TYPE_FOOTER) {
                continue;
            }
            // A fresh holder for each position is bound as the list would, and the list's own
            // views are left alone.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    private static List<String> rows(View root) {
        List<String> out = new ArrayList<String>();
        for (View row : rowViews(root)) {
            // Gathers the visible texts of every row, in row order.
            texts(row, out);
        }
        return out;
    }

    /** The status texts of the orders on the first (all orders) page. */
    private static List<String> statuses(View root) {
        List<String> out = new ArrayList<String>();
        for (View row : rowViews(root)) {
            View status = row.findViewById(R.id.txt_status_describe);
            // Rows without a status view are skipped.
            if (status != null) {
                out.add(((TextView) status).getText().toString());
            }
        }
        return out;
    }

    /**
     * Depth-first search returning the first RecyclerView in layout order, or null when there is
     * none.
     */
    private static RecyclerView first(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = first(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
