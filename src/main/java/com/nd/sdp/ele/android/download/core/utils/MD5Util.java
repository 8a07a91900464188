/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, then formats the
 * 16-byte digest as 32 lowercase hex characters.
 */
package com.nd.sdp.ele.android.download.core.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的 MD5
 */
public class MD5Util {

    /**
     * @return 小写十六进制的 MD5
     */
    public static String getFileMd5(String path) throws NoSuchAlgorithmException, IOException {
        // Try-with-resources closes the stream on success and on failure; a missing file throws
        // FileNotFoundException, an IOException.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads each byte to two digits, so 0x0a gives "0a" and not "a"; a negative
                // byte such as -1 prints as "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
    }
}
