/*
 * Declares the endpoints of the older e-learning service as retrofit 1 methods for an adapter to
 * turn into a client, as ClientApiGenerator.buildApi does for any such interface. Retrofit fills
 * each {name} in a path from the parameter marked @Path with that name, whatever its position, and
 * appends @Query parameters to the URL in parameter order, skipping nulls. Every method returns an
 * rx Observable, so a request is sent each time the Observable is subscribed to. The reply is
 * decoded by the adapter's converter into the declared type. Most paths start from a project_id,
 * then narrow by target, train, course or quiz id.
 */
package com.nd.hy.android.elearning.data.client;

import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseStatusEntry;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import rx.Observable;

/**
 * The older e-learning service (areas, float icon, channel targets, questions and answers, exams,
 * exercises, enrolment forms, study progress), at the platform's old base address. The paths are
 * named after the calls, as the service keeps them per project.
 */
public interface OldClientApi {
    String PROJECT_ID = "project_id";
    String TARGET_ID = "target_id";
    String QUIZ_ID = "quiz_id";

    /**
     * The area calls carry no project id, so their paths are the same for every project.
     */
    @GET("/v1/areas")
    Observable<AreaInfoResult> getAreaInfo();

    @GET("/v1/areas/version")
    Observable<AreaInfoVersionResult> getAreaInfoVersion();

    /**
     * type is an int and is always sent; userCheck("p", 1) requests /v1/p/users/check?type=1.
     */
    @GET("/v1/{project_id}/users/check")
    Observable<String> userCheck(@Path(PROJECT_ID) String projectId, @Query("type") int type);

    @GET("/v1/{project_id}/float_icon")
    Observable<EleFloatIconInfo> getFloatIconInfo(@Path(PROJECT_ID) String projectId);

    /**
     * The channel string fills a path segment of its own, so it is URL-encoded there by retrofit.
     */
    @GET("/v1/{project_id}/channels/{channel}/target")
    Observable<TargetIdItem> getChannelTargetId(@Path(PROJECT_ID) String projectId, @Path("channel") String channel);

    /**
     * The query follows parameter order: fetchQAList("p","t",0,1,20,"x") requests
     * /v1/p/targets/t/quizzes?quiz_type=0&page=1&size=20&target_type=x.
     */
    @GET("/v1/{project_id}/targets/{target_id}/quizzes")
    Observable<EleQAListFromCloud> fetchQAList(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String targetId,
                                               @Query("quiz_type") int quizType, @Query("page") int pageIndex,
                                               @Query("size") int pageSize, @Query("target_type") String targetType);

    /**
     * Here the course id is an int path segment. The catalog, progress and exercise calls take it
     * as a String.
     */
    @GET("/v1/{project_id}/targets/{target_id}/courses/{course_id}/quizzes")
    Observable<EleQAListFromCloud> fetchCourseQAList(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String targetId,
                                                     @Path("course_id") int courseId, @Query("quiz_type") int quizType,
                                                     @Query("page") int pageIndex, @Query("size") int pageSize,
                                                     @Query("target_type") String targetType);

    @POST("/v1/{project_id}/targets/{target_id}/quizzes")
    Observable<EleQAPostQuestionFeedback> postQuestion(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String targetId,
                                                       @Query("course_id") String courseId, @Query("catalog_id") int catalogId,
                                                       @Query("content") String content, @Query("target_type") String targetType);

    /**
     * quiz_id is an int, so 12 yields /v1/p/quizzes/12/replies.
     */
    @GET("/v1/{project_id}/quizzes/{quiz_id}/replies")
    Observable<EleQAReplyCollection> fetchReplyCollection(@Path(PROJECT_ID) String projectId, @Path(QUIZ_ID) int quizId,
                                                          @Query("page") int pageIndex, @Query("size") int pageSize);

    /**
     * The literal segment mine follows quizzes. course_id is a query parameter here rather than a
     * path segment as in fetchCourseQAList.
     */
    @GET("/v1/{project_id}/targets/{target_id}/quizzes/mine")
    Observable<EleQAListFromCloud> fetchMyQAList(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String targetId,
                                                 @Query("course_id") int courseId, @Query("page") int pageIndex,
                                                 @Query("size") int pageSize, @Query("target_type") String targetType);

    /**
     * The reply text goes in the content query parameter, as in postQuestion.
     */
    @POST("/v1/{project_id}/quizzes/{quiz_id}/replies")
    Observable<EleQAPostReplyFeedback> postReply(@Path(PROJECT_ID) String projectId, @Path(QUIZ_ID) int quizId,
                                                 @Query("content") String content);

    /** Revises a question, or a reply when isReply is set. */
    @PUT("/v1/{project_id}/quizzes/{quiz_id}")
    Observable<EleQACommitFeedback> reviseQuestion(@Path(PROJECT_ID) String projectId, @Path(QUIZ_ID) int quizId,
                                                   @Query("content") String content, @Query("is_reply") boolean isReply);

