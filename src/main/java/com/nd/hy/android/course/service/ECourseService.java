/*
 * Adapts the course data stores to the StudyClientApi contract. Each get method asks a store for
 * one item, calls network() on it, and maps the stored model to the matching platform model
 * through MapPlatformUtil. The two bind methods instead call bind() on a store created lazily
 * through Observable.defer, so the store lookup runs once per subscription. Every mapper turns a
 * null model into a null result instead of calling MapPlatformUtil. The class is Parcelable by
 * writing itself into the parcel as a Serializable.
 */
package com.nd.hy.android.course.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.nd.hy.android.course.utils.MapPlatformUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseDoc;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseUrl;
import com.nd.hy.android.elearning.course.data.model.CourseVR;
import com.nd.hy.android.elearning.course.data.model.CourseVideo;
import com.nd.hy.android.elearning.course.data.store.CourseCatalogStore;
import com.nd.hy.android.elearning.course.data.store.CourseDocStore;
import com.nd.hy.android.elearning.course.data.store.CourseInfoStore;
import com.nd.hy.android.elearning.course.data.store.CourseUrlStore;
import com.nd.hy.android.elearning.course.data.store.CourseVRStore;
import com.nd.hy.android.elearning.course.data.store.CourseVideoStore;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.UrlResource;
import com.nd.hy.android.platform.course.core.model.resource.VRResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.service.StudyClientApi;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 研发测课程核心库实现
 */
public class ECourseService implements StudyClientApi {

    /**
     * The user id is read from UCManagerUtil when this method is called, not when the returned
     * Observable is subscribed, so a stream built earlier keeps the id read at that moment.
     */
    @Override
    public Observable<PlatformCourseInfo> getCourseInfo(final String courseId) {
        return CourseInfoStore.get(courseId, UCManagerUtil.getUserId())
                .network()
                .map(new Func1<CourseInfo, PlatformCourseInfo>() {
                    @Override
                    public PlatformCourseInfo call(CourseInfo courseInfo) {
                        return converter(courseInfo);
                    }

                    // A null model maps to null, so a missing record passes downstream as a null
                    // item instead of reaching MapPlatformUtil.
                    public PlatformCourseInfo converter(CourseInfo courseInfo) {
                        return (courseInfo != null) ? MapPlatformUtil.mapPlatformCourseInfo(courseInfo, courseId) : null;
                    }
                });
    }

    @Override
    public Observable<PlatformCatalog> getRootCatalog(final String courseId) {
        return CourseCatalogStore.get(courseId)
                .network()
                .map(new Func1<CourseCatalog, PlatformCatalog>() {
                    @Override
                    public PlatformCatalog call(CourseCatalog courseCatalog) {
                        return converter(courseCatalog);
                    }

                    public PlatformCatalog converter(CourseCatalog courseCatalog) {
                        return (courseCatalog != null) ? MapPlatformUtil.mapPlatformCatalog(courseCatalog) : null;
                    }
                });
    }

    /**
     * needProgress only goes to the store; the mapper also gets courseId and videoId from this
     * call.
     */
    @Override
    public Observable<VideoResource> getVideo(final String courseId, final String videoId, boolean needProgress) {
        return CourseVideoStore.get(courseId, videoId, needProgress)
                .network()
                .map(new Func1<CourseVideo, VideoResource>() {
                    @Override
                    public VideoResource call(CourseVideo courseVideo) {
                        return converter(courseVideo);
                    }

                    public VideoResource converter(CourseVideo courseVideo) {
                        return (courseVideo != null) ? MapPlatformUtil.mapVideoResource(courseVideo, courseId, videoId) : null;
                    }
                });
    }

    /**
     * Unlike getVideo, the mapper here gets documentId but not courseId.
     */
    @Override
    public Observable<DocumentResource> getDocument(final String courseId, final String documentId, boolean needProgress) {
        return CourseDocStore.get(courseId, documentId, needProgress)
                .network()
                .map(new Func1<CourseDoc, DocumentResource>() {
                    @Override
                    public DocumentResource call(CourseDoc courseDoc) {
                        return converter(courseDoc);
                    }

                    public DocumentResource converter(CourseDoc courseDoc) {
                        return (courseDoc != null) ? MapPlatformUtil.mapDocumentResource(courseDoc, documentId) : null;
                    }

                });
    }

