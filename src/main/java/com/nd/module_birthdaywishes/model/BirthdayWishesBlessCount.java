/*
 * One per-year entry of a bless count list, holding a year and its bless count. Jackson fills it
 * from JSON and skips unknown fields, and Parcelable lets it pass between Android components.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBlessCount implements Parcelable{
    private int bless_year;
    private long bless_count;

    public int getBless_year() {
        return bless_year;
    }

    public void setBless_year(int bless_year) {
        this.bless_year = bless_year;
    }

    public long getBless_count() {
        return bless_count;
    }

    public void setBless_count(long bless_count) {
        this.bless_count = bless_count;
    }

    public BirthdayWishesBlessCount() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them, an int and then a long. Changing
     * one order without the other would corrupt both values.
     */
    public BirthdayWishesBlessCount(Parcel in) {
        bless_year = in.readInt();
        bless_count = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bless_year);
        dest.writeLong(bless_count);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BirthdayWishesBlessCount> CREATOR = new Creator() {
        @Override
        public BirthdayWishesBlessCount createFromParcel(Parcel source) {
            return new BirthdayWishesBlessCount(source);
        }

        @Override
        public BirthdayWishesBlessCount[] newArray(int size) {
            return new BirthdayWishesBlessCount[size];
        }
    };
}
