/*
 * Detail view of a goods item. It extends GoodsSummaryInfo and adds a detail text, an image list
 * and two flags, all bound by Jackson. IGoodsService.getGoodsDetail returns it.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * 商品详情：列表摘要之外的图文详情、图片与可赠送/虚拟标记
 */
public class GoodsDetailInfo extends GoodsSummaryInfo {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("detail")
    private String detail;

    /**
     * The JSON key is "images", while the field and its accessors say imageList. The annotation
     * decides the binding, so it must stay if the field is renamed.
     */
    @JsonProperty("images")
    private List<String> imageList;

    /**
     * Both flags are primitive booleans and read as false when their key is absent.
     */
    @JsonProperty("giftable")
    private boolean giftable;

    @JsonProperty("virtual")
    private boolean virtual;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public boolean isGiftable() {
        return giftable;
    }

    public void setGiftable(boolean giftable) {
        this.giftable = giftable;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }
}
