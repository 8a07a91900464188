/*
 * Holds one static, typed column handle for each column of the CourseInfo table, which query code
 * uses to build conditions and selections without spelling column names by hand.
 * getAllColumnProperties hands back every handle in one array. getProperty maps a column name,
 * quoted or not, back to its handle, and PROPERTY_CONVERTER exposes that same lookup to a content
 * provider. The handles are created once when the class loads and are shared by all callers, so
 * nothing here holds per-query state.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column handles of CourseInfo's table, as DBFlow generates them; the names match CourseInfo_Adapter's SQL.
 */
public final class CourseInfo_Table {
  /**
   * The _id column is typed as String, so conditions built from it take string values, e.g.
   * _id.eq("abc") rather than a number.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> _id = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(CourseInfo.class, "_id");

  /**
   * user_id is typed as String, so a numeric user id must be turned into its string form before it
   * is used in a condition on this column.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> user_id = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(CourseInfo.class, "user_id");

  public static final Property<String> title = new Property<String>(CourseInfo.class, "title");

  public static final Property<String> pic_id = new Property<String>(CourseInfo.class, "pic_id");

  public static final Property<String> pic_url = new Property<String>(CourseInfo.class, "pic_url");

  public static final Property<String> video_id = new Property<String>(CourseInfo.class, "video_id");

  public static final Property<String> video_url = new Property<String>(CourseInfo.class, "video_url");

  /**
   * Counts, flags and status codes use IntProperty, whose conditions take int values; every other
   * column uses the handle type that matches the value kept in it.
   */
  public static final IntProperty user_count = new IntProperty(CourseInfo.class, "user_count");

  public static final Property<String> user_suit = new Property<String>(CourseInfo.class, "user_suit");

  public static final Property<String> description = new Property<String>(CourseInfo.class, "description");

  public static final IntProperty course_status = new IntProperty(CourseInfo.class, "course_status");

  public static final IntProperty total_time = new IntProperty(CourseInfo.class, "total_time");

  public static final IntProperty effective_time = new IntProperty(CourseInfo.class, "effective_time");

  /**
   * FloatProperty handles take float values in conditions, so a fractional period such as 1.5 can
   * be matched directly.
   */
  public static final FloatProperty total_period = new FloatProperty(CourseInfo.class, "total_period");

  public static final FloatProperty effective_period = new FloatProperty(CourseInfo.class, "effective_period");

  public static final IntProperty progress_status = new IntProperty(CourseInfo.class, "progress_status");

  public static final IntProperty course_regist_type = new IntProperty(CourseInfo.class, "course_regist_type");

  public static final IntProperty user_regist_status = new IntProperty(CourseInfo.class, "user_regist_status");

  public static final Property<String> resource_type_info = new Property<String>(CourseInfo.class, "resource_type_info");

  public static final IntProperty video_count = new IntProperty(CourseInfo.class, "video_count");

  public static final IntProperty document_count = new IntProperty(CourseInfo.class, "document_count");

  public static final IntProperty exercise_count = new IntProperty(CourseInfo.class, "exercise_count");

  public static final IntProperty exam_count = new IntProperty(CourseInfo.class, "exam_count");

  public static final IntProperty single_resource = new IntProperty(CourseInfo.class, "single_resource");

  public static final IntProperty limit_access_count = new IntProperty(CourseInfo.class, "limit_access_count");

  public static final IntProperty available_access_count = new IntProperty(CourseInfo.class, "available_access_count");

  /**
   * The registration and course start and end times are typed as String, so the values handed to
   * their conditions are strings, not numbers or dates.
   */
  public static final Property<String> regist_start_time = new Property<String>(CourseInfo.class, "regist_start_time");

  public static final Property<String> regist_end_time = new Property<String>(CourseInfo.class, "regist_end_time");

  public static final Property<String> course_start_time = new Property<String>(CourseInfo.class, "course_start_time");

  public static final Property<String> course_end_time = new Property<String>(CourseInfo.class, "course_end_time");

  public static final IntProperty status_code = new IntProperty(CourseInfo.class, "status_code");

  public static final IntProperty appraise_total_number = new IntProperty(CourseInfo.class, "appraise_total_number");

  /**
   * appraise_avg_star is a FloatProperty while appraise_total_number is an int, so an average such
   * as 4.5 keeps its fraction but the count is whole.
   */
  public static final FloatProperty appraise_avg_star = new FloatProperty(CourseInfo.class, "appraise_avg_star");

  public static final Property<String> share_weblink = new Property<String>(CourseInfo.class, "share_weblink");

  public static final IntProperty sequential = new IntProperty(CourseInfo.class, "sequential");

  public static final IntProperty unlock_type = new IntProperty(CourseInfo.class, "unlock_type");

  public static final IntProperty pass_all_prior_course = new IntProperty(CourseInfo.class, "pass_all_prior_course");

  /**
   * prior_course_vos and modul_setting_vos are single String columns: each row keeps one text
   * value for them, and any structure inside that text is unknown to this class.
   */
  public static final Property<String> prior_course_vos = new Property<String>(CourseInfo.class, "prior_course_vos");

  public static final Property<String> custom_id = new Property<String>(CourseInfo.class, "custom_id");

  public static final Property<String> modul_setting_vos = new Property<String>(CourseInfo.class, "modul_setting_vos");

