/*
 * Checked exception holding only a message, handed unchanged to Exception.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * 链路创建失败异常
 *
 */
public class TConnException extends Exception {

    public TConnException(String pMsg) {
        super(pMsg);
    }

}
