/*
 * One SKU of a goods item as Jackson reads it: an id, its specification pairs, a stock count and a
 * list of prices. All values come straight from the JSON; nothing here derives or checks them.
 */
package com.nd.android.storesdk.bean.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品的一个规格（SKU）：属性、库存与价格
 */
public class SkuInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private String id;

    /**
     * The field is declared as ArrayList rather than List, so the getter and setter expose the
     * concrete type, and Jackson builds an ArrayList for it.
     */
    @JsonProperty("attributes")
    private ArrayList<AttributeInfo> attributes;

    /**
     * inventory is a primitive int, so a missing key reads as 0, the same as no stock.
     */
    @JsonProperty("inventory")
    private int inventory;

    /**
     * price is a list because a SKU can carry several PriceInfo entries.
     */
    @JsonProperty("price")
    private List<PriceInfo> price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<AttributeInfo> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<AttributeInfo> attributes) {
        this.attributes = attributes;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public List<PriceInfo> getPrice() {
        return price;
    }

    public void setPrice(List<PriceInfo> price) {
        this.price = price;
    }
}
