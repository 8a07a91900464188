/*
 * Turns WeChat pay parameters written as '&'-separated key="value" pairs into the fields used to
 * build a PayReq. Each segment goes to the first key, in the listed order, that occurs anywhere in
 * the segment text, value included. A later segment with the same key overwrites an earlier one,
 * and keys that never appear stay null.
 */
package com.nd.paysdk.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WxPayInfo {public WxPayInfo(String payParams){
    String[] data = payParams.split("&");
    for (int i=0;i<data.length;i++){
        // For example, noncestr="abc" fails the appid, partnerid, prepayid and package checks,
        // then matches noncestr and yields abc.
        if (data[i].contains("appid")){
            appid = compileData(data,i);
        }else if (data[i].contains("partnerid")){
            partnerid = compileData(data, i);
        }else if (data[i].contains("prepayid")){
            prepayid = compileData(data, i);
        }else if (data[i].contains("package")){
            packages = compileData(data, i);
        }else if (data[i].contains("noncestr")){
            noncestr = compileData(data, i);
        }else if (data[i].contains("timestamp")){
            timestamp = compileData(data, i);
        }else if (data[i].contains("sign")){
            sign = compileData(data, i);
        }
    }
}

    // 取出参数中双引号包围的值
    private String compileData(String[] data,int position){
        // The greedy match spans from the first to the last double quote in the segment; an
        // unquoted value yields "".
        String regex = "\".*\"";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data[position]);
        return matcher.find()?matcher.group().replace("\"","").replace("\"",""):"";
    }
    private String appid;  //应用ID
    private String partnerid; //商户号
    private String prepayid;  //预支付交易会话ID
    private String packages;
    private String noncestr; //随机字符串
    private String timestamp; //时间戳
    private String sign; //签名

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
