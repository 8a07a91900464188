/*
 * Answers getString by requesting the boost-rule endpoint under ${_guardUrl} with GET. The key is
 * passed as "key" alongside the global parameters. The request runs on the caller's thread, and
 * the raw response body is returned. Any exception is printed and yields null.
 */
package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.util.Map;

public class GuardBoostRuleProvider extends SimpleKvDataProviderBase {
    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guardboostrule-provider";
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
                    path.append("${_guardUrl}");
                    path.append("/v0.1/slaves/upgrade/rule/boostRule");
                    String strData = getDao().doGet(path.toString(), param, String.class);
                    return strData;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strData;
    }
}
