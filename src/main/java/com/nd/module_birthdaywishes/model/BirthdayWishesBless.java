package com.nd.module_birthdaywishes.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to a bless action: the blessed user's count after the bless, and the experience the
 * blessing user earned (empty when none).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBless {
    //祝福次数
    @JsonProperty("bless_count")
    private String bless_count;
    //获得经验
    @JsonProperty("exp")
    private String exp;

    public String getBless_count() {
        return bless_count;
    }

    public void setBless_count(String bless_count) {
        this.bless_count = bless_count;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    /**
     * Usable only when the server sent the new count.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(bless_count);
    }
}
