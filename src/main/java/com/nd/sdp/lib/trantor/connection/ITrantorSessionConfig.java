/*
 * Getter and setter pairs for a session's socket send and receive buffer sizes, connect timeout,
 * initial and maximum session receive buffer sizes, send and receive idle intervals, and heartbeat
 * type. SocketFactory applies the two socket buffer sizes to each new socket.
 */
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.enumConst.HeartBeatType;

@SuppressWarnings("JavaDoc")
public interface ITrantorSessionConfig {

    int getSocketSendBufferSize();

    void setSocketSendBufferSize(int nSize);

    int getSocketRecvBufferSize();

    void setSocketRecvBufferSize(int nSize);

    void setConnectTimeOut(int nSeconds);

    int getConnectTimeOut();

    int getInitSessionRecvBufferSize();

    void setInitSessionRecvBufferSize(int nSize);

    int getMaxSessionRecvBufferSize();

    void setMaxSessionRecvBufferSize(int nSize);

    void setSendIdleInterval(int nSeconds);

    void setRecvIdleInterval(int nSeconds);

    int getRecvIdleInterval();

    int getSendIdleInterval();

    void setHeartbeatType(HeartBeatType type);

    HeartBeatType getHeartbeatType();
}
