/*
 * Hashes the UTF-8 bytes of the text with MessageDigest and writes each of the 16 digest bytes as
 * two hex digits.
 */
package com.nd.android.backpacksystem.helper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, as 32 lower-case hex digits (used to name cached voice files).
 */
public class MD5ArithmeticUtils {

    public static String getMd5(String text) {
        // A null text gives "", the same value returned when the digest or the encoding is
        // unavailable, so callers cannot tell these cases apart.
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte 0 to 255, so -1 gives ff, and %02x pads,
                // so 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
