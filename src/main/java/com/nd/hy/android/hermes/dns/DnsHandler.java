/*
 * Resolves a URL's host name and caches the resulting IP text per host in a process-wide map.
 * Later calls for the same host reuse the cached IP, and the URL and IP are returned together as
 * DnsValues.
 */
package com.nd.hy.android.hermes.dns;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主机名的 DNS 缓存：首次访问时解析，之后用缓存的 IP
 */
public class DnsHandler {

    /**
     * Maps host names to IP text; ConcurrentHashMap lets concurrent calls read it and fill it.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    public static DnsValues fetchDnsCache(String url) {
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            // An unparsable URL yields null for both fields, so isValid is false.
            return new DnsValues(null, null);
        }
        String host = uri.getHost();
        if (host == null) {
            return new DnsValues(uri, null);
        }
        String ip = CACHE.get(host);
        if (ip == null) {
            try {
                InetAddress address = InetAddress.getByName(host);
                // IPv6 text is wrapped in brackets, as URL syntax requires, so it can stand in for
                // the host.
                ip = address instanceof Inet6Address
                        ? "[" + address.getHostAddress() + "]"
                        : address.getHostAddress();
                CACHE.put(host, ip);
            } catch (Exception e) {
                // Failures are not cached, so the next call for this host tries to resolve it
                // again.
                ip = null;
            }
        }
        return new DnsValues(uri, ip);
    }
}
