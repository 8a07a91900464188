package com.nd.hy.android.hermes.frame.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.hermes.frame.action.Action;

/**
 * Stand-in for the hermes frame's request: one posted {@link Action}, known by its id; the id survives
 * in a saved page state so the page can pick up the result after being recreated.
 */
public final class Request implements Parcelable {

    private final long mId;
    private final transient Action<?> mAction;

    public Request(long id, Action<?> action) {
        mId = id;
        mAction = action;
    }

    public long getId() {
        return mId;
    }

    public Action<?> getAction() {
        return mAction;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Request && ((Request) o).mId == mId;
    }

    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            return new Request(source.readLong(), null);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