    /**
     * Both delete calls send is_reply, but this one deletes under /quizzes/ while deleteReply uses
     * /replies/.
     */
    @DELETE("/v1/{project_id}/quizzes/{quiz_id}")
    Observable<EleQACommitFeedback> deleteQuestion(@Path(PROJECT_ID) String projectId, @Path(QUIZ_ID) int quizId,
                                                   @Query("is_reply") boolean isReply);

    /**
     * QUIZ_ID names the placeholder, but the value fills the segment after /replies/.
     */
    @DELETE("/v1/{project_id}/replies/{quiz_id}")
    Observable<EleQACommitFeedback> deleteReply(@Path(PROJECT_ID) String projectId, @Path(QUIZ_ID) int quizId,
                                                @Query("is_reply") boolean isReply);

    /**
     * Path values are bound by name, so examId fills {exam_id} despite being the last parameter:
     * startExam("a","t",5,6,7) posts to /v1/a/targets/t/exams/7/start?target_exam_id=5&unit_id=6.
     * This call uses app_id, not PROJECT_ID.
     */
    @POST("/v1/{app_id}/targets/{target_id}/exams/{exam_id}/start")
    Observable<EleExamPrePaperInfo> startExam(@Path("app_id") String appId, @Path(TARGET_ID) String targetId,
                                              @Query("target_exam_id") int targetExamId, @Query("unit_id") int unitId,
                                              @Path("exam_id") int examId);

    /**
     * Needs no project id; the single server-time endpoint of this interface.
     */
    @GET("/v1/server_time")
    Observable<EleServerTime> getServerTime();

    /**
     * The last, best and paper calls share the path prefix
     * /trains/{train_id}/courses/{course_id}/exercises/{exercise_id} and differ only in the final
     * segment.
     */
    @GET("/v1/{project_id}/trains/{train_id}/courses/{course_id}/exercises/{exercise_id}/last_result")
    Observable<EleExerciseResult> getUserLastExerciseResult(@Path(PROJECT_ID) String projectId, @Path("train_id") String trainingId,
                                                            @Path("course_id") String courseId, @Path("exercise_id") String eleExerciseId,
                                                            @Query("type") int exerciseType);

    @GET("/v1/{project_id}/trains/{train_id}/courses/{course_id}/exercises/{exercise_id}/best_result")
    Observable<EleExerciseBestResult> getUserBestExerciseResult(@Path(PROJECT_ID) String projectId, @Path("train_id") String trainingId,
                                                            @Path("course_id") String courseId, @Path("exercise_id") String eleExerciseId,
                                                            @Query("type") int exerciseType);

    /**
     * new_random is a boxed Boolean: null leaves it out, while true adds new_random=true.
     */
    @GET("/v1/{project_id}/trains/{train_id}/courses/{course_id}/exercises/{exercise_id}/paper")
    Observable<EleExercisePaper> getExercisePaper(@Path(PROJECT_ID) String projectId, @Path("train_id") String trainingId,
                                                  @Path("course_id") String courseId, @Path("exercise_id") String eleExerciseId,
                                                  @Query("type") int exerciseType, @Query("new_random") Boolean isNewRandom);

    /**
     * Retrofit repeats the parameter once per element, so [3, 8] gives
     * ?question_ids=3&question_ids=8. An empty list adds no parameter.
     */
    @GET("/v1/{project_id}/trains/{train_id}/exercises/{exercise_id}/questions")
    Observable<List<EleExerciseQuestion>> getExerciseQuestions(@Path(PROJECT_ID) String projectId, @Path("train_id") String trainingId,
                                                               @Path("exercise_id") String eleExerciseId,
                                                               @Query("question_ids") List<Integer> questionIds);

    /**
     * TypedByteArray is a retrofit TypedOutput, so its bytes and mime type are sent as they are,
     * without the converter. offline_mark rides in the query string of the same POST.
     */
    @POST("/v1/{project_id}/trains/{train_id}/exercises/{exercise_id}/papers/{serial_id}/answers")
    Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveExerciseAnswers(
            @Path(PROJECT_ID) String projectId, @Path("train_id") String trainingId,
            @Path("exercise_id") String eleExerciseId, @Path("serial_id") String serialId,
            @Body TypedByteArray answers, @Query("offline_mark") boolean isOfflineMark);

    /**
     * The serial id in the path ties this PUT to the same paper as saveExerciseAnswers. A null
     * taskId drops task_id.
     */
    @PUT("/v1/{project_id}/trains/{train_id}/exercises/{exercise_id}/papers/{serial_id}/finish")
    Observable<EleExerciseStatusEntry> finishExercise(@Path(PROJECT_ID) String projectId, @Path("train_id") String trainingId,
                                                      @Path("exercise_id") String eleExerciseId, @Path("serial_id") String serialId,
                                                      @Query("task_id") String taskId);

