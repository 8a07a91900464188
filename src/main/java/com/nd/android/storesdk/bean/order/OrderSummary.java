/*
 * One order in an order list, bound by Jackson. It holds the order id, three int codes (status,
 * type and pay type), a creation time, the goods lines, a list of totals and the delivery block.
 * OrderDetail extends this class, so any field added here also appears on the detail view.
 * OrderSummaryList holds these entries.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import java.io.Serializable;
import java.util.List;

/**
 * 订单摘要：订单列表的一项
 */
public class OrderSummary implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("order_id")
    private String orderId;

    /**
     * status, type and payType are plain ints with no named constants in this code, and absent
     * keys read as 0.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("type")
    private int type;

    @JsonProperty("pay_type")
    private int payType;

    /**
     * createTime is a primitive long with no unit fixed by this code.
     */
    @JsonProperty("create_time")
    private long createTime;

    /**
     * The wire key "items" binds to goodsList. The annotation, not the field name, decides the
     * mapping.
     */
    @JsonProperty("items")
    private List<OrderGoodsInfo> goodsList;

    /**
     * total is a list of OrderAmountInfo rather than one number, so there can be several entries.
     */
    @JsonProperty("total")
    private List<OrderAmountInfo> total;

    /**
     * delivery is null when the JSON carries no "delivery" object.
     */
    @JsonProperty("delivery")
    private DeliveryDetail delivery;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<OrderGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public List<OrderAmountInfo> getTotal() {
        return total;
    }

    public void setTotal(List<OrderAmountInfo> total) {
        this.total = total;
    }

    public DeliveryDetail getDelivery() {
        return delivery;
    }

    public void setDelivery(DeliveryDetail delivery) {
        this.delivery = delivery;
    }
}
