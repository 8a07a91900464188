/*
 * Describes one item type as Jackson reads it from the item type list answers, with unknown keys
 * ignored. The class is Serializable, so a type can be passed along with the items that name it.
 * An item's type id is looked up against typeId to find its title, icon, group and button
 * settings.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 道具类型: title, icon (a dentry id), group and the actions the item page offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemType implements Serializable {

    /**
     * A fixed serial version keeps serialized types readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -4581128730419564129L;

    @JsonProperty("type_id")
    private int typeId;

    @JsonProperty("title")
    private String title;

    // 图标的dentry id
    @JsonProperty("icon_path")
    private String iconPath;

    // 礼品分组: 4 鲜花, 6 礼券
    @JsonProperty("item_group_id")
    private int itemGroupId;

    @JsonProperty("note")
    private String note;

    // 1 显示, 2 隐藏
    @JsonProperty("use_button_show_flag")
    private int useButtonShowFlag;

    @JsonProperty("send_button_show_flag")
    private int sendButtonShowFlag;

    // 使用道具时打开的页面
    @JsonProperty("use_action_url")
    private String useActionUrl;

    // 收到此道具后可选的感谢语
    @JsonProperty("receive_msg")
    private String[] receiveMsg;

    /**
     * The key is updatetime with no underscore, unlike the other keys, so the Java name differs
     * from the key.
     */
    @JsonProperty("updatetime")
    private long updateTime;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * The int is taken as sent and not checked, so groups other than 4 and 6 can arrive here.
     */
    public int getItemGroupId() {
        return itemGroupId;
    }

    public void setItemGroupId(int itemGroupId) {
        this.itemGroupId = itemGroupId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getUseButtonShowFlag() {
        return useButtonShowFlag;
    }

    public void setUseButtonShowFlag(int useButtonShowFlag) {
        this.useButtonShowFlag = useButtonShowFlag;
    }

    public int getSendButtonShowFlag() {
        return sendButtonShowFlag;
    }

    public void setSendButtonShowFlag(int sendButtonShowFlag) {
        this.sendButtonShowFlag = sendButtonShowFlag;
    }

    public String getUseActionUrl() {
        return useActionUrl;
    }

    public void setUseActionUrl(String useActionUrl) {
        this.useActionUrl = useActionUrl;
    }

    /**
     * Returns the array itself, so a caller's change alters this object; it is null when the
     * answer has no receive_msg.
     */
    public String[] getReceiveMsg() {
        return receiveMsg;
    }

    public void setReceiveMsg(String[] receiveMsg) {
        this.receiveMsg = receiveMsg;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
