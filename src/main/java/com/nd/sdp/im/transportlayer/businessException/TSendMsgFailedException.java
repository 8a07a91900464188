/*
 * Checked exception built from a message alone, passed to Exception.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * 发送消息失败
 * 
 */
public class TSendMsgFailedException extends Exception{

    public TSendMsgFailedException(String pMsg) {
        super(pMsg);
    }

}
