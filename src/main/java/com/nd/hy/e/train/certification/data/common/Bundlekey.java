/*
 * Holds the string keys under which train, enrollment, study-period, course-selection and unlock
 * values are stored and read back. A lookup matches only the exact value string, not the field
 * name, so writer and reader must use the same constant. No two constants share a value, which
 * keeps stored entries from overwriting each other.
 */
package com.nd.hy.e.train.certification.data.common;

public class Bundlekey {
    public static final String TRAIN_INFO = "TRAIN_INFO";
    public static final String REGISTER_STATUS = "REGISTER_STATUS";
    public static final String REGISTER_TYPE = "REGISTER_TYPE";
    public static final String REGISTER_NUM_LIMIT = "REGISTER_NUM_LIMIT";
    public static final String USER_COUNT = "USER_COUNT";
    public static final String STUDY_START_TIME = "STUDY_START_TIME";
    public static final String STUDY_END_TIME = "STUDY_END_TIME";
    /**
     * The hour keys and several others use lower-case values; changing any value string orphans
     * data already saved under the old key.
     */
    public static final String FINISH_REQUIRE_HOUR = "finish_require_hour";
    public static final String FINISH_OPTION_HOUR = "finish_option_hour";
    public static final String DEMAND_OPTION_HOUR = "demand_option_hour";
    public static final String SP_CACHE_FINISH_HOUR = "SP_CACHE_FINISH_HOUR";
    public static final String IS_TRAIN_ENROLL = "is_train_enroll";
    public static final String TRAIN_ID = "train_id";
    public static final String TRAIN_TITLE = "train_title";
    public static final String ENROLL_START_TIME = "ENROLL_START_TIME";
    public static final String ENROLL_END_TIME = "ENROLL_END_TIME";
    public static final String SELECT_COURSE_CONFIG = "SELECT_COURSE_CONFIG";
    public static final String IS_NEED_CHOOSE_COURSE = "IS_NEED_CHOOSE_COURSE";
    public static final String IS_STUDY_START = "IS_STUDY_START";
    public static final String HAS_SELECT_COURSE = "HAS_SELECT_COURSE";
    public static final String SELECT_COURSE_CAPTION = "select_course_caption";
    public static final String UNLOCK_STATE = "UNLOCK_STATE";
    public static final String UNLOCK_CRITERIA = "UNLOCK_CRITERIA";
}
