package com.nd.sdp.uc.utils;

import android.text.TextUtils;

import com.nd.sdp.uc.R;

/**
 * 密码规则及密码强度
 * <p>A password is 6 to 24 characters without spaces. Its strength counts the kinds of
 * characters it holds: digits, letters and other symbols.</p>
 */
public final class UcPasswordUtil {

    public static final int PASSWORD_NONE = 0;
    public static final int PASSWORD_LOW = 1;
    public static final int PASSWORD_MIDDLE = 2;
    public static final int PASSWORD_STRONG = 3;

    public static final int PW_MIN_LENGTH = 6;
    public static final int PW_MAX_LENGTH = 24;

    private UcPasswordUtil() {
    }

    /**
     * @return 0 when the password may be used, otherwise the id of the message to show
     */
    public static int checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return R.string.uc_component_input_password;
        }
        if (!isPasswordValid(password)) {
            return R.string.uc_component_pw_restrict;
        }
        return 0;
    }

    public static boolean isPasswordValid(String password) {
        if (password == null || password.length() < PW_MIN_LENGTH || password.length() > PW_MAX_LENGTH) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Only printable ASCII other than the space is accepted.
            if (c <= ' ' || c > '~') {
                return false;
            }
        }
        return true;
    }

    /**
     * @return PASSWORD_NONE for an empty password, else LOW, MIDDLE or STRONG for one, two or
     * three kinds of characters
     */
    public static int checkPasswordStrength(String password) {
        if (TextUtils.isEmpty(password)) {
            return PASSWORD_NONE;
        }
        boolean hasDigit = false;
        boolean hasLetter = false;
        boolean hasOther = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                hasDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else {
                hasOther = true;
            }
        }
        int kinds = (hasDigit ? 1 : 0) + (hasLetter ? 1 : 0) + (hasOther ? 1 : 0);
        return kinds >= 3 ? PASSWORD_STRONG : (kinds == 2 ? PASSWORD_MIDDLE : PASSWORD_LOW);
    }

    /**
     * 允许使用的最低密码强度
     */
    public static int getPasswordLevel() {
        return PASSWORD_LOW;
    }

    public static int getPasswordTipResId() {
        return R.string.uc_component_pw_restrict;
    }
}
