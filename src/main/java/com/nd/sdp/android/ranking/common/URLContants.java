/*
 * Holds the request URL templates, whose ${...} placeholders name either global arguments or
 * per-request BaseParam keys. It also binds the two global arguments from RankingConstants.
 */
package com.nd.sdp.android.ranking.common;

/**
 * URL常量类
 */
public class URLContants {

    static {
        // Runs once, when URLContants is first initialized, which Java triggers on the first read
        // of any of its non-final template fields. The first command to build a URL therefore
        // binds the server address and org name.
        BaseParam.putGlobal(BaseParam.SERVICE_RANKING, RankingConstants.SERVICE_RANKING);
        BaseParam.putGlobal(BaseParam.ORG_NAME, RankingConstants.ORG_NAME);
    }

    /**
     * 获取当前的tab
     */
    public static String GET_RANK_TITLES = "${_ranking}/v0.1/${_orgName}/rank/compRank?uid=${uid}";


    /**
     * 获取排行榜列表接口
     */
    public static String GET_RANK_LIST_DATA = "${_ranking}/v0.1/${_orgName}/rank/${tab_code}?show_type=${show_type}&start=${startAt}&scroll_type=${scroll_type}&uid=${uid}&tag=${tag}";

    /**
     * 领取排行榜奖励的接口
     */
    public static String RETRIEVE_RANK_REWARD = "${_ranking}/v0.1/${_orgName}/rank/reward";

    /**
     * 获取自己排行榜的接口
     */
    public static String GET_MY_RANKING_DATA = "${_ranking}/v0.1/${_orgName}/rank/${tab_code}/myRank?show_type=${show_type}&uid=${uid}&tag=${tag}";

    /**
     * 重新设置server值
     */
    public static void setServiceUrl() {
        // Re-binds both globals after RankingConstants.SERVICE_RANKING or ORG_NAME has changed,
        // since the static block never runs again.
        BaseParam.putGlobal(BaseParam.SERVICE_RANKING, RankingConstants.SERVICE_RANKING);
        BaseParam.putGlobal(BaseParam.ORG_NAME, RankingConstants.ORG_NAME);
    }

}
