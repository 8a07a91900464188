package com.nd.sdp.android.module.fine.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.j;

import java.util.List;

public final class RecommendInfo_Table {
    /**
     * Resolves column names to properties by delegating to getProperty. An unknown name therefore
     * throws IllegalArgumentException.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER;

    public static final j<String> projectId;
    public static final j<RecommendConfig> recommendConfig;
    public static final j<List<RecommendContent>> recommendContentList;
    
    static {
        PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
            @Override
            public f fromName(String columnName) {
                return RecommendInfo_Table.getProperty(columnName);
            }
        };
        projectId = new j<>(RecommendInfo.class, "projectId");
        recommendConfig = new j<>(RecommendInfo.class, "recommendConfig");
        recommendContentList = new j<>(RecommendInfo.class, "recommendContentList");
    }
    
    public static final f[] getAllColumnProperties() {
        // A new array is returned on each call, in the same column order used by the adapter's
        // bind methods.
        return new f[]{projectId, recommendConfig, recommendContentList};
    }
    
    public static a_2 getProperty(String columnName) {
        // Names are matched in their backtick-quoted form after passing through d_2.f. Any name
        // that does not match one of the three columns is rejected.
        switch (d_2.f(columnName)) {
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
