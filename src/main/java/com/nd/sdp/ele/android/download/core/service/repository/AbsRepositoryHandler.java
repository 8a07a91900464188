/*
 * Base for handlers that turn a repository and task id into a list of download resources. A
 * handler can pass between processes because it parcels itself as one Java-serialized object.
 * Subclasses implement query and build its result with ResourceCreator. ResourceCreator builds
 * each resource from its builder and resets its status before collecting it. CREATOR reads the
 * serialized object back and casts it, so every field a subclass holds must itself be
 * serializable.
 */
package com.nd.sdp.ele.android.download.core.service.repository;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class  AbsRepositoryHandler implements Parcelable,Serializable
{
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The whole handler is written as one serialized value, and CREATOR reverses this with
        // readSerializable.
        dest.writeSerializable(this);
    }

    public abstract ResourceCreator query(ResourceRepository resourceRepository, long taskId)throws Exception;

    public static class ResourceCreator
    {
        private List<DownloadResource> mResources = new ArrayList<DownloadResource>();

        private ResourceCreator()
        { }

        public static ResourceCreator creator()
        {
            return new ResourceCreator();
        }

        /**
         * 添加资源
         */
        public ResourceCreator addResource(DownloadResource.Builder builder)
        {
            DownloadResource downloadResource = builder.build();

            // An empty or null uri is only logged, and the resource is still added.
            if (TextUtils.isEmpty(downloadResource.getUri()))
            {
                Logger.getLogger().warn("ResourceCreator", "resource uri is null");
            }

            if (mResources == null)
            {
                mResources = new ArrayList<>();
            }
            // Every added resource starts as undefined, whatever status the builder gave it.
            downloadResource.setStatus(DownloadStatus.STATUS_UNDEFINED);
            mResources.add(downloadResource);
            return this;
        }

        public List<DownloadResource> getResources()
        {
            // This returns the live list rather than a copy, so changes a caller makes show up
            // here.
            return mResources;
        }
    }

    public static final Parcelable.Creator<AbsRepositoryHandler> CREATOR = new Parcelable.Creator<AbsRepositoryHandler>()
    {
        public AbsRepositoryHandler readFromParcel(Parcel source)
        {
            // This throws ClassCastException if the parcel holds a serialized object that is not a
            // handler.
            return (AbsRepositoryHandler)source.readSerializable();
        }


        @Override
        public AbsRepositoryHandler createFromParcel(Parcel parcel)
        {
            return readFromParcel(parcel);
        }

        @Override
        public AbsRepositoryHandler[] newArray(int i)
        {
            return new AbsRepositoryHandler[i];
        }
    };
}
