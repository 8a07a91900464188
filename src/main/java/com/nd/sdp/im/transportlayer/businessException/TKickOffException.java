/*
 * Checked exception that stores only the given message, with no cause.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * 踢下线异常
 * 
 */
public class TKickOffException extends Exception{

    public TKickOffException(String pMsg) {
        super(pMsg);
    }

}
