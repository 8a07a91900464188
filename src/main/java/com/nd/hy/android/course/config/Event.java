/*
 * Holds event-name string constants, such as the key for an exam-record item click.
 */
package com.nd.hy.android.course.config;

public interface Event {
    /** 考试记录Item Clicked */
    String EXAM_ITEM_CLICKED = "exam_item_clicked";
}
