/*
 * String constants that give one shared definition to each record name, such as "_id", "title",
 * "courseId" and "user_id". Code that writes a value and code that reads it back can then refer to
 * the same constant instead of retyping the literal. The class has no behaviour and holds no
 * state.
 */
package com.nd.hy.android.elearning.data.base;

public class DbColumn {
    /**
     * The value keeps its leading underscore, unlike every other name here, so copy it exactly
     * when matching against it.
     */
    public static final String ID = "_id";
    public static final String CODE = "code";
    public static final String DESCRIPTION = "description";
    public static final String TITLE = "title";
    public static final String PARENT_ID = "parentId";
    /**
     * Values mix camelCase, such as rankType and catalogId, with snake_case, such as train_id and
     * logo_url, with no fixed rule, so take the literal from the constant rather than rebuilding
     * it from the constant's name.
     */
    public static final String RANK_TYPE = "rankType";
    public static final String CATALOG_ID = "catalogId";
    public static final String TRAIN_END_TIME = "trainEndTime";
    public static final String LAST_LEARN_COURSE = "lastLearnCourse";
    public static final String TRAIN_ID = "train_id";
    public static final String LOGO_URL = "logo_url";

    public static final String REPLY_ID = "replyId";
    public static final String IS_TOP = "is_top";
    /**
     * The constant name and the value differ here: ISSIGN_ID holds isSign.
     */
    public static final String ISSIGN_ID = "isSign";

    public static final String USER_HOUR = "user_hour";

    public static final String COURSE_COUNT = "course_count";


    public static final String ALIAS = "alias";

    /**
     * 当前用户id
     */
    public static final String CURRENT_USER_ID = "currentUserId";
    public static final String TOTAL_HOUR = "total_hour";
    public static final String STATUS = "status";
    public static final String RATING_SCENE = "rating_scene";
    public static final String RATING_CHANNEL = "rating_channel";
    public static final String RATING_TARGET_ID = "rating_target_id";
    public static final String AREA_ID = "areaId";
    public static final String AREA_NAME = "areaName";
    public static final String USER_COUNT = "user_count";
    public static final String COURSE_ID = "courseId";
    public static final String REPORT_DATE = "reportDate";
    public static final String UNIT_ID = "unitId";
    /**
     * The value is eleGroup, which does not follow from the constant name, so always refer to this
     * constant rather than to the name.
     */
    public static final String STUDY_MINE_GROUP = "eleGroup";
    /**
     * QuizId begins with a capital letter and Resources below is plural. Java string comparison is
     * case-sensitive, so keep both exactly as written.
     */
    public static final String QUIZ_ID = "QuizId";
    public static final String QUIZ_TYPE = "quizType";
    public static final String ITEM_ID = "item_id";
    public static final String TARGET_EXAM_ID = "targetExamId";
    public static final String TARGET_TYPE = "targetType";
    public static final String TARGET_ID = "targetId";
    public static final String RESOURCE = "Resources";
    public static final String TYPE = "type";
    public static final String CHILD_CATALOG = "childCatalog";
    public static final String EXAM_ID = "examId";
    public static final String EXAM_COUNT = "exam_count";


    public static final String JOB_ID = "job_id";

    public static final String KEYWORD = "keyword";

    /**
     * 用户ID
     */
    public static final String USER_ID = "user_id";
}
