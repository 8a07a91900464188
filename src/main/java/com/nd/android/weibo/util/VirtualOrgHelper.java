package com.nd.android.weibo.util;

/**
 * Adds the organization and virtual organization a request is made in to its address (as the
 * "org_id" and "vorg_id" parameters), when they are set (above 0).
 */
public class VirtualOrgHelper {
    public static String addVirtualOrg(String url, long orgId, long virtualOrgId) {
        StringBuilder sb = new StringBuilder(url);
        if (orgId > 0) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append("org_id=").append(orgId);
        }
        if (virtualOrgId > 0) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append("vorg_id=").append(virtualOrgId);
        }
        return sb.toString();
    }
}
