/*
 * AES flavour of the encrypting provider. Each login picks a fresh 32-character key, and the base
 * class embeds it in the RSA-encrypted auth data. Later, encodeData and genDecryptMsgData use that
 * same key field to encrypt outgoing bodies and decrypt incoming ones. Login info is sent with
 * encrypt value 2.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.Utils.AES256Cipher;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.util.UUID;

/**
 * AES加密provider
 */

public class AesAuthProvider extends BaseEncryptAuthProvider {

    public static String TAG = "AesAuthProvider";

    @Override
    protected String genLoginAuthData(String pAccessToken, String pMac, String pNonce) {
        // UUID.toString gives 36 characters with hyphens, and the first 32 are kept, hyphens
        // included. The key must be set before genLoginAuthBase64Data runs, because that method
        // writes the key field into the auth JSON.
        key = UUID.randomUUID().toString().substring(0, 32);
        String strLoginAuthData = genLoginAuthBase64Data(pAccessToken, pMac, pNonce);
        return strLoginAuthData;
    }

    @Override
    public byte[] encodeData(int op, byte[] source) {
        byte[] bytesEncryptBody = null;
        // If the cipher throws, null is returned in place of a framed packet.
        try {
            bytesEncryptBody = AES256Cipher.aesEncrypt(source, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
        // The encrypted body, not the source, is framed together with the op.
        cmdutil.packTransPacket(op, bytesEncryptBody);

        return cmdutil.getBuf();
    }

    @Override
    protected String genLoginInfoData(String strDeviceName, String strVersion, String strNetworkType) {

        return genLoginInfo(strDeviceName, strVersion, strNetworkType, 2);
    }

    @Override
    protected MsgData genDecryptMsgData(byte op, byte[] bytesRawContent, int nRawContentLength) {
        long lPre = System.currentTimeMillis();
        byte[] bytesDecryptContent = null;
        try {
            bytesDecryptContent = AES256Cipher.aesDecrypt(bytesRawContent, 0, nRawContentLength, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        MsgData data = new MsgData();
        data.setOp(op);
        // Length comes from the decrypted array rather than nRawContentLength, which per the
        // interface still counts padding.
        data.setContentLength(bytesDecryptContent.length);
        data.setBody(bytesDecryptContent);
        // Decrypt time in milliseconds is logged at error level on every call.
        LogUtils.error(TAG, "Decrypt Cost:" + (System.currentTimeMillis() - lPre));
        return data;
    }
}
