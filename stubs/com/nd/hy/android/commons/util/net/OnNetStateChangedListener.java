package com.nd.hy.android.commons.util.net;

/**
 * Stand-in for the hy commons network-state listener.
 */
public interface OnNetStateChangedListener {

    void onNetStateChange(NetStateManager.NetState state);
}
