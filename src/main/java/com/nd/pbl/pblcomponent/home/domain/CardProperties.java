/*
 * Builds the display options for a user card from the Intent that opens it. The no-argument
 * constructor leaves every field at its default, while the Intent constructor fills all of them.
 * IS_OTHER_USER is read as a plain boolean extra, and every other value goes through
 * LifeComponent's property lookups. The target user id falls back to the caller's own id from
 * URLParam.getUserId, and a named credentials icon is resolved to a drawable resource id.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.content.Intent;

import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * @ClassName: CardProperties
 * @Description: 卡片参数
 */
public class CardProperties {
    // 是否是查看他人卡片
    private boolean isOtherUser;

    // 他人id；无效时取自己id
    private long otherUserId;

    // 左上角头像旁边的图标
    private int credentials_icon;
    private String credentials_name;

    // 右上角是否显示荣誉勋章
    private boolean me_head_credentials;
    private boolean me_head_second;
    private boolean me_head_send_flower;

    public boolean isOtherUser() {
        return isOtherUser;
    }

    public void setOtherUser(boolean isOtherUser) {
        this.isOtherUser = isOtherUser;
    }

    public long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public int getCredentials_icon() {
        return credentials_icon;
    }

    public void setCredentials_icon(int credentials_icon) {
        this.credentials_icon = credentials_icon;
    }

    public String getCredentials_name() {
        return credentials_name;
    }

    public void setCredentials_name(String credentials_name) {
        this.credentials_name = credentials_name;
    }

    public boolean isMe_head_credentials() {
        return me_head_credentials;
    }

    public void setMe_head_credentials(boolean me_head_credentials) {
        this.me_head_credentials = me_head_credentials;
    }

    public boolean isMe_head_second() {
        return me_head_second;
    }

    public void setMe_head_second(boolean me_head_second) {
        this.me_head_second = me_head_second;
    }

    public boolean isMe_head_send_flower() {
        return me_head_send_flower;
    }

    public void setMe_head_send_flower(boolean me_head_send_flower) {
        this.me_head_send_flower = me_head_send_flower;
    }

    public CardProperties() {
        super();
    }

    public CardProperties(Intent intent) {
        this.isOtherUser = intent.getBooleanExtra(
                "IS_OTHER_USER", false);
        if (this.isOtherUser) {
            String accountId = LifeComponent.instance().getPropertyString(intent, "uid");
            // The uid is accepted only if it is made of digits, so "-5", "12a", an empty string or
            // null all leave 0. A digit string longer than a long can hold makes Long.parseLong
            // throw out of the constructor.
            this.otherUserId = accountId != null && accountId.matches("\\d+") ? Long.parseLong(accountId) : 0;
        }
        // This also runs when isOtherUser is false, because otherUserId is still 0 then. Either
        // way the id ends up as the caller's own id, so a missing or bad uid such as "abc" shows
        // the caller's own card.
        if(this.otherUserId <= 0) {
            this.otherUserId = URLParam.getUserId();
        }
        
        String sCredentials_icon = LifeComponent.instance().getPropertyString(intent, "credentials_icon");
        // A null or blank icon name leaves credentials_icon at 0, so nothing is resolved for it.
        if(sCredentials_icon != null && sCredentials_icon.trim().length() > 0) {
            this.credentials_icon = ProtocolUtils.getDrawableId(AppContextUtils.getContext(), sCredentials_icon);
        }
        this.credentials_name = LifeComponent.instance().getPropertyString(intent, "credentials_name");
        // Each of the three header flags defaults to false when the property is absent.
        this.me_head_credentials = LifeComponent.instance().getPropertyBool(intent, "me_head_credentials", false);
        this.me_head_second = LifeComponent.instance().getPropertyBool(intent, "me_head_second", false);
        this.me_head_send_flower = LifeComponent.instance().getPropertyBool(intent, "me_head_send_flower", false);
        
    }
}
