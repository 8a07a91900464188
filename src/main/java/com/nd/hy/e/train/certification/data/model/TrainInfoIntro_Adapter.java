/*
 * Maps TrainInfoIntro objects to and from a SQLite table of the same name through DBFlow's
 * ModelAdapter contract. Writes take one of two paths: bindToInsertValues fills a ContentValues
 * keyed by column, while bindToInsertStatement binds the same 31 fields by position into the
 * prepared INSERT that getInsertStatementQuery and getCompiledStatementQuery return. Reads go
 * through loadFromCursor, which looks up each column by name and falls back to null or zero. Rows
 * are identified only by the text column id, which the creation query declares as primary key and
 * getPrimaryConditionClause uses for existence checks. Column order in the INSERT strings, the
 * bind offsets and the CREATE statement must change together.
 */
package com.nd.hy.e.train.certification.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Final adapter that holds no state of its own; every method reads or writes only the model,
 * cursor, statement or values passed in, plus the static column properties of
 * TrainInfoIntro_Table.
 */
public final class TrainInfoIntro_Adapter extends ModelAdapter<TrainInfoIntro> {
    /**
     * Only the database definition is handed to the ModelAdapter superclass; the holder argument
     * is not stored or used here.
     */
    public TrainInfoIntro_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<TrainInfoIntro> getModelClass() {
        return TrainInfoIntro.class;
    }

