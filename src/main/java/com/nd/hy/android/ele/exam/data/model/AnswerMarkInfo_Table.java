package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column property table for AnswerMarkInfo; every property refers to AnswerMarkInfo.class and
 * names one column.
 */
public final class AnswerMarkInfo_Table {
    /**
     * Lets callers turn a column name back into its property by delegating to getProperty.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        public f fromName(String pName) {
            return AnswerMarkInfo_Table.getProperty(pName);
        }
    };
    public static final i primaryId = new i(AnswerMarkInfo.class, "primaryId");
    public static final j<String> questionId = new j<String>(AnswerMarkInfo.class, "questionId");
    public static final h questionVersion = new h(AnswerMarkInfo.class, "questionVersion");
    public static final h questionIndex = new h(AnswerMarkInfo.class, "questionIndex");
    public static final j<String> examId = new j<String>(AnswerMarkInfo.class, "examId");
    public static final j<String> sessionId = new j<String>(AnswerMarkInfo.class, "sessionId");
    public static final j<String> userId = new j<String>(AnswerMarkInfo.class, "userId");
    public static final j<Boolean> mark = new j<Boolean>(AnswerMarkInfo.class, "mark");
    public static final f[] getAllColumnProperties() {
        // Holds all eight columns in declaration order; a new column must be added here and to the
        // switch in getProperty.
        return new f[]{primaryId,questionId,questionVersion,questionIndex,examId,sessionId,userId,mark};
    }
    public static a_2 getProperty(String pName) {
        // The name passes through d_2.f before matching, and the cases are written in
        // backtick-quoted form, so both must agree on quoting.
        switch(d_2.f(pName)) {
            case"`primaryId`":
                return primaryId;
            case"`questionId`":
                return questionId;
            case"`questionVersion`":
                return questionVersion;
            case"`questionIndex`":
                return questionIndex;
            case"`examId`":
                return examId;
            case"`sessionId`":
                return sessionId;
            case"`userId`":
                return userId;
            case"`mark`":
                return mark;
            default:
                // An unknown or unquoted-mismatched name fails here instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
