/*
 * Pays for one order through Alipay and follows the order's status on the server afterwards. setUp
 * brings up a UcServer, signs a user in and points the store SDK at a fresh StoreServer. The test
 * creates goods, an address and an order through ServiceFactory's services, then asks the pay
 * service for a charge and hands it to Alipay. Alipay reports the outcome through a PayListener
 * into the shared failure field, and the test pumps the main looper until that field is set. The
 * order is then checked as unpaid, marked paid on the server directly, and checked again. tearDown
 * signs out, clears the system property and stops both servers.
 */
package com.nd.android.store.util.pay;

import android.app.Activity;
import android.os.Looper;

import com.nd.android.storesdk.ConfigManager;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.stubserver.StoreServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order paid through the store's Alipay channel, whose pay service is the billing stand-in:
 * the payment fails and the order stays unpaid in my orders until the test itself marks it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    private UcServer uc;
    private StoreServer server;
    /**
     * Stays null until a listener callback runs. Each callback writes a different value, so a
     * success, a wait or a cancel cannot be mistaken for the failure message the test expects.
     */
    private String failure;

    @Before
    public void setUp() throws Exception {
        uc = UcServer.start();
        // The system property gets the base URL with the "v0.93/" segment removed, while UCManager
        // gets it whole.
        System.setProperty("uc.server.url", uc.baseUrl().replace("v0.93/", ""));
        UCManager.getInstance().setBaseUrl(uc.baseUrl());
        // The password is stored as the client's own proxy encrypts it, so the login below, which
        // passes the plain "secret", is expected to come back without an exception.
        uc.addAccount("payer", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Payer");
        assertNull(UCManager.getInstance().login("payer", "secret", (String) null).getException());
        server = StoreServer.start(0);
        // The URL is read back from the running server, not built from a fixed port, and a
        // trailing slash is added.
        ConfigManager.INSTANCE.setStoreConfig(() -> server.getBaseUrl() + "/");
    }

    @After
    public void tearDown() {
        // The login is cleared before the UCManager instance is released, because the release
        // drops the instance this call goes through.
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        System.clearProperty("uc.server.url");
        server.stop();
        uc.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void aPaymentThroughTheStandInLeavesTheOrderUnpaid() throws Exception {
        String kite = server.addGoods("Kite", server.addCategory("Toys", 0), 0);
        // One red SKU with 5 in stock at 9.9. Reading the arguments the same way in
        // StoreServiceTest gives a detail of inventory 2 at price 12.5.
        String sku = server.addSku(kite, "colour", "red", 5, 9.9);
        ReceiptAddressInfo address = new ReceiptAddressInfo();
        address.setConsignee("Payer");
        address.setAddress("2 Side Street");
        String addressId = ServiceFactory.INSTANCE.getAddressService().addAddress(address).getId();
        // The order is one unit of the red SKU, and the totals passed match it: 1 × 9.9 = 9.9.
        String orderId = ServiceFactory.INSTANCE.getOrdersService().createOrderPost(
                List.of(new OrderPostBean(kite, sku, 1)), addressId, "alipay", 9.9, 0, 9.9, null, "", false, null)
                .getOrderId();

        OrderPostResult charge = ServiceFactory.INSTANCE.getPayService().payOrderPost(orderId, "alipay", null);
        Alipay alipay = new Alipay();
        alipay.setPayListener(new Pay.PayListener() {
            public void onPaySuccess() {
                failure = "paid";
            }

            public void onPayWaiting() {
                failure = "waiting";
            }

            public void onPayCancel() {
                failure = "cancelled";
            }

            public void onPayFail(String message) {
                failure = message;
            }
        });
        // pay returning true only says the attempt started. The outcome comes later through the
        // listener, which is why the loop below waits.
        assertTrue(alipay.pay(Robolectric.buildActivity(Activity.class).setup().get(), charge.getCharge()));
        // The deadline is 10 seconds. Each round idles the main looper so that callbacks posted
        // there run, then sleeps briefly. If time runs out, failure is still null and the next
        // assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("no payment service", failure);
        // searchOrderStatus gives 0 while the order is unpaid and 1 once the server has marked it
        // paid.
        assertEquals(0, ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(orderId));
        assertEquals(ServiceConstants.ORDER_STATUS.WAIT_PAY, ServiceConstants.getOrderStatus(
                ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(orderId).getStatus()));

        // The order's state changes on the server itself, with no client call involved.
        server.setPaid(orderId);
        assertEquals(1, ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(orderId));
        // The "status eq 1" filter must return this order first; it is the only order the test
        // created.
        assertEquals(orderId, ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 20, "status eq 1")
                .getItems().get(0).getOrderId());
    }
}
