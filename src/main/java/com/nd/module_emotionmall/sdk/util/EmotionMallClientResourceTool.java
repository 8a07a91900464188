/*
 * Stamps a ClientResource with fixed tenant headers and connection settings, returning the same
 * instance so the call can be chained.
 */
package com.nd.module_emotionmall.sdk.util;

import com.nd.smartcan.core.restful.ClientResource;

/**
 * EmotionMall 鉴权client
 */
public class EmotionMallClientResourceTool {

	/**
	 * EmotionMall TENID
	 */
    public static final int defaultTentId = 42012;

    public static ClientResource addContactHeader(ClientResource resource){

            resource.setCustomRequestHead("TENID", defaultTentId + ""); // 当前租户

            resource.setCustomRequestHead("TENKEY", 0 + "");

            // Retry delay 1000, zero retry attempts and connection timeout 20000 are applied to
            // every resource passed in.
            resource.setRetryDelay(1000);
            resource.setRetryAttempts(0);
            resource.setConnectionTimeout(20000);

        return resource;

    }

}
