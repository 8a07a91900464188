/*
 * Checked exception carrying just a caller-supplied message, with no chained cause.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * 发送消息需要重试
 * 
 */
public class TSendMsgRetryException extends Exception{

    public TSendMsgRetryException(String pMsg) {
        super(pMsg);
    }

}
