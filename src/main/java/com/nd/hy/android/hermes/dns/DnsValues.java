/*
 * Pairs a parsed URL with the IP its host resolved to, and can rebuild the URL with the IP in
 * place of the host.
 */
package com.nd.hy.android.hermes.dns;

import java.net.URI;

/**
 * 一个地址的 DNS 解析结果：原地址与解析出的 IP；有效时可用 IP 代替主机名访问
 */
public class DnsValues {

    private final URI uri;
    private final String ip;

    public DnsValues(URI uri, String ip) {
        this.uri = uri;
        this.ip = ip;
    }

    public URI getUri() {
        return uri;
    }

    public String getIp() {
        return ip;
    }

    /**
     * @return 解析到了与主机名不同的 IP
     */
    public boolean isValid() {
        return uri != null && uri.getHost() != null && ip != null && !ip.equals(uri.getHost());
    }

    /**
     * @return 主机名换成 IP 后的地址
     */
    public String getMergeUrl() {
        // Only meaningful when isValid is true; a null uri or ip breaks this.
        String s = uri.toString();
        int at = s.indexOf(uri.getHost(), s.indexOf("://") + 3);
        return s.substring(0, at) + ip + s.substring(at + uri.getHost().length());
    }
}
