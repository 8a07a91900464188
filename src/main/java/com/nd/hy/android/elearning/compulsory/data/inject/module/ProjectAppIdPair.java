/*
 * Splits a key of the form "projectId:appId" into its two parts, which DataModule reads to set the
 * project id. Both parts start as empty strings and stay empty if the input is null, empty or
 * cannot be split.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

public class ProjectAppIdPair {

    public static final String TAG = ProjectAppIdPair.class.getSimpleName();

    private String mIdStr = "";
    private String mProjectId = "";
    private String mAppId = "";

    public ProjectAppIdPair(String idStr) {
        if (null != idStr) {
            mIdStr = idStr;
            parseidStr(mIdStr);
        }
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Splits "projectId:appId"; without an app id part the project id is used for both.
     */
    private void parseidStr(String idStr) {

        try {
            if (idStr == null || "".equals(idStr)) {
                return;
            }
            // Examples: "42:7" gives 42 and 7; "42" or "42:" gives 42 for both; "42:7:9" gives 42
            // and 7. A lone ":" splits to an empty array, so args[0] throws. The catch then leaves
            // both ids empty.
            String[] args = idStr.split(":");

            if (args == null || args.length < 2) {
                mProjectId = args[0];
                mAppId = args[0];
            } else {
                mProjectId = args[0];
                mAppId = args[1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
