/*
 * Holds one record whose six fields Jackson binds from the JSON keys named in the annotations, and
 * lets Android pass it between components through a Parcel. The Parcel path has two halves that
 * must agree: writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Adding or reordering a field
 * therefore means changing both.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SlavesBatchGuardInfo implements Parcelable {
    @JsonProperty("sid")
    private String sid;
    @JsonProperty("title")
    private String title;
    /**
     * Primitive fields stay 0 when the JSON lacks their key, and that 0 is parceled like any other
     * value.
     */
    @JsonProperty("level")
    private int level;
    @JsonProperty("nextLevelTimeSecs")
    private long nextLevelTimeSecs;
    @JsonProperty("serverTimeSecs")
    private long serverTimeSecs;
    @JsonProperty("totalSecs")
    private long totalSecs;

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

    public long getTotalSecs() {
        return totalSecs;
    }

    public void setTotalSecs(long totalSecs) {
        this.totalSecs = totalSecs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first; Parcel writeString accepts null and readString returns it as null, so
        // an unset sid or title survives the round trip.
        dest.writeString(this.sid);
        dest.writeString(this.title);
        dest.writeInt(this.level);
        dest.writeLong(this.nextLevelTimeSecs);
        dest.writeLong(this.serverTimeSecs);
        dest.writeLong(this.totalSecs);
    }

    public SlavesBatchGuardInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch would shift every later value
     * into the wrong field.
     */
    protected SlavesBatchGuardInfo(Parcel in) {
        this.sid = in.readString();
        this.title = in.readString();
        this.level = in.readInt();
        this.nextLevelTimeSecs = in.readLong();
        this.serverTimeSecs = in.readLong();
        this.totalSecs = in.readLong();
    }

    public static final Creator<SlavesBatchGuardInfo> CREATOR = new Creator<SlavesBatchGuardInfo>() {
        @Override
        public SlavesBatchGuardInfo createFromParcel(Parcel source) {
            return new SlavesBatchGuardInfo(source);
        }

        @Override
        public SlavesBatchGuardInfo[] newArray(int size) {
            return new SlavesBatchGuardInfo[size];
        }
    };
}