    /**
     * getUrl and getVR map from the stored model alone; their ids are used only for the store
     * lookup.
     */
    @Override
    public Observable<UrlResource> getUrl(final String courseId, final String urlId) {
        return CourseUrlStore.get(courseId, urlId)
                .network()
                .map(new Func1<CourseUrl, UrlResource>() {
                    @Override
                    public UrlResource call(CourseUrl courseUrl) {
                        return converter(courseUrl);
                    }

                    public UrlResource converter(CourseUrl courseUrl) {
                        return (courseUrl != null) ? MapPlatformUtil.mapUrlResource(courseUrl) : null;
                    }
                });
    }

    @Override
    public Observable<VRResource> getVR(final String courseId, final String vrId) {
        return CourseVRStore.get(courseId, vrId)
                .network()
                .map(new Func1<CourseVR, VRResource>() {
                    @Override
                    public VRResource call(CourseVR courseVR) {
                        return converter(courseVR);
                    }

                    public VRResource converter(CourseVR courseVR) {
                        return (courseVR != null) ? MapPlatformUtil.mapVRResource(courseVR) : null;
                    }
                });

    }


    /**
     * defer postpones both CourseInfoStore.get and the UCManagerUtil.getUserId() read until
     * subscription, so each subscriber gets its own bind() stream built with the id current at
     * that moment.
     */
    @Override
    public Observable<PlatformCourseInfo> bindCourseInfo(final String courseId) {
        return Observable.defer(new Func0<Observable<CourseInfo>>() {
            @Override
            public Observable<CourseInfo> call() {
                return getBindObservable();
            }

            public Observable<CourseInfo> getBindObservable() {
                return CourseInfoStore.get(courseId, UCManagerUtil.getUserId()).bind();
            }
        }).map(new Func1<CourseInfo, PlatformCourseInfo>() {
            @Override
            public PlatformCourseInfo call(CourseInfo courseInfo) {
                return converter(courseInfo);
            }

            // Logs each emission under the tag "bind" before mapping, null ones included.
            public PlatformCourseInfo converter(CourseInfo courseInfo) {
                Log.d("bind", "bindCourseInfo --> " + courseInfo);
                return (courseInfo != null) ? MapPlatformUtil.mapPlatformCourseInfo(courseInfo, courseId) : null;
            }
        });
    }

    /**
     * Same deferred pattern as bindCourseInfo, but the store is keyed on courseId only.
     */
    @Override
    public Observable<PlatformCatalog> bindRootCatalog(final String courseId) {
        return Observable.defer(new Func0<Observable<CourseCatalog>>() {
            @Override
            public Observable<CourseCatalog> call() {
                return getBindObservable();
            }

            public Observable<CourseCatalog> getBindObservable() {
                return CourseCatalogStore.get(courseId).bind();
            }
        }).map(new Func1<CourseCatalog, PlatformCatalog>() {
            @Override
            public PlatformCatalog call(CourseCatalog courseCatalog) {
                return converter(courseCatalog);
            }

            public PlatformCatalog converter(CourseCatalog courseCatalog) {
                Log.d("bind", "bindRootCatalog --> " + (courseCatalog));
                return (courseCatalog != null) ? MapPlatformUtil.mapPlatformCatalog(courseCatalog) : null;
            }
        });
    }

    /**
     * Returns 0 because the parcel holds only serialized bytes and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeSerializable needs the runtime object to be Serializable; createFromParcel reads it
     * back as a new deserialized instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Must mirror writeToParcel: the object read by readSerializable is cast back to
     * ECourseService.
     */
    public static final Parcelable.Creator<ECourseService> CREATOR = new Parcelable.Creator<ECourseService>() {
        public ECourseService createFromParcel(Parcel source) {
            return (ECourseService) source.readSerializable();
        }

        public ECourseService[] newArray(int size) {
            return new ECourseService[size];
        }
    };

}
