/*
 * Posts a reward claim for one ranking tab as a background command and hands the parsed
 * RankRetrieveRewardResult to the caller's StarCallBack. The anonymous StarRequest builds a
 * BaseParam holding the globally bound org name. It then sends the request object as the POST body
 * to the reward URL template.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.common.BaseParam;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

public class RankRetrieveRewardCmd {
    public void retrieveReward(final RankRetrieveRewardRequest rankRetrieveRewardRequest,
                               final String strCmpParam,
                               StarCallBack<RankRetrieveRewardResult> callback) {
        StarCommandHelper.doCommand(new StarRequest<RankRetrieveRewardResult>() {

            @Override
            public RankRetrieveRewardResult execute() throws Exception {
                return fetchReward();
            }

            public RankRetrieveRewardResult fetchReward() throws Exception {
                BaseParam params = new BaseParam();
                // Reads the org name that URLContants binds globally, in its static block or in
                // setServiceUrl, so one of those must have run before this line. The key matches
                // the ${_orgName} placeholder in RETRIEVE_RANK_REWARD.
                params.put(BaseParam.ORG_NAME, GlobalHttpConfig.getArgument(BaseParam.ORG_NAME));

                // true is passed to appendCmpParam here, while each GET command passes false.
                return getDao().doPost(URLUtils.appendCmpParam(URLContants.RETRIEVE_RANK_REWARD, true, strCmpParam), rankRetrieveRewardRequest, params, RankRetrieveRewardResult.class);
            }
        }, callback);
    }
}
