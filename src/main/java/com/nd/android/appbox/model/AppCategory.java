/*
 * One named category of the app list, read from category_name and an items array whose entries
 * become AppCategoryItem objects.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AppCategory extends AppBaseType {

    private static final long serialVersionUID = 1L;

    @JsonProperty("category_name")
    private String mCategoryName ;
    /**
     * Stays null when the JSON has no items key, so check it before iterating.
     */
    @JsonProperty("items")
    private List<AppCategoryItem> mCategoryItemList ;

    @JsonProperty("category_name")
    public String getCategoryName() {
        return mCategoryName;
    }

    @JsonProperty("category_name")
    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    @JsonProperty("items")
    public List<AppCategoryItem> getCategoryItemList() {
        return mCategoryItemList;
    }

    @JsonProperty("items")
    public void setCategoryItemList(List<AppCategoryItem> categoryItemList) {
        mCategoryItemList = categoryItemList;
    }
}
