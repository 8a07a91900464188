/*
 * Holds the URL pieces and query keys that the HTTP layer joins after the base URL. Path templates
 * carry a %1$s slot that String.format fills with a user id, so GET_BIRTHDAY_USER_BLESS_LOGS with
 * id 42 becomes /birthday_users/42/bless_logs. Query keys such as $offset and $limit are joined
 * with the ?, = and & constants by hand. NORMAL_LIMIT gives a default page size of 20.
 */
package com.nd.module_birthdaywishes.controller.common;

/**
 * 请求路径常量
 */
public final class BirthdayWishesRequestConst {
//    路径分隔符
    public static final String URL_SEPERATOR = "/";
//    问号
    public static final String URL_QUESTION_MARK = "?";
//    &符号
    public static final String URL_AND = "&";
//    等于号
    public static final String URL_EQUAL_SIGN = "=";
    /**
     * 分页默认LIMITE
     */
    public static final int NORMAL_LIMIT = 20;
    /**
     * 结果集SIZE
     */
    public static final String COUNT = "$count";
    /**
     * 每页记录数
     */
    public static final String LIMIT = "$limit";
    /**
     * 偏移量
     */
    public static final String OFFSET = "$offset";
    /**
     * 根据id获取详情
     */
    private static final String GET_BIRTHDAY_USER_FOR = URL_SEPERATOR + "birthday_users" + URL_SEPERATOR + "%1$s";
    /**
     * 获取可贺生日的用户列表
     */
    public static final String GET_BIRTHDAY_USERS = URL_SEPERATOR + "birthday_users";

    /**
     * 贺我生日
     */
    public static final String POST_BIRTHDAY_USER_BLESS = URL_SEPERATOR + "birthday_users" + URL_SEPERATOR + "%1$s" + URL_SEPERATOR + "actions" +URL_SEPERATOR +"bless";

    /**
     * 获取生日记录列表
     */
    public static final String GET_BIRTHDAY_USER_BLESS_LOGS = URL_SEPERATOR + "birthday_users" + URL_SEPERATOR + "%1$s" + URL_SEPERATOR + "bless_logs";

    /**
     * 获取用户生日
     */
    public static final String GET_BIRTHDAY_USER_BLESS_INFO = URL_SEPERATOR + "birthday_users" + URL_SEPERATOR + "%1$s" + URL_SEPERATOR + "bless_info";

    /**
     * 获取用户生日历史
     */
    public static final String GET_BIRTHDAY_USER_BLESS_COUNTS = URL_SEPERATOR + "birthday_users" + URL_SEPERATOR + "%1$s" + URL_SEPERATOR + "bless_counts";

    /**
     * The private constructor means the class cannot be instantiated from outside; it only holds
     * constants.
     */
    private BirthdayWishesRequestConst() {

    }
}
