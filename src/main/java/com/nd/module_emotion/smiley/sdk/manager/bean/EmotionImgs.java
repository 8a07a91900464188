/*
 * Holds the image paths of an emotion package (normal, selected, banner and cover) as four
 * strings. Jackson maps them from snake_case JSON keys, and Android parcels them in a fixed order.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped when reading, and null fields are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EmotionImgs implements Parcelable {

    @JsonProperty("normal_img")
    private String normal_img;
    @JsonProperty("selected_img")
    private String selected_img;
    @JsonProperty("banner")
    private String banner;
    @JsonProperty("cover")
    private String cover;

    public String getNormalImg() {
        return normal_img;
    }

    public void setNormalImg(String normal_img) {
        this.normal_img = normal_img;
    }

    public String getSelectedImg() {
        return selected_img;
    }

    public void setSelectedImg(String selected_img) {
        this.selected_img = selected_img;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; a new field
        // has to be added at the same position in both.
        dest.writeString(this.normal_img);
        dest.writeString(this.selected_img);
        dest.writeString(this.banner);
        dest.writeString(this.cover);
    }

    public EmotionImgs() {
    }

    /**
     * Reads the four strings back in the order writeToParcel wrote them.
     */
    protected EmotionImgs(Parcel in) {
        this.normal_img = in.readString();
        this.selected_img = in.readString();
        this.banner = in.readString();
        this.cover = in.readString();
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel; EmotionPackage reaches it through
     * readParcelable with this class's loader.
     */
    public static final Parcelable.Creator<EmotionImgs> CREATOR = new Parcelable.Creator<EmotionImgs>() {
        @Override
        public EmotionImgs createFromParcel(Parcel source) {
            return new EmotionImgs(source);
        }

        @Override
        public EmotionImgs[] newArray(int size) {
            return new EmotionImgs[size];
        }
    };

}
