/*
 * Declares the course service's REST endpoints as a Retrofit interface, and each method returns an
 * RxJava Observable that performs the call when subscribed. The string constants are parameter
 * names: each @Path value must match a {placeholder} in its route, and each @Query value becomes
 * the query key. Read methods return model objects parsed from JSON. The progress and access POSTs
 * declare String results, which JsonConverter in this module returns as raw body text. Paged
 * lookups take offset and limit together.
 */
package com.nd.hy.android.elearning.course.data.client;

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
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ClientApi {
    /**
     * 课程ID列表
     */
    String COURSE_IDS = "course_ids";
    /**
     * 课程ID
     */
    String COURSE_ID = "course_id";

    /**
     * 课件ID
     */
    String RESOURCE_ID = "resource_id";

    /**
     * 课件ID
     */
    String URL_ID = "url_id";

    /**
     * 文档ID
     */
    String DOC_ID = "document_id";

    /**
     * video ID
     */
    String VIDEO_ID = "video_id";

    /**
     * chapter ID
     */
    String CHAPTER_ID = "chapter_id";

    /**
     * limit
     */
    String LIMIT = "limit";

    /**
     * Offset
     */
    String OFFSET = "offset";

    /**
     * ExerciseID
     */
    String EXERCISE_ID = "exercise_id";

    /**
     * Word ID
     */
    String WORD_ID = "word_id";

    /**
     * Path name for a VR item in getCourseVR, and it must match the {vr_id} placeholder in that
     * route.
     */
    String VR_ID = "vr_id";

    /**
     * need_progress
     */
    String NEED_PROGRESS = "need_progress";


    /**
     * 查询课程（课程搜索）
     *
     * @param  offset 偏移量
     * @param limit 条数
     * @return 查询课程数据返回
     */
    @GET("/v1/courses/search")
    Observable<CourseQuery> queryCourse(@Query(OFFSET) int offset,
        @Query(LIMIT) int limit);

    /**
     * 根据课程ID查询课程
     *
     * @param courseIds 课程ids
     * @return 课程列表数据返回
     */
    @GET("/v1/courses")
    Observable<List<CourseQueryByIdItem>> queryCourseById(@Query(COURSE_IDS) List<String> courseIds);

    /**
     * 根据课程ID获取课程基本信息
     *
     * @param courseId 课程id
     * @return 根据课程ID获取课程基本信息数据返回
     */
    @GET("/v1/courses/{course_id}")
    Observable<CourseInfo> getCourseInfo(@Path(ClientApi.COURSE_ID) String courseId);

    /**
     * Searches the users of one course, paged by offset and limit in the same way as queryCourse.
     */
    @GET("/v1/courses/{course_id}/users/search")
    Observable<CourseUser> getCourseUser(@Path(ClientApi.COURSE_ID) String courseId,
        @Query(OFFSET) int offset,
        @Query(LIMIT) int limit);

    /**
     * Fetches the catalog of one course, and only the course id goes in the route.
     */
    @GET("/v1/courses/{course_id}/catalog")
    Observable<CourseCatalog> getCourseCatalog(@Path(ClientApi.COURSE_ID) String courseId);

    /**
     * Fetches one document of a course, and needProgress is sent as need_progress=true or
     * need_progress=false on the query string.
     */
    @GET("/v1/courses/{course_id}/documents/{document_id}")
    Observable<CourseDoc> getCourseDoc(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.DOC_ID) String documentId, @Query(NEED_PROGRESS) boolean needProgress);

    /**
     * Posts document progress as the JSON body, and the String result is the unparsed response
     * text, so callers get no model object back.
     */
    @POST("/v1/courses/{course_id}/documents/{document_id}/progress")
    Observable<String> uploadDocProgress(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.DOC_ID) String documentId, @Body ProgressData progressData);

    /**
     * 获取课程video
     */
    @GET("/v1/courses/{course_id}/videos/{video_id}")
    Observable<CourseVideo> getCourseVideo(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.VIDEO_ID) String videoId, @Query(NEED_PROGRESS) boolean needProgress);

    /**
     * Posts to the course's access route with no body and hands back the response as raw text.
     */
    @POST("/v1/courses/{course_id}/access")
    Observable<String> accessCourse(@Path(ClientApi.COURSE_ID) String courseId);

    /**
     * 上传video播放记录 POST
     */
    @POST("/v1/courses/{course_id}/videos/{video_id}/progress")
    Observable<String> uploadVideoProgress(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.VIDEO_ID) String videoId, @Body ProgressData progressData);

    /**
     * 获取课程video exercise
     */
    @GET("/v1/courses/{course_id}/videos/{video_id}/video_exercise")
    Observable<VideoExerciseInfo> getVideoExercise(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.VIDEO_ID) String videoId);

    /**
     * 获取课程video question
     */
    @GET("/v1/courses/{course_id}/videos/{video_id}/words/{word_id}/questions")
    Observable<List<VideoQuestion>> getVideoQuestion(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.VIDEO_ID) String videoId,
        @Path(ClientApi.WORD_ID) String wordId);

    /**
     * Posts the answers for one word of a video as a JSON array body and parses the reply into one
     * status object per returned element.
     */
    @POST("/v1/courses/{course_id}/videos/{video_id}/words/{word_id}/question_answer")
    Observable<List<VideoQuestionAnswerStatus>> uploadVideoQuestionAnswer(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.VIDEO_ID) String videoId,
        @Path(ClientApi.WORD_ID) String wordId, @Body List<VideoQuestionAnswer> videoQuestionAnswerList);

    /**
     * 获取课程video双屏文档
     */
    @GET("/v1/courses/{course_id}/videos/{video_id}/two_screen")
    Observable<CourseDocTwoScreen> getCourseDocTwoScreen(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.VIDEO_ID) String videoId);

    /**
    * Url
    */
    @GET("/v1/courses/{course_id}/urls/{url_id}")
    Observable<CourseUrl> getCourseUrl(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.URL_ID) String urlId);

    /**
     * Url
     */
    @POST("/v1/courses/{course_id}/urls/{url_id}/progress")
    Observable<String> uploadUrlProgress(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.URL_ID) String urlId);

    /**
     * Exercise
     */
    @POST("/v1/courses/{course_id}/exercises/{exercise_id}/progress")
    Observable<String> uploadExerciseProgress(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.EXERCISE_ID) String exerciseId);



    /**
     * Lists a course's exams in pages, using the shared offset and limit query keys.
     */
    @GET("/v1/courses/{course_id}/exams")
    Observable<CourseExam> getCourseExam(@Path(ClientApi.COURSE_ID) String courseId,
        @Query(OFFSET) int offset,
        @Query(LIMIT) int limit);

    /**
     * Fetches one VR item of a course, with both ids placed in the route.
     */
    @GET("/v1/courses/{course_id}/vrs/{vr_id}")
    Observable<CourseVR> getCourseVR(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.VR_ID) String vrId);

    /**
     * Asks about a usable coin for the given chapter of a course, and the reply is parsed into
     * UsableCoinCertificateStatus.
     */
    @GET("/v1/courses/{course_id}/chapters/{chapter_id}/has_usable_coin")
    Observable<UsableCoinCertificateStatus> hasUsableCoin(@Path(ClientApi.COURSE_ID) String courseId,
        @Path(ClientApi.CHAPTER_ID) String chapterId);

}
