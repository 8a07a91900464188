/*
 * Fields are only filled by parsing: there are no setters, and rank stays the string the reply
 * sent.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

//公告中用户的信息：排名，描述，昵称，头像
public class RankingADUserData {
    @JsonProperty("rank")
    private String mstrRank;//排名
    @JsonProperty("rank_desc")
    private String mstrRankDesc;//描述
    @JsonProperty("nick_name")
    private String mstrNickName;//昵称
    @JsonProperty("user_icon")
    private String mstrPortraitUrl;//头像

    public RankingADUserData() {

    }

    /**
     * Raw string, so no numeric parsing or validation happens here.
     */
    public String getRank() {
        return mstrRank;
    }

    public String getRankDesc() {
        return mstrRankDesc;
    }

    public String getNickName() {
        return mstrNickName;
    }

    public String getPortraitUrl() {
        return mstrPortraitUrl;
    }


}