  /**
   * effective_period_raw and total_period_raw are int columns separate from the float period
   * columns, and nothing here links them, so a query must pick the handle of the column it means.
   */
  public static final IntProperty effective_period_raw = new IntProperty(CourseInfo.class, "effective_period_raw");

  public static final IntProperty total_period_raw = new IntProperty(CourseInfo.class, "total_period_raw");

  public static final Property<String> fav_id = new Property<String>(CourseInfo.class, "fav_id");

  /**
   * is_fav is an IntProperty, so conditions on it take an int rather than a boolean.
   */
  public static final IntProperty is_fav = new IntProperty(CourseInfo.class, "is_fav");

  public static final Property<String> period_unit = new Property<String>(CourseInfo.class, "period_unit");

  public static final IntProperty url_count = new IntProperty(CourseInfo.class, "url_count");

  public static final IntProperty vr_count = new IntProperty(CourseInfo.class, "vr_count");

  public static final IntProperty resource_total_count = new IntProperty(CourseInfo.class, "resource_total_count");

  /**
   * Builds a new array on every call, listing all columns in the order of the field declarations.
   * Callers may change the returned array without affecting later calls. A column added as a field
   * must also be added here, or it is missing from the array.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{_id, user_id, title, pic_id, pic_url, video_id, video_url, user_count, user_suit, description, course_status, total_time, effective_time, total_period, effective_period, progress_status, course_regist_type, user_regist_status, resource_type_info, video_count, document_count, exercise_count, exam_count, single_resource, limit_access_count, available_access_count, regist_start_time, regist_end_time, course_start_time, course_end_time, status_code, appraise_total_number, appraise_avg_star, share_weblink, sequential, unlock_type, pass_all_prior_course, prior_course_vos, custom_id, modul_setting_vos, effective_period_raw, total_period_raw, fav_id, is_fav, period_unit, url_count, vr_count, resource_total_count};
  }

  /**
   * Looks up a handle from its column name and accepts either the bare name or the backtick-quoted
   * one. Matching is exact and case-sensitive, so "Title" or a column name from another table
   * falls through to the exception below.
   */
  public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted one alone, which
    // is why every case label is in quoted form; e.g. "pic_url" becomes "`pic_url`" and returns
    // pic_url.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`": {
        return _id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`title`": {
        return title;
      }
      case "`pic_id`": {
        return pic_id;
      }
      case "`pic_url`": {
        return pic_url;
      }
      case "`video_id`": {
        return video_id;
      }
      case "`video_url`": {
        return video_url;
      }
      case "`user_count`": {
        return user_count;
      }
      case "`user_suit`": {
        return user_suit;
      }
      case "`description`": {
        return description;
      }
      case "`course_status`": {
        return course_status;
      }
      case "`total_time`": {
        return total_time;
      }
      case "`effective_time`": {
        return effective_time;
      }
      case "`total_period`": {
        return total_period;
      }
      case "`effective_period`": {
        return effective_period;
      }
      case "`progress_status`": {
        return progress_status;
      }
      case "`course_regist_type`": {
        return course_regist_type;
      }
      case "`user_regist_status`": {
        return user_regist_status;
      }
      case "`resource_type_info`": {
        return resource_type_info;
      }
      case "`video_count`": {
        return video_count;
      }
      case "`document_count`": {
        return document_count;
      }
      case "`exercise_count`": {
        return exercise_count;
      }
      case "`exam_count`": {
        return exam_count;
      }
      case "`single_resource`": {
        return single_resource;
      }
      case "`limit_access_count`": {
        return limit_access_count;
      }
      case "`available_access_count`": {
        return available_access_count;
      }
      case "`regist_start_time`": {
        return regist_start_time;
      }
      case "`regist_end_time`": {
        return regist_end_time;
      }
      case "`course_start_time`": {
        return course_start_time;
      }
      case "`course_end_time`": {
        return course_end_time;
      }
      case "`status_code`": {
        return status_code;
      }
      case "`appraise_total_number`": {
        return appraise_total_number;
      }
      case "`appraise_avg_star`": {
        return appraise_avg_star;
      }
      case "`share_weblink`": {
        return share_weblink;
      }
      case "`sequential`": {
        return sequential;
      }
      case "`unlock_type`": {
        return unlock_type;
      }
      case "`pass_all_prior_course`": {
        return pass_all_prior_course;
      }
      case "`prior_course_vos`": {
        return prior_course_vos;
      }
      case "`custom_id`": {
        return custom_id;
      }
      case "`modul_setting_vos`": {
        return modul_setting_vos;
      }
      case "`effective_period_raw`": {
        return effective_period_raw;
      }
      case "`total_period_raw`": {
        return total_period_raw;
      }
      case "`fav_id`": {
        return fav_id;
      }
      case "`is_fav`": {
        return is_fav;
      }
      case "`period_unit`": {
        return period_unit;
      }
      case "`url_count`": {
        return url_count;
      }
      case "`vr_count`": {
        return vr_count;
      }
      case "`resource_total_count`": {
        return resource_total_count;
      }
      // Any name with no matching case, including a misspelled or differently cased one, ends here
      // with an IllegalArgumentException instead of a null return, so callers never get back a
      // missing handle.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Adapter that lets a DBFlow content provider turn the column names it receives into these
   * handles; it keeps no state of its own, and one shared instance serves all callers.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      // Delegates to getProperty, so an unknown name throws the same IllegalArgumentException here
      // as it does there.
      return CourseInfo_Table.getProperty(columnName);
    }
  };
}
