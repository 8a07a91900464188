/*
 * Holds one tag of a ranking tab, with its name, code, help config, style type and show-my-rank
 * flag read from JSON by Jackson, plus a current-selection flag that has no @JsonProperty. It is
 * Parcelable so that FragmentRankList can put a whole list of tags into a Bundle and read it back.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, with
 * each boolean stored as an int.
 */
package com.nd.sdp.android.ranking.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingTitleTabTag implements Parcelable {

    /**
     * 是否当前榜单
     */
    private boolean mbCurrent;

    /**
     * The fragment sets this when it picks the tag to show first, and the tag-bar label uses it to
     * find which name to display.
     */
    public void setIsCurrent(boolean bCurrent) {
        mbCurrent = bCurrent;
    }

    public boolean getIsCurrent() {
        return mbCurrent;
    }

    /**
     * 榜单标签名称
     */
    @JsonProperty("tag_name")
    private String mstrTagName;

    public String getTagName() {
        return mstrTagName;
    }

    /**
     * 榜单标签Code
     */
    @JsonProperty("tag_code")
    private String mstrTagCode;

    public String getTagCode() {
        return mstrTagCode;
    }

    /**
     * 榜单帮助
     */
    @JsonProperty("help_config")
    private RankingHelpConfig mHelpConfig;

    public RankingHelpConfig getHelpConfig() {
        return mHelpConfig;
    }

    /**
     * 榜单样式类型
     */
    @JsonProperty("style_type")
    private int miStyleType;

    public int getStyleType() {
        return miStyleType;
    }

    /**
     * 是否显示我的排名
     */
    @JsonProperty("show_myrank")
    private boolean mbShowMyRank;

    public RankingTitleTabTag() {
    }

    /**
     * Reads name, code, help config, style type, show-my-rank and current in the same order
     * writeToParcel writes them. Reordering either method alone shifts every later field.
     */
    private RankingTitleTabTag(Parcel in) {
        mstrTagName = in.readString();
        mstrTagCode = in.readString();
        // The help config is a nested Parcelable, and it comes back null when it was written as
        // null.
        mHelpConfig = in.readParcelable(RankingHelpConfig.class.getClassLoader());
        miStyleType = in.readInt();
        int iShowRank = in.readInt();
        // Any non-zero int means true, matching the 1/0 that writeToParcel writes.
        mbShowMyRank = iShowRank != 0;
        int iCurrent = in.readInt();
        mbCurrent = iCurrent != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mstrTagName);
        dest.writeString(mstrTagCode);
        dest.writeParcelable(mHelpConfig, flags);
        dest.writeInt(miStyleType);
        dest.writeInt(mbShowMyRank ? 1 : 0);
        dest.writeInt(mbCurrent ? 1 : 0);
    }

    /**
     * createFromParcel and newArray are the methods Android calls; they only delegate to
     * readFromParcel and createArray.
     */
    public static final Creator<RankingTitleTabTag> CREATOR = new Creator() {
        public RankingTitleTabTag readFromParcel(Parcel in) {
            return new RankingTitleTabTag(in);
        }

        public RankingTitleTabTag[] createArray(int size) {
            return new RankingTitleTabTag[size];
        }

        @Override
        public RankingTitleTabTag[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public RankingTitleTabTag createFromParcel(Parcel source) {
            return readFromParcel(source);
        }
    };
}
