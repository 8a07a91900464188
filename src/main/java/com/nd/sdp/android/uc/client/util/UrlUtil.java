/*
 * Strips the API host prefix from a full URL to leave the resource part.
 */
package com.nd.sdp.android.uc.client.util;

public class UrlUtil {

    public static String getResourceId(String apiHostUrl, String fullUrl) {
        String resourceId = "";
        if (apiHostUrl != null && apiHostUrl.length() >= 0) {
            // Only the text after the first occurrence is kept, so host "ab" in "xab/u/1" gives
            // "/u/1". A null host or no match gives an empty string.
            int startIndex = fullUrl.indexOf(apiHostUrl);
            if (startIndex == -1) {
                return resourceId;
            }
            resourceId = fullUrl.substring(startIndex + apiHostUrl.length());
        }

        return resourceId;
    }
}
