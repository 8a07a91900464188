/*
 * Checked exception with only a message, forwarded to the Exception constructor.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * 发送消息被禁止
 * 
 */
public class TSendMsgForbiddenException extends Exception{

    public TSendMsgForbiddenException(String pMsg) {
        super(pMsg);
    }

}