    /**
     * The four int query parameters are always sent, since none is boxed.
     */
    @GET("/v1/{project_id}/targets/{target_id}/courses/{course_id}/catalogs")
    Observable<List<Catalog>> getCatalogAll(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String targetId,
                                            @Path("course_id") String courseId, @Query("video_type") int videoType,
                                            @Query("video_quality") int videoQuality, @Query("document_type") int documentType,
                                            @Query("depth") int depth);

    /**
     * seconds is a boxed Integer, so null omits it and 30 adds seconds=30.
     */
    @POST("/v1/{project_id}/targets/{target_id}/courses/{course_id}/documents/{document_id}/progress")
    Observable<ProgressResult> postDocProgress(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String targetId,
                                               @Path("course_id") String courseId, @Path("document_id") String documentId,
                                               @Query("task_id") String taskId, @Query("seconds") Integer seconds);

    /**
     * The path carries only the project id. Everything else comes in the body, and the reply is a
     * list of ProgressResult.
     */
    @POST("/v1/{project_id}/videos/progress")
    Observable<List<ProgressResult>> postMultiVideoProgress(@Path(PROJECT_ID) String projectId, @Body TypedInput urls);

    /**
     * This is a per-video path, with vs, task_id and target_type as query parameters.
     */
    @POST("/v1/{project_id}/targets/{target_id}/courses/{course_id}/videos/{video_id}/progress")
    Observable<ProgressResultV2> uploadStudyProgress(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String targetId,
                                                     @Path("course_id") String courseId, @Path("video_id") String videoId,
                                                     @Query("vs") String vs, @Query("task_id") String taskId,
                                                     @Query("target_type") String targetType);

    /**
     * The train_id segment is filled from activityId. The device details and ip go in the query
     * string.
     */
    @POST("/v1/{project_id}/trains/{train_id}/login_logs")
    Observable<ProgressResult> addUserLoginLog(@Path(PROJECT_ID) String projectId, @Path("train_id") String activityId,
                                               @Query("device_type") String deviceType, @Query("device_info") String deviceInfo,
                                               @Query("ip") String ip);

    /**
     * train_id is filled from the int classroom, so 42 gives /v1/p/trains/42/enroll/fields.
     */
    @GET("/v1/{project_id}/trains/{train_id}/enroll/fields")
    Observable<RegFieldsResult> getRegFields(@Path(PROJECT_ID) String projectId, @Path("train_id") int classroom);

    @GET("/v1/{project_id}/departments/tree")
    Observable<List<DeptType>> getDepartmentTypeTree(@Path(PROJECT_ID) String projectId);

    /**
     * GET and the POST below share the path /enroll/user_info; this one reads the user's last
     * entry.
     */
    @GET("/v1/{project_id}/trains/{train_id}/enroll/user_info")
    Observable<LastEnrollInfoResult> getUserFieldsInfo(@Path(PROJECT_ID) String projectId, @Path("train_id") int classroom);

    /**
     * EnrollSavemodel is not a TypedOutput, so the adapter's converter serialises it into the
     * body.
     */
    @POST("/v1/{project_id}/trains/{train_id}/enroll/user_info")
    Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(@Path(PROJECT_ID) String projectId, @Path("train_id") int classroom,
                                                            @Body EnrollSavemodel enrollSavemodel);

    /**
     * Uses app_id in place of PROJECT_ID, like startExam.
     */
    @GET("/v1/{app_id}/targets/{target_id}/exams")
    Observable<List<EleExamInfo>> getExamInfoList(@Path("app_id") String appId, @Path(TARGET_ID) String targetId);

    /**
     * target_id is filled from activityId, and exam_id from examAuditionId. item_id goes in the
     * query.
     */
    @GET("/v1/{project_id}/targets/{target_id}/courses/{course_id}/offline_exams/{exam_id}")
    Observable<EleOfflineExamInfo> getOfflineExamInfo(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String activityId,
                                                      @Path("course_id") int courseId, @Path("exam_id") int examAuditionId,
                                                      @Query("item_id") int itemId);

    /**
     * Same parameters and mapping as getOfflineExamInfo; only the online_exams segment differs.
     */
    @GET("/v1/{project_id}/targets/{target_id}/courses/{course_id}/online_exams/{exam_id}")
    Observable<EleOnlineExamInfo> getOnlineExamInfo(@Path(PROJECT_ID) String projectId, @Path(TARGET_ID) String activityId,
                                                    @Path("course_id") int courseId, @Path("exam_id") int examAuditionId,
                                                    @Query("item_id") int itemId);

    /**
     * A PUT with only path values: autoEnroll("a", 7) requests /v1/a/trains/7/enroll.
     */
    @PUT("/v1/{app_id}/trains/{train_id}/enroll")
    Observable<String> autoEnroll(@Path("app_id") String appId, @Path("train_id") int trainingId);
}
