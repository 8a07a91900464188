package com.nd.hy.android.hermes.dns.sniff;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A DNS reply: its id and the IPv4 addresses of its A answers (those for the asked domain or for a
 * CNAME it leads to).
 */
final class ResponsePacket {

    private final int mReqId;
    private final InetAddress[] mAddresses;

    ResponsePacket(DnsInput input, String domain) throws IOException {
        mReqId = input.readU16();
        int flags = input.readU16();
        int qdCount = input.readU16();
        int anCount = input.readU16();
        input.readU16();
        input.readU16();
        for (int i = 0; i < qdCount; i++) {
            input.readName();
            input.skip(4);
        }
        List<InetAddress> addresses = new ArrayList<>();
        String wanted = domain;
        boolean ok = (flags & 0x8000) != 0 && (flags & 0x000f) == 0;
        for (int i = 0; ok && i < anCount; i++) {
            String name = input.readName();
            int type = input.readU16();
            input.readU16();
            input.readU32();
            int len = input.readU16();
            if (type == 5 && name.equalsIgnoreCase(wanted)) {
                wanted = input.readName();
            } else if (type == 1 && len == 4 && name.equalsIgnoreCase(wanted)) {
                addresses.add(InetAddress.getByAddress(domain, input.readBytes(4)));
            } else {
                input.skip(len);
            }
        }
        mAddresses = addresses.isEmpty() ? null : addresses.toArray(new InetAddress[addresses.size()]);
    }

    int getReqId() {
        return mReqId;
    }

    /** @return the addresses, or null when the reply holds none */
    InetAddress[] getByAddress() {
        return mAddresses;
    }
}
