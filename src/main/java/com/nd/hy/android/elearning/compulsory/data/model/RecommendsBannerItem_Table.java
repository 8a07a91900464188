package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column properties for the `RecommendsBannerItem` table, used to build queries by column name.
 */
public final class RecommendsBannerItem_Table {
    /**
     * Lets a content provider turn a column name into its property through getProperty.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String propertyName) {
            return RecommendsBannerItem_Table.getProperty(propertyName);
        }
    };
    public static final i did = new i(RecommendsBannerItem.class, "did");
    public static final i userId = new i(RecommendsBannerItem.class, "userId");
    public static final j<String> title = new j(RecommendsBannerItem.class, "title");
    public static final h linkId = new h(RecommendsBannerItem.class, "linkId");
    public static final j<String> channel = new j(RecommendsBannerItem.class, "channel");
    public static final j<String> logoUrl = new j(RecommendsBannerItem.class, "logoUrl");
    public static final j<String> recommendId = new j(RecommendsBannerItem.class, "recommendId");
    public static final h webStoreObjectId = new h(RecommendsBannerItem.class, "webStoreObjectId");
    public static final j<String> webUrl = new j(RecommendsBannerItem.class, "webUrl");
    public static final j<String> webLogoUrl = new j(RecommendsBannerItem.class, "webLogoUrl");
    public static final j<String> appUrl = new j(RecommendsBannerItem.class, "appUrl");
    public static final h appStoreObjectId = new h(RecommendsBannerItem.class, "appStoreObjectId");

    public static final f[] getAllColumnProperties() {
        // The order matches the column order of getCompiledStatementQuery, with `did` first.
        return new f[]{did, userId, title, linkId, channel, logoUrl, recommendId, webStoreObjectId, webUrl, webLogoUrl, appUrl, appStoreObjectId};
    }

    public static a_2 getProperty(String columnName) {
        a_2 property;
        // The name is passed through d_2.f before matching, and every case is written in
        // backticks. The match is exact and case-sensitive.
        switch (d_2.f(columnName)) {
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
                // Any name not in this table, including a column of another table, throws instead
                // of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
