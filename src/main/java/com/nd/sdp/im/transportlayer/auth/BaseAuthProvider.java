/*
 * Shared login flow for auth providers. genAuthRequestPacket checks the uid and login-info
 * provider and asks the provider to compute its auth data. It then calls the subclass hooks
 * genLoginInfoData and genLoginAuthData and wraps both strings in an AuthRequestPacket, with
 * platform value 3 and the connection operator from TransportLayerInnerFactory. genLoginInfo
 * builds the device JSON that each subclass fills with its own encrypt value.
 * genMsgDataOnUnEncryptBytes wraps raw bytes as MsgData for ops that need no decryption.
 */
package com.nd.sdp.im.transportlayer.auth;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;

/**
 * 认证数据加密处理抽象类
 */

public abstract class BaseAuthProvider implements IAuthProvider {

    protected abstract String genLoginInfoData(String strDeviceName, String strVersion, String strNetworkType);

    /**
     * Null or empty fields fall back to android, 1.0 and the WIFI description. With value 0 no
     * encrypt field is written. Any other value is appended as a string, e.g. 2 ends the JSON with
     * "encrypt":"2"}.
     */
    protected String genLoginInfo(String strDeviceName, String strVersion, String strNetworkType, int nEncryptValue) {
        if (TextUtils.isEmpty(strDeviceName)) strDeviceName = "android";
        if (TextUtils.isEmpty(strVersion)) strVersion = "1.0";
        if (TextUtils.isEmpty(strNetworkType)) strNetworkType = IMNetwokType.WIFI.getDesc();

        String strLoginInfo = null;
        if (nEncryptValue == 0) {
            strLoginInfo = String.format("{\"device_name\":\"%s\",\"network_type\":\"%s\",\"version\":\"%s\"}",
                    strDeviceName, strNetworkType, strVersion);
        } else {
            strLoginInfo = String.format("{\"device_name\":\"%s\",\"network_type\":\"%s\",\"version\":\"%s\",\"encrypt\":\"%s\"}",
                    strDeviceName, strNetworkType, strVersion, nEncryptValue);
        }

        return strLoginInfo;
    }

    protected MsgData genMsgDataOnUnEncryptBytes(byte op, byte[] bytesRawContent, int nRawContentLength) {
        MsgData msgdata = new MsgData();
        msgdata.setOp(op);
        // The given length is stored as passed, not derived from the array.
        msgdata.setContentLength(nRawContentLength);
        msgdata.setBody(bytesRawContent);

        return msgdata;
    }

    protected abstract String genLoginAuthData(String pAccessToken, String pMac, String pNonce);


    @Override
    public abstract MsgData decodeData(byte op, byte[] bytesRawContent, int nRawContentLength);

    @Override
    public ISendPacket genAuthRequestPacket(String pUid, ILoginInfoProvider pProvider) {
        ISendPacket packet = null;
        // A null or empty uid or a null provider throws. Invalid auth arguments instead return
        // null without computing anything.
        if (TextUtils.isEmpty(pUid) || pProvider == null) {
            throw new IllegalArgumentException("");
        }
        if (!pProvider.isAuthArgumentValid()) {
            return packet;
        }
        // calcAuthData is called before any of the getters below are read.
        pProvider.calcAuthData();

        //strDeviceName, String strVersion, String strNetworkType
        String strLoginInfoBase64Data = genLoginInfoData(pProvider.getDeviceName(),
                pProvider.getAppVersion(),
                pProvider.getNetworkType());

        //access_token, mac, nonce
        String strLoginAuthData = genLoginAuthData(pProvider.getAccessToken(),
                pProvider.getMac(),
                pProvider.getNonce());

        // If either hook yields null or empty, for example when RSA encryption fails, no packet is
        // built and null is returned.
        if (TextUtils.isEmpty(strLoginInfoBase64Data) || TextUtils.isEmpty(strLoginAuthData)) {
            return packet;
        }
        packet = genAuthRequestPacket("" + pUid, 3,
                strLoginAuthData,
                strLoginInfoBase64Data,
                getTransportOperator(),
                pProvider);

        return packet;

    }

    /**
     * Subclasses can override this to build a different packet from the same arguments.
     */
    protected ISendPacket genAuthRequestPacket(String pUid, int pPlatformValue, String pAuthData, String pLoginInfo,
                                               ITransportOperator pOperator, ILoginInfoProvider pProvider) {
        ISendPacket packet = new AuthRequestPacket(pUid, pPlatformValue, pAuthData, pLoginInfo, pOperator, pProvider);
        return packet;
    }

    /**
     * Overridable source of the operator passed into the packet.
     */
    protected ITransportOperator getTransportOperator() {
        return TransportLayerInnerFactory.INSTANCE.getConnectionOperator();
    }

}
