/*
 * Defines the integer codes 1 to 4 for the all, mine, newest and FAQ question categories, plus the
 * avatar size.
 */
package com.nd.hy.android.sdp.qa.constant;

/**
 * 问答常用类型
 */
public class EleQaConstant {

    public static final int QUESTION_ALL = 1;   // 全部
    public static final int QUESTION_MINE = 2;  // 我的
    public static final int QUESTION_NEW = 3;   // 最新
    public static final int QUESTION_FAQ = 4;   // faq

    public static final int AVATAR_SIZE = 80;   // 用户头像大小
}
