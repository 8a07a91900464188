package com.nd.hy.android.frame;

import java.security.GeneralSecurityException;

/**
 * Decrypts the project key (project id, client id and app key, RSA-encrypted in the component's
 * properties). The app holds no private key for it, so every value is refused: callers keep
 * their ids empty and report the key error (ElearningConfigs' EVENT_KEY).
 */
public final class RSAUtil {

    private RSAUtil() {
    }

    public static String decrypt(String data) throws GeneralSecurityException {
        throw new GeneralSecurityException("no key is held to decrypt the project key");
    }
}
