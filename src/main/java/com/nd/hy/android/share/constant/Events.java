/*
 * Names the event that carries a QR-code image encoding.
 */
package com.nd.hy.android.share.constant;

public class Events
{
    /**
     * 二维码编码图像事件
     */
    public static final String QRCODE_ENCODE = "qrcode_encode";
}
