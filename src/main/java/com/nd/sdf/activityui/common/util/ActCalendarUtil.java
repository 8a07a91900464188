package com.nd.sdf.activityui.common.util;

import android.content.Context;

import com.nd.sdf.activityui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time calculations of the activity screens; times come from the service as "yyyy-MM-dd HH:mm".
 */
public final class ActCalendarUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private ActCalendarUtil() {
    }

    /**
     * The time a participant spent at the activity, from sign-in to sign-out, as hours and
     * minutes; empty when a time cannot be read or sign-out is before sign-in.
     */
    public static String calcActivityTime(Context context, String signInAt, String signOutAt) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        long minutes;
        try {
            minutes = (sdf.parse(signOutAt).getTime() - sdf.parse(signInAt).getTime()) / 60000L;
        } catch (ParseException e) {
            return "";
        }
        if (minutes < 0) {
            return "";
        }
        return context.getString(R.string.act_str_activity_duration, minutes / 60, minutes % 60);
    }
}
