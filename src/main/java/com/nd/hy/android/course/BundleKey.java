/*
 * Shared course constants. It holds integer codes for registration type, user and course status,
 * and unlock type, plus the string keys under which course fields are stored and read.
 */
package com.nd.hy.android.course;

/**
 * 课程Bundle Key定义
 */
public class BundleKey {

    /**
     * Registration type codes run from 1 to 4, and no 0 value is defined. A stored 0 therefore
     * matches none of them.
     */
    public static final int COURSE_REGIST_TYPE_NO_ENROLL = 1;
    public static final int COURSE_REGIST_TYPE_CAN_LEARN = 2;
    public static final int COURSE_REGIST_TYPE_WAITING_AUDITING = 3;
    public static final int COURSE_REGIST_TYPE_AUDITING_REFUSE = 4;

    /**
     * Status codes fall into two ranges. Values 0 to 7 cover the enrollment phase, including the
     * not-logged-in case 7, and 20 to 23 cover the learning phase. A status can be placed in its
     * phase by value alone, e.g. 21 is at least 20, so it is a learning-phase code.
     */
    public static final int STATUS_CODE_CAN_ENROLL = 0;
    public static final int STATUS_CODE_WILL_ENROLL = 1;
    public static final int STATUS_CODE_FINISH_ENROLL = 2;
    public static final int STATUS_CODE_NUMBER_FULL = 3;
    public static final int STATUS_CODE_WAITING_AUDITING = 4;
    public static final int STATUS_CODE_AUDITING_REFUSE = 5;
    public static final int STATUS_CODE_OFFLINE_ENROLL = 6;
    public static final int STATUS_CODE_UNLOGIN = 7;
    public static final int STATUS_CODE_CAN_LEARN = 20;
    public static final int STATUS_CODE_WILL_BEGIN = 21;
    public static final int STATUS_CODE_COURSE_OVER = 22;
    public static final int STATUS_CODE_UNLOCK = 23;

    /**
     * Unlock type codes run from 0 to 3. They overlap numerically with the status and registration
     * codes, so the key they were stored under is what tells them apart.
     */
    public static final int UNLOCK_TYPE_NONEED = 0;
    public static final int UNLOCK_TYPE_STOCK_OR_UNLOCK = 1;
    public static final int UNLOCK_TYPE_STOCK_AND_UNLOCK = 2;
    public static final int UNLOCK_TYPE_JUSTSTOCK = 3;

    public static final String COURSE_REGIST_TYPE = "course_regist_type";
    /**
     * The constant name and its string value differ. COURSE_STATUS_CODE is stored under
     * "user_regist_status", so raw data must be read with that exact string.
     */
    public static final String COURSE_STATUS_CODE = "user_regist_status";
    public static final String COURSE_ID = "course_id";
    public static final String RESOURCE_ID = "resource_id";
    /**
     * The value "business_course" does not follow the constant's name. Match it by its string
     * value, not by the name.
     */
    public static final String CUSTOM_TYPE = "business_course";
    public static final String COURSEINFO_EFFECTIVE_PERIOD = "courseInfo_effective_period";
    public static final String COURSEINFO_TOTAL_PERIOD = "courseInfo_total_period";
    /**
     * Each period has a plain key and a _RAW key with distinct string values, so both forms can be
     * stored side by side without overwriting each other.
     */
    public static final String COURSEINFO_EFFECTIVE_PERIOD_RAW = "courseInfo_effective_period_raw";
    public static final String COURSEINFO_TOTAL_PERIOD_RAW = "courseInfo_total_period_raw";
    public static final String COURSEINFO_PERIOD_UNIT = "courseInfo_period_unit";
    public static final String COURSEINFO_MODULE_SETTINGS = "courseinfo_module_settings";
    public static final String COURSEINFO_DESCRIPTION = "courseinfo_description";
    public static final String COURSEINFO_COURSE_START_TIME = "courseinfo_course_start_time";
    public static final String COURSEINFO_REGIST_START_TIME = "courseinfo_regist_start_time";
    public static final String COURSEINFO_SEQUENTIAL = "courseinfo_sequential";
    public static final String COURSEINFO_PASS_ALL_PRIOR_COURSE = "courseinfo_pass_all_prior_course";
    /**
     * Values mix "courseInfo_" and "courseinfo_" prefixes. Key lookups are case-sensitive, so a
     * key must be copied exactly and not normalised.
     */
    public static final String COURSEINFO_IS_FAV = "courseInfo_is_fav";
    public static final String COURSEINFO_FAV_ID = "courseInfo_fav_id";
    public static final String COURSEINFO_PROGRESS_STATUS = "courseInfo_prpgress_status";
    public static final String COURSEINFO_CUSTOM_ID = "courseinfo_custom_id";
    public static final String COURSEINFO_UNLOCKTYPE = "courseinfo_unlocktype";
    public static final String COURSEINFO_SHARE_WEBLINK = "courseinfo_share_weblink";

    public static final String VIDEORESOURCE_DRAWABLE = "videoresource_drawable";
    public static final String VIDEORESOURCE_DRAWABLE_POS = "videoresource_drawable_pos";
    public static final String COURSERESOURCE_ISALLOWED_DOWNLOAD = "courseResource_isallowed_download";

    public static final String AUTO_PLAY = "auto_play";

    public static final String COURSECATALOG_FIRST_STUDY_RESOURCE = "courseCatalog_first_study_resource";
    public static final String COURSECATALOG_LAST_STUDY_RESOURCE = "courseCatalog_last_study_resource";
    public static final String LIMIT_ACCESS_COUNT = "limit_access_count";
    public static final String AVAILABLE_ACCESS_COUNT = "avaliable_access_count";
}
