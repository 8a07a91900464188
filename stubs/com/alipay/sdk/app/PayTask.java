package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's pay task (a billing channel). No payment service is there: every pay
 * answers the failed status ("4000") with a memo saying so, and the order stays unpaid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo the pay parameters of the charge
     * @return the result string: resultStatus={...};memo={...};result={...}
     */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={no payment service};result={}";
    }
}
