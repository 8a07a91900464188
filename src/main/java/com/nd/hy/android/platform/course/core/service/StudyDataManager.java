/*
 * Exposes the study API by forwarding every query method, with the same arguments, to the
 * StudyClientApi that BaseManager injects. It makes itself parcelable by writing itself into the
 * Parcel as one Serializable object and reading it back the same way.
 */
package com.nd.hy.android.platform.course.core.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.UrlResource;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;

import java.io.Serializable;

import rx.Observable;

public class StudyDataManager extends BaseManager implements Parcelable, Serializable {

    public StudyDataManager() {
        super();
    }

    public Observable<PlatformCourseInfo> bindCourseInfo(String coursewareId) {

        return getApi().bindCourseInfo(coursewareId);
    }

    public Observable<PlatformCatalog> bindRootCatalog(String coursewareId) {

        return getApi().bindRootCatalog(coursewareId);
    }

    @NonNull
    public Observable<PlatformCourseInfo> getCourseInfo(String coursewareId) {

        return getApi().getCourseInfo(coursewareId);
    }

    @NonNull
    public Observable<PlatformCatalog> getRootCatalog(String coursewareId) {

        return getApi().getRootCatalog(coursewareId);
    }

    @NonNull
    public Observable<VideoResource> getVideo(String courseId, String resourceId,
            boolean isNewVideo) {

        return getApi().getVideo(courseId, resourceId, isNewVideo);
    }

    @NonNull
    public Observable<DocumentResource> getDocument(String courseId, String resourceId,
            boolean isNeedLongPaper) {

        return getApi().getDocument(courseId, resourceId, isNeedLongPaper);
    }

    @NonNull
    public Observable<UrlResource> getUrl(String courseId, String resourceId) {

        return getApi().getUrl(courseId, resourceId);
    }

    @NonNull
    public Observable<VRResource> getVR(String courseId, String resourceId) {

        return getApi().getVR(courseId, resourceId);
    }

    /**
     * Both creator paths rely on Java serialization, so parcelling round-trips the whole object
     * rather than going field by field.
     */
    public static final Parcelable.Creator<StudyDataManager> CREATOR
            = new Parcelable.Creator<StudyDataManager>() {
        @Override
        public StudyDataManager createFromParcel(Parcel parcel) {

            return readFromParcel(parcel);
        }

        @Override
        public StudyDataManager[] newArray(int i) {

            return createArray(i);
        }

        public StudyDataManager readFromParcel(Parcel parcel) {

            // BaseManager is not Serializable, so deserialization runs BaseManager's no-argument
            // constructor; the restored object therefore gets mApi injected again from the
            // component instead of reading it from the stream.
            return (StudyDataManager) parcel.readSerializable();
        }

        public StudyDataManager[] createArray(int i) {

            return new StudyDataManager[i];
        }
    };

    @Override
    public int describeContents() {

        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The flags argument is ignored; the parcel content is always the serialized form of this
        // object.
        parcel.writeSerializable(this);
    }
}
