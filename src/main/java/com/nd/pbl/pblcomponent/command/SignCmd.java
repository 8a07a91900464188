/*
 * Sign-in commands. Each method builds a BaseRequest that reads URLParam's global parameters,
 * performs a GET or POST against a SIGN_* template, and passes the request and callback to
 * doHttpCommand. getSignMonthData is the only one that adds a URL parameter, "month" for
 * SIGN_MONTH_DATA's ${month}. receiveSignStarReward is the only one that sends a body.
 */
package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.sign.domain.SignCheckInfo;
import com.nd.pbl.pblcomponent.sign.domain.SignFJTInfo;
import com.nd.pbl.pblcomponent.sign.domain.SignMonth99uInfo;
import com.nd.pbl.pblcomponent.sign.domain.SignStarInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;
import java.util.Map;

public class SignCmd extends BaseCmd {

    public static void getSignData(StarCallBack<SignMonth99uInfo> callBack) {
        doHttpCommand(new BaseRequest<SignMonth99uInfo>() {
            @Override
            public SignMonth99uInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.SIGN_DATA, dataParam, SignMonth99uInfo.class);
            }
        }, callBack);
    }

    public static void getSignMonthData(StarCallBack<SignMonth99uInfo> callBack, final int year, final int month) {
        doHttpCommand(new BaseRequest<SignMonth99uInfo>() {
            @Override
            public SignMonth99uInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                // The month is zero-padded to two digits: month 3 gives the year followed by "03",
                // and month 11 gives the year followed by "11".
                if (month < 10) {
                    dataParam.put("month", year + "0" + month);
                } else {
                    // The leading "" forces string concatenation; without it year + month would
                    // add the two ints and give a number instead of their digits side by side.
                    dataParam.put("month", "" + year + month);
                }
                return getDao().doGet(URLConstant.SIGN_MONTH_DATA, dataParam, SignMonth99uInfo.class);
            }
        }, callBack);
    }

    public static void getSignFjtData(StarCallBack<SignFJTInfo> callBack) {
        doHttpCommand(new BaseRequest<SignFJTInfo>() {
            @Override
            public SignFJTInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.SIGN_FJT_DATA, dataParam, SignFJTInfo.class);
            }
        }, callBack);
    }


    public static void checkSignStatus(StarCallBack<SignCheckInfo> callBack) {
        doHttpCommand(new BaseRequest<SignCheckInfo>() {
            @Override
            public SignCheckInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.SIGN_CHECK, dataParam, SignCheckInfo.class);
            }
        }, callBack);
    }

    public static void getSignStarData(StarCallBack<SignStarInfo> callBack) {
        doHttpCommand(new BaseRequest<SignStarInfo>() {
            @Override
            public SignStarInfo execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                return getDao().doGet(URLConstant.SIGN_STAR_DATA, dataParam, SignStarInfo.class);
            }
        }, callBack);

    }

    public static void receiveSignStarReward(StarCallBack<HashMap> callBack, final String name, final String date) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> dataParam = URLParam.getGlobalParam();
                Map<String, String> params = new HashMap<>();
                // The body's user_id is taken from the global "_userId" and turned into a string,
                // so the body and the URL name the same user.
                params.put("user_id", String.valueOf(dataParam.get("_userId")));
                params.put("name", name);
                params.put("date", date);
                return getDao().doPost(URLConstant.SIGN_STAR_REWARD, params, dataParam, HashMap.class);
            }
        }, callBack);
    }
}
