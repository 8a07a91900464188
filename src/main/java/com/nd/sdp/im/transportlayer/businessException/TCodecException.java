/*
 * Checked exception with just a message string, passed straight to Exception.
 */
package com.nd.sdp.im.transportlayer.businessException;

/**
 * 打包、解包异常
 *
 */
public class TCodecException extends Exception {

    public TCodecException(String pMsg) {
        super(pMsg);
    }

}
