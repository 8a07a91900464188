package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * How a user of the account client is shown: the name other people see, its pinyin forms for
 * sorting and search, and whether today is the user's birthday.
 */
public final class UserHelper {

    /** Org info key of the date of birth, as the sign-up screen writes it. */
    private static final String KEY_DOB = "dob";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_ORG_USER_CODE = "org_user_code";

    /** Date forms a date of birth is written in (the sign-up screen writes dd/MM/yyyy). */
    private static final String[] DOB_FORMATS = {"yyyy-MM-dd", "dd/MM/yyyy", "yyyy/MM/dd", "MM-dd"};

    private UserHelper() {
    }

    /**
     * The nick name; without one, the real name in the organization, then the organization's
     * user code, then the uid as text. A null user gives "".
     */
    public static String getUserDisplayName(User user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getNickName())) {
            return user.getNickName();
        }
        String realName = getExInfo(user, KEY_REAL_NAME);
        if (!TextUtils.isEmpty(realName)) {
            return realName;
        }
        String code = getExInfo(user, KEY_ORG_USER_CODE);
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        return String.valueOf(user.getUid());
    }

    /** The full pinyin of the nick name, else the display name; "" for a null user. */
    public static String getNickNameFull(User user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getNickNameFull())) {
            return user.getNickNameFull();
        }
        return getUserDisplayName(user);
    }

    /** The short (initials) pinyin of the nick name, else the display name; "" for a null user. */
    public static String getNickNameShort(User user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getNickNameShort())) {
            return user.getNickNameShort();
        }
        return getUserDisplayName(user);
    }

    /**
     * True when the user's date of birth falls on today's month and day. A user without a date of
     * birth, or with one in an unknown form, has no birthday today.
     */
    public static boolean isBirthdayToday(User user) {
        if (user == null) {
            return false;
        }
        Calendar dob = parseDob(getExInfo(user, KEY_DOB));
        if (dob == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        return dob.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && dob.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar parseDob(String dob) {
        if (TextUtils.isEmpty(dob)) {
            return null;
        }
        dob = dob.trim();
        Calendar c = Calendar.getInstance();
        if (dob.matches("\\d{9,}")) {
            // milliseconds since the epoch
            c.setTimeInMillis(Long.parseLong(dob));
            return c;
        }
        for (String format : DOB_FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
            f.setLenient(false);
            try {
                Date d = f.parse(dob);
                c.setTime(d);
                return c;
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** The value under key in the user's org info, else its realm info; null when neither has it. */
    static String getExInfo(User user, String key) {
        Object value = valueOf(user.getOrgExInfo(), key);
        if (value == null) {
            value = valueOf(user.getRealmExInfo(), key);
        }
        return value == null ? null : String.valueOf(value);
    }

    private static Object valueOf(Map<String, Object> map, String key) {
        return map == null ? null : map.get(key);
    }
}
