/*
 * Builds the start and end times of a chat-history search window as ISO 8601 GMT strings.
 * TIME_UNIT supplies the window lengths in milliseconds.
 */
package com.nd.module_im.im.util;

import java.util.Date;

import nd.sdp.android.im.contact.tool.ISO8601Format;

/**
 * 聊天消息工具类
 *
 */
public final class ChatHistoryMsgUtils {
    /**
     * Returns {start, end}, or null unless both arguments are positive; for example, endTime
     * 172800000 with ONE_DAY gives start 86400000.
     */
    public static String[] getISO8601SearchTime(long endTime, long timeAgo) {
        if (0 < endTime && 0 < timeAgo) {
            Date startTime;
            // ALL starts at epoch 0 instead of subtracting Long.MAX_VALUE from endTime.
            if (TIME_UNIT.ALL.getValue() == timeAgo) {
                startTime = new Date(0);
            } else {
                startTime = new Date(endTime - timeAgo);
            }
            String strStartTime = ISO8601Format.formatDateTimeGMT(startTime);
            String strEndTime = ISO8601Format.formatDateTimeGMT(new Date(endTime));
            String[] arrSearchTime = new String[2];
            arrSearchTime[0] = strStartTime;
            arrSearchTime[1] = strEndTime;
            return arrSearchTime;
        }
        return null;
    }

    /**
     * Lengths in milliseconds: THREE_MONTH is 90 days, and ONE_YEAR is 365 days.
     */
    public enum TIME_UNIT {
        ONE_DAY(24 * 3600 * 1000L),
        A_WEAK(ONE_DAY.getValue() * 7),
        THREE_MONTH(ONE_DAY.getValue() * 30 * 3),
        ONE_YEAR(ONE_DAY.getValue() * 365),
        ALL(Long.MAX_VALUE),
        ;

        TIME_UNIT(long value) {
            mValue = value;
        }

        private long mValue;

        public long getValue() {
            return mValue;
        }
    }
}
