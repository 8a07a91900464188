/*
 * Implements RankingDataInf with two GET requests, one for a page of a ranking list and one for
 * the current user's own entry. Each runs through StarCommandHelper.doCommand and delivers its
 * RankingListData to the StarCallBack. Both build a BaseParam whose keys carry the same names as
 * the ${...} placeholders in their URLContants templates. Both add the signed-in uid from
 * RankingConstants.getUserId, which is 0 when no user is available.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.common.BaseParam;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.model.RankingDataInf;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;

public class RankingDataCmd implements RankingDataInf {
    @Override
    public void getRankingListData(final String tableCode, final String tag, final int iShowType, final int startAt, final int scroll_type, String strCmpParam, StarCallBack<RankingListData> callback) {
        StarCommandHelper.doCommand(new StarRequest<RankingListData>() {

            @Override
            public RankingListData execute() throws Exception {
                return fetchRankingList();
            }

            // Paging comes from startAt and scroll_type; the key startAt matches ${startAt}, which
            // the template places in its start query parameter.
            public RankingListData fetchRankingList() throws Exception {
                BaseParam params = new BaseParam();
                params.put("tab_code", tableCode);
                params.put("show_type", iShowType);
                params.put("startAt", startAt);
                params.put("scroll_type", scroll_type);
                // uid goes in as a long here, whereas RankingTitleCmd turns it into a String
                // first.
                params.put("uid", RankingConstants.getUserId());
                params.put("tag", tag);
                return getDao().doGet(URLUtils.appendCmpParam(URLContants.GET_RANK_LIST_DATA, false, strCmpParam), params, RankingListData.class);
            }
        }, callback);
    }

    @Override
    public void getMyRankingData(final int iShowType, final String tableCode, final String tag, String strCmpParam, StarCallBack<RankingListData> callback) {
        StarCommandHelper.doCommand(new StarRequest<RankingListData>() {

            @Override
            public RankingListData execute() throws Exception {
                return fetchMyRanking();
            }

            // Same keys as the list request minus the paging ones, matching the myRank template,
            // which has no start or scroll_type placeholders.
            public RankingListData fetchMyRanking() throws Exception {

                BaseParam params = new BaseParam();
                params.put("show_type", iShowType);
                params.put("tab_code", tableCode);
                params.put("uid", RankingConstants.getUserId());
                params.put("tag", tag);
                return getDao().doGet(URLUtils.appendCmpParam(URLContants.GET_MY_RANKING_DATA, false, strCmpParam), params, RankingListData.class);
            }
        }, callback);
    }
}
