/*
 * Holds one user's bless info from the bless info request: a day string, a count and an integer
 * blessed flag. Jackson maps the snake_case JSON keys through @JsonProperty and ignores extra
 * keys. Parcelable lets the object move between Android components.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBlessInfo implements Parcelable{
    //日期
    @JsonProperty("bless_day")
    private String bless_day;
    //祝福次数
    @JsonProperty("bless_count")
    private long bless_count;
    //是否已祝福
    @JsonProperty("is_blessed")
    private int is_blessed;

    public String getBless_day() {
        return bless_day;
    }

    public void setBless_day(String bless_day) {
        this.bless_day = bless_day;
    }

    public long getBless_count() {
        return bless_count;
    }

    public void setBless_count(long bless_count) {
        this.bless_count = bless_count;
    }

    public int getIs_blessed() {
        return is_blessed;
    }

    /**
     * Only the value 1 counts as blessed; 0, 2 or any other integer gives false.
     */
    public boolean isBlessed(){
        return is_blessed==1;
    }

    public void setIs_blessed(int is_blessed) {
        this.is_blessed = is_blessed;
    }

    public BirthdayWishesBlessInfo(){

    }

    /**
     * The field order must match writeToParcel exactly: string, then long, then int. A null
     * bless_day survives the round trip, because Parcel strings may be null.
     */
    public BirthdayWishesBlessInfo(Parcel in) {
        bless_day = in.readString();
        bless_count = in.readLong();
        is_blessed = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bless_day);
        dest.writeLong(bless_count);
        dest.writeInt(is_blessed);
    }

    public static final Parcelable.Creator<BirthdayWishesBlessInfo> CREATOR = new Creator() {
        @Override
        public BirthdayWishesBlessInfo createFromParcel(Parcel source) {
            return new BirthdayWishesBlessInfo(source);
        }

        @Override
        public BirthdayWishesBlessInfo[] newArray(int size) {
            return new BirthdayWishesBlessInfo[size];
        }
    };
}
