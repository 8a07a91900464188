package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderStatus;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDao extends RestDao<OrderPostResult> {
    @Override
    protected String getResourceUri() {
        return RequireUrl.ORDER_URL;
    }

    /**
     * 创建订单
     * <p>
     * 
     * @param cartList 订单中包含商品
     * @param addressId 收货地址id
     * @param payChannel 支付渠道
     * @param goodsAmount 商品总额
     * @param shipfee 运费总额
     * @param amount 实付款
     * @param ip 请求IP
     * @param remark 订单留言
     * @param bFromCart 是否从购物车中创建订单
     * @param shopId 商家ID
     * @return OrderPostResult
     * @throws DaoException
     */
    public OrderPostResult createOrderPost(List<OrderPostBean> cartList, String addressId, String payChannel,
            double goodsAmount, double shipfee, double amount, String ip, String remark, boolean bFromCart,
            String shopId)
            throws DaoException {
        // The request body is built by hand. delivery_type is fixed at 1 and pay_source at 2, and
        // from_cart is sent only when true.
        Map<String, Object> map = new HashMap<String, Object>();
        // 订单中商品信息
        map.put("items", cartList);
        // 收货地址id
        map.put("address_id", addressId);
        // 配送方式
        map.put("delivery_type", 1);
        // 支付渠道
        map.put("pay_channel", payChannel);
        // 支付来源
        map.put("pay_source", 2);
        // 商品总额
        map.put("goods_amount", goodsAmount);
        // 运费总额
        map.put("shipfee", shipfee);
        // 实付款
        map.put("amount", amount);
        // 是否从购物车中创建订单
        if (bFromCart) {
            map.put("from_cart", 1);
        }
        // 请求IP
        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            map.put("ip", ip);
        } else {
            map.put("ip", "127.0.0.1");
        }
        // 订单留言
        map.put("remark", remark);
        // 商家ID
        map.put("shop_id", shopId);

        // If JSON conversion throws, the error is only printed and an empty string is posted as
        // the body.
        String request = "";
        try {
            request = JsonUtils.map2jsonStr(map);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return post(getResourceUri(), request, null, OrderPostResult.class);
    }

    /**
     * 创建虚拟货币订单
     * <p>
     * 
     * @param cartList 订单中包含商品
     * @param addressId 收货地址id
     * @param ip 请求IP
     * @param remark 订单留言
     * @param shopId 商家ID
     * @return OrderPostResult
     * @throws DaoException
     */
    public OrderPostResult createVirtualCurrencyOrderPost(List<OrderPostBean> cartList, String addressId,
            String ip, String remark, String shopId) throws DaoException {
        // Same body as createOrderPost but with no pay_channel or amounts, posted to
        // /virtual_currency.
        Map<String, Object> map = new HashMap<String, Object>();
        // 订单中商品信息
        map.put("items", cartList);
        // 收货地址id
        map.put("address_id", addressId);
        // 配送方式
        map.put("delivery_type", 1);
        // 支付来源
        map.put("pay_source", 2);
        // 请求IP
        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            map.put("ip", ip);
        } else {
            map.put("ip", "127.0.0.1");
        }
        // 订单留言
        map.put("remark", remark);
        // 商家ID
        map.put("shop_id", shopId);

        String request = "";
        try {
            request = JsonUtils.map2jsonStr(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/virtual_currency");
        return post(url.toString(), request, null, OrderPostResult.class);
    }

    /**
     * 获取当前登录用户订单列表
     * 
     * @param offset 偏移量
     * @param size 获取个数
     * @param filter 过滤条件
     * @return OrderSummaryList
     * @throws DaoException
     */
    public OrderSummaryList getOrdersList(long offset, int size, String filter) throws DaoException {
        // Lists the current user's orders at ORDER_URL/my. The filter is added only when
        // non-empty, and count=true requests a total.
        Map<String, String> map = new HashMap<String, String>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(size));
        map.put("count", "true");
        if (!TextUtils.isEmpty(filter)) {
            map.put("filter", filter);
        }
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/my").append("?").append(ToolUtils.getParamString(map));
        return get(url.toString(), null, OrderSummaryList.class);
    }

    /**
     * 获取订单详情
     * 
     * @param orderId 订单id
     * @return OrderDetail
     * @throws DaoException
     */
    public OrderDetail getOrderDetail(String orderId) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/").append(orderId);
        return get(url.toString(), null,
                OrderDetail.class);
    }

    /**
     * 删除订单
     * 
     * @param orderId 订单id
     * @return OrderSummary
     * @throws DaoException
     */
    public OrderSummary cancelOrder(String orderId) throws DaoException {
        // Sends DELETE on orders/{orderId}.
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/").append(orderId);
        return delete(url.toString(), null, OrderSummary.class);
    }

    /**
     * 卖家取消订单
     * 
     * @param orderId 订单id
     * @return OrderSummary
     * @throws DaoException
     */
    public OrderSummary sellerCancelOrder(String orderId) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        // Appends "seller" followed by a slash and the id, giving
        // orders/seller/{orderId}.
        url.append("/").append("seller").append("/").append(orderId);
        return delete(url.toString(), null, OrderSummary.class);
    }

    /**
     * 查询订单的支付状态（即是否已支付）
     * 
     * @param orderId 订单id
     * @return 支付状态
     * @throws DaoException
     */
    public int searchOrderStatus(String orderId) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/").append(orderId).append("/pay_state");
        // Unboxes pay_state from the response and returns it; a null response would throw.
        OrderStatus status = get(url.toString(), null, OrderStatus.class);
        return status.getPayState();
    }
}
