/*
 * Static DES helpers: cipher builds a Cipher from the UTF-8 bytes of a key, encrypt turns its
 * output into upper-case hex, and decrypt parses hex back into bytes before deciphering. Every
 * crypto failure reaches the caller as a checked exception.
 */
package com.nd.smartcan.accountclient.utils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密（DES/ECB/PKCS5Padding），用于以UC会话密钥加密登录名、密码，解密服务端返回的mac_key、uid等。
 * 密文为大写十六进制字符串。
 */
public final class DesUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DesUtil() {
    }

    private static Cipher cipher(int mode, String key) throws NoSuchAlgorithmException, InvalidKeyException,
            InvalidKeySpecException, NoSuchPaddingException {
        // DESKeySpec takes the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
        // there are fewer; multi-byte characters count by bytes.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8)));
        // PKCS5 padding makes ciphertext a multiple of 8 bytes: a 5-byte plaintext becomes 8
        // bytes, 16 hex characters.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }

    /**
     * @param key  会话密钥（至少8个字符）
     * @param data 明文
     * @return 十六进制密文
     */
    public static String encrypt(String key, String data) throws NoSuchAlgorithmException, InvalidKeyException,
            InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        for (byte b : out) {
            // Masking with 0xff keeps negative bytes from sign-extending, so byte -1 prints as
            // "FF".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * @param key  会话密钥
     * @param data 十六进制密文
     * @return 明文
     */
    public static String decrypt(String key, String data) throws NoSuchAlgorithmException, InvalidKeyException,
            InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        // An odd length cannot split into whole hex pairs, so it is rejected before parsing.
        if (data == null || data.length() % 2 != 0) {
            throw new IllegalBlockSizeException("not a hex cipher text");
        }
        byte[] in = new byte[data.length() / 2];
        for (int i = 0; i < in.length; i++) {
            // Each pair is parsed base 16 in either case, e.g. "FF" gives 255, cast to byte -1; a
            // non-hex pair throws NumberFormatException.
            in[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        // A byte count that is not a multiple of 8, or a wrong key, fails in doFinal.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), UTF8);
    }
}
