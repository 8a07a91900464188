/*
 * Maps RecommendsBannerItem objects to rows of the SQLite table `RecommendsBannerItem` and back,
 * as a DBFlow ModelAdapter. Each row has the key did followed by eleven data columns, always
 * listed in the same order. The insert paths leave did out so SQLite can assign it, and DBFlow
 * then passes the new key to updateAutoIncrement. The full paths bind did first and then reuse the
 * insert binders. loadFromCursor reverses the mapping, exists and getPrimaryConditionClause
 * identify a row by did alone, and column lookups are passed on to RecommendsBannerItem_Table.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class RecommendsBannerItem_Adapter extends ModelAdapter<RecommendsBannerItem> {
    public RecommendsBannerItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<RecommendsBannerItem> getModelClass() {
        return RecommendsBannerItem.class;
    }

    @Override
    public final String getTableName() {
        // Wrapped in backticks, like every identifier in the SQL strings below, so the name is
        // always quoted in generated queries.
        return "`RecommendsBannerItem`";
    }

    @Override
    public final void updateAutoIncrement(RecommendsBannerItem model, Number id) {
        // Receives the row id SQLite generated for a new insert. Taking any Number and calling
        // longValue() accepts an Integer or a Long. The id is written straight into the field did,
        // not through a setter.
        model.did = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(RecommendsBannerItem model) {
        // The value is boxed to a Long. exists treats a value of 0 or less as a row that was never
        // stored.
        return model.did;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Plain column name without backticks, unlike getTableName.
        return "did";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        // The array starts with did and then follows the same column order as the creation query
        // and the compiled insert.
        return RecommendsBannerItem_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, RecommendsBannerItem model) {
        // Leaves did out so the database assigns it. The four numeric fields are always written.
        // Each String field is null-checked, and putNull keeps the key present with SQL NULL
        // rather than leaving it absent.
        values.put(RecommendsBannerItem_Table.userId.getCursorKey(), Long.valueOf(model.getUserId()));
        if (model.getTitle() != null) {
            values.put(RecommendsBannerItem_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(RecommendsBannerItem_Table.title.getCursorKey());
        }

        values.put(RecommendsBannerItem_Table.linkId.getCursorKey(), Integer.valueOf(model.getLinkId()));
        if (model.getChannel() != null) {
            values.put(RecommendsBannerItem_Table.channel.getCursorKey(), model.getChannel());
        } else {
            values.putNull(RecommendsBannerItem_Table.channel.getCursorKey());
        }

        if (model.getLogoUrl() != null) {
            values.put(RecommendsBannerItem_Table.logoUrl.getCursorKey(), model.getLogoUrl());
        } else {
            values.putNull(RecommendsBannerItem_Table.logoUrl.getCursorKey());
        }

        if (model.getRecommendId() != null) {
            values.put(RecommendsBannerItem_Table.recommendId.getCursorKey(), model.getRecommendId());
        } else {
            values.putNull(RecommendsBannerItem_Table.recommendId.getCursorKey());
        }

        values.put(RecommendsBannerItem_Table.webStoreObjectId.getCursorKey(), Integer.valueOf(model.getWebStoreObjectId()));
        if (model.getWebUrl() != null) {
            values.put(RecommendsBannerItem_Table.webUrl.getCursorKey(), model.getWebUrl());
        } else {
            values.putNull(RecommendsBannerItem_Table.webUrl.getCursorKey());
        }

        if (model.getWebLogoUrl() != null) {
            values.put(RecommendsBannerItem_Table.webLogoUrl.getCursorKey(), model.getWebLogoUrl());
        } else {
            values.putNull(RecommendsBannerItem_Table.webLogoUrl.getCursorKey());
        }

        if (model.getAppUrl() != null) {
            values.put(RecommendsBannerItem_Table.appUrl.getCursorKey(), model.getAppUrl());
        } else {
            values.putNull(RecommendsBannerItem_Table.appUrl.getCursorKey());
        }

        values.put(RecommendsBannerItem_Table.appStoreObjectId.getCursorKey(), Integer.valueOf(model.getAppStoreObjectId()));
    }

    @Override
    public final void bindToContentValues(ContentValues values, RecommendsBannerItem model) {
        // Puts did first and then delegates, so these values carry the primary key as well as the
        // eleven data columns.
        values.put(RecommendsBannerItem_Table.did.getCursorKey(), Long.valueOf(model.did));
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, RecommendsBannerItem model, int start) {
        // Positions start+1 to start+11 follow the column list of getInsertStatementQuery. With
        // start 0 they fill placeholders 1 to 11 of that query. With start 1, passed from
        // bindToStatement, they fill 2 to 12 of the compiled query. int fields go through
        // bindLong, which widens them to long.
        statement.bindLong(start + 1, model.getUserId());
        if (model.getTitle() != null) {
            statement.bindString(start + 2, model.getTitle());
        } else {
            statement.bindNull(start + 2);
        }

        statement.bindLong(start + 3, model.getLinkId());
        if (model.getChannel() != null) {
            statement.bindString(start + 4, model.getChannel());
        } else {
            statement.bindNull(start + 4);
        }

        if (model.getLogoUrl() != null) {
            statement.bindString(start + 5, model.getLogoUrl());
        } else {
            statement.bindNull(start + 5);
        }

        if (model.getRecommendId() != null) {
            statement.bindString(start + 6, model.getRecommendId());
        } else {
            statement.bindNull(start + 6);
        }

        statement.bindLong(start + 7, model.getWebStoreObjectId());
        if (model.getWebUrl() != null) {
            statement.bindString(start + 8, model.getWebUrl());
        } else {
            statement.bindNull(start + 8);
        }

        if (model.getWebLogoUrl() != null) {
            statement.bindString(start + 9, model.getWebLogoUrl());
        } else {
            statement.bindNull(start + 9);
        }

        if (model.getAppUrl() != null) {
            statement.bindString(start + 10, model.getAppUrl());
        } else {
            statement.bindNull(start + 10);
        }

        statement.bindLong(start + 11, model.getAppStoreObjectId());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, RecommendsBannerItem model) {
        // did takes placeholder 1, and passing start as 1 shifts every other column up by one to
        // match getCompiledStatementQuery.
        statement.bindLong(1, model.did);
        this.bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Eleven placeholders and no did, matching bindToInsertStatement with start 0.
        return "INSERT INTO `RecommendsBannerItem`(`userId`,`title`,`linkId`,`channel`,`logoUrl`,`recommendId`,`webStoreObjectId`,`webUrl`,`webLogoUrl`,`appUrl`,`appStoreObjectId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Twelve placeholders with did first. Their order must stay in step with bindToStatement.
        return "INSERT INTO `RecommendsBannerItem`(`did`,`userId`,`title`,`linkId`,`channel`,`logoUrl`,`recommendId`,`webStoreObjectId`,`webUrl`,`webLogoUrl`,`appUrl`,`appStoreObjectId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite hand out ever-increasing keys and never reuse the key of a
        // deleted row. IF NOT EXISTS leaves an existing table and its columns unchanged.
        return "CREATE TABLE IF NOT EXISTS `RecommendsBannerItem`(`did` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`title` TEXT,`linkId` INTEGER,`channel` TEXT,`logoUrl` TEXT,`recommendId` TEXT,`webStoreObjectId` INTEGER,`webUrl` TEXT,`webLogoUrl` TEXT,`appUrl` TEXT,`appStoreObjectId` INTEGER);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, RecommendsBannerItem model) {
        // Every column is looked up by name, so the cursor may hold the columns in any order or
        // only some of them. A column that is missing (index -1) or holds SQL NULL sets the
        // default: 0 for numbers and null for Strings. For example, a cursor with only did and
        // title leaves userId, linkId and both store ids at 0, and the other Strings null.
        int indexdid = cursor.getColumnIndex("did");
        if (indexdid != -1 && !cursor.isNull(indexdid)) {
            model.did = cursor.getLong(indexdid);
        } else {
            model.did = 0L;
        }

        int indexuserId = cursor.getColumnIndex("userId");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setUserId(cursor.getLong(indexuserId));
        } else {
            model.setUserId(0L);
        }

        // indexuserId is reused from here on and holds the index of whichever column is being
        // read, not of userId.
        indexuserId = cursor.getColumnIndex("title");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setTitle(cursor.getString(indexuserId));
        } else {
            model.setTitle((String) null);
        }

        indexuserId = cursor.getColumnIndex("linkId");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setLinkId(cursor.getInt(indexuserId));
        } else {
            model.setLinkId(0);
        }

        indexuserId = cursor.getColumnIndex("channel");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setChannel(cursor.getString(indexuserId));
        } else {
            model.setChannel((String) null);
        }

        indexuserId = cursor.getColumnIndex("logoUrl");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setLogoUrl(cursor.getString(indexuserId));
        } else {
            model.setLogoUrl((String) null);
        }

        indexuserId = cursor.getColumnIndex("recommendId");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setRecommendId(cursor.getString(indexuserId));
        } else {
            model.setRecommendId((String) null);
        }

        indexuserId = cursor.getColumnIndex("webStoreObjectId");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setWebStoreObjectId(cursor.getInt(indexuserId));
        } else {
            model.setWebStoreObjectId(0);
        }

        indexuserId = cursor.getColumnIndex("webUrl");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setWebUrl(cursor.getString(indexuserId));
        } else {
            model.setWebUrl((String) null);
        }

        indexuserId = cursor.getColumnIndex("webLogoUrl");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setWebLogoUrl(cursor.getString(indexuserId));
        } else {
            model.setWebLogoUrl((String) null);
        }

        indexuserId = cursor.getColumnIndex("appUrl");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setAppUrl(cursor.getString(indexuserId));
        } else {
            model.setAppUrl((String) null);
        }

        indexuserId = cursor.getColumnIndex("appStoreObjectId");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            model.setAppStoreObjectId(cursor.getInt(indexuserId));
        } else {
            model.setAppStoreObjectId(0);
        }
    }

    @Override
    public final boolean exists(RecommendsBannerItem model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // The && short-circuits, so a did of 0 or less returns false without querying. Otherwise
        // it counts the rows whose did equals the model's did. For example, a model with did 0
        // gives false, while did 7 gives true only if row 7 is present.
        return model.did > 0L && new Select(Method.count()).from(RecommendsBannerItem.class).where(new SQLCondition[]{this.getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(RecommendsBannerItem model) {
        // A group with the single condition did = model.did, which exists uses to find the row.
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(RecommendsBannerItem_Table.did.is(model.did));
        return clause;
    }

    @Override
    public final RecommendsBannerItem newInstance() {
        // Needs RecommendsBannerItem to have a no-argument constructor.
        return new RecommendsBannerItem();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // Names are matched as RecommendsBannerItem_Table.getProperty matches them, so an unknown
        // name throws IllegalArgumentException.
        return RecommendsBannerItem_Table.getProperty(columnName);
    }
}
