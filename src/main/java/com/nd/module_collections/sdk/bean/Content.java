/*
 * Payload of a favorite, with fields for every kind: text, link, image, audio, video, file and
 * location. The Favorite subclasses fill only the fields of their own kind. Jackson maps the
 * annotated fields by their JSON names, ignores unknown input keys and leaves null fields out of
 * the output. Primitive fields such as width or dura have no null state, so they are still written
 * as 0 when unset. address, x and y are JsonIgnore, so they never go to or come from JSON, but
 * they are kept when parcelled.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * 收藏内容
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Content implements Parcelable {
    /** 文本内容，针对文本收藏 */
    @JsonProperty(value = "text")
    public String text;
    /** 链接URL，针对链接收藏 */
    @JsonProperty(value = "link")
    public String link;
    /** 链接URL，针对链接收藏 */
    @JsonProperty(value = "link_web")
    public String linkWeb;
    /** 图片ID，针对图片收藏 */
    @JsonProperty(value = "image")
    public String image;
    /** 图片类型，针对图片收藏 */
    @JsonProperty(value = "mime")
    public String mime;
    /** 图片宽度，针对图片收藏 */
    @JsonProperty(value = "width")
    public int width;
    /** 图片高度，针对图片收藏 */
    @JsonProperty(value = "height")
    public int height;
    /** 图片标题，针对图片收藏 */
    @JsonProperty(value = "alt")
    public String alt;
    /** md5值 */
    @JsonProperty(value = "md5")
    public String md5;
    /** 标题，针对链接收藏 */
    @JsonProperty(value = "title")
    public String title;
    /** 音频ID，针对语音收藏 */
    @JsonProperty(value = "audio")
    public String audio;
    /** 音频时长，针对语音收藏 */
    @JsonProperty(value = "dura")
    public int dura;
    /** 大小 */
    @JsonProperty(value = "size")
    public long size;
    /** 视频ID，针对视频收藏 */
    @JsonProperty(value = "video")
    public String video;
    /** 文件ID，针对文件收藏 */
    @JsonProperty(value = "file")
    public String file;
    /** 位置信息，针对位置收藏 */
    @JsonIgnore
    public String address;
    /** 纬度，针对位置收藏 */
    @JsonIgnore
    public double x;
    /** 经度，针对位置收藏 */
    @JsonIgnore
    public double y;

    /**
     * capture is not ignored, so Jackson maps this public field under its field name "capture" and
     * leaves it out of the output when it is null.
     */
    @JsonDeserialize(contentAs = Capture.class)
    public Capture capture;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Content(Parcel) must read in exactly this order, because each value is read back by
        // position, not by name.
        dest.writeString(this.text);
        dest.writeString(this.link);
        dest.writeString(this.linkWeb);
        dest.writeString(this.image);
        dest.writeString(this.mime);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.alt);
        dest.writeString(this.md5);
        dest.writeString(this.title);
        dest.writeString(this.audio);
        dest.writeInt(this.dura);
        dest.writeLong(this.size);
        dest.writeString(this.video);
        dest.writeString(this.file);
        dest.writeString(this.address);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        // A null capture is written as a null marker and read back as null.
        dest.writeParcelable(this.capture, flags);
    }

    public Content() {
    }

    public Content(Parcel in) {
        this.text = in.readString();
        this.link = in.readString();
        this.linkWeb = in.readString();
        this.image = in.readString();
        this.mime = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.alt = in.readString();
        this.md5 = in.readString();
        this.title = in.readString();
        this.audio = in.readString();
        this.dura = in.readInt();
        this.size = in.readLong();
        this.video = in.readString();
        this.file = in.readString();
        this.address = in.readString();
        this.x = in.readDouble();
        this.y = in.readDouble();
        // Passing Capture's class loader lets Android find the nested Parcelable's CREATOR when
        // the parcel is read.
        this.capture = in.readParcelable(Capture.class.getClassLoader());
    }

    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            return new Content(source);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
