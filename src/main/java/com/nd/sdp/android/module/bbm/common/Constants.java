/*
 * Shared string keys and numeric codes for the publish flow: publish kinds, sale and reward kinds,
 * a relevance key and image flags.
 */
package com.nd.sdp.android.module.bbm.common;

public class Constants {

    // 发布类型
    public static final String BBM_PUBLISH_INFO = "bbm_info";
    public static final String BBM_PUBLISH_TYPE = "publish_type";
    public static final int BBM_PUBLISH_TYPE_HELP = 1;
    public static final int BBM_PUBLISH_TYPE_SELL = 2;

    public static final int BBM_SALE_TYPE_MONEY = 1;
    public static final int BBM_SALE_TYPE_INTERVIEW = 2;
    public static final int BBM_SALE_TYPE_FREE = 3;

    public static final int BBM_REWARD_TYPE_MONEY = 1;
    public static final int BBM_REWARD_TYPE_DINNER = 2;
    public static final int BBM_REWARD_TYPE_FLOWER = 3;
    public static final int BBM_REWARD_TYPE_INTERVIEW = 4;

    public static final String  BBM_HAS_RELEVANT = "has_relevant";


    /**
     * These string codes use 0 for help and 1 for sale, unlike the int codes above where help is 1
     * and sale is 2. Check which form a caller expects before comparing.
     */
    public static final String  BBM_PUBLISH_HELP_TYPE = "0";
    public static final String  BBM_PUBLISH_SALE_TYPE = "1";
    public static final int  BBM_PUBLISH_SALE_TYPE_COMMON = 1;

    public static final int BBM_HAS_IMAGE = 1;
    public static final int BBM_HAS_NOT_IMAGE = 0;

}
