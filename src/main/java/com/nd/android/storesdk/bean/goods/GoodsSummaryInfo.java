/*
 * Holds the summary of one goods entry: its id, name, thumbnail, category and type codes, status
 * and flags, shipping fee, rebate and vip discount values, shop id, SKU list and sale strategy.
 * Jackson fills each field from its snake_case key. It builds SkuInfo objects for the nested "sku"
 * array and a SaleStrategyInfo for the "sale_strategy" object. GoodsSummaryList carries a page of
 * these summaries.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.SkuInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Numeric codes such as category, type, status and hot are stored as ints, and no meaning is
 * attached to their values here.
 */
public class GoodsSummaryInfo implements Serializable {
    /**
     * 商品ID
     */
    @JsonProperty("id")
    private String id;
    /**
     * 商品名称
     */
    @JsonProperty("name")
    private String name;
    /**
     * 缩略图地址
     */
    @JsonProperty("thumbnail")
    private String thumbnail;
    /**
     * 商品类型
     */
    @JsonProperty("category")
    private int category;
    /**
     * 物品类型
     */
    @JsonProperty("type")
    private int type;

    /**
     * 是否显示已售
     */
    @JsonProperty("show_volume")
    private int showVolume;

    /**
     * 商品状态
     */
    @JsonProperty("status")
    private int status;
    /**
     * 热卖标记
     */
    @JsonProperty("hot")
    private int hot;

    /**
     * ship_fee is a double. It is 0 both when the key is absent and when the JSON sends 0, so this
     * class cannot tell the two apart.
     */
    @JsonProperty("ship_fee")
    private double shipFee;

    /**
     * 商品标签
     */
    @JsonProperty("tag")
    private String tag;

    /**
     * rebate_type is a String, unlike the int codes used elsewhere in this class, so compare it
     * with equals.
     */
    @JsonProperty("rebate_type")
    private String rebateType;

    /**
     * No price is computed in this class. How rebate_amount and vip_discount apply to a price is
     * left to whoever reads them.
     */
    @JsonProperty("rebate_amount")
    private double rebateAmount;

    @JsonProperty("vip_discount")
    private double vipDiscount;
    /**
     * 商品扩展属性
     */
    @JsonProperty("addition")
    private String addition;
    /**
     * 商铺id
     */
    @JsonProperty("shop_id")
    private String shopId;

    /**
     * 商品sku项
     */
    @JsonProperty("sku")
    private ArrayList<SkuInfo> sku;

    /**
     * 购买策略
     */
    @JsonProperty("sale_strategy")
    private SaleStrategyInfo saleStrategy;

    /**
     * 是否仅vip可见
     */
    @JsonProperty("is_vip_only")
    private int isVipOnly;

    public String getRebateType() {
        return rebateType;
    }

    public void setRebateType(String rebateType) {
        this.rebateType = rebateType;
    }

    public double getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(double rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public double getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(double vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShowVolume() {
        return showVolume;
    }

    public void setShowVolume(int showVolume) {
        this.showVolume = showVolume;
    }

    /**
     * Returns the raw status code. A missing key gives 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public double getShipFee() {
        return shipFee;
    }

    public void setShipFee(double shipFee) {
        this.shipFee = shipFee;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The addition field is kept as a raw String, and this class does not parse it.
     */
    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Returns the stored list itself, so a caller's changes affect this bean. The field is
     * declared as ArrayList, so setSku needs that concrete type.
     */
    public ArrayList<SkuInfo> getSku() {
        return sku;
    }

    public void setSku(ArrayList<SkuInfo> sku) {
        this.sku = sku;
    }

    /**
     * Null when the JSON has no sale_strategy object. Compare its pattern with the constants in
     * SaleStrategyInfo.
     */
    public SaleStrategyInfo getSaleStrategy() {
        return saleStrategy;
    }

    public void setSaleStrategy(SaleStrategyInfo saleStrategy) {
        this.saleStrategy = saleStrategy;
    }

    public int getIsVipOnly() {
        return isVipOnly;
    }

    /**
     * The parameter keeps an m prefix but sets the isVipOnly field, which is an int flag, not a
     * boolean.
     */
    public void setIsVipOnly(int mIsVipOnly) {
        this.isVipOnly = mIsVipOnly;
    }
}
