/*
 * Holds a success flag plus six values that Jackson binds from the annotated JSON keys, and makes
 * them Parcelable so they can be passed between Android components. writeToParcel and the Parcel
 * constructor form a pair. The constructor, invoked via CREATOR, must read each value in the same
 * order and with the same type that writeToParcel used, starting with the success flag.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SlavesBoostUpgradeInfo implements Parcelable {
    @JsonProperty("success")
    private boolean success;
    @JsonProperty("sid")
    private String sid;
    @JsonProperty("level")
    private int level;
    @JsonProperty("title")
    private String title;
    @JsonProperty("nextLevelTimeSecs")
    private long nextLevelTimeSecs;
    @JsonProperty("serverTimeSecs")
    private long serverTimeSecs;
    @JsonProperty("upgradeSecs")
    private long upgradeSecs;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getNextLevelTimeSecs() {
        return nextLevelTimeSecs;
    }

    public void setNextLevelTimeSecs(long nextLevelTimeSecs) {
        this.nextLevelTimeSecs = nextLevelTimeSecs;
    }

    public long getServerTimeSecs() {
        return serverTimeSecs;
    }

    public void setServerTimeSecs(long serverTimeSecs) {
        this.serverTimeSecs = serverTimeSecs;
    }

    public long getUpgradeSecs() {
        return upgradeSecs;
    }

    public void setUpgradeSecs(long upgradeSecs) {
        this.upgradeSecs = upgradeSecs;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.sid);
        dest.writeInt(this.level);
        // Here the String title follows the int level, unlike the other Parcelable classes beside
        // it, so this class's read order cannot be copied from them.
        dest.writeString(this.title);
        dest.writeLong(this.nextLevelTimeSecs);
        dest.writeLong(this.serverTimeSecs);
        dest.writeLong(this.upgradeSecs);
    }

    public SlavesBoostUpgradeInfo() {
    }

    /**
     * Mirrors writeToParcel step for step: byte, String, int, String, then three longs.
     */
    protected SlavesBoostUpgradeInfo(Parcel in) {
        this.success = in.readByte() != 0;
        this.sid = in.readString();
        this.level = in.readInt();
        this.title = in.readString();
        this.nextLevelTimeSecs = in.readLong();
        this.serverTimeSecs = in.readLong();
        this.upgradeSecs = in.readLong();
    }

    public static final Creator<SlavesBoostUpgradeInfo> CREATOR = new Creator<SlavesBoostUpgradeInfo>() {
        @Override
        public SlavesBoostUpgradeInfo createFromParcel(Parcel source) {
            return new SlavesBoostUpgradeInfo(source);
        }

        @Override
        public SlavesBoostUpgradeInfo[] newArray(int size) {
            return new SlavesBoostUpgradeInfo[size];
        }
    };
}
