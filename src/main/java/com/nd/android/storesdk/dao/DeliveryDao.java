/*
 * Confirms receipt of an order's goods through the deliveries REST resource.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class DeliveryDao extends RestDao<DeliveryDetail> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.DELIVERY_URL;
    }

    /**
     * 确认订单签收
     * 
     * @param orderId 订单id
     * @return DeliveryDetail
     * @throws DaoException
     */
    public DeliveryDetail receiveGoods(String orderId) throws DaoException {
        
        StringBuilder url = new StringBuilder(getResourceUri());
        // The order id goes into the path; for example, order 88 gives
        // ${baseURL}deliveries/88/receive.
        url.append("/").append(orderId).append("/receive");
        // Posts with no body. The response is bound to DeliveryDetail, and failures surface as
        // DaoException.
        return post(url.toString(), null, null, DeliveryDetail.class);
    }
    
}
