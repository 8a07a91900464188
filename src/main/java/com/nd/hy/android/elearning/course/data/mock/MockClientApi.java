/*
 * Answers ClientApi calls locally, for use when the configured platform is a mock one;
 * EleCourseDataModule.provideClientApi creates it with the application context. Fetch methods
 * ignore their ids, paging and flags. Each reads one fixed JSON path through the inherited
 * getMockData or getMockDataList helper and wraps the result in an Observable via buildResult.
 * Upload and access methods load nothing and emit one empty string, while hasUsableCoin emits
 * null.
 */
package com.nd.hy.android.elearning.course.data.mock;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseDoc;
import com.nd.hy.android.elearning.course.data.model.CourseDocTwoScreen;
import com.nd.hy.android.elearning.course.data.model.CourseExam;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseQuery;
import com.nd.hy.android.elearning.course.data.model.CourseQueryByIdItem;
import com.nd.hy.android.elearning.course.data.model.CourseUrl;
import com.nd.hy.android.elearning.course.data.model.CourseUser;
import com.nd.hy.android.elearning.course.data.model.CourseVR;
import com.nd.hy.android.elearning.course.data.model.CourseVideo;
import com.nd.hy.android.elearning.course.data.model.ProgressData;
import com.nd.hy.android.elearning.course.data.model.UsableCoinCertificateStatus;
import com.nd.hy.android.elearning.course.data.model.VideoExerciseInfo;
import com.nd.hy.android.elearning.course.data.model.VideoQuestion;
import com.nd.hy.android.elearning.course.data.model.VideoQuestionAnswer;
import com.nd.hy.android.elearning.course.data.model.VideoQuestionAnswerStatus;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class MockClientApi extends BaseMockData implements ClientApi {

    /**
     * Hands the context to BaseMockData; the fetch methods pass the inherited mContext to the
     * loaders.
     */
    public MockClientApi(Context context) {
        super(context);
    }

    /**
     * Returns the same list file whatever ids are passed; courseId is not read.
     */
    @Override
    public Observable<List<CourseQueryByIdItem>> queryCourseById(@Field("course_id") List<String> courseId) {
        return buildResult(getMockDataList(mContext, "mock/course_list_by_id.json",
                CourseQueryByIdItem.class));
    }

    /**
     * offset and limit are ignored, so every page request yields the same canned course query.
     */
    @Override
    public Observable<CourseQuery> queryCourse(@Field("offset") int start, @Field("limit") int limit) {
        return buildResult(getMockData(mContext, "mock/course_list_all.json", CourseQuery.class));
    }

    /**
     * The course id is unused, so every course shows the same info; getCourseCatalog below behaves
     * the same way.
     */
    @Override
    public Observable<CourseInfo> getCourseInfo(@Path("course_id") String id) {
        return buildResult(getMockData(mContext, "mock/course_info.json", CourseInfo.class));
    }

    @Override
    public Observable<CourseCatalog> getCourseCatalog(@Path("course_id") String id) {
        return buildResult(getMockData(mContext, "mock/course_catalog.json", CourseCatalog.class));
    }

    /**
     * needProgress has no effect; the video comes from one file for any course or video id, and
     * getCourseDoc works the same way.
     */
    @Override
    public Observable<CourseVideo> getCourseVideo(@Path("course_id") String courseId,
                                                  @Path("video_id") String id, @Query("need_progress") boolean needProgress) {
        return buildResult(getMockData(mContext, "mock/course_video.json", CourseVideo.class));
    }

    @Override
    public Observable<CourseDoc> getCourseDoc(@Path("course_id") String courseId,
                                              @Path("document_id") String id, @Query("need_progress") boolean needProgress) {
        return buildResult(getMockData(mContext, "mock/course_doc.json", CourseDoc.class));
    }

    /**
     * Progress is not stored anywhere: Observable.just emits one empty string and completes, so
     * upload callers get an immediate result.
     */
    @Override
    public Observable<String> uploadVideoProgress(@Path("course_id") String courseId,
                                                  @Path("video_id") String id, @Body ProgressData progressData) {
        return Observable.just("");
    }

    @Override
    public Observable<String> uploadDocProgress(@Path("course_id") String courseId,
                                                @Path("document_id") String id, @Body ProgressData progressData) {
        return Observable.just("");
    }

    @Override
    public Observable<String> uploadExerciseProgress(@Path("course_id") String courseId,
                                                     @Path("exercise_id") String id) {
        return Observable.just("");
    }

    /**
     * Both ids are ignored, as in getCourseVR below.
     */
    @Override
    public Observable<CourseDocTwoScreen> getCourseDocTwoScreen(@Path("course_id") String courseId, @Path("resource_id") String id) {
        return buildResult(getMockData(mContext, "mock/course_doc_two_screen.json", CourseDocTwoScreen.class));
    }

    @Override
    public Observable<CourseVR> getCourseVR(@Path("course_id") String courseId, @Path("vr_id") String id) {
        return buildResult(getMockData(mContext, "mock/course_vr.json", CourseVR.class));
    }

    /**
     * Access is only acknowledged with an empty string; nothing records that the course was
     * opened.
     */
    @Override
    public Observable<String> accessCourse(@Path("course_id") String courseId) {
        return Observable.just("");
    }

    /**
     * Paging arguments are ignored here and in getCourseUser; each reads one fixed file.
     */
    @Override
    public Observable<CourseExam> getCourseExam(@Path("course_id") String courseId, @Query("offset") int offset,
                                                @Query("limit") int limit) {
        return buildResult(getMockData(mContext, "mock/course_exam.json", CourseExam.class));
    }

    @Override
    public Observable<CourseUser> getCourseUser(@Path("course_id") String courseId, @Query("offset") int offset,
                                                @Query("limit") int limit) {
        return buildResult(getMockData(mContext, "mock/course_user.json", CourseUser.class));
    }

    /**
     * The exercise info is fixed, whatever course or video is asked for.
     */
    @Override
    public Observable<VideoExerciseInfo> getVideoExercise(@Path("course_id") String courseId,
                                                          @Path("video_id") String videoId) {
        return buildResult(getMockData(mContext, "mock/course_video_exercise_info.json", VideoExerciseInfo.class));
    }

    /**
     * The submitted answers are not examined; the statuses come from the fixed file, not from the
     * answers.
     */
    @Override
    public Observable<List<VideoQuestionAnswerStatus>> uploadVideoQuestionAnswer(@Path("course_id") String courseId, @Path("video_id") String videoId, @Path("word_id") String wordId, @Body List<VideoQuestionAnswer> questionAnswerList) {
        return buildResult(getMockDataList(mContext, "mock/course_question_answer.json", VideoQuestionAnswerStatus.class));
    }

    /**
     * wordId is ignored along with the other ids, so every word gets the same question list.
     */
    @Override
    public Observable<List<VideoQuestion>> getVideoQuestion(@Path("course_id") String courseId, @Path("video_id") String videoId, @Path("word_id") String wordId) {
        return buildResult(getMockDataList(mContext, "mock/course_video_questions.json", VideoQuestion.class));
    }

    /**
     * Returns one fixed URL resource for any course or url id.
     */
    @Override
    public Observable<CourseUrl> getCourseUrl(@Path("course_id") String courseId, @Path("url_id") String urlId) {
        return buildResult(getMockData(mContext, "mock/course_url.json", CourseUrl.class));
    }

    /**
     * Like the other uploads, this emits an empty string without using its ids.
     */
    @Override
    public Observable<String> uploadUrlProgress(@Path("course_id") String courseId,
                                                     @Path("url_id") String urlId) {
        return Observable.just("");
    }

    @Override
    public Observable<UsableCoinCertificateStatus> hasUsableCoin(@Path("course_id") String courseId, @Path("chapter_id") String chapterId) {
        // Emits a single null item, so subscribers must handle a null status rather than expect an
        // object.
        return Observable.just(null);
    }
}
