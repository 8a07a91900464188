package com.nd.sdp.im.transportlayer.Utils;

import android.util.Base64;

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

    /** The text encrypted with the key, as Base64; "" when it can't be. */
    public static String getEncryptResult(String text, String key) {
        try {
            return Base64.encodeToString(aesEncrypt(text.getBytes(Charset.forName("UTF-8")), key), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The Base64 text decrypted with the key; "" when it can't be. */
    public static String getDecryptResult(String base64, String key) {
        try {
            byte[] data = Base64.decode(base64, Base64.NO_WRAP);
            return new String(aesDecrypt(data, 0, data.length, key), Charset.forName("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }
}
