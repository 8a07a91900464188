/*
 * Uploads reading progress for one course document, taken from a held CourseDocProgress, and emits
 * the server's String reply. Both query and bind return that upload. The no-argument saveToDisk is
 * separate from the overridden one: it stores the progress model through its own save(), and
 * callers run it themselves.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.model.CourseDocProgress;

import rx.Observable;

public class UploadDocProgressStore extends BaseCourseStore<String> {

    private CourseDocProgress mCourseDocProgress;

    private UploadDocProgressStore(CourseDocProgress courseDocProgress) {
        this.mCourseDocProgress = courseDocProgress;
    }

    public static UploadDocProgressStore get(CourseDocProgress courseDocProgress) {
        return new UploadDocProgressStore(courseDocProgress);
    }

    @Override
    public Observable<String> query() {
        return network();
    }

    @Override
    public Observable<String> bind() {
        return network();
    }

    @Override
    public Observable<String> network() {
        // The three getters are read each time network() runs, so a null progress object fails
        // here with a NullPointerException.
        return getClientApi().uploadDocProgress(mCourseDocProgress.getCourseId(),
                mCourseDocProgress.getDocId(), mCourseDocProgress.getProgressData());
    }

    @Override
    public void saveToDisk(String data) {
    }

    public void saveToDisk() {
        mCourseDocProgress.save();
    }
}
