/*
 * Declares the column properties of the course_catalog table used to build DBFlow queries on
 * CourseCatalog, and maps a column name back to its property. getAllColumnProperties lists the
 * eight columns in the same order as the adapter's insert query. PROPERTY_CONVERTER exposes the
 * name lookup to BaseContentProvider.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class CourseCatalog_Table {

    /**
     * Delegates to getProperty, so an unknown column name throws IllegalArgumentException here as
     * well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER =  new BaseContentProvider.PropertyConverter() {
                @Override
                public IProperty fromName(String columnName) {
                    return CourseCatalog_Table.getProperty(columnName);
                }
            };

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> _id = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(CourseCatalog.class, "_id");

    public static final Property<String> title = new Property<String>(CourseCatalog.class, "title");

    /**
     * sort_num is an IntProperty for numeric comparisons. resource_flag is typed Boolean even
     * though the column stores the integers 1 and 0.
     */
    public static final IntProperty sort_num = new IntProperty(CourseCatalog.class, "sort_num");

    public static final Property<Boolean> resource_flag = new Property<Boolean>(CourseCatalog.class, "resource_flag");

    public static final Property<List<CourseCatalog.ChildrenEntity>> children = new Property<List<CourseCatalog.ChildrenEntity>>(CourseCatalog.class, "children");

    public static final Property<List<CourseCatalog.ResourceListEntity>> resource_list = new Property<List<CourseCatalog.ResourceListEntity>>(CourseCatalog.class, "resource_list");

    public static final Property<String> last_study_resource_type = new Property<String>(CourseCatalog.class, "last_study_resource_type");

    public static final Property<String> last_study_resource = new Property<String>(CourseCatalog.class, "last_study_resource");

    /**
     * Builds a new array on each call, so a caller can change it without affecting other callers;
     * its order matches the insert column order.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{_id, title, sort_num, resource_flag, children, resource_list, last_study_resource_type, last_study_resource};
    }

    public static BaseProperty getProperty(String columnName) {
        // The case labels are backquoted, so quoteIfNeeded is expected to turn a bare name such as
        // title into `title`. An already quoted name matches directly. Matching is case-sensitive.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                return _id;
            case "`title`":
                return title;
            case "`sort_num`":
                return sort_num;
            case "`resource_flag`":
                return resource_flag;
            case "`children`":
                return children;
            case "`resource_list`":
                return resource_list;
            case "`last_study_resource_type`":
                return last_study_resource_type;
            case "`last_study_resource`":
                return last_study_resource;
            // Any name outside the eight columns throws; because matching is case-sensitive, "_ID"
            // ends up here rather than at _id.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
