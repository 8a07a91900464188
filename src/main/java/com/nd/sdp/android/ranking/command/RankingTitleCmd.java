/*
 * Fetches the ranking tab titles for the current user as a RankingTitles object and passes it to
 * the callback. It runs the GET through StarCommandHelper.doHttpCommand, not the doCommand used by
 * the other commands.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.common.BaseParam;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;

public class RankingTitleCmd {
    public void getRankTitles(final String strCmpParam, StarCallBack<RankingTitles> callback) {
        StarCommandHelper.doHttpCommand(new StarRequest<RankingTitles>() {

            @Override
            public RankingTitles execute() throws Exception {
                return fetchRankTitles();
            }

            public RankingTitles fetchRankTitles() throws Exception {
                BaseParam params = new BaseParam();
                        // String concatenation turns the long uid, 0 when no user is signed in,
                        // into text for the ${uid} placeholder.
                        params.put("uid","" + RankingConstants.getUserId());
                return getDao().doGet(URLUtils.appendCmpParam(URLContants.GET_RANK_TITLES, false, strCmpParam), params, RankingTitles.class);
            }
        }, callback);
    }
}
