/*
 * Encrypts and decrypts bytes with XXTEA over 32-bit words. Encryption packs the data
 * little-endian into words, appends the byte length as a final word and runs the rounds over all
 * of them, so 5 bytes become 12. Decryption runs the rounds backwards and uses that final word to
 * cut the output back, returning null when it is out of range.
 */
package com.nd.sdp.im.transportlayer.Utils;

import java.nio.charset.Charset;

/** XXTEA block cipher over the whole data, the length kept in the last word. */
public final class XXTEA {
    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    public static byte[] XXTeaEncrypt(byte[] data, String key) {
        if (data == null || data.length == 0) {
            return data;
        }
        return toBytes(encrypt(toInts(data, 0, data.length, true), toInts(fixKey(key), 0, 16, false)), false);
    }

    public static byte[] XXTeaDecrypt(byte[] data, int offset, int length, String key) {
        if (data == null || length == 0) {
            return null;
        }
        return toBytes(decrypt(toInts(data, offset, length, false), toInts(fixKey(key), 0, 16, false)), true);
    }

    private static byte[] fixKey(String key) {
        byte[] k = key.getBytes(Charset.forName("UTF-8"));
        byte[] fixed = new byte[16];
        // Keys are cut or zero-padded to 16 UTF-8 bytes, giving the four key words.
        System.arraycopy(k, 0, fixed, 0, Math.min(16, k.length));
        return fixed;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // Fewer than two words are returned unchanged; encryption always has two or more because
        // of the length word.
        if (n < 1) {
            return v;
        }
        // Rounds shrink as data grows: 6 + 52 / words, so 2 words get 32 rounds and 53 or more get
        // 6.
        int z = v[n], y, sum = 0, e, p, q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z, y = v[0], sum, e, p, q = 6 + 52 / (n + 1);
        // Decryption starts from the sum that encryption ended on and steps back to zero; int
        // wrap-around is the same both ways, so the round counts match.
        sum = q * DELTA;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static int[] toInts(byte[] data, int offset, int length, boolean includeLength) {
        int n = (length & 3) == 0 ? (length >>> 2) : ((length >>> 2) + 1);
        int[] result = new int[includeLength ? n + 1 : n];
        if (includeLength) {
            result[n] = length;
        }
        for (int i = 0; i < length; i++) {
            result[i >>> 2] |= (0xff & data[offset + i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            // The stored length must not exceed the bytes before the length word, else null is
            // returned.
            if (m > n - 4 || m < 0) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
