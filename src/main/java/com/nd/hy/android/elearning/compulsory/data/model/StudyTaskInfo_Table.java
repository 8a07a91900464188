package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.e;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Typed column properties for StudyTaskInfo, used to build queries and to map column names back to
 * properties. The names passed to these constructors must match the column names in
 * StudyTaskInfo_Adapter's SQL strings exactly, including the capital T in `TaskType`.
 */
public final class StudyTaskInfo_Table {
    /**
     * Lets content-provider code resolve a column name to its property. It delegates to
     * getProperty, so unknown names throw here too.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String columnName) {
            return StudyTaskInfo_Table.getProperty(columnName);
        }
    };

    public static final i did = new i(StudyTaskInfo.class, "did");

    public static final h TaskType = new h(StudyTaskInfo.class, "TaskType");

    public static final h rankNum = new h(StudyTaskInfo.class, "rankNum");

    public static final j<String> beginStudyTime = new j<String>(StudyTaskInfo.class, "beginStudyTime");

    public static final h finishCourseCount = new h(StudyTaskInfo.class, "finishCourseCount");

    public static final e finishPercent = new e(StudyTaskInfo.class, "finishPercent");

    public static final j<String> finishTime = new j<String>(StudyTaskInfo.class, "finishTime");

    public static final h finsihExamCount = new h(StudyTaskInfo.class, "finsihExamCount");

    public static final j<String> studyTaskid = new j<String>(StudyTaskInfo.class, "studyTaskid");

    public static final h isFinish = new h(StudyTaskInfo.class, "isFinish");

    public static final j<String> lastStudyTime = new j<String>(StudyTaskInfo.class, "lastStudyTime");

    public static final h projectId = new h(StudyTaskInfo.class, "projectId");

    public static final h studyDuration = new h(StudyTaskInfo.class, "studyDuration");

    public static final h studyMinutes = new h(StudyTaskInfo.class, "studyMinutes");

    public static final j<String> taskId = new j<String>(StudyTaskInfo.class, "taskId");

    /**
     * The property is typed as TaskDetailInfo, but the column holds the converter's TEXT form.
     * Comparisons on it go through the stored text, not through the object.
     */
    public static final j<TaskDetailInfo> taskDetailInfo = new j<TaskDetailInfo>(StudyTaskInfo.class, "taskDetailInfo");

    public static final h unfinishDailyTaskCount = new h(StudyTaskInfo.class, "unfinishDailyTaskCount");

    public static final e userCourseHours = new e(StudyTaskInfo.class, "userCourseHours");

    /**
     * userId uses the same property type as did, unlike the other integer columns. This matches
     * the getLong read in StudyTaskInfo_Adapter.loadFromCursor.
     */
    public static final i userId = new i(StudyTaskInfo.class, "userId");

    public static final h type = new h(StudyTaskInfo.class, "type");

    public static final h dayOrWeekStudyDuration = new h(StudyTaskInfo.class, "dayOrWeekStudyDuration");

    /**
     * Returns a new array on every call, so callers can change it without affecting others. Its
     * order follows getCompiledStatementQuery, with `did` first.
     */
    public static final f[] getAllColumnProperties() {
        return new f[]{did, TaskType, rankNum, beginStudyTime, finishCourseCount, finishPercent, finishTime, finsihExamCount, studyTaskid, isFinish, lastStudyTime, projectId, studyDuration, studyMinutes, taskId, taskDetailInfo, unfinishDailyTaskCount, userCourseHours, userId, type, dayOrWeekStudyDuration};
    }

    /**
     * The name is first passed through d_2.f, and the result is compared against backtick-quoted
     * names. Matching is exact and case-sensitive, so `tasktype` does not resolve to `TaskType`.
     */
    public static a_2 getProperty(String columnName) {
        columnName = d_2.f(columnName);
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
            // Any name not listed above, including a column from another table, throws instead of
            // returning null. Callers therefore never receive a missing property silently.
            default:  {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
