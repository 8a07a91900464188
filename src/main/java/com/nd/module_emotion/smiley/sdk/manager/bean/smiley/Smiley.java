/*
 * Holds one emotion record, filled by Jackson from the JSON keys id, code and describe, or from a
 * Parcel. It can also be built or changed through its setters. Unknown JSON keys are ignored, and
 * null fields are dropped when it is written to JSON.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.smiley;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One emotion of a package: its id (the image file name without extension), the code written in
 * text for it, and the text it reads as when images are not shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Smiley implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("code")
    private String code;
    @JsonProperty("describe")
    private String describe;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id, code and describe in this same order; changing one side
        // without the other mixes up the fields.
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.describe);
    }

    /**
     * Used by Jackson, which creates the object empty and then fills the annotated fields.
     */
    public Smiley() {
    }

    protected Smiley(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.describe = in.readString();
    }

    /**
     * Lets Android rebuild Smiley objects, and arrays of them, from a Parcel, for example when
     * they are passed in an Intent or Bundle.
     */
    public static final Parcelable.Creator<Smiley> CREATOR = new Parcelable.Creator<Smiley>() {
        @Override
        public Smiley createFromParcel(Parcel source) {
            return new Smiley(source);
        }

        @Override
        public Smiley[] newArray(int size) {
            return new Smiley[size];
        }
    };
}
