/*
 * One record in a bless log list, holding a user id, real name, organization user code and bless
 * time, all kept as plain strings with no parsing of the time. Jackson fills it from the items
 * array of BirthdayWishesBlessLogs and ignores unknown keys. Parcelable lets records be passed
 * between Android components.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBlessLog implements Parcelable{
    //用户id
    @JsonProperty("user_id")
    private String user_id;
    //真实姓名
    @JsonProperty("real_name")
    private String real_name;
    //组织code
    @JsonProperty("org_user_code")
    private String org_user_code;
    //祝福时间
    @JsonProperty("bless_time")
    private String bless_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getOrg_user_code() {
        return org_user_code;
    }

    public void setOrg_user_code(String org_user_code) {
        this.org_user_code = org_user_code;
    }

    public String getBless_time() {
        return bless_time;
    }

    public void setBless_time(String bless_time) {
        this.bless_time = bless_time;
    }

    public BirthdayWishesBlessLog() {

    }

    /**
     * Reads the four strings in the order writeToParcel writes them: user_id, real_name,
     * org_user_code, bless_time. All four have the same type, so a mismatched order would not
     * fail; it would silently swap values between fields.
     */
    public BirthdayWishesBlessLog(Parcel in) {
        user_id = in.readString();
        real_name = in.readString();
        org_user_code = in.readString();
        bless_time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(real_name);
        dest.writeString(org_user_code);
        dest.writeString(bless_time);
    }

    /**
     * Android uses CREATOR to rebuild records from a Parcel, and newArray supplies typed arrays of
     * records.
     */
    public static final Parcelable.Creator<BirthdayWishesBlessLog> CREATOR = new Creator() {
        @Override
        public BirthdayWishesBlessLog createFromParcel(Parcel source) {
            return new BirthdayWishesBlessLog(source);
        }

        @Override
        public BirthdayWishesBlessLog[] newArray(int size) {
            return new BirthdayWishesBlessLog[size];
        }
    };
}
