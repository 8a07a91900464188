/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * 授权连接失败异常
 *
 */
public class TAuthException extends Exception {

    public TAuthException(String pMsg) {
        super(pMsg);
    }

}
