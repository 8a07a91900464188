package com.nd.smartcan.commons.util.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the smartcan commons library's MD5: the MD5 digest as 32 lowercase hex digits.
 */
public final class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    /** MD5 of the UTF-8 bytes of text; null for null. */
    public static String getMD5(String text) {
        return text == null ? null : getMD5(text.getBytes(Charset.forName("UTF-8")));
    }

    /** MD5 of bytes; null for null. */
    public static String getMD5(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
                out[2 * i + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
