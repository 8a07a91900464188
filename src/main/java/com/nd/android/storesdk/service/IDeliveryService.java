package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Delivery service,should call in work thread
 *
 */
public interface IDeliveryService {

	/**
	 * 获取配送详情
	 * 
	 * @param orderId
	 *            order ID
	 * @return Delivery details DeliveryDetail
	 * @throws DaoException
	 */
	public DeliveryDetail receiveGoods(String orderId) throws DaoException;
}
