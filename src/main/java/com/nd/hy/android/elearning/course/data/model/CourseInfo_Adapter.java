/*
 * Maps CourseInfo objects to and from rows of the `course_info` SQLite table through DBFlow's
 * ModelAdapter. Writes take one of two routes. bindToInsertValues fills ContentValues keyed by
 * column, and bindToInsertStatement binds the same 48 values by position into the INSERT text from
 * getInsertStatementQuery. So the field order in both methods must follow the column list in that
 * query and in getCreationQuery. loadFromCursor reads each column back by name, falling back to
 * null, 0, 0.0F or false when a column is absent or NULL. Three fields pass through converter
 * objects held by the adapter, and the composite key (_id, user_id) drives
 * getPrimaryConditionClause and exists.
 */
package com.nd.hy.android.elearning.course.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Its only fields are the three converters, and each method reads or writes only the model and the
 * values, statement, cursor or wrapper passed to it.
 */
public final class CourseInfo_Adapter extends ModelAdapter<CourseInfo> {
   /**
    * Turns the prior-courses field into the String stored in prior_course_vos (getDBValue) and
    * back (getModelValue); this class calls it only when the model field or the column value is
    * non-null.
    */
   private final CourseInfo.PriorCourse.PriorCourseListConverter typeConverterPriorCourseListConverter = new CourseInfo.PriorCourse.PriorCourseListConverter();

   /**
    * Same role for the module-settings field and the modul_setting_vos column, called only for
    * non-null values.
    */
   private final CourseInfo.ModulSetting.ModulSettingListConverter typeConverterModulSettingListConverter = new CourseInfo.ModulSetting.ModulSettingListConverter();

   /**
    * Same role for the resource-type-info field and the resource_type_info column; it is the one
    * used under the plain name typeConverterListConverter.
    */
   private final CourseInfo.ResourceTypeInfoEntity.ListConverter typeConverterListConverter = new CourseInfo.ResourceTypeInfoEntity.ListConverter();

   public CourseInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   @Override
   public final Class<CourseInfo> getModelClass() {
      return CourseInfo.class;
   }

   /**
    * The backticks let the name drop straight into SQL; the same quoted name appears in the insert
    * and creation queries below, so a rename must change all three.
    */
   @Override
   public final String getTableName() {
      return "`course_info`";
   }

