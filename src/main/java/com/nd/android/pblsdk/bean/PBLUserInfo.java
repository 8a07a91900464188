/*
 * Jackson-mapped response body whose "result" object carries the emoney, exp, gold and vip values;
 * the getters read them through the nested Result.
 */
package com.nd.android.pblsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.pblsdk.common.ConstDefine.ParamFieldsKeyConst;

import java.io.Serializable;

/**
 * PBL获取用户数据信息
 */
public class PBLUserInfo implements Serializable{

    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("result")
    private Result mResult;

    public Result getResult() {
        return mResult;
    }

    /**
     * Each getter returns 0 when the response had no result object, so a missing result looks the
     * same as real zero values.
     */
    public float getGold(){
        if(mResult != null){
            return mResult.gold;
        }
        return 0f;
    }

    public int getVip(){
        if(mResult != null){
            return mResult.vip;
        }
        return 0;
    }

    public int getExp(){
        if(mResult != null){
            return mResult.exp;
        }
        return 0;
    }

    public float getEmoney(){
        if(mResult != null){
            return mResult.emoney;
        }
        return 0f;
    }


    /**
     * Field names come from ParamFieldsKeyConst, the same strings callers pass as fields; a key
     * absent from the JSON leaves its primitive at 0.
     */
    public class Result implements Serializable{
        private static final long serialVersionUID = -215452964666580689L;

        /** 积分 */
        @JsonProperty(ParamFieldsKeyConst.EMONEY)
        private float emoney;

        /** 经验 */
        @JsonProperty(ParamFieldsKeyConst.EXP)
        private int exp;

        /** 金币 */
        @JsonProperty(ParamFieldsKeyConst.GOLD)
        private float gold;

        /** vip */
        @JsonProperty(ParamFieldsKeyConst.VIP)
        private int vip;

    }

}
