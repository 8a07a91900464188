/*
 * String constants for payment channels; Pay compares a charge's channel only with ALIPAY and WX,
 * and any other value is handled as a web URL.
 */
package com.nd.paysdk.model;

public class Channel {

    /**
     * 支付宝支付
     */
    public static String ALIPAY = "alipay";

    public static String ALIPAY_WAP = "alipay_wap";

    public static String ALIPAY_QR = "alipay_qr";

    public static String ALIPAY_PAY = "alipay_pay";

    /**
     * 微信支付
     */
    public static String WX = "wx";

    /**
     * 微信公众号支付
     */
    public static String WX_PUB = "alipay_pub";

    public static String WX_PUB_QR = "alipay_pub_qr";

    public static String FOXCONN_FZF = "fzf";
}
