/*
 * Hands the writer the next packet to send, may block until one exists, and learns whether each
 * write succeeded.
 */
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.ISendPacket;

public interface ISocketOutputOperation {

    ISendPacket getUnSendPacket() throws InterruptedException;

    void onWriteComplete(ISendPacket sendPacket);

    void onWriteException(ISendPacket sendPacket);
}
