/*
 * Describes a user's portrait as a small Image and an origin Photo, mapped from the "small" and
 * "origin" JSON keys, and can be parcelled. Jackson skips unknown keys when reading and leaves
 * null fields out when writing. So a Portrait with only one part set is written with just that
 * key, which is what setPortrait in CloudalbumOperator produces when one argument is null.
 * writeToParcel writes origin then small, and the Parcel constructor reads them back in that
 * order.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * [头像]<br>
 * 头像的属性
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Portrait implements Parcelable {

    @JsonProperty("small")
    private Image small; //小头像的信息,参见小头像

    @JsonProperty("origin")
    private Photo origin; //原始头像信息,参见原始头像

    public Portrait() {
    }

    public Image getSmall() {
        return small;
    }

    public void setSmall(Image small) {
        this.small = small;
    }

    public Photo getOrigin() {
        return origin;
    }

    public void setOrigin(Photo origin) {
        this.origin = origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.small, flags);
    }

    /**
     * Rebuilds a Portrait from a parcel. The read order must mirror writeToParcel, since a parcel
     * has no field names to match on.
     */
    public Portrait(Parcel in) {
        this.origin = in.readParcelable(Image.class.getClassLoader());
        this.small = in.readParcelable(Photo.class.getClassLoader());
    }

    /**
     * Builds instances through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<Portrait> CREATOR = new Parcelable.Creator<Portrait>() {
        public Portrait createFromParcel(Parcel in) {
            return  readPortraitFromParcel(in);
        }

        public Portrait[] newArray(int size) {
            return createPortraitArray(size);
        }

        public Portrait readPortraitFromParcel(Parcel in) {
            return new Portrait(in);
        }

        public Portrait[] createPortraitArray(int size) {
            return new Portrait[size];
        }
    };
}
