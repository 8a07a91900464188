package com.nd.sdp.im.transportlayer.Utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with the 32-character session key (AES-256, PKCS#5 padding). */
public final class AES256Cipher {
    private AES256Cipher() {
    }

    public static byte[] aesEncrypt(byte[] source, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
        return cipher.doFinal(source);
    }

    public static byte[] aesDecrypt(byte[] source, int offset, int length, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
        return cipher.doFinal(source, offset, length);
    }
}
