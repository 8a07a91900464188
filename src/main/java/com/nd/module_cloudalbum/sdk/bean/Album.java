/*
 * Album record exchanged as JSON and passed between Android components as a Parcelable. Jackson
 * fills the fields from the snake_case keys, skips unknown keys and leaves null fields out when
 * writing; the cover is a nested Image. writeToParcel and the Parcel constructor must keep the
 * same field order, and Android uses CREATOR to rebuild an Album from a Parcel.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相册: category 0 normal, 1 default, 2 template (special), 3 portrait album; image is the cover.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Album implements Parcelable {

    @JsonProperty("album_id")
    private String albumId;

    @JsonProperty("title")
    private String title;

    /**
     * A primitive, so a missing key reads as 0 (normal), and the field is always written because
     * NON_NULL drops only nulls.
     */
    @JsonProperty("category")
    private int category;

    @JsonProperty("template_album_id")
    private String templateAlbumId;

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("image")
    private Image image;

    public Album() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTemplateAlbumId() {
        return templateAlbumId;
    }

    public void setTemplateAlbumId(String templateAlbumId) {
        this.templateAlbumId = templateAlbumId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.title);
        dest.writeInt(this.category);
        dest.writeString(this.templateAlbumId);
        dest.writeString(this.userId);
        dest.writeString(this.createTime);
        // writeParcelable requires Image to be Parcelable itself and stores its class name, so the
        // reader can pick the matching creator.
        dest.writeParcelable(this.image, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
     * position in both methods.
     */
    protected Album(Parcel in) {
        this.albumId = in.readString();
        this.title = in.readString();
        this.category = in.readInt();
        this.templateAlbumId = in.readString();
        this.userId = in.readString();
        this.createTime = in.readString();
        // Image's class loader is needed to find that class when the nested object is unparcelled.
        this.image = in.readParcelable(Image.class.getClassLoader());
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
