package com.nd.hy.android.elearning.data.model.enroll;

/**
 * The kinds of field a train's enrollment asks for, by the type code the service gives each field.
 */
public enum InputType {

    MOBILE(1),
    TEL(2),
    QQ(3),
    PROVINCE(4),
    CITY(5),
    DISTRICT(6),
    ADDRESS(7),
    POST_CODE(8),
    HOUSE_HOLD(9),
    NATION(10),
    POLITICS_STATUS(11),
    BIRTHDAY(12),
    GENDER(13),
    MARRIAGE(14),
    EDUCATION(15),
    DEPARTMENT(16),
    JOB_TITLE(17),
    MAJOR(18),
    SCHOOL(19),
    GRADUATION_DATE(20),
    REAL_NAME(21),
    /** a code this client does not know: the form shows no row for it */
    UNKNOWN(0);

    private final int value;

    InputType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static InputType convert(int value) {
        for (InputType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
