/*
 * Holds one photo's detail as returned in timeline pages: the photo itself, its interaction data
 * and a list of comments, each bound to a JSON key by Jackson. It also passes between Android
 * components as a Parcelable. writeToParcel and the CREATOR's readPhotoExtFromParcel must handle
 * the three fields in the same order (photo, then interaction, then comments), or reading puts
 * data in the wrong field.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * 照片详细信息的属性
 */
public class PhotoExt implements Parcelable {

    @JsonProperty("photo")
    private Photo photo;

    @JsonProperty("interaction")
    private PhotoInteraction interaction;

    @JsonProperty("comment")
    private ArrayList<Comment> comment;

    public PhotoExt() {
        super();
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    /**
     * Creates an empty PhotoInteraction on first read when none was set, or when one was set to
     * null, so this getter never returns null.
     */
    public PhotoInteraction getInteraction() {
        if (interaction == null) {
            interaction = new PhotoInteraction();
        }
        return interaction;
    }

    public void setInteraction(PhotoInteraction interaction) {
        this.interaction = interaction;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<Comment> comment) {
        this.comment = comment;
    }

    public static final Parcelable.Creator<PhotoExt> CREATOR = new Parcelable.Creator<PhotoExt>() {
        public PhotoExt createFromParcel(Parcel in) {
            return  readPhotoExtFromParcel(in);
        }

        public PhotoExt[] newArray(int size) {
            return createPhotoExtArray(size);
        }

        public PhotoExt readPhotoExtFromParcel(Parcel in) {

            PhotoExt photoExt = new PhotoExt();

            photoExt.photo      = in.readParcelable(Photo.class.getClassLoader());
            // The cast matches writeSerializable in writeToParcel, which takes a Serializable, so
            // PhotoInteraction must stay Serializable for this class to compile.
            photoExt.interaction = (PhotoInteraction)in.readSerializable();
            // A fresh list is created here because readTypedList fills a list it is given rather
            // than returning one.
            photoExt.comment = new ArrayList<>();
            in.readTypedList(photoExt.comment, Comment.CREATOR);

            return photoExt;
        }

        public PhotoExt[] createPhotoExtArray(int size) {
            return new PhotoExt[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(photo, flags);
        dest.writeSerializable(interaction);
        dest.writeTypedList(comment);
    }
}
