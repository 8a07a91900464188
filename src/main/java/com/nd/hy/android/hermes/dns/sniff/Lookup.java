/*
 * Resolves a domain by building a query packet, sending it through a new DnsSender to the
 * configured server and parsing the reply into addresses. It returns null when no query can be
 * built, when no reply bytes arrive, or when the reply's request id differs from the query's.
 * IOExceptions, such as the sender's timeout, pass to the caller.
 */
package com.nd.hy.android.hermes.dns.sniff;

import java.io.IOException;
import java.net.InetAddress;

public class Lookup {

    private String dnsServerAddress = "";

    public Lookup(String dnsAddress) {
        dnsServerAddress = dnsAddress;
    }

    public void setDnsAddress(String dnsAddress) {
        dnsServerAddress = dnsAddress;
    }

    public InetAddress[] run(String domain) throws IOException {
        InetAddress[] address = null;
        RequestPacket reqPacket = new RequestPacket(domain);
        byte[] queryData = reqPacket.getQueryData();
        if (queryData == null) {
            return null;
        } else {
            byte[] responseData = new DnsSender().send(dnsServerAddress, queryData);
            if (responseData != null) {
                DnsInput input = new DnsInput(responseData);
                ResponsePacket repPacket = new ResponsePacket(input, domain);
                if (repPacket.getReqId() == reqPacket.getReqId()) {
                    address = repPacket.getByAddress();
                }
            }

            return address;
        }
    }
}
