/*
 * Declares one typed DBFlow property per column of the StudyTaskInfo table, for building queries
 * and for resolving columns by name. Each property name matches its SQL column name exactly,
 * including the capitalised TaskType. getAllColumnProperties and getProperty list the same 21
 * columns. The adapter's getProperty and PROPERTY_CONVERTER both resolve names through
 * getProperty, so a new column has to be added to the fields, the array and the switch, as well as
 * to the adapter's query strings.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class StudyTaskInfo_Table {
    /**
     * Lets a content provider turn a raw column name into a property. It forwards to getProperty,
     * so an unknown name raises IllegalArgumentException rather than returning null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return StudyTaskInfo_Table.getProperty(columnName);
        }
    };

    /**
     * did and userId are the only LongProperty columns, matching the two columns the adapter reads
     * with getLong.
     */
    public static final LongProperty did = new LongProperty(StudyTaskInfo.class, "did");

    /**
     * The column is spelled TaskType, while the model field is taskType; queries and getProperty
     * must use the capitalised form.
     */
    public static final IntProperty TaskType = new IntProperty(StudyTaskInfo.class, "TaskType");

    public static final IntProperty rankNum = new IntProperty(StudyTaskInfo.class, "rankNum");

    public static final Property<String> beginStudyTime = new Property<String>(StudyTaskInfo.class, "beginStudyTime");

    public static final IntProperty finishCourseCount = new IntProperty(StudyTaskInfo.class, "finishCourseCount");

    /**
     * A FloatProperty for a REAL column; the adapter binds it as a double and reads it back as a
     * float.
     */
    public static final FloatProperty finishPercent = new FloatProperty(StudyTaskInfo.class, "finishPercent");

    public static final Property<String> finishTime = new Property<String>(StudyTaskInfo.class, "finishTime");

    public static final IntProperty finsihExamCount = new IntProperty(StudyTaskInfo.class, "finsihExamCount");

    public static final Property<String> studyTaskid = new Property<String>(StudyTaskInfo.class, "studyTaskid");

    public static final IntProperty isFinish = new IntProperty(StudyTaskInfo.class, "isFinish");

    public static final Property<String> lastStudyTime = new Property<String>(StudyTaskInfo.class, "lastStudyTime");

    public static final IntProperty projectId = new IntProperty(StudyTaskInfo.class, "projectId");

    public static final IntProperty studyDuration = new IntProperty(StudyTaskInfo.class, "studyDuration");

    public static final IntProperty studyMinutes = new IntProperty(StudyTaskInfo.class, "studyMinutes");

    public static final Property<String> taskId = new Property<String>(StudyTaskInfo.class, "taskId");

    /**
     * Typed as TaskDetailInfo, but the column holds the TEXT form that the adapter's converter
     * produces.
     */
    public static final Property<TaskDetailInfo> taskDetailInfo = new Property<TaskDetailInfo>(StudyTaskInfo.class, "taskDetailInfo");

    public static final IntProperty unfinishDailyTaskCount = new IntProperty(StudyTaskInfo.class, "unfinishDailyTaskCount");

    /**
     * The second REAL column, handled like finishPercent: bound as a double and read as a float.
     */
    public static final FloatProperty userCourseHours = new FloatProperty(StudyTaskInfo.class, "userCourseHours");

    public static final LongProperty userId = new LongProperty(StudyTaskInfo.class, "userId");

    public static final IntProperty type = new IntProperty(StudyTaskInfo.class, "type");

    public static final IntProperty dayOrWeekStudyDuration = new IntProperty(StudyTaskInfo.class, "dayOrWeekStudyDuration");

    public static final IProperty[] getAllColumnProperties() {
        // Builds a new array on every call. The order is did followed by the columns of the
        // adapter's insert query, which is the order of getCompiledStatementQuery.
        return new IProperty[]{did, TaskType, rankNum, beginStudyTime, finishCourseCount, finishPercent, finishTime, finsihExamCount, studyTaskid, isFinish, lastStudyTime, projectId, studyDuration, studyMinutes, taskId, taskDetailInfo, unfinishDailyTaskCount, userCourseHours, userId, type, dayOrWeekStudyDuration};
    }

    /**
     * The name is first passed through QueryBuilder.quoteIfNeeded, and the result is compared against backtick-quoted
     * names. Matching is exact and case-sensitive, so `tasktype` does not resolve to `TaskType`.
     */
    public static BaseProperty getProperty(String columnName) {
        // Normalises the name before the switch, so a name given without backticks can still match
        // the backtick-quoted case labels below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`did`":  {
                return did;
            }
            case "`TaskType`":  {
                return TaskType;
            }
            case "`rankNum`":  {
                return rankNum;
            }
            case "`beginStudyTime`":  {
                return beginStudyTime;
            }
            case "`finishCourseCount`":  {
                return finishCourseCount;
            }
            case "`finishPercent`":  {
                return finishPercent;
            }
            case "`finishTime`":  {
                return finishTime;
            }
            case "`finsihExamCount`":  {
                return finsihExamCount;
            }
            case "`studyTaskid`":  {
                return studyTaskid;
            }
            case "`isFinish`":  {
                return isFinish;
            }
            case "`lastStudyTime`":  {
                return lastStudyTime;
            }
            case "`projectId`":  {
                return projectId;
            }
            case "`studyDuration`":  {
                return studyDuration;
            }
            case "`studyMinutes`":  {
                return studyMinutes;
            }
            case "`taskId`":  {
                return taskId;
            }
            case "`taskDetailInfo`":  {
                return taskDetailInfo;
            }
            case "`unfinishDailyTaskCount`":  {
                return unfinishDailyTaskCount;
            }
            case "`userCourseHours`":  {
                return userCourseHours;
            }
            case "`userId`":  {
                return userId;
            }
            case "`type`":  {
                return type;
            }
            case "`dayOrWeekStudyDuration`": {
                return dayOrWeekStudyDuration;
            }
            // Any unrecognised name ends here with an exception, so callers never receive null
            // from this lookup.
            default:  {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
