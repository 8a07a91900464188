/*
 * Describes one emotion package: its identity (pkg_id, pkg_name), storage path and file
 * extensions, display metadata, images, smileys and languages. Jackson fills it from JSON by the
 * keys given in @JsonProperty. Parcelable support lets the whole tree, including the nested
 * EmotionImgs, Smiley and EmotionLanguage objects, pass between Android components. The caches in
 * this module store packages by getPkgId, so a package whose id is null or empty is never cached.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;

import java.util.List;

/**
 * Unknown keys are ignored on read and null fields are omitted on write, so partial JSON yields a
 * package with null fields rather than an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EmotionPackage implements Parcelable {

    /**
     * Key under which EmotionPackageCache stores and removes the package within a user-env bucket.
     */
    @JsonProperty("pkg_id")
    private String pkgId;
    @JsonProperty("pkg_name")
    private String pkgName;
    @JsonProperty("path")
    private String path;
    @JsonProperty("type")
    private String type;
    @JsonProperty("smiley_ext")
    private String smileyExt;
    @JsonProperty("thumb_ext")
    private String thumbExt;
    @JsonProperty("visable")
    private String visable;
    /**
     * Version and order are strings, so comparing them as text puts "10" before "9"; numeric
     * ordering needs parsing first.
     */
    @JsonProperty("version")
    private String version;
    @JsonProperty("order")
    private String order;
    @JsonProperty("intro")
    private String intro;
    @JsonProperty("label")
    private String label;
    @JsonProperty("imgs")
    private EmotionImgs imgs;
    /**
     * SmileyManager hands the whole package to SmileyHelper to look a smiley up by code in this
     * list.
     */
    @JsonProperty("smileys")
    private List<Smiley> smileys;
    @JsonProperty("languages")
    private List<EmotionLanguage> languages;

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getSmileyExt() {
        return smileyExt;
    }

    public void setSmileyExt(String smileyExt) {
        this.smileyExt = smileyExt;
    }
    public String getThumbExt() {
        return thumbExt;
    }

    public void setThumbExt(String thumbExt) {
        this.thumbExt = thumbExt;
    }

    public String getVisable() {
        return visable;
    }

    public void setVisable(String visable) {
        this.visable = visable;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public EmotionImgs getImgs() {
        return imgs;
    }

    public void setImgs(EmotionImgs imgs) {
        this.imgs = imgs;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in the package.
     */
    public List<Smiley> getSmileys() {
        return smileys;
    }

    public void setSmileys(List<Smiley> smileys) {
        this.smileys = smileys;
    }

    public List<EmotionLanguage> getLanguages() {
        return languages;
    }

    public void setLanguages(List<EmotionLanguage> languages) {
        this.languages = languages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eleven strings are written first, then imgs, smileys and languages. The Parcel
        // constructor must read them back in exactly this order, or every later field is misread.
        dest.writeString(this.pkgId);
        dest.writeString(this.pkgName);
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeString(this.smileyExt);
        dest.writeString(this.thumbExt);
        dest.writeString(this.visable);
        dest.writeString(this.version);
        dest.writeString(this.order);
        dest.writeString(this.intro);
        dest.writeString(this.label);
        // Written with its class name so readParcelable can recreate it; a null imgs comes back as
        // null.
        dest.writeParcelable(this.imgs, 0);
        // writeTypedList records a null list as length -1, which createTypedArrayList turns back
        // into null, so null and empty lists stay distinct.
        dest.writeTypedList(this.smileys);
        dest.writeTypedList(this.languages);
    }

    public EmotionPackage() {
    }

    protected EmotionPackage(Parcel in) {
        this.pkgId = in.readString();
        this.pkgName = in.readString();
        this.path = in.readString();
        this.type = in.readString();
        this.smileyExt = in.readString();
        this.thumbExt = in.readString();
        this.visable = in.readString();
        this.version = in.readString();
        this.order = in.readString();
        this.intro = in.readString();
        this.label = in.readString();
        // Needs EmotionImgs' class loader to resolve the class name that writeParcelable stored.
        this.imgs = in.readParcelable(EmotionImgs.class.getClassLoader());
        this.smileys = in.createTypedArrayList(Smiley.CREATOR);
        this.languages = in.createTypedArrayList(EmotionLanguage.CREATOR);
    }

    public static final Parcelable.Creator<EmotionPackage> CREATOR = new Parcelable.Creator<EmotionPackage>() {
        @Override
        public EmotionPackage createFromParcel(Parcel source) {
            return new EmotionPackage(source);
        }

        @Override
        public EmotionPackage[] newArray(int size) {
            return new EmotionPackage[size];
        }
    };

}
