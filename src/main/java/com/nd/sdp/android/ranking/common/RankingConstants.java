/*
 * Holds the ranking module's shared settings: feature switches seeded from BuildConfig, the server
 * address and org name, integer codes for display, item and style types, and a lookup of the
 * signed-in user's id. The switches and addresses are public mutable statics, so any caller can
 * change them at runtime. SERVICE_RANKING and ORG_NAME reach the global request arguments only
 * when URLContants is first initialized or its setServiceUrl is called.
 */
package com.nd.sdp.android.ranking.common;

import android.util.Log;

import com.nd.sdp.android.ranking.BuildConfig;
import com.nd.smartcan.accountclient.UCManager;

public class RankingConstants {

    public static final String TAG = "RankingConstants";

    //是否固定我的排名item的大小
    public static boolean MY_RANK_FIX = BuildConfig.MY_RANK_FIX;
    /**
     * 配置排行榜展示的方式
     */
    public static int RANKING_SHOW_TYPE = RankingShowType.TYPE_LIST_FIRST;
    /**
     * 是否能够送花
     */
    public static boolean RANKING_SEND_FLOWER = BuildConfig.RANKING_SEND_FLOWER;
    /**
     * 头像点击跳转到好友详情页
     */
    public static boolean RANKING_JUMP_PERSONAL = BuildConfig.RANKING_JUMP_PERSONAL;

    /**
     * 是否显示帮助链接
     * true:显示
     * false:不显示
     */
    public static boolean RANKING_SHOW_HELP_BUTTON = BuildConfig.RANKING_SHOW_HELP_BUTTON;

    /**
     * 积分模块的key值
     */
    public static final String KEY_RANK_HELP_TEXT = "KEY_RANK_HELP_TEXT";

    public static final String EVENT_BUS_SHOW_STYLE_MENU = "EVENT_BUS_SHOW_STYLE_MENU";

    // 注意：下面几个参数建议业务不更改默认值，发布时需要填写真实的地址和orgname（代表业务名称）
    public static String SERVICE_RANKING = "http://rank.service.example";
    /**
     * A later change to this value or to SERVICE_RANKING above is not seen by the bound global
     * argument until URLContants.setServiceUrl re-binds both.
     */
    public static String ORG_NAME = "0";
    /*
    * 默认的当前登录用户id
    */
    public static long CURRENT_USER_ID = 2107145195L;


    /**
     * The same three strings that RankingItemData.isRank compares a row's rank against, kept as
     * text rather than numbers.
     */
    public static final class RANK {
        public static final String FIRST = "1";
        public static final String SECOND = "2";
        public static final String THIRD = "3";
    }

    /**
     * RANKING_SHOW_TYPE above defaults to TYPE_LIST_FIRST, value 2.
     */
    public static final class RankingShowType {
        //传统的list展示
        public static final int TYPE_LIST = 0;
        //传统的瀑布流展示
        public static final int TYPE_WATER_FALL = 1;
        //first项放在list上的展示
        public static final int TYPE_LIST_FIRST = 2;
        //first项放在瀑布流上的展示
        public static final int TYPE_FALL_FIRST = 3;
    }

    /**
     * Values 0 and 1 equal TYPE_LIST and TYPE_WATER_FALL in RankingShowType.
     */
    public static final class RankingCurShowType {
        //传统的list展示
        public static final int TYPE_SHOW_LIST = 0;
        //传统的瀑布流展示
        public static final int TYPE_SHOW_WATER_FALL = 1;
    }

    public static final class RankingItemType {
        public static final int TYPE_LEVEL = 1;
        public static final int TYPE_FLOWER = 2;
        public static final int TYPE_COMMON = 3;
    }

    /**
     * TYPE_USER is 0, the default of an int field, so a RankingItemData whose style type is never
     * set holds TYPE_USER.
     */
    public static final class RankingStyleType {
        public static final int TYPE_USER = 0;
        public static final int TYPE_ORG = 1;
    }


    /**
     * 获取用户id
     *
     * @return 用户id的long型
     */
    public static long getUserId() {
        // Starts at 0 and stays 0 when either the current user or its inner user object is null,
        // so callers get uid 0 rather than an exception. Each branch calls getCurrentUser again
        // instead of holding the first result.
        long user = 0;
        if (UCManager.getInstance().getCurrentUser() == null) {
            Log.d(TAG, "CurrentUser is null");
        } else if (UCManager.getInstance().getCurrentUser().getUser() == null) {
            Log.d(TAG, "User is null");
        } else {
            user = UCManager.getInstance().getCurrentUser().getUser().getUid();

        }

        // Logged on every call, including the 0 case.
        Log.d("user======", "" + user);
        return user;
    }

    public static String sCMP_PARAM = "";


}
