/*
 * Holds one image's metadata as Jackson reads and writes it in JSON, and as Android parcels it
 * between screens. Unknown JSON properties are skipped when reading. Null strings are left out
 * when writing, while the primitive size, width and height are always written, as 0 when unset.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, because
 * CREATOR rebuilds an Image through that constructor.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 图片信息: src is the content-service reference ("dentry://" + dentry id), with the file's md5,
 * mime (extension), size in bytes and pixel width and height.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Image implements Parcelable {

    @JsonProperty("src")
    private String src;

    @JsonProperty("md5")
    private String md5;

    @JsonProperty("mime")
    private String mime;

    /**
     * A long, so sizes past the int range (about 2 GB) fit, both in JSON and in the parcel through
     * writeLong.
     */
    @JsonProperty("size")
    private long size;

    @JsonProperty("width")
    private int width;

    @JsonProperty("height")
    private int height;

    public Image() {
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes src, md5, mime, size, width and height in this order. The Parcel constructor reads
     * them back in the same order, so a new field must go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.src);
        dest.writeString(this.md5);
        dest.writeString(this.mime);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Protected, so it is reached through CREATOR or a subclass; a null written by writeString
     * comes back as null from readString.
     */
    protected Image(Parcel in) {
        this.src = in.readString();
        this.md5 = in.readString();
        this.mime = in.readString();
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android finds this static field by name to unparcel an Image, for example when Photo reads
     * its image with readParcelable.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
