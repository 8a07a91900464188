package com.nd.sdp.im.transportlayer.heartbeat;

/** Watches the connection's heartbeat. */
public interface IHeartBeatObserver {
}
