/*
 * Keys that quiz types return from getTypeKey, compared by Quiz and the group type.
 */
package com.nd.hy.android.problem.core.model.quiz;

public enum QuizTypeKey {
    SINGLE,
    MULTI,
    INDETERMINATE,
    JUDGE,
    BLANK,
    BRIEF,
    GROUP,
}
