/*
 * Maps integer resource codes to resource types and derives display details from them: icon level,
 * a duration or count label, and an exercise kind. The lookup by code is lenient, because code 5
 * also gives EXAM and any unknown code gives NONE.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.course.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 资源类型关系
 *
 */

public enum ResourceType {
    NONE(0),
    VIDEO(1),
    DOCUMENT(2),
    EXAM(3),
    PAPER(4);

    private int code;

    ResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Does not round-trip with getCode: valueOf(5) returns EXAM, whose code is 3. This int
     * overload sits alongside the name-based valueOf(String) of the enum.
     */
    public static ResourceType valueOf(int code) {
        ResourceType resourceType = NONE;
        switch (code) {
            case 1:
                resourceType = VIDEO;
                break;
            case 2:
                resourceType = DOCUMENT;
                break;
            case 3:
            case 5:
                resourceType = EXAM;
                break;
            case 4:
                resourceType = PAPER;
                break;
            default:
        }
        return resourceType;
    }

    /**
     * PAPER shares EXAM's icon level of 3; every other type uses its own code.
     */
    public int getIconDrawableLevel() {
        if (this == PAPER) {
            return EXAM.getCode();
        }
        return code;
    }

    public boolean hasResourceId() {
        return this != NONE;
    }

    /**
     * 获取资源状态显示文本
     */
    public String getStatusForShow(long duration) {
        // The unit depends on the type. Video shows seconds as mm:ss, documents add a page unit,
        // exams and papers add an item unit, and NONE shows the bare number. For example, DOCUMENT
        // with 12 gives "12" followed by the page unit text.
        String result = "";
        switch (this) {
            case VIDEO:
                result = covertTime((int) duration);
                break;
            case DOCUMENT:
                result = String.valueOf(duration) + AppContextUtil.getContext().getString(R.string.course_str_page_unit);
                break;
            case EXAM:
            case PAPER:
                result = String.valueOf(duration) + AppContextUtil.getContext().getString(R.string.course_str_item_unit);
                break;
            default:
                result = String.valueOf(duration);
                break;
        }
        return result;
    }

    /**
     * 转换时间长度
     */
    private String covertTime(int second) {
        // Example: 125 seconds gives minute 2 and second 5, so the result is "02:05". Minutes are
        // not capped at 59, so 3725 seconds gives "62:05".
        int minute = second / 60;
        second %= 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (minute < 10) {
            stringBuilder.append(0);
        }
        stringBuilder.append(minute);
        stringBuilder.append(':');
        if (second < 10) {
            stringBuilder.append(0);
        }
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    /**
     * True only for VIDEO and DOCUMENT.
     */
    public boolean hasDuration() {
        return (this != NONE) && (this != EXAM) && (this != PAPER);
    }

    public boolean isExercise() {
        return (this == EXAM) || (this == PAPER);
    }

    /**
     * EXAM gives 5 and PAPER gives 4, so the exercise type of EXAM differs from its code of 3.
     * Every other type gives 0.
     */
    public int getExerciseType() {
        switch (this) {
            case EXAM:
                return 5;
            case PAPER:
                return 4;
        }
        return 0;
    }

    /**
     * Same mapping as the instance method, applied after the lenient valueOf, so codes 3 and 5
     * both give 5.
     */
    public static int getExerciseType(int code) {
        ResourceType type = valueOf(code);
        switch (type) {
            case EXAM:
                return 5;
            case PAPER:
                return 4;
        }
        return 0;
    }
}
