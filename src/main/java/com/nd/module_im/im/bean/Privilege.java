/*
 * Jackson-mapped body of the current user's chat privileges. Unknown JSON fields are ignored, and
 * a missing phone_privilege leaves the flag false.
 */
package com.nd.module_im.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 当前用户在聊天中的权限
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Privilege {
    /** 能否看到、拨打对方的电话 */
    @JsonProperty("phone_privilege")
    private boolean phonePrivilege;

    public boolean isPhonePrivilege() {
        return phonePrivilege;
    }

    public void setPhonePrivilege(boolean phonePrivilege) {
        this.phonePrivilege = phonePrivilege;
    }
}