    @Override
    public final String getTableName() {
        // The name is wrapped in backticks so it can be placed directly into SQL text as a quoted
        // identifier, the same way the hand-written query strings below quote it.
        return "`TrainInfoIntro`";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        // Delegates to the table class, so the set of column properties is defined in one place
        // rather than repeated in this adapter.
        return TrainInfoIntro_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TrainInfoIntro model) {
        // id is the primary key; it is written like any other nullable string, with no check here
        // that it is set.
        if (model.getId() != null) {
            values.put(TrainInfoIntro_Table.id.getCursorKey(), model.getId());
        } else {
            values.putNull(TrainInfoIntro_Table.id.getCursorKey());
        }
        // projectId is a primitive int and cannot be null, so it has no null branch; boxing it to
        // Integer selects the ContentValues.put overload that stores an integer.
        values.put(TrainInfoIntro_Table.projectId.getCursorKey(), Integer.valueOf(model.getProjectId()));
        if (model.getTitle() != null) {
            values.put(TrainInfoIntro_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(TrainInfoIntro_Table.title.getCursorKey());
        }
        if (model.getDescription() != null) {
            values.put(TrainInfoIntro_Table.description.getCursorKey(), model.getDescription());
        } else {
            values.putNull(TrainInfoIntro_Table.description.getCursorKey());
        }
        if (model.getCoverUrl() != null) {
            values.put(TrainInfoIntro_Table.coverUrl.getCursorKey(), model.getCoverUrl());
        } else {
            values.putNull(TrainInfoIntro_Table.coverUrl.getCursorKey());
        }
        if (model.getCover() != null) {
            values.put(TrainInfoIntro_Table.cover.getCursorKey(), model.getCover());
        } else {
            values.putNull(TrainInfoIntro_Table.cover.getCursorKey());
        }
        if (model.getAttention() != null) {
            values.put(TrainInfoIntro_Table.attention.getCursorKey(), model.getAttention());
        } else {
            values.putNull(TrainInfoIntro_Table.attention.getCursorKey());
        }
        // The four counts below are primitive ints and are always written, so an unset count is
        // stored as 0, not NULL.
        values.put(TrainInfoIntro_Table.requireCourseCount.getCursorKey(), Integer.valueOf(model.getRequireCourseCount()));
        values.put(TrainInfoIntro_Table.optionCourseCount.getCursorKey(), Integer.valueOf(model.getOptionCourseCount()));
        values.put(TrainInfoIntro_Table.examCount.getCursorKey(), Integer.valueOf(model.getExamCount()));
        values.put(TrainInfoIntro_Table.userCount.getCursorKey(), Integer.valueOf(model.getUserCount()));
        // Hours are doubles, boxed to Double so they land in the REAL columns declared in
        // getCreationQuery.
        values.put(TrainInfoIntro_Table.requireHour.getCursorKey(), Double.valueOf(model.getRequireHour()));
        values.put(TrainInfoIntro_Table.optionHour.getCursorKey(), Double.valueOf(model.getOptionHour()));
        values.put(TrainInfoIntro_Table.courseHour.getCursorKey(), Double.valueOf(model.getCourseHour()));
        // Registration and study times are held as strings on the model, so they are stored as
        // TEXT with no date parsing or formatting in this adapter.
        if (model.getRegistStartTime() != null) {
            values.put(TrainInfoIntro_Table.registStartTime.getCursorKey(), model.getRegistStartTime());
        } else {
            values.putNull(TrainInfoIntro_Table.registStartTime.getCursorKey());
        }
        if (model.getRegistEndTime() != null) {
            values.put(TrainInfoIntro_Table.registEndTime.getCursorKey(), model.getRegistEndTime());
        } else {
            values.putNull(TrainInfoIntro_Table.registEndTime.getCursorKey());
        }
        values.put(TrainInfoIntro_Table.studyTimeLimitType.getCursorKey(), Integer.valueOf(model.getStudyTimeLimitType()));
        if (model.getStudyStartTime() != null) {
            values.put(TrainInfoIntro_Table.studyStartTime.getCursorKey(), model.getStudyStartTime());
        } else {
            values.putNull(TrainInfoIntro_Table.studyStartTime.getCursorKey());
        }
        if (model.getStudyEndTime() != null) {
            values.put(TrainInfoIntro_Table.studyEndTime.getCursorKey(), model.getStudyEndTime());
        } else {
            values.putNull(TrainInfoIntro_Table.studyEndTime.getCursorKey());
        }
        // studyDays, registType and registNumLimit are ints and are written unconditionally, so an
        // unset value is stored as 0.
        values.put(TrainInfoIntro_Table.studyDays.getCursorKey(), Integer.valueOf(model.getStudyDays()));
        values.put(TrainInfoIntro_Table.registType.getCursorKey(), Integer.valueOf(model.getRegistType()));
        values.put(TrainInfoIntro_Table.registNumLimit.getCursorKey(), Integer.valueOf(model.getRegistNumLimit()));
        if (model.getRegistAttention() != null) {
            values.put(TrainInfoIntro_Table.registAttention.getCursorKey(), model.getRegistAttention());
        } else {
            values.putNull(TrainInfoIntro_Table.registAttention.getCursorKey());
        }
        values.put(TrainInfoIntro_Table.demandRequireHour.getCursorKey(), Double.valueOf(model.getDemandRequireHour()));
        values.put(TrainInfoIntro_Table.demandOptionHour.getCursorKey(), Double.valueOf(model.getDemandOptionHour()));
        values.put(TrainInfoIntro_Table.demandCourseHour.getCursorKey(), Double.valueOf(model.getDemandCourseHour()));
        // serverTime is stored as text exactly as the model holds it.
        if (model.getServerTime() != null) {
            values.put(TrainInfoIntro_Table.serverTime.getCursorKey(), model.getServerTime());
        } else {
            values.putNull(TrainInfoIntro_Table.serverTime.getCursorKey());
        }
        values.put(TrainInfoIntro_Table.unlockCriteria.getCursorKey(), Integer.valueOf(model.getUnlockCriteria()));
        values.put(TrainInfoIntro_Table.selectCourseConfig.getCursorKey(), Integer.valueOf(model.getSelectCourseConfig()));
        if (model.getSelectCourseCaption() != null) {
            values.put(TrainInfoIntro_Table.selectCourseCaption.getCursorKey(), model.getSelectCourseCaption());
        } else {
            values.putNull(TrainInfoIntro_Table.selectCourseCaption.getCursorKey());
        }
        // visibleConfig is the last column in both the ContentValues and the INSERT column list.
        values.put(TrainInfoIntro_Table.visibleConfig.getCursorKey(), Integer.valueOf(model.getVisibleConfig()));
    }

    @Override
    public final void bindToContentValues(ContentValues values, TrainInfoIntro model) {
        // Updates reuse the insert binding, so an update writes the full row, including the id,
        // instead of only the changed fields.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TrainInfoIntro model, int start) {
        if (model.getId() != null) {
            statement.bindString(start + 1, model.getId());
        } else {
            statement.bindNull(start + 1);
        }
        // bindLong takes a long, so the int getter is widened with no loss of value.
        statement.bindLong(start + 2, model.getProjectId());
        if (model.getTitle() != null) {
            statement.bindString(start + 3, model.getTitle());
        } else {
            statement.bindNull(start + 3);
        }
        if (model.getDescription() != null) {
            statement.bindString(start + 4, model.getDescription());
        } else {
            statement.bindNull(start + 4);
        }
        if (model.getCoverUrl() != null) {
            statement.bindString(start + 5, model.getCoverUrl());
        } else {
            statement.bindNull(start + 5);
        }
        if (model.getCover() != null) {
            statement.bindString(start + 6, model.getCover());
        } else {
            statement.bindNull(start + 6);
        }
        if (model.getAttention() != null) {
            statement.bindString(start + 7, model.getAttention());
        } else {
            statement.bindNull(start + 7);
        }
        // Counts occupy positions 8 to 11, right after the six leading string columns and
        // projectId.
        statement.bindLong(start + 8, model.getRequireCourseCount());
        statement.bindLong(start + 9, model.getOptionCourseCount());
        statement.bindLong(start + 10, model.getExamCount());
        statement.bindLong(start + 11, model.getUserCount());
        // Positions 12 to 14 are the REAL hour columns, bound as doubles.
        statement.bindDouble(start + 12, model.getRequireHour());
        statement.bindDouble(start + 13, model.getOptionHour());
        statement.bindDouble(start + 14, model.getCourseHour());
        // Positions 15 and 16 are the registration times; each null becomes an SQL NULL instead of
        // an empty string.
        if (model.getRegistStartTime() != null) {
            statement.bindString(start + 15, model.getRegistStartTime());
        } else {
            statement.bindNull(start + 15);
        }
        if (model.getRegistEndTime() != null) {
            statement.bindString(start + 16, model.getRegistEndTime());
        } else {
            statement.bindNull(start + 16);
        }
        // Position 17 sits between the registration and study time strings, matching where
        // studyTimeLimitType appears in the column list.
        statement.bindLong(start + 17, model.getStudyTimeLimitType());
        if (model.getStudyStartTime() != null) {
            statement.bindString(start + 18, model.getStudyStartTime());
        } else {
            statement.bindNull(start + 18);
        }
        if (model.getStudyEndTime() != null) {
            statement.bindString(start + 19, model.getStudyEndTime());
        } else {
            statement.bindNull(start + 19);
        }
        // Positions 20 to 22 are ints and are always bound, so no NULL is ever written to these
        // columns from this path.
        statement.bindLong(start + 20, model.getStudyDays());
        statement.bindLong(start + 21, model.getRegistType());
        statement.bindLong(start + 22, model.getRegistNumLimit());
        if (model.getRegistAttention() != null) {
            statement.bindString(start + 23, model.getRegistAttention());
        } else {
            statement.bindNull(start + 23);
        }
        // Positions 24 to 26 bind the demand hours as doubles, in the same order as the column
        // list.
        statement.bindDouble(start + 24, model.getDemandRequireHour());
        statement.bindDouble(start + 25, model.getDemandOptionHour());
        statement.bindDouble(start + 26, model.getDemandCourseHour());
        if (model.getServerTime() != null) {
            statement.bindString(start + 27, model.getServerTime());
        } else {
            statement.bindNull(start + 27);
        }
        // Positions 28 and 29 precede the nullable caption at 30; moving any column in the query
        // string without changing these offsets would write values into the wrong columns.
        statement.bindLong(start + 28, model.getUnlockCriteria());
        statement.bindLong(start + 29, model.getSelectCourseConfig());
        if (model.getSelectCourseCaption() != null) {
            statement.bindString(start + 30, model.getSelectCourseCaption());
        } else {
            statement.bindNull(start + 30);
        }
        // Position 31 is the final column, visibleConfig.
        statement.bindLong(start + 31, model.getVisibleConfig());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, TrainInfoIntro model) {
        // Binding a whole statement for this model alone starts at offset 0, so the first
        // placeholder receives the id.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Column order here is the contract that bindToInsertStatement's offsets rely on.
        return "INSERT INTO `TrainInfoIntro`(`id`,`projectId`,`title`,`description`,`coverUrl`,`cover`,`attention`,`requireCourseCount`,`optionCourseCount`,`examCount`,`userCount`,`requireHour`,`optionHour`,`courseHour`,`registStartTime`,`registEndTime`,`studyTimeLimitType`,`studyStartTime`,`studyEndTime`,`studyDays`,`registType`,`registNumLimit`,`registAttention`,`demandRequireHour`,`demandOptionHour`,`demandCourseHour`,`serverTime`,`unlockCriteria`,`selectCourseConfig`,`selectCourseCaption`,`visibleConfig`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Returns the same text as getInsertStatementQuery, so both statements are bound by the
        // same bindToInsertStatement offsets.
        return "INSERT INTO `TrainInfoIntro`(`id`,`projectId`,`title`,`description`,`coverUrl`,`cover`,`attention`,`requireCourseCount`,`optionCourseCount`,`examCount`,`userCount`,`requireHour`,`optionHour`,`courseHour`,`registStartTime`,`registEndTime`,`studyTimeLimitType`,`studyStartTime`,`studyEndTime`,`studyDays`,`registType`,`registNumLimit`,`registAttention`,`demandRequireHour`,`demandOptionHour`,`demandCourseHour`,`serverTime`,`unlockCriteria`,`selectCourseConfig`,`selectCourseCaption`,`visibleConfig`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Strings map to TEXT, ints to INTEGER and doubles to REAL; IF NOT EXISTS makes the
        // statement harmless when the table is already there, and id alone forms the primary key.
        return "CREATE TABLE IF NOT EXISTS `TrainInfoIntro`(`id` TEXT,`projectId` INTEGER,`title` TEXT,`description` TEXT,`coverUrl` TEXT,`cover` TEXT,`attention` TEXT,`requireCourseCount` INTEGER,`optionCourseCount` INTEGER,`examCount` INTEGER,`userCount` INTEGER,`requireHour` REAL,`optionHour` REAL,`courseHour` REAL,`registStartTime` TEXT,`registEndTime` TEXT,`studyTimeLimitType` INTEGER,`studyStartTime` TEXT,`studyEndTime` TEXT,`studyDays` INTEGER,`registType` INTEGER,`registNumLimit` INTEGER,`registAttention` TEXT,`demandRequireHour` REAL,`demandOptionHour` REAL,`demandCourseHour` REAL,`serverTime` TEXT,`unlockCriteria` INTEGER,`selectCourseConfig` INTEGER,`selectCourseCaption` TEXT,`visibleConfig` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, TrainInfoIntro model) {
        // The lookup uses the bare column name, without the backticks used in the SQL strings.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId((String) cursor.getString(index_id));
        } else {
            model.setId(null);
        }
        // projectId is a primitive, so a missing or NULL value becomes 0 rather than null.
        int index_projectId = cursor.getColumnIndex("projectId");
        if (index_projectId != -1 && !cursor.isNull(index_projectId)) {
            model.setProjectId(cursor.getInt(index_projectId));
        } else {
            model.setProjectId(0);
        }
        int index_title = cursor.getColumnIndex("title");
        if (index_title != -1 && !cursor.isNull(index_title)) {
            model.setTitle((String) cursor.getString(index_title));
        } else {
            model.setTitle(null);
        }
        int index_description = cursor.getColumnIndex("description");
        if (index_description != -1 && !cursor.isNull(index_description)) {
            model.setDescription((String) cursor.getString(index_description));
        } else {
            model.setDescription(null);
        }
        int index_coverUrl = cursor.getColumnIndex("coverUrl");
        if (index_coverUrl != -1 && !cursor.isNull(index_coverUrl)) {
            model.setCoverUrl((String) cursor.getString(index_coverUrl));
        } else {
            model.setCoverUrl(null);
        }
        int index_cover = cursor.getColumnIndex("cover");
        if (index_cover != -1 && !cursor.isNull(index_cover)) {
            model.setCover((String) cursor.getString(index_cover));
        } else {
            model.setCover(null);
        }
        int index_attention = cursor.getColumnIndex("attention");
        if (index_attention != -1 && !cursor.isNull(index_attention)) {
            model.setAttention((String) cursor.getString(index_attention));
        } else {
            model.setAttention(null);
        }
        // The counts read below are ints; a NULL or absent column yields 0, the same value a
        // brand-new model would carry.
        int index_requireCourseCount = cursor.getColumnIndex("requireCourseCount");
        if (index_requireCourseCount != -1 && !cursor.isNull(index_requireCourseCount)) {
            model.setRequireCourseCount(cursor.getInt(index_requireCourseCount));
        } else {
            model.setRequireCourseCount(0);
        }
        int index_optionCourseCount = cursor.getColumnIndex("optionCourseCount");
        if (index_optionCourseCount != -1 && !cursor.isNull(index_optionCourseCount)) {
            model.setOptionCourseCount(cursor.getInt(index_optionCourseCount));
        } else {
            model.setOptionCourseCount(0);
        }
        int index_examCount = cursor.getColumnIndex("examCount");
        if (index_examCount != -1 && !cursor.isNull(index_examCount)) {
            model.setExamCount(cursor.getInt(index_examCount));
        } else {
            model.setExamCount(0);
        }
        int index_userCount = cursor.getColumnIndex("userCount");
        if (index_userCount != -1 && !cursor.isNull(index_userCount)) {
            model.setUserCount(cursor.getInt(index_userCount));
        } else {
            model.setUserCount(0);
        }
        // Hours are read with getDouble; a missing value becomes 0.0d.
        int index_requireHour = cursor.getColumnIndex("requireHour");
        if (index_requireHour != -1 && !cursor.isNull(index_requireHour)) {
            model.setRequireHour(cursor.getDouble(index_requireHour));
        } else {
            model.setRequireHour(0.0d);
        }
        int index_optionHour = cursor.getColumnIndex("optionHour");
        if (index_optionHour != -1 && !cursor.isNull(index_optionHour)) {
            model.setOptionHour(cursor.getDouble(index_optionHour));
        } else {
            model.setOptionHour(0.0d);
        }
        int index_courseHour = cursor.getColumnIndex("courseHour");
        if (index_courseHour != -1 && !cursor.isNull(index_courseHour)) {
            model.setCourseHour(cursor.getDouble(index_courseHour));
        } else {
            model.setCourseHour(0.0d);
        }
        // Times come back as the raw stored text, unparsed.
        int index_registStartTime = cursor.getColumnIndex("registStartTime");
        if (index_registStartTime != -1 && !cursor.isNull(index_registStartTime)) {
            model.setRegistStartTime((String) cursor.getString(index_registStartTime));
        } else {
            model.setRegistStartTime(null);
        }
        int index_registEndTime = cursor.getColumnIndex("registEndTime");
        if (index_registEndTime != -1 && !cursor.isNull(index_registEndTime)) {
            model.setRegistEndTime((String) cursor.getString(index_registEndTime));
        } else {
            model.setRegistEndTime(null);
        }
        // studyTimeLimitType defaults to 0 when missing, the same as an explicit 0 in the row.
        int index_studyTimeLimitType = cursor.getColumnIndex("studyTimeLimitType");
        if (index_studyTimeLimitType != -1 && !cursor.isNull(index_studyTimeLimitType)) {
            model.setStudyTimeLimitType(cursor.getInt(index_studyTimeLimitType));
        } else {
            model.setStudyTimeLimitType(0);
        }
        int index_studyStartTime = cursor.getColumnIndex("studyStartTime");
        if (index_studyStartTime != -1 && !cursor.isNull(index_studyStartTime)) {
            model.setStudyStartTime((String) cursor.getString(index_studyStartTime));
        } else {
            model.setStudyStartTime(null);
        }
        int index_studyEndTime = cursor.getColumnIndex("studyEndTime");
        if (index_studyEndTime != -1 && !cursor.isNull(index_studyEndTime)) {
            model.setStudyEndTime((String) cursor.getString(index_studyEndTime));
        } else {
            model.setStudyEndTime(null);
        }
        // studyDays, registType and registNumLimit follow the same zero fallback.
        int index_studyDays = cursor.getColumnIndex("studyDays");
        if (index_studyDays != -1 && !cursor.isNull(index_studyDays)) {
            model.setStudyDays(cursor.getInt(index_studyDays));
        } else {
            model.setStudyDays(0);
        }
        int index_registType = cursor.getColumnIndex("registType");
        if (index_registType != -1 && !cursor.isNull(index_registType)) {
            model.setRegistType(cursor.getInt(index_registType));
        } else {
            model.setRegistType(0);
        }
        int index_registNumLimit = cursor.getColumnIndex("registNumLimit");
        if (index_registNumLimit != -1 && !cursor.isNull(index_registNumLimit)) {
            model.setRegistNumLimit(cursor.getInt(index_registNumLimit));
        } else {
            model.setRegistNumLimit(0);
        }
        int index_registAttention = cursor.getColumnIndex("registAttention");
        if (index_registAttention != -1 && !cursor.isNull(index_registAttention)) {
            model.setRegistAttention((String) cursor.getString(index_registAttention));
        } else {
            model.setRegistAttention(null);
        }
        // Demand hours mirror the other hour columns: a double when present, otherwise 0.0d.
        int index_demandRequireHour = cursor.getColumnIndex("demandRequireHour");
        if (index_demandRequireHour != -1 && !cursor.isNull(index_demandRequireHour)) {
            model.setDemandRequireHour(cursor.getDouble(index_demandRequireHour));
        } else {
            model.setDemandRequireHour(0.0d);
        }
        int index_demandOptionHour = cursor.getColumnIndex("demandOptionHour");
        if (index_demandOptionHour != -1 && !cursor.isNull(index_demandOptionHour)) {
            model.setDemandOptionHour(cursor.getDouble(index_demandOptionHour));
        } else {
            model.setDemandOptionHour(0.0d);
        }
        int index_demandCourseHour = cursor.getColumnIndex("demandCourseHour");
        if (index_demandCourseHour != -1 && !cursor.isNull(index_demandCourseHour)) {
            model.setDemandCourseHour(cursor.getDouble(index_demandCourseHour));
        } else {
            model.setDemandCourseHour(0.0d);
        }
        // serverTime is restored as the same text that was stored.
        int index_serverTime = cursor.getColumnIndex("serverTime");
        if (index_serverTime != -1 && !cursor.isNull(index_serverTime)) {
            model.setServerTime((String) cursor.getString(index_serverTime));
        } else {
            model.setServerTime(null);
        }
        // unlockCriteria and selectCourseConfig default to 0 when the column is absent or NULL.
        int index_unlockCriteria = cursor.getColumnIndex("unlockCriteria");
        if (index_unlockCriteria != -1 && !cursor.isNull(index_unlockCriteria)) {
            model.setUnlockCriteria(cursor.getInt(index_unlockCriteria));
        } else {
            model.setUnlockCriteria(0);
        }
        int index_selectCourseConfig = cursor.getColumnIndex("selectCourseConfig");
        if (index_selectCourseConfig != -1 && !cursor.isNull(index_selectCourseConfig)) {
            model.setSelectCourseConfig(cursor.getInt(index_selectCourseConfig));
        } else {
            model.setSelectCourseConfig(0);
        }
        // The caption is the last string column and, like the others, becomes null when missing.
        int index_selectCourseCaption = cursor.getColumnIndex("selectCourseCaption");
        if (index_selectCourseCaption != -1 && !cursor.isNull(index_selectCourseCaption)) {
            model.setSelectCourseCaption((String) cursor.getString(index_selectCourseCaption));
        } else {
            model.setSelectCourseCaption(null);
        }
        // visibleConfig is read last; the order of reads here does not matter because each column
        // is located by name.
        int index_visibleConfig = cursor.getColumnIndex("visibleConfig");
        if (index_visibleConfig != -1 && !cursor.isNull(index_visibleConfig)) {
            model.setVisibleConfig(cursor.getInt(index_visibleConfig));
        } else {
            model.setVisibleConfig(0);
        }
    }

    @Override
    public final boolean exists(TrainInfoIntro model, DatabaseWrapper wrapper) {
        return new Select(Method.count()).from(TrainInfoIntro.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(TrainInfoIntro model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // The cast to Property makes the generic eq(Object) available so the model's id string can
        // be compared.
        clause.and(((Property) TrainInfoIntro_Table.id).eq((Object) model.getId()));
        return clause;
    }

    @Override
    public final TrainInfoIntro newInstance() {
        return new TrainInfoIntro();
    }

    @Override
    public final BaseProperty getProperty(String key) {
        return TrainInfoIntro_Table.getProperty(key);
    }
}
