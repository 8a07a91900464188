/*
 * Holds one user read from JSON by Jackson: user_id, real_name, node_name and a nested bless_info
 * object map onto the fields of the same names, and unknown keys are skipped. The getters and
 * setters only read and write those fields, with no checks, so any of them is null when its key is
 * missing from the response.
 */
package com.nd.module_birthdaywishes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user whose birthday can be blessed, with that user's bless info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesUser {
    //用户id
    @JsonProperty("user_id")
    private String user_id;
    //真实姓名
    @JsonProperty("real_name")
    private String real_name;
    //部门名称
    @JsonProperty("node_name")
    private String node_name;
    //祝福信息
    @JsonProperty("bless_info")
    private BirthdayWishesBlessInfo bless_info;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public BirthdayWishesBlessInfo getBless_info() {
        return bless_info;
    }

    public void setBless_info(BirthdayWishesBlessInfo bless_info) {
        this.bless_info = bless_info;
    }
}
