/*
 * Reads a DNS message from a byte array through one cursor. Each read first checks that enough
 * bytes remain and throws IOException if they don't, then advances the cursor. readName walks the
 * name with its own position so it can jump through compression pointers. It then leaves the
 * cursor just past the bytes the name occupies at the spot where it started.
 */
package com.nd.hy.android.hermes.dns.sniff;

import java.io.IOException;

/**
 * Reads the big-endian fields and the (possibly compressed) names of a DNS message.
 */
final class DnsInput {

    private final byte[] mData;
    private int mPos;

    DnsInput(byte[] data) {
        mData = data;
    }

    int readU8() throws IOException {
        require(1);
        // Masking makes the signed byte unsigned, so the byte 0xC0 reads as 192 rather than -64.
        return mData[mPos++] & 0xff;
    }

    int readU16() throws IOException {
        // Java evaluates the left operand first, so the first byte is the high one: the bytes 01
        // 02 give 258.
        return (readU8() << 8) | readU8();
    }

    long readU32() throws IOException {
        // A long keeps values of 2^31 and above positive.
        return ((long) readU16() << 16) | readU16();
    }

    byte[] readBytes(int len) throws IOException {
        require(len);
        byte[] b = new byte[len];
        System.arraycopy(mData, mPos, b, 0, len);
        mPos += len;
        return b;
    }

    void skip(int len) throws IOException {
        require(len);
        mPos += len;
    }

    /** Reads a domain name, following compression pointers. */
    String readName() throws IOException {
        StringBuilder sb = new StringBuilder();
        int pos = mPos;
        // Cursor position just after the first pointer met, or -1 while no pointer has been seen.
        int end = -1;
        // Limits pointer jumps to 16, so a pointer loop ends in an IOException instead of looping
        // forever.
        int jumps = 0;
        while (true) {
            if (pos >= mData.length) {
                throw new IOException("truncated name");
            }
            int len = mData[pos] & 0xff;
            // A length byte with both top bits set is a pointer; the low 14 bits give the offset,
            // so C0 0C jumps to offset 12.
            if ((len & 0xc0) == 0xc0) {
                if (pos + 1 >= mData.length || ++jumps > 16) {
                    throw new IOException("bad name pointer");
                }
                if (end < 0) {
                    end = pos + 2;
                }
                pos = ((len & 0x3f) << 8) | (mData[pos + 1] & 0xff);
            } else if (len == 0) {
                pos++;
                break;
            } else {
                if (pos + 1 + len > mData.length) {
                    throw new IOException("truncated label");
                }
                if (sb.length() > 0) {
                    sb.append('.');
                }
                sb.append(new String(mData, pos + 1, len, "US-ASCII"));
                pos += 1 + len;
            }
        }
        // When a pointer was followed, the name at the cursor ends with that two-byte pointer;
        // otherwise it ends just after the zero byte.
        mPos = end >= 0 ? end : pos;
        return sb.toString();
    }

    private void require(int len) throws IOException {
        if (mPos + len > mData.length) {
            throw new IOException("truncated DNS message");
        }
    }
}
