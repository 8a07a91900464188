/*
 * Handles order creation, listing, detail, cancellation and status lookup by forwarding each
 * request to a single OrderDao created with the service. Every result and DaoException comes from
 * that DAO. There are two creation paths: the full one carries channel, goods amount, shipping
 * fee, total, cart removal and shop, while the virtual-currency one takes only items, address, ip,
 * remark and shop. Listing is offered both as a direct read and as a new OrderListDao built per
 * call for cached paging.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.dao.OrderDao;
import com.nd.android.storesdk.dao.OrderListDao;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.android.storesdk.service.IOrdersService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class OrdersService implements IOrdersService {
    /**
     * Shared by every forwarding method except getOrderListDao, which constructs its own DAO.
     */
    private OrderDao mOrderDao = new OrderDao();

    @Override
    public OrderPostResult createOrderPost(List<OrderPostBean> orderPostBeanList, String address,
                                           String channel, double goodsAmount, double shipFee, double allAmount,
                                           String ip, String remark,boolean removeCart,String shopId)
            throws DaoException {
        // Arguments go through in declaration order, and the three amounts are forwarded as given
        // without being recomputed or compared here.
        return mOrderDao.createOrderPost(orderPostBeanList,address,channel,goodsAmount,
                shipFee,allAmount,ip,remark,removeCart,shopId);
    }

    @Override
    public OrderPostResult createVirtualCurrencyOrderPost(List<OrderPostBean> orderPostBeanList,
                                                       String address, String ip, String remark,
                                                       String shopId) throws DaoException {
        return mOrderDao.createVirtualCurrencyOrderPost(orderPostBeanList,address,ip,remark,shopId);
    }

    /**
     * Built fresh on each call from start, limit, status and extra key; the shared OrderDao is not
     * involved.
     */
    @Override
    public OrderListDao getOrderListDao(long start, int limit, String status, String extraKey) {
        return new OrderListDao(start, limit, status, extraKey);
    }

    @Override
    public OrderSummaryList getOrdersList(long start, int limit, String status) throws DaoException {
        return mOrderDao.getOrdersList(start,limit,status);
    }

    @Override
    public OrderDetail getOrderDetail(String orderId) throws DaoException {
        return mOrderDao.getOrderDetail(orderId);
    }

    @Override
    public OrderSummary cancelOrder(String orderId) throws DaoException {
        return mOrderDao.cancelOrder(orderId);
    }

    @Override
    public int  searchOrderStatus(String orderId) throws DaoException {
        return mOrderDao.searchOrderStatus(orderId);
    }
}
