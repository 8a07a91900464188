/*
 * Builds unconnected TCP sockets set up from a session config, through a lazily created shared
 * instance. The constructor is public, so separate instances can also be made.
 */
package com.nd.sdp.lib.trantor.connection;

import java.net.Socket;
import java.net.SocketException;

@SuppressWarnings("JavaDoc")
public class SocketFactory {

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static SocketFactory getInstance() {
        if (sInstance == null) {
            synchronized (SocketFactory.class) {
                if (sInstance == null) {
                    sInstance = new SocketFactory();
                }
            }
        }
        return sInstance;
    }

    private static volatile SocketFactory sInstance = null;

    public SocketFactory() {
    }

    public Socket newSocket(ITrantorSessionConfig sessionConfig) throws SocketException {
        Socket socket = new Socket();
        // Disables Nagle's algorithm so small packets are sent without waiting to be merged.
        socket.setTcpNoDelay(true);
        socket.setSendBufferSize(sessionConfig.getSocketSendBufferSize());
        socket.setReceiveBufferSize(sessionConfig.getSocketRecvBufferSize());
        // A read timeout of 0 means reads block with no time limit.
        socket.setSoTimeout(0);
        return socket;
    }
}
