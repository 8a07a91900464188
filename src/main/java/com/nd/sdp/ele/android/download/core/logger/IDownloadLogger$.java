/*
 * Parcelable base that writes the whole object into a Parcel as one Java-serialized value and
 * reports no special contents.
 */
package com.nd.sdp.ele.android.download.core.logger;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IDownloadLogger$ implements Parcelable, Serializable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
