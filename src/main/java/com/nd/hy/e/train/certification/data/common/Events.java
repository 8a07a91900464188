/*
 * Names the events sent between parts of the module. Sender and receiver match on the exact value,
 * spelling included, so a value must not change on one side only.
 */
package com.nd.hy.e.train.certification.data.common;

public class Events {

    public static final String SHOW_CHOOSE_COURSE_DIALOG = "SHOW_CHOOSE_COURSE_DIALOG";
    public static final String ENROLL_SUCCESS = "ENROLL_SUCCESS";
    public static final String UNLOCK_SECCESS = "UNLOCK_SECCESS";
    public static final String CHECK_PASSED = "CHECK_PASSED";
    public static final String METHOD_TAG_FILTER = "method_tag_filter_of_train_certification";
}
