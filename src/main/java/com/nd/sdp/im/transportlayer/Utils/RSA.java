package com.nd.sdp.im.transportlayer.Utils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/** RSA encryption (PKCS#1 v1.5 padding) with a public key given as decimal modulus and exponent. */
public class RSA {
    private RSAPublicKey mPublicKey;

    public void initPublicKey(String modulus, String publicExponent) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(publicExponent));
        mPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    /** Encrypts the data block by block, as long as it is. */
    public byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
        int block = (mPublicKey.getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }
}
