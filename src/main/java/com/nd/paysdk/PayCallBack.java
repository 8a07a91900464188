package com.nd.paysdk;

import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;

/**
 * 支付结果回调
 */
public interface PayCallBack {

    /**
     * @param chargeInfo       本次支付的charge信息（解析失败时为null）
     * @param payState         支付结果
     * @param mobileResultCode 结果码
     * @param message          结果描述
     */
    void onComplete(ChargeInfo chargeInfo, PayState payState, int mobileResultCode, String message);
}
