/*
 * Single-method interface, usable as a lambda, that connects a session to a host and port within a
 * timeout in seconds and returns success.
 */
package com.nd.sdp.lib.trantor.connection;

/**
 * Session连接的工具，执行实际的处理
 */
@FunctionalInterface
public interface ITrantorSessionConnector {

    boolean connectToServer(ISocketSession session, String serverHost, int port, int timeoutSeconds);
}
