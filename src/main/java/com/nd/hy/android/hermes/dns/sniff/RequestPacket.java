package com.nd.hy.android.hermes.dns.sniff;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;

/**
 * A DNS query (RFC 1035) for the A records of one domain, with a random id and recursion desired.
 */
final class RequestPacket {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final String mDomain;
    private final int mReqId = RANDOM.nextInt(0x10000);

    RequestPacket(String domain) {
        mDomain = domain;
    }

    int getReqId() {
        return mReqId;
    }

    /** @return the query bytes, or null when the domain is not a valid host name */
    byte[] getQueryData() {
        if (mDomain == null || mDomain.length() == 0 || mDomain.length() > 253) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(32 + mDomain.length());
        writeShort(out, mReqId);
        writeShort(out, 0x0100);        // standard query, recursion desired
        writeShort(out, 1);             // one question
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, 0);
        for (String label : mDomain.split("\\.")) {
            byte[] bytes = label.getBytes(Charset.forName("US-ASCII"));
            if (bytes.length == 0 || bytes.length > 63) {
                return null;
            }
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        writeShort(out, 1);             // QTYPE A
        writeShort(out, 1);             // QCLASS IN
        return out.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write((v >> 8) & 0xff);
        out.write(v & 0xff);
    }
}
