/*
 * Moves CourseCatalog objects to and from rows of the course_catalog table for DBFlow. Writes
 * either fill ContentValues keyed by column or bind a prepared statement whose eight placeholders
 * follow the column order of the insert query. Reads look up each column in a cursor by name. The
 * children and resource_list columns hold text made by the two converter fields, so each nested
 * list round-trips through a single string. A row is identified by its _id column, which is the
 * basis of both exists and the primary-key condition.
 */
package com.nd.hy.android.elearning.course.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class CourseCatalog_Adapter extends ModelAdapter<CourseCatalog> {


    /**
     * Both converters are built once per adapter and reused for every row that is written or read.
     */
    private final CourseCatalog.ResourceListEntity.ResListConverter typeConverterResListConverter
            = new CourseCatalog.ResourceListEntity.ResListConverter();


    private final CourseCatalog.ChildrenEntity.ChildListConverter typeConverterChildListConverter
            = new CourseCatalog.ChildrenEntity.ChildListConverter();

    public CourseCatalog_Adapter(DatabaseHolder holderClass,DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CourseCatalog> getModelClass() {
        return CourseCatalog.class;
    }

    @Override
    public final String getTableName() {
        return "`course_catalog`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return CourseCatalog_Table.getAllColumnProperties();
    }

    /**
     * Each nullable column gets either a value or an explicit putNull, so every one of the eight
     * keys is present and an update built from these values writes NULL instead of keeping an old
     * value.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, CourseCatalog model) {
        if (model.getId() != null) {
            values.put(CourseCatalog_Table._id.getCursorKey(), model.getId());
        } else {
            values.putNull(CourseCatalog_Table._id.getCursorKey());
        }


        if (model.getTitle() != null) {
            values.put(CourseCatalog_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(CourseCatalog_Table.title.getCursorKey());
        }


        values.put(CourseCatalog_Table.sort_num.getCursorKey(), model.getSortNum());


        // The column is INTEGER, so true is stored as 1 and false as 0; loadFromCursor reads only
        // 1 back as true.
        values.put(CourseCatalog_Table.resource_flag.getCursorKey(), model.getResourceFlag() ? 1 : 0);

        // Each call to getChildren builds a fresh copy. A null list leaves the string null, so the
        // column gets SQL NULL rather than an encoded empty list.
        String children = null;
        if (model.getChildren() != null) {
            children = typeConverterChildListConverter.getDBValue(model.getChildren());
        }

        if (children != null) {
            values.put(CourseCatalog_Table.children.getCursorKey(), children);
        } else {
            values.putNull(CourseCatalog_Table.children.getCursorKey());
        }

            String resourceList = null;
            if (model.getResourceList() != null) {
                resourceList = typeConverterResListConverter.getDBValue(model.getResourceList());
            }

            if (resourceList != null) {
                values.put(CourseCatalog_Table.resource_list.getCursorKey(), resourceList);
            } else {
                values.putNull(CourseCatalog_Table.resource_list.getCursorKey());
            }


            if (model.getLastStudyResourceType() != null) {
                values.put(CourseCatalog_Table.last_study_resource_type.getCursorKey(), model.getLastStudyResourceType());
            } else {
                values.putNull(CourseCatalog_Table.last_study_resource_type.getCursorKey());
            }


            if (model.getLast_study_resource() != null) {
                values.put(CourseCatalog_Table.last_study_resource.getCursorKey(), model.getLast_study_resource());
            } else {
                values.putNull(CourseCatalog_Table.last_study_resource.getCursorKey());
            }


    }

    /**
     * Update values are built exactly like insert values, including _id, so an update rewrites the
     * key column with the model's current id.
     */
    @Override
    public final void bindToContentValues(ContentValues values, CourseCatalog model) {
        bindToInsertValues(values, model);
    }

    /**
     * Binds indexes start+1 through start+8 in the order of the eight placeholders in
     * getInsertStatementQuery. For example, with start 0, title goes to 2 and last_study_resource
     * to 8. Reordering the columns in the query means changing these offsets to match.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CourseCatalog model, int start) {
        if (model.getId() != null) {
            statement.bindString(start + 1, model.getId());
        } else {
            statement.bindNull(start + 1);
        }


        if (model.getTitle() != null) {
            statement.bindString(start + 2, model.getTitle());
        } else {
            statement.bindNull(start + 2);
        }


        // The int sortNum is widened to long for bindLong, so every int value fits.
        statement.bindLong(start + 3, model.getSortNum());


        statement.bindLong(start + 4, model.getResourceFlag() ? 1 : 0);

        String children = null;
        if (model.getChildren() != null) {
            children = typeConverterChildListConverter.getDBValue(model.getChildren());
        }
        if (children != null) {
            statement.bindString(start + 5, children);
        } else {
            statement.bindNull(start + 5);
        }

        String resourceList = null;
        if (model.getResourceList() != null) {
            resourceList = typeConverterResListConverter.getDBValue(model.getResourceList());
        }
        if (resourceList != null) {
            statement.bindString(start + 6, resourceList);
        } else {
            statement.bindNull(start + 6);
        }


        if (model.getLastStudyResourceType() != null) {
            statement.bindString(start + 7, model.getLastStudyResourceType());
        } else {
            statement.bindNull(start + 7);
        }


        if (model.getLast_study_resource() != null) {
            statement.bindString(start + 8, model.getLast_study_resource());
        } else {
            statement.bindNull(start + 8);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, CourseCatalog model) {
        // A start of 0 makes the bound indexes 1 through 8, which is the full placeholder list of
        // the insert query.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `course_catalog`(`_id`,`title`,`sort_num`,`resource_flag`,`children`,`resource_list`,`last_study_resource_type`,`last_study_resource`) VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * This is the same plain INSERT with no conflict clause, so inserting an _id that is already
     * in the table violates the primary key.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `course_catalog`(`_id`,`title`,`sort_num`,`resource_flag`,`children`,`resource_list`,`last_study_resource_type`,`last_study_resource`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Creates the table only when it is absent. _id is a TEXT primary key, and both lists are
        // kept as TEXT produced by the converters.
        return "CREATE TABLE IF NOT EXISTS `course_catalog`(`_id` TEXT,`title` TEXT,`sort_num` INTEGER,`resource_flag` INTEGER,`children` TEXT,`resource_list` TEXT,`last_study_resource_type` TEXT,`last_study_resource` TEXT, PRIMARY KEY(`_id`));";
    }

    /**
     * Columns are found by name, not position, so a cursor with reordered or missing columns still
     * loads. A missing (-1) or NULL column sets null for strings, 0 for sortNum and false for the
     * flag.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, CourseCatalog model) {

        int index__id = cursor.getColumnIndex("_id");
        if (index__id != -1 && !cursor.isNull(index__id)) {
            model.setId(cursor.getString(index__id));
        } else {
            model.setId(null);
        }


        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.setTitle(cursor.getString(indextitle));
        } else {
            model.setTitle(null);
        }


        int indexsort_num = cursor.getColumnIndex("sort_num");
        if (indexsort_num != -1 && !cursor.isNull(indexsort_num)) {
            model.setSortNum(cursor.getInt(indexsort_num));
        } else {
            model.setSortNum(0);
        }


        int indexresource_flag = cursor.getColumnIndex("resource_flag");
        if (indexresource_flag != -1 && !cursor.isNull(indexresource_flag)) {
            // Only exactly 1 reads as true; any other stored integer, such as 2, reads as false.
            model.setResourceFlag(cursor.getInt(indexresource_flag) == 1);
        } else {
            model.setResourceFlag(false);
        }

        int indexchildren = cursor.getColumnIndex("children");
        if (indexchildren != -1 && !cursor.isNull(indexchildren)) {
            // The decoded list goes through setChildren, which copies it. The null branch below
            // relies on a setter that ignores null, so on a reused model the earlier children
            // stay.
            model.setChildren(typeConverterChildListConverter.getModelValue(cursor.getString(indexchildren)));
        } else {
            model.setChildren(null);
        }

        int indexresource_list = cursor.getColumnIndex("resource_list");
        if (indexresource_list != -1 && !cursor.isNull(indexresource_list)) {
            model.setResourceList(typeConverterResListConverter.getModelValue(cursor.getString(indexresource_list)));
        } else {
            model.setResourceList(null);
        }

        int indexlast_study_resource_type = cursor.getColumnIndex("last_study_resource_type");
        if (indexlast_study_resource_type != -1 && !cursor.isNull(indexlast_study_resource_type)) {
            model.setLastStudyResourceType(cursor.getString(indexlast_study_resource_type));
        } else {
            model.setLastStudyResourceType(null);
        }


        int indexlast_study_resource = cursor.getColumnIndex("last_study_resource");
        if (indexlast_study_resource != -1 && !cursor.isNull(indexlast_study_resource)) {
            model.setLast_study_resource(cursor.getString(indexlast_study_resource));
        } else {
            model.setLast_study_resource(null);
        }

    }

    /**
     * Counts rows whose _id equals the model's id and reports true when there is at least one.
     */
    @Override
    public final boolean exists(CourseCatalog model, DatabaseWrapper wrapper) {
        return new Select(Method.count())
                .from(CourseCatalog.class)
                .where(getPrimaryConditionClause(model))
                .count(wrapper) > 0;
    }

    /**
     * Builds the condition _id = model id. The cast to raw Property lets eq take the id without a
     * generic type check.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(CourseCatalog model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(((Property) CourseCatalog_Table._id).eq((model.getId())));
        return clause;
    }

    @Override
    public final CourseCatalog newInstance() {
        return new CourseCatalog();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return CourseCatalog_Table.getProperty(columnName);
    }
}
