package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.dao.OrderListDao;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 订单service,work thread
 *
 */
public interface IOrdersService {

    /**
     * 查询订单摘要列表
     *
     * @param offset 偏置
     * @param size   条数
     * @param filter 字段过滤字段
     * @return 订单摘要列表 DaoException
     */
    public OrderSummaryList getOrdersList(long offset, int size, String filter) throws DaoException;

    /**
     * 获取订单dao
     *
     * @param offset  偏置
     * @param size    条数
     * @param fitlter 条件过滤
     * @param orderBy 根据传入排序(String类型)
     * @return {@link com.nd.android.storesdk.dao.OrderListDao}
     */
    public OrderListDao getOrderListDao(long offset, int size, String fitlter, String orderBy);

    /**
     * 获取订单详情
     *
     * @param orderId 订单ID
     * @return 订单详细信息 DaoException
     */
    public OrderDetail getOrderDetail(String orderId) throws DaoException;

    /**
     * 创建订单
     *
     * @param orderGoods         商品主体Id
     * @param shippingAddressId  联系人id，为空，则使用地址
     * @param buyerRemarks       买家备注
     * @param totalCoin          实际支付款项(根据实际支付币种决定)
     * @param freight            运费
     * @param couponCurrencyFace 卡券
     * @param invoiceTitle       发票抬头
     * @param payChannel         支付渠道
     * @return
     * @throws DaoException
     */
    public OrderPostResult createOrderPost(List<OrderPostBean> orderGoods, String shippingAddressId,
                                           String buyerRemarks, double totalCoin, double freight,
                                           double couponCurrencyFace,
                                           String couponId,
                                           String invoiceTitle, boolean isNeedInvoice,
                                           String payChannel) throws DaoException;

    /**
     * 创建虚拟货币订单
     *
     * @param orderGoods    订单商品列表，商品只能为虚拟货币商品
     * @param callback      1-DPP订单支付发货回调
     * @param spCustomField 2-DPP订单支付某些场景下的额外自定义属性
     * @param buyerRemarks  3-DPP订单支付直接从发起者账户扣除货币的提示信息
     * @return
     */
    public OrderPostResult createVirtualCurrencyOrderPost(List<OrderPostBean> orderGoods, String callback, String spCustomField, String buyerRemarks, String payChannel) throws DaoException;

    /**
     * 取消订单，cancelled
     *
     * @param orderId 订单ID
     * @return 订单候要素 DaoException
     */
    public OrderSummary cancelOrder(String orderId) throws DaoException;

    /**
     * 查询order creating status,只有Default/Paid才放回
     *
     * @param orderId order ID
     * @return
     * @throws DaoException
     */
    public int searchOrderStatus(String orderId) throws DaoException;

}
