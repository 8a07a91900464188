/*
 * Pays an order through a named channel, or with virtual currency, where no channel is passed.
 * Both take the client IP and return an OrderPostResult.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.smartcan.frame.exception.DaoException;

public interface IPayService {

    public OrderPostResult payOrderPost(String orderId, String channel, String ip) throws DaoException;

    public OrderPostResult payOrderPostVirtualCurrency(String orderId, String ip) throws DaoException;
}
