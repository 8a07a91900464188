/*
 * Logging contract for the download library, made Parcelable through Java serialization: CREATOR
 * reads a logger back with readSerializable, so an implementation must be Serializable and write
 * itself into the parcel with writeSerializable.
 */
package com.nd.sdp.ele.android.download.core.logger;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public interface IDownloadLogger extends Parcelable, Serializable {
    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);

    void info(String tag, String msg);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    Parcelable.Creator<IDownloadLogger> CREATOR = new Creator<IDownloadLogger>() {
        @Override
        public IDownloadLogger createFromParcel(Parcel source) {
            return readLogger(source);
        }

        @Override
        public IDownloadLogger[] newArray(int size) {
            return newLoggerArray(size);
        }

        public IDownloadLogger readLogger(Parcel source) {
            // The cast throws ClassCastException if the parcel holds a serialized object of
            // another type.
            return (IDownloadLogger) source.readSerializable();
        }

        public IDownloadLogger[] newLoggerArray(int size) {
            return new IDownloadLogger[size];
        }
    };
}
