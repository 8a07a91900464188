/*
 * Builds the login authentication request and handles its reply. getBody wraps the uid, platform
 * type, auth data and login info in a UserAccess.AuthRequest and puts it in a RequestMsg with
 * method id 12288. The Body is packed unencrypted through AssemblyCmdUtil rather than framed by
 * PacketHelper. onServerResponse routes on the status code. A 200 parses the AuthResponse and
 * reports success. For -32604 and -32000 it posts a TAuthException and matches the server's error
 * text, ignoring case, against LoginErrorMsg descriptions to choose a token or encryption handler.
 * Every failure path ends in either onLoginFailed or onLoginException on the connection operator.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TAuthException;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.LoginErrorMsg;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;

/**
 * 登录认证请求的提包
 */
public class AuthRequestPacket extends SDPBaseSendPacket {

    public final static String TAG = AuthRequestPacket.class.getSimpleName();
    private String mUid;
    private int mPlatformType;
    private String mAuthData;
    private String mLoginInfo;

    private ITransportOperator mConnectionOperator;
    private ILoginInfoProvider mLoginInfoProvider;

    /**
     * All four strings must be non-empty and both collaborators non-null, otherwise
     * IllegalArgumentException is thrown; pPlatformType is stored without a check.
     */
    public AuthRequestPacket(String pUid, int pPlatformType, String pStrAuthData, String pLoginInfo,
                             ITransportOperator pConnectionOperator, ILoginInfoProvider pLoginInfoProvider) {
        super(MessagePriority.HIGH, 60, 1);
        if (TextUtils.isEmpty(pUid) || TextUtils.isEmpty(pStrAuthData) || TextUtils.isEmpty(pLoginInfo) ||
                null == pConnectionOperator || null == pLoginInfoProvider) {
            throw new IllegalArgumentException("Params illegal.");
        }
        mNeedReserveToNextConnection = false;
        mUid = pUid;
        mPlatformType = pPlatformType;
        mAuthData = pStrAuthData;
        mLoginInfo = pLoginInfo;

        mConnectionOperator = pConnectionOperator;
        mLoginInfoProvider = pLoginInfoProvider;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy reuses the same operator and provider instances and repeats the constructor
        // checks.
        AuthRequestPacket newPack = new AuthRequestPacket(mUid, mPlatformType, mAuthData, mLoginInfo, mConnectionOperator, mLoginInfoProvider);
        newPack.copyRetryTime(this);
        return newPack;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        byte[] bodyInfo;
        //Client_Req的Data数据包装
        UserAccess.AuthRequest authRequest = UserAccess.AuthRequest.newBuilder().setUid(mUid).setPlatformType(mPlatformType)
                .setAuthData(mAuthData).setLoginInfo(mLoginInfo).build();
        ByteString authData = authRequest.toByteString();
        int intDataLen = authData.size();

        // A zero-length serialized request yields null instead of a frame.
        if (intDataLen <= 0) {
            return null;
        }
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg requestmsg2 = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                .setMethodId(12288)
                .setSeq(mSeq).setData(authData).build();

        //Body
        com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                .addMsgs(requestmsg2.toByteString()).build();

        // The body is packed with the unencrypted path of AssemblyCmdUtil using flag value 1, and
        // getBuf returns the assembled bytes.
        int iUnEncrypt = 1;
        AssemblyCmdUtil cmdUtil = new AssemblyCmdUtil();
        cmdUtil.packMsgUnEncrypt(iUnEncrypt, body.toByteArray());

        bodyInfo = cmdUtil.getBuf();
        return bodyInfo;
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public void onServerResponse(MsgData pMsgData) {
        // A null response is ignored entirely: no success, failure or exception is signalled.
        if (pMsgData != null) {
            printResponseInfo(pMsgData);

            int wStatusCode = pMsgData.getStatusCode();
            if (wStatusCode == 200) {
                onLoginSuccess(pMsgData);
            } else {
                String strMsg = "Unknown Error";
                // The code labels -32604 as RPC_NO_PERMISSION and -32000 as LOGIN_UC_ERROR, each
                // prefixed to the server message in the posted exception. Any other non-200 code
                // posts "Unknown Error" and fails the login.
                if (wStatusCode == -32604) {
                    strMsg = "RPC_NO_PERMISSION:" + pMsgData.getErrMsg();
                    postException(strMsg);
                    onLoginAuthException(pMsgData.getErrMsg());
                } else if (wStatusCode == -32000) {
                    strMsg = "LOGIN_UC_ERROR:" + pMsgData.getErrMsg();
                    postException(strMsg);
                    onLoginUCException(pMsgData.getErrMsg());
                } else {
                    postException(strMsg);
                    mConnectionOperator.onLoginFailed();
                }
            }
        }
    }

    /**
     * Wraps the text in a TAuthException and hands it to the notification listener; nothing is
     * thrown.
     */
    private void postException(String pMsg) {
        TAuthException exception = new TAuthException(pMsg);
        mNotification.onExceptionHappened(exception);
    }

    /**
     * If the AuthResponse cannot be parsed, the point id and server time are not reported, but the
     * connection operator is still told the login succeeded.
     */
    private void onLoginSuccess(MsgData pMsg) {
        try {
            UserAccess.AuthResponse response = UserAccess.AuthResponse.parseFrom(pMsg.getData());
            long lPointId = response.getPointId();
            int iServTmInt = response.getServerTime();
            mNotification.onLoginSuccess(lPointId, iServTmInt);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        //触发登录成功进一步处理的逻辑处理
        mConnectionOperator.onLoginSuccess();
    }

    /**
     * An empty message and an unmatched message both fall back to onLoginFailed; each of the four
     * recognised token errors notifies the listener and then calls onLoginException.
     */
    private void onLoginUCException(String pErrMsg) {
        if (TextUtils.isEmpty(pErrMsg)) {
            mConnectionOperator.onLoginFailed();
        } else {
            TransportLogUtils.TestE("CoreService", "onLoginUCException:" + pErrMsg);
            if (LoginErrorMsg.UC_AUTH_INVALID_TIMESTAMP.getDesc().equalsIgnoreCase(pErrMsg)) {
                onLoginUCExceptionInValidTimeStamp();
            } else if (LoginErrorMsg.UC_AUTH_TOKEN_EXPIRED.getDesc().equalsIgnoreCase(pErrMsg)) {
                onLoginUCExceptionTokenExpired();
            } else if (LoginErrorMsg.UC_AUTH_INVALID_TOKEN.getDesc().equalsIgnoreCase(pErrMsg)) {
                onLoginUCExceptionInvalidToken();
            } else if (LoginErrorMsg.UC_AUTH_UNAVAILABLE_TOKEN.getDesc().equalsIgnoreCase(pErrMsg)) {
                onLoginUCExceptionUnavailableToken();
            } else {
                mConnectionOperator.onLoginFailed();
            }
        }
    }

    /**
     * As in onLoginUCException, a non-empty message that matches neither case falls back to
     * onLoginFailed.
     */
    private void onLoginAuthException(String strErrMsg) {
        if (TextUtils.isEmpty(strErrMsg)) {
            mConnectionOperator.onLoginFailed();
        } else if (LoginErrorMsg.AUTHDATA_ERROR.getDesc().equalsIgnoreCase(strErrMsg)) {
            onLoginAuthExceptionAuthDataError();
        } else if (LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc().equalsIgnoreCase(strErrMsg)) {
            TransportLogUtils.E(LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc());
            onLoginAuthExceptionEncryptUnsupported();
        } else {
            mConnectionOperator.onLoginFailed();
        }
    }

    private void onLoginUCExceptionInValidTimeStamp() {
        mNotification.onTokenInvalidTimeStamp();
        mConnectionOperator.onLoginException();
    }

    private void onLoginUCExceptionTokenExpired() {
        mNotification.onTokenExpired();
        mConnectionOperator.onLoginException();
    }

    private void onLoginUCExceptionUnavailableToken() {
        mNotification.onTokenUnavailable();
        mConnectionOperator.onLoginException();
    }

    private void onLoginUCExceptionInvalidToken() {
        mNotification.onTokenInvalid();
        mConnectionOperator.onLoginException();
    }

    private void onLoginAuthExceptionAuthDataError() {
        TransportLogUtils.UploadLogE(TAG, "onLoginAuthExceptionAuthDataError");
        mNotification.onTokenInvalid();
        mConnectionOperator.onLoginException();
    }

    /**
     * The provider's encryption flag is cleared before onLoginException is called.
     */
    private void onLoginAuthExceptionEncryptUnsupported() {
        TransportLogUtils.UploadLogE(TAG, "onLoginAuthExceptionEncryptUnsupported");
        mLoginInfoProvider.setEncryptTransport(false);
        mConnectionOperator.onLoginException();
    }
}
