/*
 * Holds the static column descriptors for the RecommendInfo table and resolves column names to
 * them. The static block creates the three Property fields, and getAllColumnProperties returns
 * them in insert-column order. getProperty maps a name to one of them, and PROPERTY_CONVERTER
 * exposes that same lookup through the content provider converter interface.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class RecommendInfo_Table {
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER;

    public static final Property<String> projectId;
    public static final Property<RecommendConfig> recommendConfig;
    public static final Property<List<RecommendContent>> recommendContentList;
    
    static {
        // The converter calls getProperty only when it is used, so it is safe to build it before
        // the properties below are assigned.
        PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
            @Override
            public IProperty fromName(String columnName) {
                return RecommendInfo_Table.getProperty(columnName);
            }
        };
        // Each property carries the unquoted column name that the adapter also uses when reading a
        // cursor.
        projectId = new Property<>(RecommendInfo.class, "projectId");
        recommendConfig = new Property<>(RecommendInfo.class, "recommendConfig");
        recommendContentList = new Property<>(RecommendInfo.class, "recommendContentList");
    }
    
    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, ordered projectId, recommendConfig,
        // recommendContentList.
        return new IProperty[]{projectId, recommendConfig, recommendContentList};
    }
    
    public static BaseProperty getProperty(String columnName) {
        // Names are matched in their backtick-quoted form after passing through QueryBuilder.quoteIfNeeded. Any name
        // that does not match one of the three columns is rejected.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`projectId`":
                return RecommendInfo_Table.projectId;
            case "`recommendConfig`":
                return recommendConfig;
            case "`recommendContentList`":
                return recommendContentList;
            
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
