/*
 * Maps numeric resource-type codes to constants and derives display values from them: an icon
 * level, a status string with a unit or in minutes:seconds form, and an exercise code. Lookup by
 * code folds both 3 and 5 into EXAM and any unknown code into NONE. As a result,
 * valueOf(getExerciseType()) gives back the same constant for both EXAM and PAPER.
 */
package com.nd.hy.android.elearning.upload;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 资源类型
 */
public enum ResourceType {

    //空类型
    NONE(0),
    //视频类型
    VIDEO(1),
    //文档类型
    DOCUMENT(2),
    //练习类型
    EXAM(3),
    //机考类型
    PAPER(4);

    private int code;

    ResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Takes an int, unlike the built-in valueOf(String). Example: valueOf(5) is EXAM, but
     * EXAM.getCode() is 3, so code 5 does not round-trip.
     */
    public static ResourceType valueOf(int code) {
        switch (code) {
            case 1:
                return VIDEO;
            case 2:
                return DOCUMENT;
            case 3:
            case 5:
                return EXAM;
            case 4:
                return PAPER;
            default:
                return NONE;
        }
    }

    /**
     * 图标等级,机考类型与练习类型共用同一图标
     */
    public int getIconDrawableLevel() {
        if (this == PAPER) {
            return ResourceType.EXAM.getCode();
        } else {
            return code;
        }
    }

    public boolean hasResourceId() {
        return this != NONE;
    }

    /**
     * 返回展示处使用的状态(分:秒,页等等)
     */
    public String getStatusForShow(long status) {
        // Example: DOCUMENT with 12 gives "12" followed by the page unit string. PAPER and EXAM
        // share the item unit, and NONE returns the bare number.
        switch (this) {
            case VIDEO:
                // The long is narrowed to int before it is split into minutes and seconds.
                return convertTime((int) status);
            case PAPER:
                return String.valueOf(status) + AppContextUtil.getContext().getString(R.string.ele_str_item_unit);
            case DOCUMENT:
                return String.valueOf(status) + AppContextUtil.getContext().getString(R.string.ele_str_page_unit);
            case EXAM:
                return String.valueOf(status) + AppContextUtil.getContext().getString(R.string.ele_str_item_unit);
            default:
                return String.valueOf(status);
        }
    }

    /**
     * 返回时间格式 传进来的为秒算分和秒
     * @param status 秒数
     * @return 返回60:10 这样的时间格式
     */
    private String convertTime(int status){
        // Minutes are not capped at 60, so 3725 seconds gives 62:05.
        int min = status/60;
        int sec = status % 60;
        StringBuilder stringBuilder = new StringBuilder();
        //添加小于10补0
        if(min < 10){
            stringBuilder.append('0');
        }
        stringBuilder.append(min).append(':');
        if (sec < 10){
            stringBuilder.append('0');
        }
        stringBuilder.append(sec);
        return stringBuilder.toString();
    }

    public boolean hasDuration() {
        // Only VIDEO and DOCUMENT report a duration.
        return this != NONE && this != EXAM && this != PAPER;
    }

    public boolean isExercise() {
        return this == EXAM || this == PAPER;
    }

    /**
     * Exercise codes differ from getCode for EXAM, which gives 5 here while its code is 3. PAPER
     * gives 4, the same as its code.
     */
    public int getExerciseType() {
        switch (this) {
            case EXAM:
                return 5;
            case PAPER:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Goes through valueOf(int), so 3 and 5 both give 5, 4 gives 4, and every other code gives 0.
     */
    public static int getExerciseType(int resourceType) {
        ResourceType rt = valueOf(resourceType);
        switch (rt) {
            case EXAM:
                return 5;
            case PAPER:
                return 4;
            default:
                return 0;
        }
    }
}
