/*
 * Data for one help post, held in public fields with plain getters and setters. getCreateTime
 * turns create_time into a short display label: "just now", minutes ago, today, yesterday, or a
 * date, depending on how old the post is and whether it falls in the current year.
 */
package com.nd.sdp.android.module.bbm.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class BBMInfo extends BaseBean {

    public int help_id;
    /**
     * getCreateTime parses this as yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    public String create_time;
    public int reward_type;
    public int reward_value;
    public int sale_id;
    public int sale_type;
    public int price_type;
    public int price_value;
    public int status;
    public String subject;
    public String content;
    public UserInfo author;
    public List<Component> components;
    public List<Keyword> keywords;
    public int like_count;
    public boolean liked;
    public boolean has_relevant;
    public int has_image;
    public int expire_day;
    public int expire_hour;
    public String expire_time;

    public boolean isHas_relevant() {
        return has_relevant;
    }

    public void setHas_relevant(boolean has_relevant) {
        this.has_relevant = has_relevant;
    }


    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getHelp_id() {
        return help_id;
    }

    public void setHelp_id(int help_id) {
        this.help_id = help_id;
    }

    public int getReward_type() {
        return reward_type;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public int getReward_value() {
        return reward_value;
    }

    public void setReward_value(int reward_value) {
        this.reward_value = reward_value;
    }

    public int getSale_id() {
        return sale_id;
    }

    public void setSale_id(int sale_id) {
        this.sale_id = sale_id;
    }

    public int getSale_type() {
        return sale_type;
    }

    public void setSale_type(int sale_type) {
        this.sale_type = sale_type;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public int getPrice_value() {
        return price_value;
    }

    public void setPrice_value(int price_value) {
        this.price_value = price_value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getExpire_day() {
        return expire_day;
    }

    public void setExpire_day(int expire_day) {
        this.expire_day = expire_day;
    }

    public int getHas_image() {
        return has_image;
    }

    public void setHas_image(int has_image) {
        this.has_image = has_image;
    }
    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }
    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public List<Keyword> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<Keyword> keywords) {
        this.keywords = keywords;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * Returns an empty string when create_time is null or does not parse, because the exception is
     * caught and str keeps its initial value.
     */
    public String getCreateTime() {
        String str = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date create = format.parse(create_time);
            Date now = new Date();
            // Age in milliseconds; a creation time in the future gives a negative value and so
            // falls into the first branch.
            long value = now.getTime() - create.getTime();
            // Under 180000 ms, which is three minutes, the label is "just now".
            if (value < 180000) {
                str = "刚刚";
            } else if (value < 3600000) {
                // From 3 up to 59 minutes, shown in whole minutes: an age of 1500000 ms gives 25
                // minutes ago.
                str = (value / 60000) + "分钟前";
            } else {
                // Today's year, month and day of year are read before ca is moved to the creation
                // time, and the comparisons below depend on that order.
                Calendar ca = Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);// 获取年份
                int month = ca.get(Calendar.MONTH);// 获取月份
                int day = ca.get(Calendar.DAY_OF_YEAR);// 获取一年中的第几天
                ca.setTimeInMillis(create.getTime());
                boolean sameDay = year == ca.get(Calendar.YEAR) && day == ca.get(Calendar.DAY_OF_YEAR);
                // Adds one day to the creation date, so "today" is when the shifted day-of-year is
                // one above the current day and "yesterday" is when they match. Creation on 31
                // December moves to the next year, so the same-day case is read before the shift.
                ca.add(Calendar.DAY_OF_MONTH, 1);
                if (sameDay || year == ca.get(Calendar.YEAR)) {
                    System.out.println(ca.get(Calendar.DAY_OF_MONTH));
                    // Covers posts one hour old or more from today. Created at 08:00 and viewed at
                    // 10:30, the label is today 08:00.
                    if (sameDay || day == (ca.get(Calendar.DAY_OF_YEAR)) - 1) {
                        format = new SimpleDateFormat("HH:mm");
                        str = "今日 " + format.format(create);
                    } else if (day == (ca.get(Calendar.DAY_OF_YEAR))) {
                        format = new SimpleDateFormat("HH:mm");
                        str = "昨天 " + format.format(create);
                    } else if (month == 0 && day == 1) {
                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        str = format.format(create);
                    } else {
                        // Older posts from this year show month, day and time without the year.
                        format = new SimpleDateFormat("MM-dd HH:mm");
                        str = format.format(create);
                    }
                } else {
                    // Posts from an earlier year show the full date: created 5 June 2023 at 14:30
                    // and viewed in 2024 gives 2023-06-05 14:30.
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    str = format.format(create);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
