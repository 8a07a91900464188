/*
 * Configures a ClientResource in place with fixed tenant headers, a zero retry count and a
 * 20-second connection timeout. It returns the same instance so calls can be chained.
 */
package com.nd.module_birthdaywishes.common.utils;

import com.nd.smartcan.core.restful.ClientResource;

public class BirthdayWishesClientResourceTool {

    /**
     * 官方默认tentId
     */
    public static final int defaultTentId = 42012;

    /**
     * @param cr 联系人通信头
     * @return
     */
    public static ClientResource addContactHeader(ClientResource cr){
        // The tenant id is sent as its decimal string, "42012".
        cr.setCustomRequestHead("TENID", defaultTentId+"");
        cr.setCustomRequestHead("TENKEY", "0");
        cr.setRetryDelay(1000);
        cr.setRetryAttempts(0);
        cr.setConnectionTimeout(20000);
        return cr;
    }
}
