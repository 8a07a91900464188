/*
 * Defines the seven login error reasons, each holding a fixed integer code from 1 to 7 returned by
 * getValue and a slash-separated text code returned by getDesc; the AUTHDATA_ERROR and
 * ENCRYPT_UNSUPPORTED codes use the IMCORE prefix and the others use UC.
 */
package com.nd.sdp.im.transportlayer.enumConst;

/**
 * 登陆错误码定义
 */

public enum LoginErrorMsg {
    UC_AUTH_INVALID_TIMESTAMP(1),		//mac里面的时间串无效；
    UC_AUTH_TOKEN_EXPIRED(2),			//token已过期，需要刷新token；
    UC_AUTH_INVALID_TOKEN(3),			//token 不合法，重新登录
    AUTHDATA_ERROR(4),					//消息token认证失败
    ENCRYPT_UNSUPPORTED(5),				//不支持加密算法
    UC_AUTH_UNAVAILABLE_TOKEN(6),		//暂无可用token，需要重新登录
    UC_NONCE_INVALID(7);                //nonce验证错误

    LoginErrorMsg(int nValue){
        mValue = nValue;
    }

    public int getValue(){
        return mValue;
    }

    public String getDesc(){
        // Compares by identity in declaration order. All seven constants have a branch, so
        // "unknown" is reached only by a constant added without one. Example: AUTHDATA_ERROR
        // (value 4) yields "IMCORE/ACCESS_AUTHDATA_ERROR".
        return UC_AUTH_INVALID_TIMESTAMP == this ? "UC/AUTH_INVALID_TIMESTAMP" :
                UC_AUTH_TOKEN_EXPIRED == this ? "UC/AUTH_TOKEN_EXPIRED" :
                        UC_AUTH_INVALID_TOKEN == this ? "UC/AUTH_INVALID_TOKEN" :
                                AUTHDATA_ERROR == this ? "IMCORE/ACCESS_AUTHDATA_ERROR" :
                                        ENCRYPT_UNSUPPORTED == this ? "IMCORE/ACCESS_ENCRYPT_UNSUPPORTED" :
                                                UC_AUTH_UNAVAILABLE_TOKEN == this ? "UC/AUTH_UNAVAILABLE_TOKEN" :
                                                UC_NONCE_INVALID == this ? "UC/NONCE_INVALID" : "unknown";
    }

    private int mValue;
}
