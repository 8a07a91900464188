/*
 * Declares the DBFlow column descriptors for the `RecommendsBannerItem` table. Each constant names
 * one column with a type that matches it, for use in typed queries and conditions.
 * getAllColumnProperties lists them in schema order, and getProperty turns a column name back into
 * its descriptor. RecommendsBannerItem_Adapter relies on both methods, and PROPERTY_CONVERTER
 * offers the same name lookup to DBFlow's content-provider support.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class RecommendsBannerItem_Table {
    /**
     * Forwards to getProperty, so an unknown name throws the same IllegalArgumentException instead
     * of returning null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String propertyName) {
            return RecommendsBannerItem_Table.getProperty(propertyName);
        }
    };
    /**
     * The property class follows the column type: LongProperty for the two INTEGER columns held in
     * long fields (did, userId), IntProperty for the three held in int fields, and
     * Property<String> for the six TEXT columns.
     */
    public static final LongProperty did = new LongProperty(RecommendsBannerItem.class, "did");
    public static final LongProperty userId = new LongProperty(RecommendsBannerItem.class, "userId");
    public static final Property<String> title = new Property(RecommendsBannerItem.class, "title");
    public static final IntProperty linkId = new IntProperty(RecommendsBannerItem.class, "linkId");
    public static final Property<String> channel = new Property(RecommendsBannerItem.class, "channel");
    public static final Property<String> logoUrl = new Property(RecommendsBannerItem.class, "logoUrl");
    public static final Property<String> recommendId = new Property(RecommendsBannerItem.class, "recommendId");
    public static final IntProperty webStoreObjectId = new IntProperty(RecommendsBannerItem.class, "webStoreObjectId");
    public static final Property<String> webUrl = new Property(RecommendsBannerItem.class, "webUrl");
    public static final Property<String> webLogoUrl = new Property(RecommendsBannerItem.class, "webLogoUrl");
    public static final Property<String> appUrl = new Property(RecommendsBannerItem.class, "appUrl");
    public static final IntProperty appStoreObjectId = new IntProperty(RecommendsBannerItem.class, "appStoreObjectId");

    /**
     * A new array is built on each call, so a caller that changes it cannot affect any other
     * caller. Its order, starting with did, matches the adapter's creation query.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{did, userId, title, linkId, channel, logoUrl, recommendId, webStoreObjectId, webUrl, webLogoUrl, appUrl, appStoreObjectId};
    }

    public static BaseProperty getProperty(String columnName) {
        BaseProperty property;
        // The name is passed through QueryBuilder.quoteIfNeeded before matching, and every case is written in
        // backticks. The match is exact and case-sensitive.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`did`":
                property = did;
                return property;
            case "`userId`":
                property = userId;
                return property;
            case "`title`":
                property = title;
                return property;
            case "`linkId`":
                property = linkId;
                return property;
            case "`channel`":
                property = channel;
                return property;
            case "`logoUrl`":
                property = logoUrl;
                return property;
            case "`recommendId`":
                property = recommendId;
                return property;
            case "`webStoreObjectId`":
                property = webStoreObjectId;
                return property;
            case "`webUrl`":
                property = webUrl;
                return property;
            case "`webLogoUrl`":
                property = webLogoUrl;
                return property;
            case "`appUrl`":
                property = appUrl;
                return property;
            case "`appStoreObjectId`":
                property = appStoreObjectId;
                return property;
            default:
                // Reached for any name outside the twelve columns, for example a column of another
                // table or "webURL" instead of "webUrl". The lookup fails at once instead of
                // returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
