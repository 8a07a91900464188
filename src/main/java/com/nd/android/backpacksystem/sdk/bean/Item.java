/*
 * Jackson reads a held item from a backpack answer and ignores unknown keys. The class is also
 * Serializable, so an item can travel in an Intent or Bundle. Through the interface, a list of
 * items can be scanned for the type ids that still need their ItemType details.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 背包中的道具: an item the user holds, amount pieces of one item type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements ItemTypeIdentifiable, Serializable {

    /**
     * A fixed serial version keeps serialized items readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 2526934925357212581L;

    // 道具id
    @JsonProperty("item_id")
    private int itemId;

    // 道具类型id
    @JsonProperty("item_type_id")
    private int itemTypeId;

    // 数量
    @JsonProperty("amount")
    private int amount;

    // 礼券码
    @JsonProperty("code")
    private String code;

    // 过期时间，毫秒
    @JsonProperty("expire_time")
    private long expireTime;

    // 是否有有效期: 0 无期限
    @JsonProperty("expire_enable")
    private int expireEnable;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public int getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Meaningful only when expireEnable is non-zero; when it is 0 the item has no time limit, so
     * this value should be ignored.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getExpireEnable() {
        return expireEnable;
    }

    public void setExpireEnable(int expireEnable) {
        this.expireEnable = expireEnable;
    }
}
