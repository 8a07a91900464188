/*
 * Inserts the platform project id into a URL by replacing "//" in the part before the query with
 * "/id/", keeping the scheme intact. Nothing changes when the id is empty.
 */
package com.nd.hy.android.elearning.data.utils;

import android.text.TextUtils;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;

public class UrlProjectIdReplaceUtil {
    /**
     * 将 url 路径中的 "//" 替换为 "/项目id/"（url 已含项目 id 时不处理）
     *
     * @param url 待处理的 url
     * @return 处理后的 url
     */
    public static String handlerUrlForProjectId(String url) {
        try {
            String projectId = ElearningDataModule.PLATFORM.getProjectId();

            if (!TextUtils.isEmpty(projectId)) {
                String replaceStr = String.format("/%s/", projectId);
                // An existing "/id/" anywhere, even in the query, counts as already done.
                if (url.contains(replaceStr)) {
                    return url;
                } else {
                    String newUrl = url;
                    String schema = "";
                    // The scheme is cut off first so that its own "//" is not replaced, then put
                    // back at the end.
                    if (url.startsWith("http://")) {
                        newUrl = url.substring(7);
                        schema = "http://";
                    } else if (url.startsWith("https://")) {
                        newUrl = url.substring(8);
                        schema = "https://";
                    }
                    // Replacement stops at the first '?', so any "//" inside the query survives.
                    int params = newUrl.indexOf("?");
                    if (params < 0) {
                        params = newUrl.length();
                    }
                    int index = newUrl.indexOf("//");
                    if (index >= 0 && index <= params) {
                        newUrl = newUrl.substring(0, params).replace("//", replaceStr)
                                .concat(newUrl.substring(params));
                        url = schema.concat(newUrl);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Also reached after any exception, such as one from a null url, so the input comes back
        // unchanged.
        return url;
    }
}
