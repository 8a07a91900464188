/*
 * Exposes the columns of the AnswerMarkInfo table as DBFlow property objects, one per column, so
 * queries can name each column together with its value type. getProperty turns a column name back
 * into the matching property, and PROPERTY_CONVERTER wraps that lookup for a DBFlow content
 * provider. getAllColumnProperties lists the same eight properties in the order they are declared.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class AnswerMarkInfo_Table {
    /**
     * Holds no state of its own; each lookup goes straight to getProperty, so an unknown name
     * throws here as well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        public IProperty fromName(String pName) {
            return AnswerMarkInfo_Table.getProperty(pName);
        }
    };
    /**
     * primaryId is the only long-typed column; the other ids, such as questionId and examId, are
     * strings.
     */
    public static final LongProperty primaryId = new LongProperty(AnswerMarkInfo.class, "primaryId");
    public static final Property<String> questionId = new Property<String>(AnswerMarkInfo.class, "questionId");
    public static final IntProperty questionVersion = new IntProperty(AnswerMarkInfo.class, "questionVersion");
    public static final IntProperty questionIndex = new IntProperty(AnswerMarkInfo.class, "questionIndex");
    public static final Property<String> examId = new Property<String>(AnswerMarkInfo.class, "examId");
    public static final Property<String> sessionId = new Property<String>(AnswerMarkInfo.class, "sessionId");
    public static final Property<String> userId = new Property<String>(AnswerMarkInfo.class, "userId");
    public static final Property<Boolean> mark = new Property<Boolean>(AnswerMarkInfo.class, "mark");
    /**
     * Builds a new array on each call, so changing its slots does not affect later calls, but the
     * property objects inside are the shared static ones.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{primaryId,questionId,questionVersion,questionIndex,examId,sessionId,userId,mark};
    }
    /**
     * Matching is exact and case-sensitive: "examId" returns examId, while "examid" falls through
     * to the exception.
     */
    public static BaseProperty getProperty(String pName) {
        // The name passes through QueryBuilder.quoteIfNeeded before matching, and the cases are written in
        // backtick-quoted form, so both must agree on quoting.
        switch(QueryBuilder.quoteIfNeeded(pName)) {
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
                // Any name outside the eight columns ends here, so callers never get null back.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
