/*
 * Builds and sends the payment requests for an order over REST, returning the server's
 * OrderPostResult. Both methods put a few fields in a map, serialize it to JSON with JsonUtils,
 * and POST it to the pay path plus the order ID. They differ only in the pay_channel field and a
 * trailing virtual_currency segment.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付dao
 *
 */
public class PayDao extends RestDao<OrderPostResult> {
    @Override
    protected String getResourceUri() {
        return "${baseURL}pay";
    }

    /**
     * 订单支付(app+第三方)
     *
     * @param orderId    关联的订单ID
     * @param payChannel 支付渠道
     * @param ip         支付者ip
     * @return
     * @throws DaoException
     */
    public OrderPostResult payOrderPost(String orderId, String payChannel, String ip) throws DaoException {
        Map<String, Object> entity = new HashMap<String, Object>();
        entity.put("pay_channel", payChannel);
        entity.put("pay_source", 2);
        // An IP is kept only when it is non-empty and ToolUtils.isValidIP accepts it. Otherwise
        // the loopback address is sent, so the ip field is present in every request.
        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            entity.put("ip", ip);
        } else {
            entity.put("ip", "127.0.0.1");
        }

        String post = "";
        try {
            // If serialization throws, the stack trace is printed and the empty string is posted
            // as the body.
            post = JsonUtils.map2jsonStr(entity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder resource = new StringBuilder(getResourceUri());
        resource.append("/");
        resource.append(orderId);
        // For orderId "123" the request goes to ${baseURL}pay/123.
        return post(resource.toString(), post, null, OrderPostResult.class);
    }

    /**
     * 虚拟货币支付(对本应用而言)
     *
     * @param orderId 关联的订单ID
     * @param ip      支付者ip
     * @return
     * @throws DaoException
     */
    public OrderPostResult payOrderPostVirtualCurrency(String orderId, String ip) throws DaoException {
        Map<String, Object> entity = new HashMap<String, Object>();
        // Unlike payOrderPost, no pay_channel is put here, so the body carries only pay_source and
        // ip.
        entity.put("pay_source", 2);
        if (!TextUtils.isEmpty(ip) && ToolUtils.isValidIP(ip)) {
            entity.put("ip", ip);
        } else {
            entity.put("ip", "127.0.0.1");
        }

        String post = "";
        try {
            post = JsonUtils.map2jsonStr(entity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder resource = new StringBuilder(getResourceUri());
        resource.append("/");
        resource.append(orderId);
        resource.append("/");
        resource.append("virtual_currency");
        // For orderId "123" the path is ${baseURL}pay/123/virtual_currency.
        return post(resource.toString(), post, null, OrderPostResult.class);
    }
}
