/*
 * Paired setters and getters for connection settings; the interface fixes neither units nor
 * defaults.
 */
package com.nd.sdp.im.transportlayer;

/** The transport's settings: the server's address, timeouts, intervals and retries. */
public interface ITransportConfigManager {
    /**
     * Address and port are set together but read back by separate getters.
     */
    void setServerAddrAndPort(String pAddr, int pPort);

    String getServerAddr();

    int getServerPort();

    void setReconnectInterval(long lInterval);

    long getReconnectInterval();

    void setConnectTimeout(long lTimeout);

    long getConnectTimout();

    void setHeartBeatInterval(int nInterval);

    int getHeartBeatInterval();

    void setMaxReconnectTimes(int times);

    int getMaxReconnectTimes();

    void setLoginReqTimeOut(long timeout);

    long getLoginReqTimeOut();

    long getWaitConnectSpan();

    void setWaitConnectSpan(long span);
}
