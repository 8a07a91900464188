package com.nd.smartcan.accountclient.com.nd.smartcan.accountfactoryother;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the account factory's DataEntryptionUtils: encrypts a stored secret (the MAC key
 * in the login table) with AES/CBC under a key named by package and key names. The key is the
 * SHA-256 of those names (the original keeps its key in the device's key store); the output is
 * Base64 of a random IV followed by the cipher text. decryptStr gives null for text it can't read.
 */
public final class DataEntryptionUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DataEntryptionUtils() {
    }

    private static SecretKeySpec key(String pkg, String alias, String name) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest((pkg + "\n" + alias + "\n" + name).getBytes(UTF8));
        return new SecretKeySpec(k, 0, 16, "AES");
    }

    public static String encryptStr(String pkg, String alias, String name, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(pkg, alias, name), new IvParameterSpec(iv));
            byte[] enc = c.doFinal(plain.getBytes(UTF8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptStr(String pkg, String alias, String name, String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(pkg, alias, name), new IvParameterSpec(in, 0, 16));
            return new String(c.doFinal(in, 16, in.length - 16), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
