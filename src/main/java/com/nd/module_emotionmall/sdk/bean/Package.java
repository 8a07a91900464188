/*
 * Describes one emotion package as Jackson reads it from the server and as Android components pass
 * it along as a Parcelable. JSON fields map by their snake_case names, unknown ones are ignored
 * and nulls are left out when written. The parcel carries the same seven server fields in a fixed
 * order, while the local download status stays outside both the JSON and the parcel.
 */
package com.nd.module_emotionmall.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_emotionmall.ui.enunn.PackageStatus;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Package implements Parcelable{
    @JsonProperty("pkg_id")
    private String pkgId;
    @JsonProperty("pkg_name")
    private String pkgName;
    @JsonProperty("type")
    private String type;
    @JsonProperty("label")
    private String label;
    @JsonProperty("intro")
    private String intro;
    /**
     * Stays 0 when the JSON has no version.
     */
    @JsonProperty("version")
    private int version;

    /**
     * Local state only: a package rebuilt from JSON or from a parcel starts as StatusUnDownload,
     * so a status set before parceling is lost.
     */
    @JsonIgnore
    private PackageStatus packageStatus = PackageStatus.StatusUnDownload;
    @JsonProperty("smiley_ext")
    private String smileyExt;

    /**
     * Jackson needs this no-argument constructor to create instances before filling the fields.
     */
    public Package() {

    }


    public String getSmileyExt() {
        return smileyExt;
    }

    public void setSmileyExt(String smileyExt) {
        this.smileyExt = smileyExt;
    }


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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public PackageStatus getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(PackageStatus packageStatus) {
        this.packageStatus = packageStatus;
    }

    /**
     * Reads must follow the order of writeToParcel exactly, because reordering either side shifts
     * every later field.
     */
    protected Package(Parcel in) {
        pkgId = in.readString();
        pkgName = in.readString();
        type = in.readString();
        label = in.readString();
        intro = in.readString();
        version = in.readInt();
        smileyExt = in.readString();
    }

    /**
     * Android uses this creator to rebuild Package objects and arrays from a parcel.
     */
    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel in) {
            return new Package(in);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgId);
        dest.writeString(pkgName);
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(intro);
        dest.writeInt(version);
        dest.writeString(smileyExt);
    }
}
