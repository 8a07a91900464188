/*
 * Body of the reward-claim POST, holding tab code, user id and tag as strings under the JSON names
 * table_code, uid and tag.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankRetrieveRewardRequest {
    public RankRetrieveRewardRequest(String strTabCode, String strUid, String strTagCode) {
        mStrTabCode = strTabCode;
        mStrUid = strUid;
        mStrTagCode = strTagCode;
    }

    @JsonProperty("table_code")
    private String mStrTabCode;

    @JsonProperty("uid")
    private String mStrUid;

    @JsonProperty("tag")
    private String mStrTagCode;
}
