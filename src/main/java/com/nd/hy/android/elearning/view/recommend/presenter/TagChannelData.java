/*
 * Read-only payload of the 'swapTabFragment' event posted by EleRecommendPresenter. It carries the
 * channel type, recommend id, catalog id and link sort type for the course channel tab, stored
 * exactly as given, nulls included.
 */
package com.nd.hy.android.elearning.view.recommend.presenter;

public class TagChannelData {

    private String channelType;
    private String recommend_id;
    private String recommend_catalog_id;

    private int linkSortType;

    public TagChannelData(String channelType, String recommend_id, String recommend_catalog_id, int linkSortType) {
        this.channelType = channelType;
        this.recommend_id = recommend_id;
        this.recommend_catalog_id = recommend_catalog_id;

        this.linkSortType = linkSortType;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getRecommendId() {
        return recommend_id;
    }

    public String getRecommendCatalogId() {
        return recommend_catalog_id;
    }

    public int getLinkSortType() {
        return linkSortType;
    }
}
