/*
 * Turns dates into display strings: relative wording for times earlier today, a clock time for
 * older times today, and a full date and time for any other day. Every method throws NullException
 * on a null date instead of returning a value.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.exception.NullException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


    public static String transferDate(Date date) throws NullException {

        if (date == null) {
            throw new NullException();
        }


        String dateStr = transferDateToYmd(date);

        String finalDate;

        // Same day is decided by comparing yyyy-MM-dd strings in the default time zone, so one
        // minute before and after midnight count as different days.
        String curDateStr = transferDateToYmd(Calendar.getInstance().getTime());

        if (dateStr.equals(curDateStr)) {
            long dateLong = date.getTime();
            long curDateLong = Calendar.getInstance().getTimeInMillis();
            long deltaTime = curDateLong - dateLong;
            // A gap under 180000 ms, including a negative gap for a later time today, gives the
            // moment-ago text; for example 185000 ms falls to the next branch and shows 3 minutes
            // because the division truncates.
            if (deltaTime < 60 * 3 * 1000) {
                finalDate = String.format(AppContextUtil.getString(R.string.elqa_a_moment_ago));
            } else if (deltaTime <= 60 * 60 * 1000) {
                // Up to and including 3600000 ms, so exactly one hour still shows 60 minutes.
                finalDate = String.format(AppContextUtil.getString(R.string.ele_qa_minutes_ago_x),
                        (int) (deltaTime / (60 * 1000)));
            } else {
                finalDate = new SimpleDateFormat("HH:mm").format(date);
            }
        } else {
            // Any other calendar day, past or future, shows the full date and time.
            finalDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        }
        return finalDate;
    }


    public static String transferDateToYm(Date date) throws NullException {
        if (date == null) {
            throw new NullException();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(date);
    }


    public static String transferDateToYmd(Date date) throws NullException {
        if (date == null) {
            throw new NullException();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }
}
