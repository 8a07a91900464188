package com.nd.hy.android.course.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Encrypts a study record for the progress upload: triple DES (ECB, PKCS5 padding) with the key
 * given in base64, the result in base64.
 */
public class DesUtils {

    public static String encode(String data, String key) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(Base64.decode(key, Base64.NO_WRAP));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
