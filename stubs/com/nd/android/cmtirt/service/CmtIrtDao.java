/*
 * Stand-in for the interaction SDK's REST access (com.nd.android.cmtirt.service, not in the
 * tree): requests against the interaction server at CmtIrtConfigManager's address.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.smartcan.frame.dao.RestDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CmtIrtDao extends RestDao<Object> {

    @Override
    protected String getResourceUri() {
        return CmtIrtConfigManager.INSTANCE.getCmtIrtUrl();
    }

    String url(String path, Object... keyValues) {
        String base = getResourceUri();
        StringBuilder url = new StringBuilder(base);
        if (base != null && !base.endsWith("/")) {
            url.append('/');
        }
        url.append(path);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value == null) {
                continue;
            }
            if (value instanceof List) {
                StringBuilder joined = new StringBuilder();
                for (Object item : (List<?>) value) {
                    joined.append(joined.length() == 0 ? "" : ",").append(item);
                }
                value = joined;
            }
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(keyValues[i]).append('=')
                    .append(encode(String.valueOf(value)));
        }
        return url.toString();
    }

    static Map<String, Object> org(long orgId, long vOrgId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        param.put("vorg_id", vOrgId);
        return param;
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
