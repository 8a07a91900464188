/*
 * Jackson-bound description of one effect; unknown JSON keys are ignored and missing keys keep the
 * defaults below.
 */
package com.nd.module_im.im.widget.lift;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种“天降”效果（assets/lift/lift.json 的一项）：发送的文字含触发词时落下这些图片，过了截止时间不再触发
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PetalInfo {
    /** 触发词 */
    @JsonProperty("keywords")
    private List<String> mKeywords = new ArrayList<>();
    /** 落下的图片（assets 里的路径） */
    @JsonProperty("images")
    private List<String> mLiftResIds = new ArrayList<>();
    /** 图片缩放的百分比 */
    @JsonProperty("zoom")
    private int mZoom = 100;
    /** 截止时间（毫秒），0 为不截止 */
    @JsonProperty("expire_time")
    private long mExpireTime;

    public boolean isExpire() {
        // An expire_time of 0 or less never expires.
        return mExpireTime > 0 && System.currentTimeMillis() > mExpireTime;
    }

    /**
     * Case-sensitive substring test against each non-empty keyword: with "happy" in the list, "so
     * happy today" triggers, while a null text or an empty list never does.
     */
    public boolean isTrigger(String text) {
        if (text == null) {
            return false;
        }
        for (String keyword : mKeywords) {
            if (keyword != null && !keyword.isEmpty() && text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public int getZoom() {
        return mZoom;
    }

    public List<String> getLiftResIds() {
        return mLiftResIds;
    }
}
