/*
 * Gathers the string keys used to put values into Android bundles and read them back on the
 * question-and-answer screens, so that sender and receiver use the same literal. Every value in
 * the class is distinct, which keeps two different entries from overwriting each other in one
 * bundle. Readers look entries up by the text itself, so changing a value also means changing any
 * place that still hard-codes the old text.
 */
package com.nd.hy.android.sdp.qa.constant;

public class BundleKey {
    public static final String TARGET_ID = "target_id";
    public static final String TYPE = "type";
    public static final String QA_LIST = "qa_list";
    public static final String FILTER_POSITION = "filter_position";
    public static final String TOTAL_COUNT = "total_count";

    public static final String MODULE_COLLECTION = "module_collection";
    public static final String COURSE_NAME = "course_name";
    public static final String CHAPTER_NAME = "chapter_name";
    public static final String COURSE_INFO_MAP = "course_info_map";

    public static final String CUSTOM_TYPE = "custom_type";
    public static final String CUSTOM_ID = "custom_id";


    public static final String CREATE_QUESTION = "create_question";
    public static final String QUESTION_INFO = "question_info";
    public static final String IS_NEED_REFRESH = "is_need_refresh";
    public static final String QUESTION_TYPE = "question_type";
    public static final String TAB_POSITION = "tab_position";

    public static final String CREATE_QUESTION_VO = "create_question_vo";

    public static final String CREATE_REPLY_VO = "create_reply_vo";
    public static final String EDIT_REPLY_VO = "edit_reply_vo";
    public static final String DELETE_REPLY_VO = "delete_reply_vo";
    public static final String IS_FROM_COURSE = "is_from_course";
    public static final String EDIT_QUESTION_VO = "edit_question_vo";
    public static final String MAIN = "main";
}
