/*
 * Carries an activity image between JSON and Android parcels. Jackson fills the four fields, and
 * setters let a caller prepare one before ActImagesHttpDao.addActImage posts it. The parcel code
 * moves the fields as four strings in a fixed order, which createFromParcel must read back the
 * same way.
 */
package com.nd.sdf.activity.module.images;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An image of an activity: the uploaded file's dentry id, linked to the activity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActActivityImageModule implements Parcelable {

    @JsonProperty("image_id")
    private String image_id;
    @JsonProperty("activity_id")
    private String activity_id;
    @JsonProperty("dentry_id")
    private String dentry_id;
    /** The user who added the image. */
    @JsonProperty("uid")
    private String uid;

    /**
     * No-argument constructor used by Jackson and by CREATOR, which then fills the fields
     * directly.
     */
    public ActActivityImageModule() {
    }

    public String getImage_id() {
        return image_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order image id, activity id, dentry id, uid must match createFromParcel. Because all
        // four are strings, swapping any two would silently put values into the wrong fields.
        dest.writeString(image_id);
        dest.writeString(activity_id);
        dest.writeString(dentry_id);
        dest.writeString(uid);
    }

    public static final Creator<ActActivityImageModule> CREATOR = new Creator<ActActivityImageModule>() {
        @Override
        public ActActivityImageModule createFromParcel(Parcel in) {
            // Rebuilds through the empty constructor and assigns the private fields directly,
            // which the nested class is allowed to reach.
            ActActivityImageModule m = new ActActivityImageModule();
            m.image_id = in.readString();
            m.activity_id = in.readString();
            m.dentry_id = in.readString();
            m.uid = in.readString();
            return m;
        }

        @Override
        public ActActivityImageModule[] newArray(int size) {
            // Only allocates the array; its entries start null.
            return new ActActivityImageModule[size];
        }
    };
}
