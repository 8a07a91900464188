/*
 * Full order as Jackson reads it: every OrderSummary field plus the shipping fee and the remark.
 * shipFee is a double, so sums that include it carry floating-point rounding.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 订单详情
 */
public class OrderDetail extends OrderSummary {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("ship_fee")
    private double shipFee;

    @JsonProperty("remark")
    private String remark;

    public double getShipFee() {
        return shipFee;
    }

    public void setShipFee(double shipFee) {
        this.shipFee = shipFee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
