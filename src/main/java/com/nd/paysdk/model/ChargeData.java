/*
 * Holds the server's charge reply as Gson fills it from the ErrorCode, Msg and ChargeInfo keys.
 * There are no setters, so the values come only from parsing.
 */
package com.nd.paysdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端返回的charge数据（Gson解析）：错误码、错误信息与charge信息
 */
public class ChargeData {

    @SerializedName("ErrorCode")
    private int errorCode;

    @SerializedName("Msg")
    private String msg;

    @SerializedName("ChargeInfo")
    private ChargeInfo mChargeInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public ChargeInfo getmChargeInfo() {
        return mChargeInfo;
    }
}
