/*
 * Checked exception that keeps only a message, passed straight to Exception.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * 发送消息超时
 * 
 */
public class TSendMsgOvertimeException extends Exception{

    public TSendMsgOvertimeException(String pMsg) {
        super(pMsg);
    }

}
