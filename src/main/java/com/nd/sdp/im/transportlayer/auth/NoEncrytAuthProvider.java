/*
 * Provider without a cipher. Login auth data is clear JSON with access_token, mac and nonce. Login
 * info carries no encrypt field. Outgoing bodies are framed with their op unchanged, and incoming
 * bytes of every op are wrapped as MsgData as they are.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public class NoEncrytAuthProvider extends BaseAuthProvider {
    public static String TAG = "NoEncrytAuthProvider";

    @Override
    protected String genLoginAuthData(String pAccessToken, String pMac, String pNonce) {

        return genUnEncryptLoginAuthData(pAccessToken, pMac, pNonce);
    }


    @Override
    public byte[] encodeData(int op, byte[] source) {
        AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
        // Same framing the encrypting providers use, minus the cipher step.
        cmdutil.packTransPacket(op, source);
        return cmdutil.getBuf();
    }

    @Override
    protected String genLoginInfoData(String strDeviceName, String strVersion, String strNetworkType) {
        return genLoginInfo(strDeviceName, strVersion, strNetworkType, 0);
    }

    @Override
    public MsgData decodeData(byte op, byte[] bytesRawContent, int nRawContentLength) {

        // Unlike the encrypting base, ops 3 and 4 get no special case here; every op passes
        // through.
        return super.genMsgDataOnUnEncryptBytes(op, bytesRawContent, nRawContentLength);
    }

    protected String genUnEncryptLoginAuthData(String pAccessToken, String pMac, String pNonce) {
        String strResult = String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}", pAccessToken, pMac, pNonce);
        return strResult;
    }
}
