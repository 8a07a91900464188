/*
 * Starts payment for an existing order by forwarding to one shared PayDao. Channel payment takes
 * order id, channel and ip, and the virtual-currency payment takes only order id and ip. Both
 * return the DAO's OrderPostResult unchanged.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.dao.PayDao;
import com.nd.android.storesdk.service.IPayService;
import com.nd.smartcan.frame.exception.DaoException;

public class PayService implements IPayService {
    private PayDao mPayDao = new PayDao();


    @Override
    public OrderPostResult payOrderPost(String orderId, String channel, String ip) throws DaoException {
        return mPayDao.payOrderPost(orderId,channel,ip);
    }

    @Override
    public OrderPostResult payOrderPostVirtualCurrency(String orderId, String ip) throws DaoException {
        return mPayDao.payOrderPostVirtualCurrency(orderId,ip);
    }
}
