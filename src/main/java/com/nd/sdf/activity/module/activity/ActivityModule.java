/*
 * Carries one activity between the service's JSON reply and Android components. Jackson fills the
 * fields from the service's keys, and Parcelable lets the object pass through intents or bundles.
 * The parcel constructor and writeToParcel move the same twelve fields in the same order, and
 * CREATOR is how Android rebuilds an instance.
 */
package com.nd.sdf.activity.module.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One activity as the activity service returns it (list item and detail).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityModule implements Parcelable {

    /** status: applying is open, not yet begun */
    public static final int STATUS_NOT_BEGUN = 1;
    /** status: running */
    public static final int STATUS_RUNNING = 2;
    /** status: ended */
    public static final int STATUS_ENDED = 3;

    @JsonProperty("activity_id")
    private String activityId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("geo_name")
    private String geo_name;
    @JsonProperty("begin_date")
    private String begin_date;
    @JsonProperty("end_date")
    private String end_date;
    /**
     * A missing join_num or join_limit key leaves 0.
     */
    @JsonProperty("join_num")
    private int join_num;
    @JsonProperty("join_limit")
    private int join_limit;
    @JsonProperty("status")
    private int status;
    @JsonProperty("icon")
    private int icon;
    /**
     * creator is a long, so it travels through the parcel with writeLong and readLong.
     */
    @JsonProperty("creator")
    private long creator;
    /** the current user's application: -1 none, 0 waiting for approval, 1 approved */
    @JsonProperty("apply_status")
    private int apply_status = -1;

    /**
     * No-argument constructor for the JSON mapper. apply_status still starts at -1 through its
     * initializer, so a reply without that key reads as no application.
     */
    public ActivityModule() {
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getGeo_name() {
        return geo_name;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getJoin_num() {
        return join_num;
    }

    public int getJoin_limit() {
        return join_limit;
    }

    public int getStatus() {
        return status;
    }

    public int getIcon() {
        return icon;
    }

    public long getCreator() {
        return creator;
    }

    public int getApply_status() {
        return apply_status;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same place in the other, or every later value is read from the wrong
     * position.
     */
    protected ActivityModule(Parcel in) {
        activityId = in.readString();
        name = in.readString();
        description = in.readString();
        geo_name = in.readString();
        begin_date = in.readString();
        end_date = in.readString();
        join_num = in.readInt();
        join_limit = in.readInt();
        status = in.readInt();
        icon = in.readInt();
        // readLong matches writeLong for creator. An int read here would shift every field after
        // it.
        creator = in.readLong();
        apply_status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(geo_name);
        dest.writeString(begin_date);
        dest.writeString(end_date);
        dest.writeInt(join_num);
        dest.writeInt(join_limit);
        dest.writeInt(status);
        dest.writeInt(icon);
        dest.writeLong(creator);
        // apply_status is written last, so a parcel round trip keeps -1, 0 or 1 unchanged.
        dest.writeInt(apply_status);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. newArray only allocates the
     * array, leaving its entries null.
     */
    public static final Creator<ActivityModule> CREATOR = new Creator<ActivityModule>() {
        @Override
        public ActivityModule createFromParcel(Parcel in) {
            return new ActivityModule(in);
        }

        @Override
        public ActivityModule[] newArray(int size) {
            return new ActivityModule[size];
        }
    };
}
