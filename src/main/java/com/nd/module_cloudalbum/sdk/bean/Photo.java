/*
 * Holds one photo as the album service sends it in JSON and as it travels between screens as an
 * Intent extra, as CloudalbumBigPhotoActivity and CloudalbumPhotoInteractionActivity pass it.
 * Unknown JSON fields are ignored, and null fields are left out of the JSON that is written. The
 * parcel carries five strings and then the nested Image, in one fixed order that writeToParcel and
 * the Parcel constructor share.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 照片: the photo's id, its album, title, description, creation time (server time text) and image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Photo implements Parcelable {

    @JsonProperty("photo_id")
    private String photoId;

    @JsonProperty("album_id")
    private String albumId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    /**
     * Kept as the text the server sent; nothing here parses it into a date.
     */
    @JsonProperty("create_time")
    private String createTime;

    /**
     * A nested object, so the JSON and parcel rules of Image apply to it.
     */
    @JsonProperty("image")
    private Image image;

    public Photo() {
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
        dest.writeString(this.photoId);
        dest.writeString(this.albumId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.createTime);
        // writeParcelable records the Image's class name before its fields and writes a null
        // marker when there is no image, so a photo without an image still parcels.
        dest.writeParcelable(this.image, flags);
    }

    protected Photo(Parcel in) {
        this.photoId = in.readString();
        this.albumId = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.createTime = in.readString();
        // Image's class loader lets the recorded class name be resolved. This read must stay last
        // to match the last write.
        this.image = in.readParcelable(Image.class.getClassLoader());
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
