package com.nd.smartcan.core.restful;

/**
 * Stand-in for the smartcan core library's ClientResourceOption: process-wide switches of the
 * REST client. The network converter (direct connection by the better DNS address) is only
 * recorded; requests always use the system resolver.
 */
public final class ClientResourceOption {

    private static volatile boolean sNetworkConverter;

    private ClientResourceOption() {
    }

    public static void enableNetworkConverter(boolean enable) {
        sNetworkConverter = enable;
    }
}
