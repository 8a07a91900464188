/*
 * Ranking help settings: text, an image URL, a web link and a red-dot flag, read from JSON and
 * passed between Android components as a Parcelable. writeToParcel writes the fields, and CREATOR
 * rebuilds the object through the private Parcel constructor.
 */
package com.nd.sdp.android.ranking.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

//积分说明实体类
public class RankingHelpConfig implements Parcelable {
    @JsonProperty("text")
    private String mstrHelpText;//积分说明
    @JsonProperty("pic_url")
    private String mstrPicUrl;//说明图片链接
    @JsonProperty("link")
    private String mstrHelpUrl;//积分说明的网页
    @JsonProperty("is_show_red")
    private int miShowRed;//0:不显示，1：显示

    public RankingHelpConfig() {
    }

    public String getHelpText() {
        return mstrHelpText;
    }

    public String getPicUrl() {
        return mstrPicUrl;
    }

    public String getHelpUrl() {
        return mstrHelpUrl;
    }

    public int getShowRed() {
        return miShowRed;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors or other special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, three strings then the int, must match the read order in the Parcel
        // constructor exactly, because Parcel data carries no field names.
        dest.writeString(mstrHelpText);
        dest.writeString(mstrPicUrl);
        dest.writeString(mstrHelpUrl);
        dest.writeInt(miShowRed);
    }

    /**
     * Reads back in the same order writeToParcel wrote; reordering either side would shift every
     * value into the wrong field.
     */
    private RankingHelpConfig(Parcel parcelIn) {
        mstrHelpText = parcelIn.readString();
        mstrPicUrl = parcelIn.readString();
        mstrHelpUrl = parcelIn.readString();
        miShowRed = parcelIn.readInt();
    }

    public static final Parcelable.Creator<RankingHelpConfig> CREATOR = new Creator<RankingHelpConfig>() {
        @Override
        public RankingHelpConfig createFromParcel(Parcel source) {
            return new RankingHelpConfig(source);
        }

        @Override
        public RankingHelpConfig[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcelable.Creator uses when
            // unmarshalling arrays.
            return new RankingHelpConfig[size];
        }
    };
}
