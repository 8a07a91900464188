/*
 * Posts to batchGetGuardInfo under ${_guardUrl} and returns the raw response body, or null after
 * printing any exception. The key is inserted verbatim as the JSON value of "sids", so it must
 * already be valid JSON: key "[1,2]" gives the body {"sids":[1,2]}.
 */
package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.util.Map;

public class GuardInfoProvider extends SimpleKvDataProviderBase {
    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guardinfo-provider";
    }

    @Override
    public String getString(final String key) {
        String strData = null;
        try {
            strData = new BaseRequest<String>() {
                @Override
                public String execute() throws Exception {
                    Map<String, Object> param = URLParam.getGlobalParam();
                    String strBody = "{\"sids\":" + key + "}";
                    StringBuilder path = new StringBuilder();
                    path.append("${_guardUrl}");
                    path.append("/v0.1/slaves/batchGetGuardInfo");
                    String strData = getDao().doPost(path.toString(), strBody, param, String.class);
                    return strData;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strData;
    }
}