   /**
    * Returns CourseInfo_Table's property array rather than building one here, so the column set
    * for property-based queries is described in that class.
    */
   @Override
   public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
      return CourseInfo_Table.getAllColumnProperties();
   }

   /**
    * Fills values with all 48 columns in the order of the insert query. Each reference-typed field
    * gets a null check, so a null becomes an explicit SQL NULL through putNull instead of being
    * left out. Primitives are boxed and always written, so an int never set on the model is stored
    * as 0, not NULL. Example: a model with title null and userCount 5 yields title = NULL and
    * user_count = 5.
    */
   @Override
   public final void bindToInsertValues(ContentValues values, CourseInfo model) {
      // _id and user_id together form the table's primary key (see getCreationQuery), so these two
      // values are what identify the row.
      if(model.getId() != null) {
         values.put(CourseInfo_Table._id.getCursorKey(), model.getId());
      } else {
         values.putNull(CourseInfo_Table._id.getCursorKey());
      }

      if(model.getUserId() != null) {
         values.put(CourseInfo_Table.user_id.getCursorKey(), model.getUserId());
      } else {
         values.putNull(CourseInfo_Table.user_id.getCursorKey());
      }

      if(model.getTitle() != null) {
         values.put(CourseInfo_Table.title.getCursorKey(), model.getTitle());
      } else {
         values.putNull(CourseInfo_Table.title.getCursorKey());
      }

      if(model.getPicId() != null) {
         values.put(CourseInfo_Table.pic_id.getCursorKey(), model.getPicId());
      } else {
         values.putNull(CourseInfo_Table.pic_id.getCursorKey());
      }

      if(model.getPicUrl() != null) {
         values.put(CourseInfo_Table.pic_url.getCursorKey(), model.getPicUrl());
      } else {
         values.putNull(CourseInfo_Table.pic_url.getCursorKey());
      }

      if(model.getVideoId() != null) {
         values.put(CourseInfo_Table.video_id.getCursorKey(), model.getVideoId());
      } else {
         values.putNull(CourseInfo_Table.video_id.getCursorKey());
      }

      if(model.getVideoUrl() != null) {
         values.put(CourseInfo_Table.video_url.getCursorKey(), model.getVideoUrl());
      } else {
         values.putNull(CourseInfo_Table.video_url.getCursorKey());
      }

      // user_count is a primitive, so it has no null branch: the value is boxed with
      // Integer.valueOf and always stored.
      values.put(CourseInfo_Table.user_count.getCursorKey(), Integer.valueOf(model.getUserCount()));
      if(model.getUserSuit() != null) {
         values.put(CourseInfo_Table.user_suit.getCursorKey(), model.getUserSuit());
      } else {
         values.putNull(CourseInfo_Table.user_suit.getCursorKey());
      }

      if(model.getDescription() != null) {
         values.put(CourseInfo_Table.description.getCursorKey(), model.getDescription());
      } else {
         values.putNull(CourseInfo_Table.description.getCursorKey());
      }

      // The integer status and time fields are written as given; no range is checked here, so any
      // int, negative included, is stored unchanged.
      values.put(CourseInfo_Table.course_status.getCursorKey(), Integer.valueOf(model.getCourseStatus()));
      values.put(CourseInfo_Table.total_time.getCursorKey(), Integer.valueOf(model.getTotalTime()));
      values.put(CourseInfo_Table.effective_time.getCursorKey(), Integer.valueOf(model.getEffectiveTime()));
      // Float fields go to REAL columns as boxed Float; loadFromCursor reads them back with
      // getFloat.
      values.put(CourseInfo_Table.total_period.getCursorKey(), Float.valueOf(model.getTotalPeriod()));
      values.put(CourseInfo_Table.effective_period.getCursorKey(), Float.valueOf(model.getEffectivePeriod()));
      values.put(CourseInfo_Table.progress_status.getCursorKey(), Integer.valueOf(model.getProgressStatus()));
      values.put(CourseInfo_Table.course_regist_type.getCursorKey(), Integer.valueOf(model.getCourseRegistType()));
      values.put(CourseInfo_Table.user_regist_status.getCursorKey(), Integer.valueOf(model.getUserRegistStatus()));
      // A null field skips the converter and yields null, and a converter that itself returns null
      // also lands in the putNull branch, so either case stores SQL NULL in resource_type_info.
      String refresourceTypeInfo = model.getResourceTypeInfo() != null?this.typeConverterListConverter.getDBValue(model.getResourceTypeInfo()):null;
      if(refresourceTypeInfo != null) {
         values.put(CourseInfo_Table.resource_type_info.getCursorKey(), refresourceTypeInfo);
      } else {
         values.putNull(CourseInfo_Table.resource_type_info.getCursorKey());
      }

      values.put(CourseInfo_Table.video_count.getCursorKey(), Integer.valueOf(model.getVideoCount()));
      values.put(CourseInfo_Table.document_count.getCursorKey(), Integer.valueOf(model.getDocumentCount()));
      values.put(CourseInfo_Table.exercise_count.getCursorKey(), Integer.valueOf(model.getExerciseCount()));
      values.put(CourseInfo_Table.exam_count.getCursorKey(), Integer.valueOf(model.getExamCount()));
      // Booleans become 1 or 0 because SQLite has no boolean type; loadFromCursor treats only 1 as
      // true, so true→1→true and false→0→false round-trip.
      values.put(CourseInfo_Table.single_resource.getCursorKey(), Integer.valueOf(model.getSingleResource()?1:0));
      values.put(CourseInfo_Table.limit_access_count.getCursorKey(), Integer.valueOf(model.getLimitAccessCount()));
      values.put(CourseInfo_Table.available_access_count.getCursorKey(), Integer.valueOf(model.getAvailableAccessCount()));
      // The four time fields are Strings and go into TEXT columns exactly as held; nothing here
      // parses or checks their format.
      if(model.getRegistStartTime() != null) {
         values.put(CourseInfo_Table.regist_start_time.getCursorKey(), model.getRegistStartTime());
      } else {
         values.putNull(CourseInfo_Table.regist_start_time.getCursorKey());
      }

      if(model.getRegistEndTime() != null) {
         values.put(CourseInfo_Table.regist_end_time.getCursorKey(), model.getRegistEndTime());
      } else {
         values.putNull(CourseInfo_Table.regist_end_time.getCursorKey());
      }

      if(model.getCourseStartTime() != null) {
         values.put(CourseInfo_Table.course_start_time.getCursorKey(), model.getCourseStartTime());
      } else {
         values.putNull(CourseInfo_Table.course_start_time.getCursorKey());
      }

      if(model.getCourseEndTime() != null) {
         values.put(CourseInfo_Table.course_end_time.getCursorKey(), model.getCourseEndTime());
      } else {
         values.putNull(CourseInfo_Table.course_end_time.getCursorKey());
      }

      values.put(CourseInfo_Table.status_code.getCursorKey(), Integer.valueOf(model.getStatusCode()));
      values.put(CourseInfo_Table.appraise_total_number.getCursorKey(), Integer.valueOf(model.getAppraiseTotalNumber()));
      values.put(CourseInfo_Table.appraise_avg_star.getCursorKey(), Float.valueOf(model.getAppraiseAvgStar()));
      if(model.getShareWebLink() != null) {
         values.put(CourseInfo_Table.share_weblink.getCursorKey(), model.getShareWebLink());
      } else {
         values.putNull(CourseInfo_Table.share_weblink.getCursorKey());
      }

      // sequential, pass_all_prior_course and is_fav below use the same 1/0 encoding as
      // single_resource.
      values.put(CourseInfo_Table.sequential.getCursorKey(), Integer.valueOf(model.getSequential()?1:0));
      values.put(CourseInfo_Table.unlock_type.getCursorKey(), Integer.valueOf(model.getUnlockType()));
      values.put(CourseInfo_Table.pass_all_prior_course.getCursorKey(), Integer.valueOf(model.getPassAllPriorCourse()?1:0));
      // prior_course_vos, and modul_setting_vos further down, follow the resource_type_info
      // pattern: converter output when the field is non-null, otherwise SQL NULL.
      String refpriorCourses = model.getPriorCourses() != null?this.typeConverterPriorCourseListConverter.getDBValue(model.getPriorCourses()):null;
      if(refpriorCourses != null) {
         values.put(CourseInfo_Table.prior_course_vos.getCursorKey(), refpriorCourses);
      } else {
         values.putNull(CourseInfo_Table.prior_course_vos.getCursorKey());
      }

      if(model.getCustomId() != null) {
         values.put(CourseInfo_Table.custom_id.getCursorKey(), model.getCustomId());
      } else {
         values.putNull(CourseInfo_Table.custom_id.getCursorKey());
      }

      String refmodulSettings = model.getModulSettings() != null?this.typeConverterModulSettingListConverter.getDBValue(model.getModulSettings()):null;
      if(refmodulSettings != null) {
         values.put(CourseInfo_Table.modul_setting_vos.getCursorKey(), refmodulSettings);
      } else {
         values.putNull(CourseInfo_Table.modul_setting_vos.getCursorKey());
      }

      // The *_raw values are stored as INTEGER alongside the REAL total_period and
      // effective_period columns; this method copies each independently and never derives one from
      // the other.
      values.put(CourseInfo_Table.effective_period_raw.getCursorKey(), Integer.valueOf(model.getEffectivePeriodRaw()));
      values.put(CourseInfo_Table.total_period_raw.getCursorKey(), Integer.valueOf(model.getTotalPeriodRaw()));
      if(model.getFavId() != null) {
         values.put(CourseInfo_Table.fav_id.getCursorKey(), model.getFavId());
      } else {
         values.putNull(CourseInfo_Table.fav_id.getCursorKey());
      }

      values.put(CourseInfo_Table.is_fav.getCursorKey(), Integer.valueOf(model.getIsFav()?1:0));
      if(model.getPeriodUnit() != null) {
         values.put(CourseInfo_Table.period_unit.getCursorKey(), model.getPeriodUnit());
      } else {
         values.putNull(CourseInfo_Table.period_unit.getCursorKey());
      }

      values.put(CourseInfo_Table.url_count.getCursorKey(), Integer.valueOf(model.getUrlCount()));
      values.put(CourseInfo_Table.vr_count.getCursorKey(), Integer.valueOf(model.getVrCount()));
      values.put(CourseInfo_Table.resource_total_count.getCursorKey(), Integer.valueOf(model.getResourceTotalCount()));
   }

   /**
    * Delegates wholesale, so the ContentValues built here carry every column, key columns
    * included, exactly as bindToInsertValues fills them.
    */
   @Override
   public final void bindToContentValues(ContentValues values, CourseInfo model) {
      this.bindToInsertValues(values, model);
   }

   /**
    * Binds the 48 values by position into a statement compiled from the insert query. Indexes run
    * from start + 1 to start + 48 because SQLite bind indexes are 1-based, and start shifts the
    * whole block. With start = 0, _id lands at 1 and resource_total_count at 48; with start = 10
    * they land at 11 and 58. Each offset must match the column's place in the query's column list,
    * so adding or reordering a column means renumbering every later bind.
    */
   @Override
   public final void bindToInsertStatement(DatabaseStatement statement, CourseInfo model, int start) {
      // Nullable Strings need the branch because bindString takes a value while bindNull marks the
      // slot as SQL NULL; _id is the first column, hence start + 1.
      if(model.getId() != null) {
         statement.bindString(start + 1, model.getId());
      } else {
         statement.bindNull(start + 1);
      }

      if(model.getUserId() != null) {
         statement.bindString(start + 2, model.getUserId());
      } else {
         statement.bindNull(start + 2);
      }

      if(model.getTitle() != null) {
         statement.bindString(start + 3, model.getTitle());
      } else {
         statement.bindNull(start + 3);
      }

      if(model.getPicId() != null) {
         statement.bindString(start + 4, model.getPicId());
      } else {
         statement.bindNull(start + 4);
      }

      if(model.getPicUrl() != null) {
         statement.bindString(start + 5, model.getPicUrl());
      } else {
         statement.bindNull(start + 5);
      }

      if(model.getVideoId() != null) {
         statement.bindString(start + 6, model.getVideoId());
      } else {
         statement.bindNull(start + 6);
      }

      if(model.getVideoUrl() != null) {
         statement.bindString(start + 7, model.getVideoUrl());
      } else {
         statement.bindNull(start + 7);
      }

      // The int widens to long for bindLong; a primitive has no null case.
      statement.bindLong(start + 8, model.getUserCount());
      if(model.getUserSuit() != null) {
         statement.bindString(start + 9, model.getUserSuit());
      } else {
         statement.bindNull(start + 9);
      }

      if(model.getDescription() != null) {
         statement.bindString(start + 10, model.getDescription());
      } else {
         statement.bindNull(start + 10);
      }

      statement.bindLong(start + 11, model.getCourseStatus());
      statement.bindLong(start + 12, model.getTotalTime());
      statement.bindLong(start + 13, model.getEffectiveTime());
      // bindDouble receives the float widened to double, e.g. 0.1f arrives as 0.10000000149011612.
      // The REAL column stores that double, and getFloat in loadFromCursor narrows it back to
      // 0.1f.
      statement.bindDouble(start + 14, model.getTotalPeriod());
      statement.bindDouble(start + 15, model.getEffectivePeriod());
      statement.bindLong(start + 16, model.getProgressStatus());
      statement.bindLong(start + 17, model.getCourseRegistType());
      statement.bindLong(start + 18, model.getUserRegistStatus());
      // Same null handling as bindToInsertValues: the converter runs only on a non-null field, and
      // a null from either side binds NULL at start + 19.
      String refresourceTypeInfo = model.getResourceTypeInfo() != null?this.typeConverterListConverter.getDBValue(model.getResourceTypeInfo()):null;
      if(refresourceTypeInfo != null) {
         statement.bindString(start + 19, refresourceTypeInfo);
      } else {
         statement.bindNull(start + 19);
      }

      statement.bindLong(start + 20, model.getVideoCount());
      statement.bindLong(start + 21, model.getDocumentCount());
      statement.bindLong(start + 22, model.getExerciseCount());
      statement.bindLong(start + 23, model.getExamCount());
      // Booleans bind as 1L or 0L, the same encoding bindToInsertValues writes, so rows read back
      // the same whichever path stored them.
      statement.bindLong(start + 24, model.getSingleResource()?1L:0L);
      statement.bindLong(start + 25, model.getLimitAccessCount());
      statement.bindLong(start + 26, model.getAvailableAccessCount());
      if(model.getRegistStartTime() != null) {
         statement.bindString(start + 27, model.getRegistStartTime());
      } else {
         statement.bindNull(start + 27);
      }

      if(model.getRegistEndTime() != null) {
         statement.bindString(start + 28, model.getRegistEndTime());
      } else {
         statement.bindNull(start + 28);
      }

      if(model.getCourseStartTime() != null) {
         statement.bindString(start + 29, model.getCourseStartTime());
      } else {
         statement.bindNull(start + 29);
      }

      if(model.getCourseEndTime() != null) {
         statement.bindString(start + 30, model.getCourseEndTime());
      } else {
         statement.bindNull(start + 30);
      }

      statement.bindLong(start + 31, model.getStatusCode());
      statement.bindLong(start + 32, model.getAppraiseTotalNumber());
      statement.bindDouble(start + 33, model.getAppraiseAvgStar());
      if(model.getShareWebLink() != null) {
         statement.bindString(start + 34, model.getShareWebLink());
      } else {
         statement.bindNull(start + 34);
      }

      statement.bindLong(start + 35, model.getSequential()?1L:0L);
      statement.bindLong(start + 36, model.getUnlockType());
      statement.bindLong(start + 37, model.getPassAllPriorCourse()?1L:0L);
      // prior_course_vos at 38 and modul_setting_vos at 40 match their places in the insert column
      // list, with custom_id between them at 39.
      String refpriorCourses = model.getPriorCourses() != null?this.typeConverterPriorCourseListConverter.getDBValue(model.getPriorCourses()):null;
      if(refpriorCourses != null) {
         statement.bindString(start + 38, refpriorCourses);
      } else {
         statement.bindNull(start + 38);
      }

      if(model.getCustomId() != null) {
         statement.bindString(start + 39, model.getCustomId());
      } else {
         statement.bindNull(start + 39);
      }

      String refmodulSettings = model.getModulSettings() != null?this.typeConverterModulSettingListConverter.getDBValue(model.getModulSettings()):null;
      if(refmodulSettings != null) {
         statement.bindString(start + 40, refmodulSettings);
      } else {
         statement.bindNull(start + 40);
      }

      // The raw period values bind as integers at 41 and 42, well after the float periods at 14
      // and 15.
      statement.bindLong(start + 41, model.getEffectivePeriodRaw());
      statement.bindLong(start + 42, model.getTotalPeriodRaw());
      if(model.getFavId() != null) {
         statement.bindString(start + 43, model.getFavId());
      } else {
         statement.bindNull(start + 43);
      }

      statement.bindLong(start + 44, model.getIsFav()?1L:0L);
      if(model.getPeriodUnit() != null) {
         statement.bindString(start + 45, model.getPeriodUnit());
      } else {
         statement.bindNull(start + 45);
      }

      statement.bindLong(start + 46, model.getUrlCount());
      statement.bindLong(start + 47, model.getVrCount());
      // resource_total_count is the 48th and last column of the insert query, so with start = 0
      // this fills its final placeholder.
      statement.bindLong(start + 48, model.getResourceTotalCount());
   }

   /**
    * Uses start 0, so the binds cover indexes 1 to 48, exactly the placeholders of the insert
    * query.
    */
   @Override
   public final void bindToStatement(DatabaseStatement statement, CourseInfo model) {
      this.bindToInsertStatement(statement, model, 0);
   }

   /**
    * A plain INSERT with no conflict clause, so SQLite rejects a row whose non-null (_id, user_id)
    * pair is already stored with a constraint error rather than replacing it. The column list here
    * fixes the bind positions used in bindToInsertStatement.
    */
   @Override
   public final String getInsertStatementQuery() {
      return "INSERT INTO `course_info`(`_id`,`user_id`,`title`,`pic_id`,`pic_url`,`video_id`,`video_url`,`user_count`,`user_suit`,`description`,`course_status`,`total_time`,`effective_time`,`total_period`,`effective_period`,`progress_status`,`course_regist_type`,`user_regist_status`,`resource_type_info`,`video_count`,`document_count`,`exercise_count`,`exam_count`,`single_resource`,`limit_access_count`,`available_access_count`,`regist_start_time`,`regist_end_time`,`course_start_time`,`course_end_time`,`status_code`,`appraise_total_number`,`appraise_avg_star`,`share_weblink`,`sequential`,`unlock_type`,`pass_all_prior_course`,`prior_course_vos`,`custom_id`,`modul_setting_vos`,`effective_period_raw`,`total_period_raw`,`fav_id`,`is_fav`,`period_unit`,`url_count`,`vr_count`,`resource_total_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   /**
    * Returns the same text as getInsertStatementQuery, so both statement paths share one column
    * order and one set of bind positions.
    */
   @Override
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `course_info`(`_id`,`user_id`,`title`,`pic_id`,`pic_url`,`video_id`,`video_url`,`user_count`,`user_suit`,`description`,`course_status`,`total_time`,`effective_time`,`total_period`,`effective_period`,`progress_status`,`course_regist_type`,`user_regist_status`,`resource_type_info`,`video_count`,`document_count`,`exercise_count`,`exam_count`,`single_resource`,`limit_access_count`,`available_access_count`,`regist_start_time`,`regist_end_time`,`course_start_time`,`course_end_time`,`status_code`,`appraise_total_number`,`appraise_avg_star`,`share_weblink`,`sequential`,`unlock_type`,`pass_all_prior_course`,`prior_course_vos`,`custom_id`,`modul_setting_vos`,`effective_period_raw`,`total_period_raw`,`fav_id`,`is_fav`,`period_unit`,`url_count`,`vr_count`,`resource_total_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   /**
    * IF NOT EXISTS makes this a no-op when the table is already there, so columns added to this
    * text are not added to an existing table. loadFromCursor copes with such a missing column by
    * using its default. The composite PRIMARY KEY(_id, user_id) lets one _id appear once per
    * user_id, e.g. ('c1','u1') and ('c1','u2') are separate rows.
    */
   @Override
   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `course_info`(`_id` TEXT,`user_id` TEXT,`title` TEXT,`pic_id` TEXT,`pic_url` TEXT,`video_id` TEXT,`video_url` TEXT,`user_count` INTEGER,`user_suit` TEXT,`description` TEXT,`course_status` INTEGER,`total_time` INTEGER,`effective_time` INTEGER,`total_period` REAL,`effective_period` REAL,`progress_status` INTEGER,`course_regist_type` INTEGER,`user_regist_status` INTEGER,`resource_type_info` TEXT,`video_count` INTEGER,`document_count` INTEGER,`exercise_count` INTEGER,`exam_count` INTEGER,`single_resource` INTEGER,`limit_access_count` INTEGER,`available_access_count` INTEGER,`regist_start_time` TEXT,`regist_end_time` TEXT,`course_start_time` TEXT,`course_end_time` TEXT,`status_code` INTEGER,`appraise_total_number` INTEGER,`appraise_avg_star` REAL,`share_weblink` TEXT,`sequential` INTEGER,`unlock_type` INTEGER,`pass_all_prior_course` INTEGER,`prior_course_vos` TEXT,`custom_id` TEXT,`modul_setting_vos` TEXT,`effective_period_raw` INTEGER,`total_period_raw` INTEGER,`fav_id` TEXT,`is_fav` INTEGER,`period_unit` TEXT,`url_count` INTEGER,`vr_count` INTEGER,`resource_total_count` INTEGER, PRIMARY KEY(`_id`,`user_id`));";
   }

   /**
    * Sets every mapped field on model from the cursor's current row, so a reused model keeps no
    * stale values. Columns are located by name with getColumnIndex, so the cursor's column order
    * and any extra columns do not matter. A column that is missing (index -1) or NULL gives null
    * for reference fields and 0, 0.0F or false for primitives.
    */
   @Override
   public final void loadFromCursor(Cursor cursor, CourseInfo model) {
      // The -1 test comes first so isNull is never called with an invalid index; the &&
      // short-circuits it.
      int index_id = cursor.getColumnIndex("_id");
      if(index_id != -1 && !cursor.isNull(index_id)) {
         model.setId(cursor.getString(index_id));
      } else {
         model.setId(null);
      }

      int indexuser_id = cursor.getColumnIndex("user_id");
      if(indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
         model.setUserId(cursor.getString(indexuser_id));
      } else {
         model.setUserId(null);
      }

      int indextitle = cursor.getColumnIndex("title");
      if(indextitle != -1 && !cursor.isNull(indextitle)) {
         model.setTitle(cursor.getString(indextitle));
      } else {
         model.setTitle(null);
      }

      int indexpic_id = cursor.getColumnIndex("pic_id");
      if(indexpic_id != -1 && !cursor.isNull(indexpic_id)) {
         model.setPicId(cursor.getString(indexpic_id));
      } else {
         model.setPicId(null);
      }

      int indexpic_url = cursor.getColumnIndex("pic_url");
      if(indexpic_url != -1 && !cursor.isNull(indexpic_url)) {
         model.setPicUrl(cursor.getString(indexpic_url));
      } else {
         model.setPicUrl(null);
      }

      int indexvideo_id = cursor.getColumnIndex("video_id");
      if(indexvideo_id != -1 && !cursor.isNull(indexvideo_id)) {
         model.setVideoId(cursor.getString(indexvideo_id));
      } else {
         model.setVideoId(null);
      }

      int indexvideo_url = cursor.getColumnIndex("video_url");
      if(indexvideo_url != -1 && !cursor.isNull(indexvideo_url)) {
         model.setVideoUrl(cursor.getString(indexvideo_url));
      } else {
         model.setVideoUrl(null);
      }

      // The fallback 0 matches what an unset int is written as, so a stored 0, a NULL and a
      // missing column all read as 0.
      int indexuser_count = cursor.getColumnIndex("user_count");
      if(indexuser_count != -1 && !cursor.isNull(indexuser_count)) {
         model.setUserCount(cursor.getInt(indexuser_count));
      } else {
         model.setUserCount(0);
      }

      int indexuser_suit = cursor.getColumnIndex("user_suit");
      if(indexuser_suit != -1 && !cursor.isNull(indexuser_suit)) {
         model.setUserSuit(cursor.getString(indexuser_suit));
      } else {
         model.setUserSuit(null);
      }

      int indexdescription = cursor.getColumnIndex("description");
      if(indexdescription != -1 && !cursor.isNull(indexdescription)) {
         model.setDescription(cursor.getString(indexdescription));
      } else {
         model.setDescription(null);
      }

      int indexcourse_status = cursor.getColumnIndex("course_status");
      if(indexcourse_status != -1 && !cursor.isNull(indexcourse_status)) {
         model.setCourseStatus(cursor.getInt(indexcourse_status));
      } else {
         model.setCourseStatus(0);
      }

      int indextotal_time = cursor.getColumnIndex("total_time");
      if(indextotal_time != -1 && !cursor.isNull(indextotal_time)) {
         model.setTotalTime(cursor.getInt(indextotal_time));
      } else {
         model.setTotalTime(0);
      }

      int indexeffective_time = cursor.getColumnIndex("effective_time");
      if(indexeffective_time != -1 && !cursor.isNull(indexeffective_time)) {
         model.setEffectiveTime(cursor.getInt(indexeffective_time));
      } else {
         model.setEffectiveTime(0);
      }

      // Read with getFloat to match the float setter, undoing the widening done by bindDouble.
      int indextotal_period = cursor.getColumnIndex("total_period");
      if(indextotal_period != -1 && !cursor.isNull(indextotal_period)) {
         model.setTotalPeriod(cursor.getFloat(indextotal_period));
      } else {
         model.setTotalPeriod(0.0F);
      }

      int indexeffective_period = cursor.getColumnIndex("effective_period");
      if(indexeffective_period != -1 && !cursor.isNull(indexeffective_period)) {
         model.setEffectivePeriod(cursor.getFloat(indexeffective_period));
      } else {
         model.setEffectivePeriod(0.0F);
      }

      int indexprogress_status = cursor.getColumnIndex("progress_status");
      if(indexprogress_status != -1 && !cursor.isNull(indexprogress_status)) {
         model.setProgressStatus(cursor.getInt(indexprogress_status));
      } else {
         model.setProgressStatus(0);
      }

      int indexcourse_regist_type = cursor.getColumnIndex("course_regist_type");
      if(indexcourse_regist_type != -1 && !cursor.isNull(indexcourse_regist_type)) {
         model.setCourseRegistType(cursor.getInt(indexcourse_regist_type));
      } else {
         model.setCourseRegistType(0);
      }

      int indexuser_regist_status = cursor.getColumnIndex("user_regist_status");
      if(indexuser_regist_status != -1 && !cursor.isNull(indexuser_regist_status)) {
         model.setUserRegistStatus(cursor.getInt(indexuser_regist_status));
      } else {
         model.setUserRegistStatus(0);
      }

      // The converter is called only with a non-null string; a NULL column sets the field to null
      // without invoking it.
      int indexresource_type_info = cursor.getColumnIndex("resource_type_info");
      if(indexresource_type_info != -1 && !cursor.isNull(indexresource_type_info)) {
         model.setResourceTypeInfo(this.typeConverterListConverter.getModelValue(cursor.getString(indexresource_type_info)));
      } else {
         model.setResourceTypeInfo(null);
      }

      int indexvideo_count = cursor.getColumnIndex("video_count");
      if(indexvideo_count != -1 && !cursor.isNull(indexvideo_count)) {
         model.setVideoCount(cursor.getInt(indexvideo_count));
      } else {
         model.setVideoCount(0);
      }

      int indexdocument_count = cursor.getColumnIndex("document_count");
      if(indexdocument_count != -1 && !cursor.isNull(indexdocument_count)) {
         model.setDocumentCount(cursor.getInt(indexdocument_count));
      } else {
         model.setDocumentCount(0);
      }

      int indexexercise_count = cursor.getColumnIndex("exercise_count");
      if(indexexercise_count != -1 && !cursor.isNull(indexexercise_count)) {
         model.setExerciseCount(cursor.getInt(indexexercise_count));
      } else {
         model.setExerciseCount(0);
      }

      int indexexam_count = cursor.getColumnIndex("exam_count");
      if(indexexam_count != -1 && !cursor.isNull(indexexam_count)) {
         model.setExamCount(cursor.getInt(indexexam_count));
      } else {
         model.setExamCount(0);
      }

      // Only exactly 1 maps to true; any other stored integer, such as 2 or -1, reads as false, as
      // does NULL.
      int indexsingle_resource = cursor.getColumnIndex("single_resource");
      if(indexsingle_resource != -1 && !cursor.isNull(indexsingle_resource)) {
         model.setSingleResource(cursor.getInt(indexsingle_resource) == 1);
      } else {
         model.setSingleResource(false);
      }

      int indexlimit_access_count = cursor.getColumnIndex("limit_access_count");
      if(indexlimit_access_count != -1 && !cursor.isNull(indexlimit_access_count)) {
         model.setLimitAccessCount(cursor.getInt(indexlimit_access_count));
      } else {
         model.setLimitAccessCount(0);
      }

      int indexavailable_access_count = cursor.getColumnIndex("available_access_count");
      if(indexavailable_access_count != -1 && !cursor.isNull(indexavailable_access_count)) {
         model.setAvailableAccessCount(cursor.getInt(indexavailable_access_count));
      } else {
         model.setAvailableAccessCount(0);
      }

      // Time values come back as the same strings that were stored; nothing is parsed here.
      int indexregist_start_time = cursor.getColumnIndex("regist_start_time");
      if(indexregist_start_time != -1 && !cursor.isNull(indexregist_start_time)) {
         model.setRegistStartTime(cursor.getString(indexregist_start_time));
      } else {
         model.setRegistStartTime(null);
      }

      int indexregist_end_time = cursor.getColumnIndex("regist_end_time");
      if(indexregist_end_time != -1 && !cursor.isNull(indexregist_end_time)) {
         model.setRegistEndTime(cursor.getString(indexregist_end_time));
      } else {
         model.setRegistEndTime(null);
      }

      int indexcourse_start_time = cursor.getColumnIndex("course_start_time");
      if(indexcourse_start_time != -1 && !cursor.isNull(indexcourse_start_time)) {
         model.setCourseStartTime(cursor.getString(indexcourse_start_time));
      } else {
         model.setCourseStartTime(null);
      }

      int indexcourse_end_time = cursor.getColumnIndex("course_end_time");
      if(indexcourse_end_time != -1 && !cursor.isNull(indexcourse_end_time)) {
         model.setCourseEndTime(cursor.getString(indexcourse_end_time));
      } else {
         model.setCourseEndTime(null);
      }

      int indexstatus_code = cursor.getColumnIndex("status_code");
      if(indexstatus_code != -1 && !cursor.isNull(indexstatus_code)) {
         model.setStatusCode(cursor.getInt(indexstatus_code));
      } else {
         model.setStatusCode(0);
      }

      int indexappraise_total_number = cursor.getColumnIndex("appraise_total_number");
      if(indexappraise_total_number != -1 && !cursor.isNull(indexappraise_total_number)) {
         model.setAppraiseTotalNumber(cursor.getInt(indexappraise_total_number));
      } else {
         model.setAppraiseTotalNumber(0);
      }

      // appraise_avg_star is REAL on disk; a missing or NULL value reads as 0.0F, the same as a
      // stored zero average.
      int indexappraise_avg_star = cursor.getColumnIndex("appraise_avg_star");
      if(indexappraise_avg_star != -1 && !cursor.isNull(indexappraise_avg_star)) {
         model.setAppraiseAvgStar(cursor.getFloat(indexappraise_avg_star));
      } else {
         model.setAppraiseAvgStar(0.0F);
      }

      int indexshare_weblink = cursor.getColumnIndex("share_weblink");
      if(indexshare_weblink != -1 && !cursor.isNull(indexshare_weblink)) {
         model.setShareWebLink(cursor.getString(indexshare_weblink));
      } else {
         model.setShareWebLink(null);
      }

      int indexsequential = cursor.getColumnIndex("sequential");
      if(indexsequential != -1 && !cursor.isNull(indexsequential)) {
         model.setSequential(cursor.getInt(indexsequential) == 1);
      } else {
         model.setSequential(false);
      }

      int indexunlock_type = cursor.getColumnIndex("unlock_type");
      if(indexunlock_type != -1 && !cursor.isNull(indexunlock_type)) {
         model.setUnlockType(cursor.getInt(indexunlock_type));
      } else {
         model.setUnlockType(0);
      }

      int indexpass_all_prior_course = cursor.getColumnIndex("pass_all_prior_course");
      if(indexpass_all_prior_course != -1 && !cursor.isNull(indexpass_all_prior_course)) {
         model.setPassAllPriorCourse(cursor.getInt(indexpass_all_prior_course) == 1);
      } else {
         model.setPassAllPriorCourse(false);
      }

      // As with resource_type_info, the converter rebuilds the field from stored text only when
      // the column holds a value.
      int indexprior_course_vos = cursor.getColumnIndex("prior_course_vos");
      if(indexprior_course_vos != -1 && !cursor.isNull(indexprior_course_vos)) {
         model.setPriorCourses(this.typeConverterPriorCourseListConverter.getModelValue(cursor.getString(indexprior_course_vos)));
      } else {
         model.setPriorCourses(null);
      }

      int indexcustom_id = cursor.getColumnIndex("custom_id");
      if(indexcustom_id != -1 && !cursor.isNull(indexcustom_id)) {
         model.setCustomId(cursor.getString(indexcustom_id));
      } else {
         model.setCustomId(null);
      }

      int indexmodul_setting_vos = cursor.getColumnIndex("modul_setting_vos");
      if(indexmodul_setting_vos != -1 && !cursor.isNull(indexmodul_setting_vos)) {
         model.setModulSettings(this.typeConverterModulSettingListConverter.getModelValue(cursor.getString(indexmodul_setting_vos)));
      } else {
         model.setModulSettings(null);
      }

      int indexeffective_period_raw = cursor.getColumnIndex("effective_period_raw");
      if(indexeffective_period_raw != -1 && !cursor.isNull(indexeffective_period_raw)) {
         model.setEffectivePeriodRaw(cursor.getInt(indexeffective_period_raw));
      } else {
         model.setEffectivePeriodRaw(0);
      }

      int indextotal_period_raw = cursor.getColumnIndex("total_period_raw");
      if(indextotal_period_raw != -1 && !cursor.isNull(indextotal_period_raw)) {
         model.setTotalPeriodRaw(cursor.getInt(indextotal_period_raw));
      } else {
         model.setTotalPeriodRaw(0);
      }

      int indexfav_id = cursor.getColumnIndex("fav_id");
      if(indexfav_id != -1 && !cursor.isNull(indexfav_id)) {
         model.setFavId(cursor.getString(indexfav_id));
      } else {
         model.setFavId(null);
      }

      // is_fav follows the same rule as the other flags: true only for a stored 1.
      int indexis_fav = cursor.getColumnIndex("is_fav");
      if(indexis_fav != -1 && !cursor.isNull(indexis_fav)) {
         model.setIsFav(cursor.getInt(indexis_fav) == 1);
      } else {
         model.setIsFav(false);
      }

      int indexperiod_unit = cursor.getColumnIndex("period_unit");
      if(indexperiod_unit != -1 && !cursor.isNull(indexperiod_unit)) {
         model.setPeriodUnit(cursor.getString(indexperiod_unit));
      } else {
         model.setPeriodUnit(null);
      }

      int indexurl_count = cursor.getColumnIndex("url_count");
      if(indexurl_count != -1 && !cursor.isNull(indexurl_count)) {
         model.setUrlCount(cursor.getInt(indexurl_count));
      } else {
         model.setUrlCount(0);
      }

      int indexvr_count = cursor.getColumnIndex("vr_count");
      if(indexvr_count != -1 && !cursor.isNull(indexvr_count)) {
         model.setVrCount(cursor.getInt(indexvr_count));
      } else {
         model.setVrCount(0);
      }

      // Last column read. Fields are read in table order, but since each lookup is by name, the
      // order has no effect on the result.
      int indexresource_total_count = cursor.getColumnIndex("resource_total_count");
      if(indexresource_total_count != -1 && !cursor.isNull(indexresource_total_count)) {
         model.setResourceTotalCount(cursor.getInt(indexresource_total_count));
      } else {
         model.setResourceTotalCount(0);
      }

   }

   /**
    * Runs a count query on wrapper filtered by the model's key, and any count above zero means the
    * row exists. Non-key fields are not compared, so a stored row with different contents still
    * counts as existing.
    */
   @Override
   public final boolean exists(CourseInfo model, DatabaseWrapper wrapper) {
      return (new Select(Method.count())).from(CourseInfo.class).where(new SQLCondition[]{this.getPrimaryConditionClause(model)}).count(wrapper) > 0L;
   }

   /**
    * Both key columns are joined with AND, so a match needs _id and user_id to agree. Matching on
    * _id alone would also hit that course's rows for other users.
    */
   @Override
   public final ConditionGroup getPrimaryConditionClause(CourseInfo model) {
      ConditionGroup clause = ConditionGroup.clause();
      // eq takes the model's key values as they are, so the condition is only as specific as the
      // key fields set on model.
      clause.and(CourseInfo_Table._id.eq(model.getId()));
      clause.and(CourseInfo_Table.user_id.eq(model.getUserId()));
      return clause;
   }

   /**
    * Returns a new model carrying only CourseInfo's own defaults; loadFromCursor sets every mapped
    * field on it.
    */
   @Override
   public final CourseInfo newInstance() {
      return new CourseInfo();
   }

   /**
    * Name lookup is delegated to CourseInfo_Table; this adapter keeps no name-to-property map of
    * its own.
    */
   @Override
   public final BaseProperty getProperty(String name) {
      return CourseInfo_Table.getProperty(name);
   }
}
