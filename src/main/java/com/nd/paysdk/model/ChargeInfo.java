/*
 * Charge details filled by Gson from JSON whose keys match these capitalised field names exactly;
 * only PayParams can be changed after parsing.
 */
package com.nd.paysdk.model;

public class ChargeInfo {

    /**
     * PayParams : payParams
     * PublicKey : 公钥
     */
    private String PayParams;
    private String PublicKey;
    private String Sign;
    private String Channel;
    private String OrderNo;
    private String Amount;
    private String ClientIp;
    private String Subject;
    private String Body;
    private String TimeExpire;
    private String Remark;

    /**
     * Its format depends on the channel: Alipay receives it unchanged, WxPayInfo parses it for
     * WeChat, and other channels treat it as a URL.
     */
    public String getPayParams() {
        return PayParams;
    }

    public String getPublicKey() {
        return PublicKey;
    }

    public String getSign() {
        return Sign;
    }

    public String getChannel() {
        return Channel;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getAmount() {
        return Amount;
    }

    public String getClientIp() {
        return ClientIp;
    }

    public String getSubject() {
        return Subject;
    }

    public String getBody() {
        return Body;
    }

    public String getTimeExpire() {
        return TimeExpire;
    }

    public String getRemark() {
        return Remark;
    }

    public void setPayParams(String payParams) {
        PayParams = payParams;
    }
}
