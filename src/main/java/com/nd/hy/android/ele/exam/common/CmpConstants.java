/*
 * String keys grouped by role: Page holds page identifiers and Param holds parameter names, so
 * every caller shares one spelling of each key instead of repeating the literals.
 */
package com.nd.hy.android.ele.exam.common;

/**
 * CMP相关常量
 */

public class CmpConstants
{

    public static class Page
    {
        public static final String SAMPLE_CMP = "sample_cmp";
        public static final String SAMPLE_OTHER = "sample_other";
        public static final String E_EXAM = "eexam";


        public static final String EXAM_LIST = "my_exam_list";
        public static final String EXAM_PREPARATION = "exam_preparation";

        public static final String EXERCISE_LIST = "my_exercise_list";
        public static final String EXERCISE_PREPARATION = "exercise_preparation";
    }

    public static class Param
    {
        public static final String EXAM_ID = "exam_id";
        /**
         * Camel-case spelling of the exam id key; it differs from EXAM_ID, so code that reads one
         * spelling will not find a value stored under the other.
         */
        public static final String OLD_EXAM_ID = "examId";
        public static final String EXERCISE_ID = "exercise_id";
        public static final String CUSTOM_DATA = "custom_data";
    }
}
