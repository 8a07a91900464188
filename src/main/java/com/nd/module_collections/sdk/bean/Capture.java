/*
 * Bean held in Content.capture. Jackson maps it to and from JSON, ignoring unknown fields and
 * leaving out null ones, and it passes between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the seven fields in one fixed order. Android rebuilds
 * instances through CREATOR.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 视频信息，针对视频收藏
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Capture implements Parcelable {
    @JsonProperty(value = "image")
    public String image;
    @JsonProperty(value = "mime")
    public String mime;
    @JsonProperty(value = "width")
    public int width;
    @JsonProperty(value = "height")
    public int height;
    @JsonProperty(value = "size")
    public long size;
    @JsonProperty(value = "alt")
    public String alt;
    @JsonProperty(value = "md5")
    public String md5;

    public Capture() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: a new field must go at the same position here and in
        // Capture(Parcel), or every later value is read into the wrong field.
        dest.writeString(this.image);
        dest.writeString(this.mime);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.size);
        dest.writeString(this.alt);
        dest.writeString(this.md5);
    }

    protected Capture(Parcel in) {
        this.image = in.readString();
        this.mime = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.size = in.readLong();
        this.alt = in.readString();
        this.md5 = in.readString();
    }

    public static final Parcelable.Creator<Capture> CREATOR = new Parcelable.Creator<Capture>() {
        @Override
        public Capture createFromParcel(Parcel source) {
            return new Capture(source);
        }

        @Override
        public Capture[] newArray(int size) {
            // Only sizes the array; its elements stay null.
            return new Capture[size];
        }
    };
}
