package com.nd.sdp.ele.android.download.core.exception;

import com.nd.sdp.ele.android.download.core.base.Constants;

/**
 * This exception is caused by network.
 *
 */
public class NetworkStateException extends DownloadException {
    /**
     * Message comes from the shared network-state constant.
     */
    public NetworkStateException() {
        super(Constants.EXCEPTION_NETWORK_STATE_ERROR);
    }
}
