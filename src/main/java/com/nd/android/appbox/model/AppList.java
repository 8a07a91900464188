/*
 * Top-level app-list response that AppListDao caches. It holds the platform and locale it was
 * built for, the role ids it applies to, a default flag, creation and update times, and the list
 * of categories in JSON order. Each category holds its app items. Explicit names on fields and
 * accessors let Jackson bind the snake_case keys.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class AppList extends AppBaseType {

    private static final long serialVersionUID = 1L;

    @JsonProperty("platform")
    private String mPlatform ;
    @JsonProperty("locale")
    private String mLocale ;
    /**
     * Null when role_ids is absent, and an empty list when the array is empty.
     */
    @JsonProperty("role_ids")
    private List<Long> mRoleIds ;
    /**
     * The field is named is_default while its accessors below use default, so either key ends up
     * in this int. It stays 0 when both are absent.
     */
    @JsonProperty("is_default")
    private int mIsDefault ;
    @JsonProperty("categories")
    private List<AppCategory> mCategoryList ;
    /**
     * Null when absent. Other values are parsed by the Date handling of whichever Jackson mapper
     * reads the response.
     */
    @JsonProperty("created_at")
    private Date mCreatedAt ;
    @JsonProperty("updated_at")
    private Date mUpdatedAt ;

    @JsonProperty("platform")
    public String getPlatform() {
        return mPlatform;
    }

    @JsonProperty("platform")
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    @JsonProperty("locale")
    public String getLocale() {
        return mLocale;
    }

    @JsonProperty("locale")
    public void setLocale(String locale) {
        mLocale = locale;
    }

    @JsonProperty("role_ids")
    public List<Long> getRoleIds() {
        return mRoleIds;
    }

    @JsonProperty("role_ids")
    public void setRoleIds(List<Long> roleIds) {
        mRoleIds = roleIds;
    }

    @JsonProperty("default")
    public int getIsDefault() {
        return mIsDefault;
    }

    @JsonProperty("default")
    public void setIsDefault(int isDefault) {
        mIsDefault = isDefault;
    }

    @JsonProperty("categories")
    public List<AppCategory> getCategoryList() {
        return mCategoryList;
    }

    @JsonProperty("categories")
    public void setCategoryList(List<AppCategory> categoryList) {
        mCategoryList = categoryList;
    }

    @JsonProperty("created_at")
    public Date getCreatedAt() {
        return mCreatedAt;
    }

    @JsonProperty("created_at")
    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    @JsonProperty("updated_at")
    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    @JsonProperty("updated_at")
    public void setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
    }
}
