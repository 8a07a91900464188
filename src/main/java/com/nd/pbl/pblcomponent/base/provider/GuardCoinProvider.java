/*
 * Looks up a guardCoin value for the user whose id is given as the key, and returns it as a
 * string. The key is added to the global parameters so it can fill ${key} in the data path, and
 * the response is read as a map. The request runs on the caller's thread. A null response, a
 * non-map "result", a missing field or any exception gives null.
 */
package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.util.HashMap;
import java.util.Map;

public class GuardCoinProvider extends SimpleKvDataProviderBase {
    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guardcoin-provider";
    }

    @Override
    public String getString(final String key) {
        String strData = null;
        try {
            strData = new BaseRequest<String>() {
                @Override
                public String execute() throws Exception {
                    Map<String, Object> param = URLParam.getGlobalParam();
                    param.put("key", key);
                    StringBuilder path = new StringBuilder();
                    path.append("${_url}").append("/v0.9/${_orgName}/");
                    //${key} in the path is filled from param
                    path.append("data?uid=${key}&field=guardCoin");
                    Map bean = getDao().doGet(path.toString(), param, HashMap.class);
                    if (bean != null) {
                        Object result = bean.get("result");
                        // For example, a response of {"result":{"guardCoin":12}} returns "12"
                        // through toString.
                        if (result instanceof Map) {
                            Object guardCoin = ((Map) result).get("guardCoin");
                            return guardCoin != null ? guardCoin.toString() : null;
                        }
                    }
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strData;
    }
}
