/*
 * Jackson maps item_id and code of a coupon answer onto this bean; other keys are skipped, and a
 * missing code stays null.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 礼券信息: one coupon of a gift item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftDetail {

    @JsonProperty("item_id")
    private int itemId;

    @JsonProperty("code")
    private String code;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
