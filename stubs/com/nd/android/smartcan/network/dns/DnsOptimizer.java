package com.nd.android.smartcan.network.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the smartcan network library's DnsOptimizer: the addresses of a host name. The
 * stand-in asks the system resolver; there is no faster resolver to prefer.
 */
public final class DnsOptimizer {

    private DnsOptimizer() {
    }

    /** The host's addresses in the resolver's order; empty when it can't be resolved. */
    public static InetAddress[] getBetterHostByName(String host) {
        try {
            return InetAddress.getAllByName(host);
        } catch (UnknownHostException | SecurityException e) {
            return new InetAddress[0];
        }
    }
}
