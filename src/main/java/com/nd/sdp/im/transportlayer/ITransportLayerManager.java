package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/** The IM connection of one user: started, stopped, its status and who it is signed in as. */
public interface ITransportLayerManager {
    boolean startIM(long userId);

    boolean stopIM();

    void addIMConnectionStatusObserver(IIMConnectionStatusObserver obs);

    void removeIMConnectionStatusObserver(IIMConnectionStatusObserver obs);

    IMConnectionLayerStatus getConnectionStatus();

    boolean isConnected();

    /** The signed-in user's uid as text. */
    String getCurrentURI();
}
