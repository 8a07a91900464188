package com.nd.smartcan.accountclient.core;

/**
 * Stand-in for the UC SDK's Code: an error code of the sign-in service ("UC/..." strings, as the
 * service sends them in the error body's "code"). Two codes are equal when their strings are.
 */
public class Code {

    public static final Code NONE_CODE = new Code("");
    public static final Code INVALID_ARGUMENT = new Code("UC/INVALID_ARGUMENT");
    public static final Code REQUIRE_ARGUMENT = new Code("UC/REQUIRE_ARGUMENT");
    public static final Code ACCOUNT_NOT_EXIST = new Code("UC/ACCOUNT_NOT_EXIST");
    public static final Code USER_NOT_EXIST = new Code("UC/USER_NOT_EXIST");
    public static final Code ORG_NOT_EXIST = new Code("UC/ORG_NOT_EXIST");
    public static final Code PASSWORD_INVALID = new Code("UC/PASSWORD_INVALID");
    public static final Code PASSWORD_NOT_CORRECT = new Code("UC/PASSWORD_NOT_CORRECT");
    public static final Code PASSWORD_SAME = new Code("UC/PASSWORD_SAME");
    public static final Code PHONE_HAS_REGISTER = new Code("UC/PHONE_HAS_REGISTER");
    public static final Code PHONE_NUMBER_FORMAT_INVALID = new Code("UC/PHONE_NUMBER_FORMAT_INVALID");
    public static final Code SMS_EXPIRED = new Code("UC/SMS_EXPIRED");
    public static final Code SMS_INVALID = new Code("UC/SMS_INVALID");
    public static final Code SMS_SEND_FAILURE = new Code("UC/SMS_SEND_FAILURE");
    public static final Code SMS_TYPE_INVALID = new Code("UC/SMS_TYPE_INVALID");
    public static final Code AUTH_TOKEN_EXPIRED = new Code("UC/AUTH_TOKEN_EXPIRED");
    public static final Code AUTH_INVALID_TIMESTAMP = new Code("UC/AUTH_INVALID_TIMESTAMP");
    public static final Code AUTH_INVALID_TOKEN = new Code("UC/AUTH_INVALID_TOKEN");
    public static final Code AUTH_UNAVAILABLE_TOKEN = new Code("UC/AUTH_UNAVAILABLE_TOKEN");
    public static final Code GUEST_ACCESS_DENIED = new Code("UC/GUEST_ACCESS_DENIED");

    private final String mCode;

    public Code(String code) {
        mCode = code == null ? "" : code;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Code && ((Code) o).mCode.equals(mCode);
    }

    @Override
    public int hashCode() {
        return mCode.hashCode();
    }

    @Override
    public String toString() {
        return mCode;
    }
}
