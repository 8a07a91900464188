package com.nd.smartcan.content.s3.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Stand-in for the content-service SDK's S3Util: the addresses of a storage host, so that an
 * upload can try each in turn (the host's name in a URL is replaced by one of them).
 */
public final class S3Util {

    private S3Util() {
    }

    /**
     * The IP addresses of host ("name" or "name:port"; the port is kept on each address), or an
     * empty list when the name can't be resolved.
     */
    public static ArrayList<String> getDomainIps(String host) {
        ArrayList<String> ips = new ArrayList<String>();
        if (host == null || host.length() == 0) {
            return ips;
        }
        String name = host;
        String port = "";
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(':') == colon) {
            name = host.substring(0, colon);
            port = host.substring(colon);
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(name)) {
                ips.add(address.getHostAddress() + port);
            }
        } catch (UnknownHostException e) {
            ips.clear();
        }
        return ips;
    }
}
