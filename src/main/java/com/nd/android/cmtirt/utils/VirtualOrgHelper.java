/*
 * Appends orgId and vorgId query parameters to a URL, joining with ? or & depending on whether a ?
 * is already present. The String overload wraps its input in a builder and delegates to the
 * StringBuilder version.
 */
package com.nd.android.cmtirt.utils;

import android.text.TextUtils;

/**
 * 将虚拟群ID加入地址
 */

public class VirtualOrgHelper {

    private static final String PARAM_ORG_ID = "orgId";
    private static final String PARAM_VIRTUAL_ORG_ID = "vorgId";

    /**
     * 将虚拟群ID加入地址
     */
    public static String addVirtualOrg(StringBuilder url, long orgId, long vorgId) {

        String urlStr = null;

        if (url == null) {

            return urlStr;

        }

        // An empty URL, or -1 for either id, returns the URL unchanged.
        if (TextUtils.isEmpty(url) || orgId == -1 || vorgId == -1) {

            return url.toString();

        }

        // Step 1, 拼接参数
        if (url.indexOf("?") == -1) {
            url.append("?");
        } else {
            url.append("&");
        }

        // Example: "a/b" with 5 and 7 becomes "a/b?orgId=5&vorgId=7"; the StringBuilder passed in
        // is itself modified.
        url.append(PARAM_ORG_ID).append("=").append(orgId).append("&")
                .append(PARAM_VIRTUAL_ORG_ID).append("=").append(vorgId);

        // Step 2, 返回串
        urlStr = url.toString();

        return urlStr;

    }

    public static String addVirtualOrg(String url, long orgId, long vorgId) {

        if (TextUtils.isEmpty(url) || orgId == -1 || vorgId == -1) {

            return url;

        }

        return addVirtualOrg(new StringBuilder(url), orgId, vorgId);

    }
}
