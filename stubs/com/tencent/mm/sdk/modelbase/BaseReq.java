package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (a billing channel): the fields the pay code sets.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
