/*
 * Splits a payment result string on semicolons and picks out the resultStatus, result and memo
 * values from inside their braces.
 */
package com.nd.paysdk.model;

import android.text.TextUtils;

/**
 * 支付宝支付结果串的解析，格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // A null or empty string leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            // This check includes the equals sign because "resultStatus" also starts with
            // "result".
            if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between "key={" and the last "}" of the part. For example, "memo={ok}"
        // gives "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
