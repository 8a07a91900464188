/*
 * Holds one language's name and intro for a package, filled either by Jackson from the JSON keys
 * language, pkg_name and intro, or from a Parcel. Unknown JSON keys are skipped, and null fields
 * are left out when it is written back to JSON. The class has no setters, so these two paths are
 * the only ways to fill it.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A package's name and intro in one language ("zh-CN", "en", ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EmotionLanguage implements Parcelable {

    @JsonProperty("language")
    private String language;
    @JsonProperty("pkg_name")
    private String pkgName;
    @JsonProperty("intro")
    private String intro;

    public String getLanguage() {
        return language;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getIntro() {
        return intro;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order, and the Parcel constructor must read them in the same
        // order or values land in the wrong fields.
        dest.writeString(this.language);
        dest.writeString(this.pkgName);
        dest.writeString(this.intro);
    }

    /**
     * Jackson needs this no-argument constructor to build the object before it sets the annotated
     * fields.
     */
    public EmotionLanguage() {
    }

    protected EmotionLanguage(Parcel in) {
        this.language = in.readString();
        this.pkgName = in.readString();
        this.intro = in.readString();
    }

    public static final Parcelable.Creator<EmotionLanguage> CREATOR = new Parcelable.Creator<EmotionLanguage>() {
        @Override
        public EmotionLanguage createFromParcel(Parcel source) {
            return new EmotionLanguage(source);
        }

        @Override
        public EmotionLanguage[] newArray(int size) {
            return new EmotionLanguage[size];
        }
    };
}
