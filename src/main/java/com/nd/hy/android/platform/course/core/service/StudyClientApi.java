/*
 * Contract for fetching course info, the root catalog, and video, document, URL and VR resources
 * as RxJava Observables, keyed by a courseware id or by a course id and resource id. It extends
 * Parcelable and Serializable so an implementation can be placed in an Android Bundle or Parcel.
 * StudyDataManager forwards each of its calls to an injected instance of this type.
 */
package com.nd.hy.android.platform.course.core.service;

import android.os.Parcelable;

import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.UrlResource;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;

import java.io.Serializable;

import rx.Observable;

public interface StudyClientApi extends Parcelable, Serializable {


    Observable<PlatformCourseInfo> bindCourseInfo(String coursewareId);

    Observable<PlatformCatalog> bindRootCatalog(String coursewareId);

    Observable<PlatformCourseInfo> getCourseInfo(String coursewareId);

    Observable<PlatformCatalog> getRootCatalog(String coursewareId);

    Observable<VideoResource> getVideo(String courseId, String resourceId, boolean isNewVideo);

    Observable<DocumentResource> getDocument(String courseId, String resourceId, boolean isNeedLongPaper);

    Observable<UrlResource> getUrl(String courseId, String resourceId);

    Observable<VRResource> getVR(String courseId, String resourceId);
}
