/*
 * Answer to placing or paying for an order, bound by Jackson. IPayService.payOrderPost and
 * payOrderPostVirtualCurrency both return it with the order id and a status number.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 下单/支付的结果：订单号、订单状态与支付渠道的支付凭据
 */
public class OrderPostResult implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("order_id")
    private String orderId;

    @JsonProperty("status")
    private int status;

    /**
     * The charge arrives as one String and is kept exactly as received. Nothing here parses it.
     */
    @JsonProperty("charge")
    private String charge;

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

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
