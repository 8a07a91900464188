/*
 * Holds the broadcast action names, Intent extra keys and type codes that the birthday wishes
 * module shares between its components. The class cannot be instantiated.
 */
package com.nd.module_birthdaywishes.common.constant;

/**
 * The Class BirthdayWishesConstant
 */
public final class BirthdayWishesConstant {
    private BirthdayWishesConstant() {
    }

    public static final class BIRTHDAYWISHES_COMPLETE{
        public static final String ACTIVITY_CONTEXT = "ACTIVITY_CONTEXT";// 通知那个Activity刷新
        /**
         * The component sends this action as a local broadcast, carrying the user id under
         * EXTRA_UID.
         */
        public static final String ACTION_REFRESH_FLOWER_COMPLETE = "com.nd.module_birthdaywishes.view.widget.BirthdayWishesUserItem";// 赠送鲜花完成刷新
        public static final String STRING_FLOWER_TASK_COMPLETE_MSG = "FLOWER_TASK_COMPLETE_MSG";// 完成任务广播刷新消息传递
        public static final String ACTION_TYPE = "ACTION_TYPE";
        public static final String ACTION_BIRTHDAYWISHES_COMPLETE = "com.nd.module_birthdaywishes.view.widget.BirthdayWishesCompleteView";
        public static final String BIRTHDAYWISHES_COMPLETE_TYPE = "BIRTHDAYWISHES_COMPLETE_TYPE";
        /**
         * The type codes must stay distinct so that receivers can tell the two cases apart.
         */
        public static final int TYPE_BLESS_COMPLETE = 0;
        public static final int TYPE_SEND_FLOWER_COMPLETE = 1;

        /**
         * The user id key is read from incoming event maps, written into outgoing ones, and set as
         * the extra of the flower-refresh broadcast.
         */
        public static final String EXTRA_UID = "uid";

    }
}
