package com.nd.hy.android.elearning.util;

import com.nd.hy.android.elearning.data.model.enroll.InputType;

import java.util.regex.Pattern;

/**
 * The forms an enrollment answer must take by its field type: a QQ number, a mobile number, a
 * telephone number and a post code have theirs; other answers are free text.
 */
public class InputLimitHelper {

    private static final Pattern QQ = Pattern.compile("[1-9][0-9]{4,10}");
    private static final Pattern MOBILE = Pattern.compile("1[0-9]{10}");
    private static final Pattern TEL = Pattern.compile("[0-9][0-9-]{5,18}[0-9]");
    private static final Pattern POST_CODE = Pattern.compile("[0-9]{6}");

    public static boolean isValid(int inputType, String text) {
        String value = text == null ? "" : text.trim();
        switch (InputType.convert(inputType)) {
            case QQ:
                return QQ.matcher(value).matches();
            case MOBILE:
                return MOBILE.matcher(value).matches();
            case TEL:
                return TEL.matcher(value).matches();
            case POST_CODE:
                return POST_CODE.matcher(value).matches();
            default:
                return true;
        }
    }
}
