/*
 * Integer codes shared with the server: log type filters (0 for all, then send, system, admin and
 * store donation) and item type ids (0 for all, then gift ticket, flower and gift bag). ItemLogDao
 * treats a log type of 0 as no filter.
 */
package com.nd.android.backpacksystem.sdk.contants;

public class Contants {

    // 日志类型
    public static final class LOGTYPE {
        // 所有类型
        public static final int LOG_TYPE_ALL = 0;
        // 礼品发送者的日志
        public static final int LOG_TYPE_SEND = 1;
        // 系统通知日志
        public static final int LOG_TYPE_SYS = 2;
        // 管理日志
        public static final int LOG_TYPE_ADMIN = 3;
        // 商店捐赠日志
        public static final int LOG_TYPE_SOTRE_DONATION = 8;
    }

    // 道具类型Id
    public static final class ITEM_TYPE {
        // 所有类型
        public static final int ITEM_TYPE_ALL = 0;
        // 礼券
        public static final int ITEM_TYPE_LOTTERY_TICKET = 1;
        // 花币
        public static final int ITEM_TYPE_FLOWER = 2;
        // 礼包
        public static final int ITEM_TYPE_GIFT_BAG = 3;
    }

}
