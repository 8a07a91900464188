/*
 * Notice block attached to a ranking row through its ad_rank field. It carries a title, a
 * description, a background image, a tap target URL and the users it features.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

//榜单底部公告
public class RankingADItemData {
    @JsonProperty("code")
    private String mstrCode;//CODE值
    @JsonProperty("title")
    private String mstrTitle;//标题
    @JsonProperty("desc")
    private String mstrDesc;//描述
    @JsonProperty("img_bg")
    private String mstrBgnUrl;//背景url
    @JsonProperty("cmp")
    private String mstrCmpUrl;//点击跳转的url
    @JsonProperty("data")
    private RankingADUserData[] mArrayUserDatas;//用户信息

    /**
     * The empty public constructor lets Jackson create the object before it fills the annotated
     * private fields.
     */
    public RankingADItemData() {

    }

    public String getADTitle() {
        return mstrTitle;
    }

    public String getDesc() {
        return mstrDesc;
    }

    public String getBgnUrl() {
        return mstrBgnUrl;
    }

    /**
     * Null when the JSON has no data array.
     */
    public RankingADUserData[] getUserDatas() {
        return mArrayUserDatas;
    }

    public String getCmpUrl() {
        return mstrCmpUrl;
    }
}
