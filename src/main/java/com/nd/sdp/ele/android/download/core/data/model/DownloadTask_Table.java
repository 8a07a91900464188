/*
 * DownloadTask_Table holds one DBFlow property per column of `DownloadTask`, used to build
 * conditions such as the `_id` match in the adapter's getPrimaryConditionClause.
 * getAllColumnProperties lists all eight properties, and getProperty finds one by column name. The
 * adapter and PROPERTY_CONVERTER both resolve names through getProperty.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DownloadTask_Table {
    /**
     * Lets a BaseContentProvider turn a column name into a property. It uses getProperty, so an
     * unknown name throws IllegalArgumentException here as well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return DownloadTask_Table.getProperty(columnName);
        }
    };
    public static final LongProperty _id = new LongProperty(DownloadTask.class, "_id");
    public static final Property<String> title = new Property(DownloadTask.class, "title");
    public static final Property<String> description = new Property(DownloadTask.class, "description");
    public static final LongProperty fileSize = new LongProperty(DownloadTask.class, "fileSize");
    public static final IntProperty progress = new IntProperty(DownloadTask.class, "progress");
    public static final Property<DownloadStatus> status = new Property(DownloadTask.class, "status");
    public static final Property<String> error = new Property(DownloadTask.class, "error");
    public static final Property<String> extraData = new Property(DownloadTask.class, "extraData");

    public DownloadTask_Table() {
    }

    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        // The order is the column order of the table's CREATE statement, and each call builds a
        // new array.
        return new IProperty[]{_id, title, description, fileSize, progress, status, error, extraData};
    }

    public static BaseProperty getProperty(String columnName) {
        BaseProperty property;
        // The name is passed through QueryBuilder.quoteIfNeeded before matching, and the cases are the backtick-quoted
        // column names.
        switch(QueryBuilder.quoteIfNeeded(columnName)) {
            // The string switch matches case-sensitively after quoting, so "title" resolves to the
            // title property while "Title" falls through to the default and throws.
            case "`_id`":
                property = _id;
                break;
            case "`title`":
                property = title;
                break;
            case "`description`":
                property = description;
                break;
            case "`fileSize`":
                property = fileSize;
                break;
            case "`progress`":
                property = progress;
                break;
            case "`status`":
                property = status;
                break;
            case "`error`":
                property = error;
                break;
            case "`extraData`":
                property = extraData;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }

        return property;
    }
}
