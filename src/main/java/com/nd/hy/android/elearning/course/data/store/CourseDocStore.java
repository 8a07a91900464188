/*
 * Fetches the document data for one video of a course from the server, with a flag for whether
 * progress is wanted. query(), bind() and network() all return the same ClientApi call. Each
 * emitted document is handed to saveToDisk through doOnNext before subscribers receive it.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseDoc;

import rx.Observable;
import rx.functions.Action1;

public class CourseDocStore extends BaseCourseStore<CourseDoc> {

    private String mCourseId;

    private String mVideoId;

    private boolean mNeedProgress;

    private CourseDocStore(String courseId, String videoId, boolean needProgress) {
        mCourseId = courseId;
        mVideoId = videoId;
        mNeedProgress = needProgress;
    }

    /**
     * Builds a new store on each call, holding the three request arguments unchanged for
     * network().
     */
    public static CourseDocStore get(String courseId, String videoId, boolean needProgress) {
        return new CourseDocStore(courseId, videoId, needProgress);
    }

    @Override
    public Observable<CourseDoc> query() {
        return network();
    }

    @Override
    public Observable<CourseDoc> bind() {
        return network();
    }

    @Override
    public Observable<CourseDoc> network() {
        return getClientApi().getCourseDoc(mCourseId, mVideoId, mNeedProgress)
                              .doOnNext(new Action1<CourseDoc>() {

                                  @Override
                                  public void call(CourseDoc courseInfo) {
                                      // Unlike the catalog store, this does not filter out null,
                                      // so saveToDisk receives exactly what the server call emits.
                                      saveCourseDoc(courseInfo);
                                  }

                                  /**
                                   * 保存 courseDoc
                                   */
                                  public void saveCourseDoc(CourseDoc courseDoc) {
                                      saveToDisk(courseDoc);
                                  }
                              });
    }

    @Override
    public void saveToDisk(CourseDoc data) {

    }
}
