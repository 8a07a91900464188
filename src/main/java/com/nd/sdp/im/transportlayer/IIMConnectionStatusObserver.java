/*
 * Callback for changes in the IM connection layer's status.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

public interface IIMConnectionStatusObserver {
    void onConnectionStatusChanged(IMConnectionLayerStatus status);
}
