package com.nd.pbl.pblcomponent.setting.domain;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * 资料修改事件: the change of a personal setting item as it is posted (the user, the item as event
 * target, the new value), with the rules its text editor keeps: a pattern of characters to drop,
 * a length limit (0: none) and how to count it, whether the text may be empty.
 */
public class SettingPostInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public interface TextCounter {
        int getLength(CharSequence text);
    }

    @JsonIgnore
    public Pattern settingTextFilter;
    @JsonIgnore
    public int settingTextLengthMax;
    @JsonIgnore
    public TextCounter settingTextCounter;
    @JsonIgnore
    public boolean settingAllowEmpty = true;

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("operator")
    private String operator = "Update";
    @JsonProperty("event_desc")
    private String event_desc;
    @JsonProperty("event_source")
    private String event_source;
    @JsonProperty("event_target")
    private String event_target;
    @JsonProperty("change_property_val")
    private String change_property_val;

    /** the change of an item by the signed-in user; the nickname may not be empty */
    public static SettingPostInfo create(Context context, SettingInfo.Item item) {
        SettingPostInfo info = new SettingPostInfo();
        info.uid = String.valueOf(URLParam.getUserId());
        info.event_source = URLParam.getOrgName();
        info.event_target = item.getCode();
        info.event_desc = item.getCode();
        info.settingAllowEmpty = !"nickName".equals(item.getCode());
        return info;
    }

    public String getUid() {
        return uid;
    }

    public String getOperator() {
        return operator;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public String getEvent_source() {
        return event_source;
    }

    public String getEvent_target() {
        return event_target;
    }

    public String getChange_property_val() {
        return change_property_val;
    }

    public void setChange_property_val(String change_property_val) {
        this.change_property_val = change_property_val;
    }
}
