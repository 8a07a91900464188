package com.nd.pbl.pblcomponent.base.uc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A user as the growth pages show it: uid, display name (the nickname, else a fallback), avatar and signature.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** the period (ms) within which an avatar's address stays the same for the image caches */
    public static final long AVATAR_UPDATE_CACHE_TIME = 24L * 60 * 60 * 1000;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("avatar")
    private String avatar;
    @JsonProperty("signature")
    private String signature;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    /** the signature's text (a user's extra info holds it as any value); null stays null */
    public void setSignature(Object signature) {
        this.signature = signature == null ? null : String.valueOf(signature);
    }
}
