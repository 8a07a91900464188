/*
 * Holds a month of sign-in data parsed from JSON: today's date string, today's sign-in button and
 * the calendar days, each day with a "yyyyMMdd" date, a status and an icon. parseToday splits
 * today's string into numbers, and getDay finds a day's entry by building the same eight-digit
 * string from year, month and day. Both helpers compare plain strings and numbers, so the
 * service's dates must be eight digits with no separators.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 签到月历: a month of the user's sign-in days, today's date ("yyyyMMdd") and today's sign-in
 * button (status "0": not signed in yet).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignMonthInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw string; parseToday is the only place that reads it as numbers.
     */
    @JsonProperty("today")
    private String today;
    @JsonProperty("signs")
    private Signs signs;
    @JsonProperty("calendar")
    private CalendarDay[] calendar;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public Signs getSigns() {
        return signs;
    }

    public void setSigns(Signs signs) {
        this.signs = signs;
    }

    public CalendarDay[] getCalendar() {
        return calendar;
    }

    public void setCalendar(CalendarDay[] calendar) {
        this.calendar = calendar;
    }

    /** today as {year, month, day}; null when the service gave no "yyyyMMdd" date */
    public int[] parseToday() {
        // Only the form is checked, exactly eight digits, so a null, shorter or separated string
        // yields null instead of an exception from parseInt.
        if (today == null || !today.matches("\\d{8}")) {
            return null;
        }
        int date = Integer.parseInt(today);
        // Integer division splits the digits: "12345678" gives {1234, 56, 78}; month and day are
        // not checked for range.
        return new int[]{date / 10000, date / 100 % 100, date % 100};
    }

    /** the day of the month's data, null when the month holds none for it */
    public CalendarDay getDay(int year, int month, int day) {
        if (calendar != null) {
            // Multiplying by 10000 and 100 pads month and day to two digits: year 1234, month 5,
            // day 6 builds "12340506", which matches only a date string in exactly that form.
            String date = String.valueOf(year * 10000 + month * 100 + day);
            for (CalendarDay d : calendar) {
                // Null entries are skipped, and with duplicate dates the first one in the array
                // wins.
                if (d != null && date.equals(d.getDate())) {
                    return d;
                }
            }
        }
        return null;
    }

    /** 签到按钮: today's sign-in, its date and the button's pictures before and after */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Signs implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Kept as the raw string sent by the service; no status value is checked here.
         */
        @JsonProperty("status")
        private String status;
        @JsonProperty("date")
        private String date;
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("process_icon")
        private String processIcon;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getProcessIcon() {
            return processIcon;
        }

        public void setProcessIcon(String processIcon) {
            this.processIcon = processIcon;
        }
    }

    /** 日历中的一天: its date ("yyyyMMdd") and status ("sign", "resign": may be signed late, ...) */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CalendarDay implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The date is compared as a whole string by getDay, so it must be exactly eight digits to
         * be found.
         */
        @JsonProperty("date")
        private String date;
        @JsonProperty("status")
        private String status;
        @JsonProperty("icon")
        private String icon;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
