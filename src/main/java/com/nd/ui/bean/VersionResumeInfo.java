/*
 * One changelog entry; all three fields start as empty strings.
 */
package com.nd.ui.bean;

public class VersionResumeInfo {
    public String version_code = "";
    public String date = "";
    public String version_text = "";
}
