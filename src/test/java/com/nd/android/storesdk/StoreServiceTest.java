/*
 * Exercises ServiceFactory's store services as a signed-in user, against a local StoreServer.
 * setUp signs in through a UcServer, then seeds the server with two categories, one tag, three
 * goods and two SKUs for the novel. It keeps the ids the tests need in fields and points
 * ConfigManager at the server. Each test reads or writes through the SDK and checks the results,
 * and the order test also checks the server's own inventory. names sorts goods names so assertions
 * do not depend on the order the server returns them. refusal turns an expected DaoException into
 * its error code.
 */
package com.nd.android.storesdk;

import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.stubserver.StoreServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The store SDK (ServiceFactory's services) against the store service stand-in, signed in: goods
 * by category and by tag, a good's SKUs put in the cart, an order with and without a receipt
 * address.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreServiceTest {

    private UcServer uc;
    private StoreServer server;
    /**
     * Category id of "Books", used for the category listing.
     */
    private long books;
    /**
     * Tag id of "Hot", used both for the tag listing and as the tag argument of the search.
     */
    private long hot;
    private String novel;
    /**
     * SKU id of the paper cover, which is the SKU the orders use.
     */
    private String paperback;

    @Before
    public void setUp() throws Exception {
        uc = UcServer.start();
        System.setProperty("uc.server.url", uc.baseUrl().replace("v0.93/", ""));
        UCManager.getInstance().setBaseUrl(uc.baseUrl());
        uc.addAccount("buyer", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Buyer");
        assertNull(UCManager.getInstance().login("buyer", "secret", (String) null).getException());
        server = StoreServer.start(0);
        books = server.addCategory("Books", 0);
        long toys = server.addCategory("Toys", 0);
        hot = server.addTag("Hot");
        novel = server.addGoods("Novel", books, 0, hot);
        // The paper cover has 2 in stock at 12.5 and the hard cover has none. The order test
        // relies on this: 3 copies are refused, and 2 copies empty the stock.
        paperback = server.addSku(novel, "cover", "paper", 2, 12.5);
        server.addSku(novel, "cover", "hard", 0, 30);
        // Atlas is in Books but has no tag, and Kite is tagged but in Toys. So the Books listing
        // gives Atlas and Novel, while the "Hot" listing gives Kite and Novel.
        server.addGoods("Atlas", books, 5);
        server.addGoods("Kite", toys, 0, hot);
        // getStoreUrl reads the server's base URL on each call and appends a slash.
        ConfigManager.INSTANCE.setStoreConfig(new IStoreConfig() {
            @Override
            public String getStoreUrl() {
                return server.getBaseUrl() + "/";
            }
        });
    }

    @After
    public void tearDown() {
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        System.clearProperty("uc.server.url");
        server.stop();
        uc.stop();
        AppFactoryReset.reset();
    }

    /**
     * Collects the item names and sorts them. Without the sort, comparisons with fixed lists would
     * depend on the server's ordering.
     */
    private static List<String> names(GoodsSummaryList list) {
        List<String> names = new ArrayList<>();
        for (GoodsSummaryInfo info : list.getItems()) {
            names.add(info.getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void goodsByCategoryAndByTag() throws Exception {
        GoodsSummaryList inBooks = ServiceFactory.INSTANCE.getGoodsService()
                .getGoodsListByCategoryDao(books, 0, 20, null).get(null);
        assertEquals(List.of("Atlas", "Novel"), names(inBooks));
        TagsInfoList tags = ServiceFactory.INSTANCE.getGoodsTagsService().getTagsList();
        // "Hot" is the only tag added, so it is the first item.
        assertEquals("Hot", tags.getItems().get(0).getName());
        GoodsSummaryList tagged = ServiceFactory.INSTANCE.getGoodsService()
                .getGoodsSummaryListByTag(tags.getItems().get(0).getId(), 0, 20);
        assertEquals(List.of("Kite", "Novel"), names(tagged));
        // Searching "Nov" within the "Hot" tag matches Novel but not Kite, although both carry the
        // tag.
        assertEquals(List.of("Novel"), names(ServiceFactory.INSTANCE.getGoodsService()
                .getGoodsSummaryListBySearch(hot, 0, 20, "Nov", null)));
    }

    @Test
    public void aGoodsSkusGoIntoTheCart() throws Exception {
        GoodsDetailInfo detail = ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail(novel);
        assertEquals(2, detail.getSku().size());
        // The first SKU is the paper cover because it was added first; the test relies on the
        // server keeping insertion order.
        SkuInfo sku = detail.getSku().get(0);
        assertEquals("paper", sku.getAttributes().get(0).getValue());
        assertEquals(2, sku.getInventory());
        // A delta of 0 makes this an exact comparison, which is safe here because 12.5 is exactly
        // representable as a double.
        assertEquals(12.5, sku.getPrice().get(0).getNewPrice(), 0);
        ServiceFactory.INSTANCE.getShoppingCartService().addCartGoods(novel, 1);
        // Adding the same goods a second time merges into the existing cart line. The result is
        // one line with quantity 1 + 1 = 2, not two lines.
        ServiceFactory.INSTANCE.getShoppingCartService().addCartGoods(novel, 1);
        CartList cart = ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList();
        assertEquals(1, cart.getItems().size());
        assertEquals(2, cart.getItems().get(0).getQuantity());
    }

    @Test
    public void aGoodsAdditionCarriesItsStock() throws Exception {
        GoodsAdditionList addition = ServiceFactory.INSTANCE.getGoodsService().getGoodsAdditionList(List.of(novel));
        assertEquals(novel, addition.getItems().get(0).getId());
        // The stock reported is 2: the 2 paper covers plus the 0 hard covers from setUp.
        assertEquals(2, addition.getItems().get(0).getInventory());
    }

    /**
     * Runs the call and returns the code of the DaoException it throws. If the call goes through,
     * fail throws, so the final return is never reached; it is there only because the compiler
     * cannot see that.
     */
    private static String refusal(OrderCall call) {
        try {
            call.run();
        } catch (DaoException e) {
            return e.getExtraErrorInfo().getCode();
        }
        fail("the order went through");
        return null;
    }

    /**
     * Lambdas need a functional interface whose run may throw the checked DaoException, and
     * Runnable's run cannot.
     */
    private interface OrderCall {
        void run() throws DaoException;
    }

    @Test
    public void anOrderNeedsAReceiptAddressAndStock() throws Exception {
        // The null address id is refused before any address exists for the user.
        assertEquals("STORE/ADDRESS_REQUIRED", refusal(() -> ServiceFactory.INSTANCE.getOrdersService()
                .createOrderPost(List.of(new OrderPostBean(novel, paperback, 1)), null, "alipay", 12.5, 0, 12.5,
                        null, "", false, null)));
        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Buyer");
        address.setMobile("13800000000");
        address.setAddress("1 Main Street");
        String addressId = ServiceFactory.INSTANCE.getAddressService().addAddress(address).getId();
        // The first address the user adds becomes the default address.
        assertEquals(addressId, ServiceFactory.INSTANCE.getAddressService().getDefaultAddress().getId());
        // 3 copies exceed the paper cover's stock of 2. The totals are 3 × 12.5 = 37.5.
        assertEquals("STORE/INVENTORY_NOT_ENOUGH", refusal(() -> ServiceFactory.INSTANCE.getOrdersService()
                .createOrderPost(List.of(new OrderPostBean(novel, paperback, 3)), addressId, "alipay", 37.5, 0,
                        37.5, null, "", false, null)));
        // 2 copies at 12.5 each give 25, which uses the whole stock.
        OrderPostResult order = ServiceFactory.INSTANCE.getOrdersService().createOrderPost(
                List.of(new OrderPostBean(novel, paperback, 2)), addressId, "alipay", 25, 0, 25, null, "", false,
                null);
        // The stock falls to 0 as soon as the order is created, before any payment.
        assertEquals(0, server.inventory(novel, paperback));
        // "status eq 0" lists the unpaid orders. The new order is the only one, and its delivery
        // carries the consignee from the address.
        OrderSummaryList mine = ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, "status eq 0");
        assertEquals(order.getOrderId(), mine.getItems().get(0).getOrderId());
        assertEquals("Buyer", mine.getItems().get(0).getDelivery().getConsignee());
    }
}
