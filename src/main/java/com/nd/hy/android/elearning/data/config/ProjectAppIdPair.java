/*
 * Splits an id string of the form project:app into a project id and an app id; a null or empty
 * string leaves both as empty strings.
 */
package com.nd.hy.android.elearning.data.config;

public class ProjectAppIdPair {

    public static final String TAG = ProjectAppIdPair.class.getSimpleName();

    private String mIdStr = "";

    private String mProjectId = "";

    private String mAppId = "";

    public ProjectAppIdPair(String idStr) {
        if (idStr != null) {
            this.mIdStr = idStr;
            parseidStr(this.mIdStr);
        }
    }

    public String getProjectId() {
        return this.mProjectId;
    }

    public String getAppId() {
        return this.mAppId;
    }

    private void parseidStr(String idStr) {
        try {
            if (idStr == null || "".equals(idStr)) {
                return;
            }
            String[] args = idStr.split(":");
            // split never returns null. With no colon, the whole string becomes both ids: "p1"
            // gives p1 and p1, while "p1:a2:x" gives p1 and a2. A string of only colons splits to
            // zero elements, so args[0] throws and the catch keeps both ids empty.
            if ((args == null) || (args.length < 2)) {
                this.mProjectId = args[0];
                this.mAppId = this.mProjectId;
                return;
            }
            this.mProjectId = args[0];
            this.mAppId = args[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
