/*
 * XXTEA flavour of the encrypting provider. Each login draws a new 16-character hex key from a
 * shared SecureRandom. The base class embeds the key in the RSA-encrypted auth data, and
 * encodeData and genDecryptMsgData then use it for message bodies. Login info is sent with encrypt
 * value 1.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.Utils.XXTEA;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.security.SecureRandom;

/**
 * XXTea加密Provider
 */

public class XXTeaAuthProvider extends BaseEncryptAuthProvider {
    public static String TAG = "XXTeaAuthProvider";

    /**
     * One static generator serves every instance and every login.
     */
    private static final SecureRandom sRandom = new SecureRandom();

    private static String genRandomKey() {
        byte[] bytes = new byte[8];
        sRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(16);
        for (byte b : bytes) {
            // b & 0xff maps the signed byte into 0–255 so %02x always yields two digits, e.g. -1
            // becomes ff; eight bytes give 16 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }


    @Override
    protected String genLoginAuthData(String pAccessToken, String pMac, String pNonce) {
        // The XXTEA key is 16 random hex characters from a secure random source and is
        // regenerated on each login.
        key = genRandomKey();
        String strLoginAuthData = genLoginAuthBase64Data(pAccessToken, pMac, pNonce);
        return strLoginAuthData;
    }

    @Override
    public byte[] encodeData(int op, byte[] source) {

        // The encrypted body, not the source, is what gets framed with the op.
        byte[] bytesEncryptBody = XXTEA.XXTeaEncrypt(source, key);

        AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
        cmdutil.packTransPacket(op, bytesEncryptBody);


        return cmdutil.getBuf();
    }

    @Override
    protected String genLoginInfoData(String strDeviceName, String strVersion, String strNetworkType) {
        return genLoginInfo(strDeviceName, strVersion, strNetworkType, 1);
    }


    @Override
    protected MsgData genDecryptMsgData(byte op, byte[] bytesRawContent, int nRawContentLength) {
        long lPre = System.currentTimeMillis();
        byte[] bytesDecryptContent = XXTEA.XXTeaDecrypt(bytesRawContent, 0, nRawContentLength, key);
        MsgData msgdata = new MsgData();
        msgdata.setOp(op);
        // Length comes from the decrypted array, since nRawContentLength still counts padding.
        msgdata.setContentLength(bytesDecryptContent.length);
        msgdata.setBody(bytesDecryptContent);
        LogUtils.error(TAG, "Decrypt Cost:" + (System.currentTimeMillis() - lPre));
        return msgdata;
    }
}
