package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base (a billing channel): result code, message, type.
 */
public abstract class BaseResp {

    /** Result codes the pay callback tells apart. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
