// Stand-in for the smartcan frame VersionInfo: the newest app version the update server
// announces (JSON fields as named here).
package com.nd.smartcan.frame.update;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String package_name;
    public int version_code;
    public String version_name;
    public String version_describe;
    /** Full package. */
    public String download_url;
    public String md5;
    /** Patch from the installed version, may be empty. */
    public String patch_download_url;
    public String patch_md5;
    /** 1 when the update may not be skipped. */
    public int force_update;

    public boolean isForceUpdate() {
        return force_update == 1;
    }
}
