/*
 * Holds six values that Jackson binds from the annotated JSON keys and makes them Parcelable for
 * passing between Android components. The parcel order differs from the other classes here. It
 * runs the two strings, the int level, serverTimeSecs before nextLevelTimeSecs, and the success
 * flag last. The Parcel constructor reached through CREATOR reads them in exactly that sequence.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SlavesUpgradeInfo implements Parcelable {
    @JsonProperty("sid")
    private String sid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("level")
    private int level;
    @JsonProperty("serverTimeSecs")
    private long serverTimeSecs;
    @JsonProperty("nextLevelTimeSecs")
    private long nextLevelTimeSecs;
    @JsonProperty("success")
    private boolean success;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getServerTimeSecs() {
        return serverTimeSecs;
    }

    public void setServerTimeSecs(long serverTimeSecs) {
        this.serverTimeSecs = serverTimeSecs;
    }

    public long getNextLevelTimeSecs() {
        return nextLevelTimeSecs;
    }

    public void setNextLevelTimeSecs(long nextLevelTimeSecs) {
        this.nextLevelTimeSecs = nextLevelTimeSecs;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sid);
        dest.writeString(this.title);
        dest.writeInt(this.level);
        // serverTimeSecs is written before nextLevelTimeSecs here; the constructor keeps the same
        // order, so swapping one side alone would silently exchange the two values.
        dest.writeLong(this.serverTimeSecs);
        dest.writeLong(this.nextLevelTimeSecs);
        // The flag is written last as a single byte, 1 or 0.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    public SlavesUpgradeInfo() {
    }

    protected SlavesUpgradeInfo(Parcel in) {
        this.sid = in.readString();
        this.title = in.readString();
        this.level = in.readInt();
        this.serverTimeSecs = in.readLong();
        this.nextLevelTimeSecs = in.readLong();
        // Any non-zero byte reads back as true.
        this.success = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<SlavesUpgradeInfo> CREATOR = new Creator<SlavesUpgradeInfo>() {
        @Override
        public SlavesUpgradeInfo createFromParcel(Parcel source) {
            return new SlavesUpgradeInfo(source);
        }

        @Override
        public SlavesUpgradeInfo[] newArray(int size) {
            return new SlavesUpgradeInfo[size];
        }
    };
}
