package com.nd.paysdk.model;

/**
 * 支付结果状态
 */
public enum PayState {
    /** 支付成功 */
    Success,
    /** 支付处理中 */
    Paying,
    /** 用户取消 */
    Cancel,
    /** 支付失败 */
    Fail
}
