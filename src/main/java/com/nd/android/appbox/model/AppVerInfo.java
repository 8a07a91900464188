/*
 * Version details read from an item's ver_info: name, release-note URL, size, MD5, and beta and
 * force-update flags as ints matching the constants. patch and note are ignored by Jackson and
 * stay null unless assigned in code.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AppVerInfo extends AppBaseType {

    public static final int IS_BETA = 0x01;
    public static final int IS_FORMAL = 0x00;
    public static final int FORCE_UPDATE = 0x01;//强制更新
    public static final int NORMAL_UPDATE = 0x00;//推荐更新

    private static final long serialVersionUID = 1L;

    @JsonProperty("ver_name")
    public String verName ;
    @JsonProperty("is_beta")
    public int isBeta ;
    @JsonProperty("note_url")
    public String noteUrl ;
    @JsonProperty("is_force")
    public int isForce ;
    @JsonProperty("size")
    public int size ;
    @JsonProperty("md5")
    public String md5 ;

    @JsonIgnore
    public AppPatch patch ;
    @JsonIgnore
    public String note ;
}
