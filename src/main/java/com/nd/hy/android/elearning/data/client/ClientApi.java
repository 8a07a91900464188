/*
 * Declares the HTTP endpoints of the e-learning backend as a Retrofit 1 interface whose calls
 * return RxJava Observables, so each request runs when its Observable is subscribed and failures
 * arrive through onError. The constants at the top name the path placeholders and query keys that
 * the annotations refer to, which ties each {name} in a URL to its @Path argument. The methods
 * fall into families that reuse the same paging and sort arguments: search lists, detail lookups,
 * evaluations, enrolments and rankings. Nothing here keeps state, and the RestAdapter that
 * implements the interface supplies the endpoint that the relative paths are resolved against.
 */
package com.nd.hy.android.elearning.data.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedQuery;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ClientApi {
    String COURSE_ID = "course_id";
    String CLOUD_COURSE_ID = "cloud_course_id";
    String PROJECT_ID = "project_id";
    String TRAIN_ID = "train_id";
    String JOB_ID = "job_id";
    String EXAM_ID = "exam_id";
    /**
     * These plain keys are used only by the evaluation list endpoints. The search, exam result,
     * rank and learner endpoints page with the $-prefixed keys below.
     */
    String OFFSET = "offset";
    String LIMIT = "limit";

    /**
     * $-prefixed paging and sort keys. For example, offset 20 with limit 10 asks for the third
     * page of ten items.
     */
    String $OFFSET = "$offset";
    String $LIMIT = "$limit";
    String $ORDERBY = "$orderby";
    String TITLE = "title";
    String CIDS = "cids";
    String SINGLE_COURSES_ID = "single_courses_id";
    String UC_ORG_ID = "uc_org_id";
    String SINGLE_COURSE_ID = "single_course_id";
    String USER_ID = "user_id";
    String IMAGE_URL = "image_url";
    String RANK_TYPE = "rank_type";
    String DIFFICULTY = "difficulty";
    String JOB = "job";
    String CATALOG = "catalog";

    /**
     * Filtered course search. The fixed paging and sort arguments are sent alongside each map
     * entry, which becomes its own query parameter. This method targets courses/search, whereas
     * the WithoutCids, ByCids and ByTitle course variants target single_courses/search.
     */
    @GET("/v1/{project_id}/courses/search")
    Observable<CourseSearchList> getCourseSearchList(@Path(PROJECT_ID) String projectId,
                                                     @Query($OFFSET) Integer offset,
                                                     @Query($LIMIT) Integer limit,
                                                     @Query($ORDERBY) String orderby,
                                                     @QueryMap Map<String, String> map);

    /**
     * Cloud course search keeps the same argument layout as the course search, but every cloud
     * variant stays on cloudcourses/search.
     */
    @GET("/v1/{project_id}/cloudcourses/search")
    Observable<CloudCourseSearchList> getCloudCourseSearchList(@Path(PROJECT_ID) String projectId,
                                                               @Query($OFFSET) Integer offset,
                                                               @Query($LIMIT) Integer limit,
                                                               @Query($ORDERBY) String orderby,
                                                               @QueryMap Map<String, String> map);

    @GET("/v1/{project_id}/trains/search")
    Observable<TrainSearchList> getTrainSearchList(@Path(PROJECT_ID) String projectId,
                                                   @Query($OFFSET) Integer offset,
                                                   @Query($LIMIT) Integer limit,
                                                   @Query($ORDERBY) String orderby,
                                                   @QueryMap Map<String, String> map);

    /**
     * Job search with map filters. Jobs have only this method and the title overload, with no
     * WithoutCids or ByCids variant.
     */
    @GET("/v1/{project_id}/jobs/search")
    Observable<JobSearchList> getJobSearchList(@Path(PROJECT_ID) String projectId,
                                               @Query($OFFSET) Integer offset,
                                               @Query($LIMIT) Integer limit,
                                               @Query($ORDERBY) String orderby,
                                               @QueryMap Map<String, String> map);

    @GET("/v1/{project_id}/single_courses/search")
    Observable<CourseSearchList> getCourseSearchListWithoutCids(@Path(PROJECT_ID) String projectId,
                                                                @Query($OFFSET) Integer offset,
                                                                @Query($LIMIT) Integer limit,
                                                                @Query($ORDERBY) String orderby);

    @GET("/v1/{project_id}/cloudcourses/search")
    Observable<CloudCourseSearchList> getCloudCourseSearchListWithoutCids(@Path(PROJECT_ID) String projectId,
                                                                          @Query($OFFSET) Integer offset,
                                                                          @Query($LIMIT) Integer limit,
                                                                          @Query($ORDERBY) String orderby);

    @GET("/v1/{project_id}/trains/search")
    Observable<TrainSearchList> getTrainSearchListWithoutCids(@Path(PROJECT_ID) String projectId,
                                                              @Query($OFFSET) Integer offset,
                                                              @Query($LIMIT) Integer limit,
                                                              @Query($ORDERBY) String orderby);

    @GET("/v1/{project_id}/single_courses/search")
    Observable<CourseSearchList> getCourseSearchListByCids(@Path(PROJECT_ID) String projectId,
                                                           @Query($OFFSET) Integer offset,
                                                           @Query($LIMIT) Integer limit,
                                                           @Query($ORDERBY) String orderby,
                                                           @EncodedQuery(CIDS) String cids);

    @GET("/v1/{project_id}/cloudcourses/search")
    Observable<CloudCourseSearchList> getCloudCourseSearchListByCids(@Path(PROJECT_ID) String projectId,
                                                                     @Query($OFFSET) Integer offset,
                                                                     @Query($LIMIT) Integer limit,
                                                                     @Query($ORDERBY) String orderby,
                                                                     @EncodedQuery(CIDS) String cids);

    @GET("/v1/{project_id}/trains/search")
    Observable<TrainSearchList> getTrainSearchListByCids(@Path(PROJECT_ID) String projectId,
                                                         @Query($OFFSET) Integer offset,
                                                         @Query($LIMIT) Integer limit,
                                                         @Query($ORDERBY) String orderby,
                                                         @EncodedQuery(CIDS) String cids);

    /**
     * This overloads the map-based getJobSearchList by its last parameter type. A literal null in
     * that position is ambiguous and does not compile, so cast it to String or Map. The title is
     * sent unencoded, so the caller must escape it first, for example "java basics" becomes
     * "java%20basics".
     */
    @GET("/v1/{project_id}/jobs/search")
    Observable<JobSearchList> getJobSearchList(@Path(PROJECT_ID) String projectId,
                                               @Query($OFFSET) Integer offset,
                                               @Query($LIMIT) Integer limit,
                                               @Query($ORDERBY) String orderby,
                                               @Query(value = TITLE, encodeValue = false) String title);

    /**
     * Title search for each resource kind follows the same unencoded-title rule as the job
     * overload above.
     */
    @GET("/v1/{project_id}/single_courses/search")
    Observable<CourseSearchList> getCourseSearchListByTitle(@Path(PROJECT_ID) String projectId,
                                                            @Query($OFFSET) Integer offset,
                                                            @Query($LIMIT) Integer limit,
                                                            @Query($ORDERBY) String orderby,
                                                            @Query(value = TITLE, encodeValue = false) String title);

    @GET("/v1/{project_id}/trains/search")
    Observable<TrainSearchList> getTrainSearchListByTitle(@Path(PROJECT_ID) String projectId,
                                                          @Query($OFFSET) Integer offset,
                                                          @Query($LIMIT) Integer limit,
                                                          @Query($ORDERBY) String orderby,
                                                          @Query(value = TITLE, encodeValue = false) String title);

    @GET("/v1/{project_id}/cloudcourses/search")
    Observable<CloudCourseSearchList> getCloudCourseSearchListByTitle(@Path(PROJECT_ID) String projectId,
                                                                      @Query($OFFSET) Integer offset,
                                                                      @Query($LIMIT) Integer limit,
                                                                      @Query($ORDERBY) String orderby,
                                                                      @Query(value = TITLE, encodeValue = false) String title);

    /**
     * A single query across resource kinds that returns one combined result object. Paging and the
     * unencoded title rule work as in the per-kind title searches.
     */
    @GET("/v1/{project_id}/global/search")
    Observable<EleGlobalSearchVo> globalSearch(@Path(PROJECT_ID) String projectId,
                                               @Query($OFFSET) Integer offset,
                                               @Query($LIMIT) Integer limit,
                                               @Query($ORDERBY) String orderby,
                                               @Query(value = TITLE, encodeValue = false) String title);

    /**
     * Search-condition endpoints take only the project id; trains and cloud courses have their own
     * versions further down.
     */
    @GET("/v1/{project_id}/courses/searchcondition")
    Observable<CourseSearchCondition> getCourseSearchCondition(@Path(PROJECT_ID) String projectId);

    /**
     * Detail lookups put each id into its {...} placeholder. Retrofit 1 URL-encodes path values by
     * default, so an id containing "/" is escaped rather than adding a path segment.
     */
    @GET("/v1/{project_id}/cloudcourses/{cloud_course_id}")
    Observable<EleCloudCourseInfo> getCloudCourseInfo(@Path(PROJECT_ID) String projectId, @Path(CLOUD_COURSE_ID) String cloudCourseId);

    @GET("/v1/{project_id}/courses/{course_id}")
    Observable<ProjectCourseInfo> getProjectCourse(@Path(PROJECT_ID) String projectId, @Path(COURSE_ID) String courseId);

    @GET("/v1/{project_id}/trains/{train_id}")
    Observable<TrainInfo> getTrainInfoAndCourses(@Path(PROJECT_ID) String projectId, @Path(TRAIN_ID) String trainId);

    @GET("/v1/{project_id}/jobs/{job_id}")
    Observable<ProjectJobInfo> getProjectJob(@Path(PROJECT_ID) String projectId, @Path(JOB_ID) String id);

    /**
     * This uses the /v1/projects/ prefix, unlike most endpoints above, and takes primitive int
     * paging. Both offset and limit are therefore always sent, and 0 goes out as 0 rather than
     * being dropped the way a null Integer would be.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/user_result")
    Observable<EleExamCheckInfo> getExamCheckResult(@Path(PROJECT_ID) String projectId,
                                                    @Path(TRAIN_ID) String trainId,
                                                    @Path(EXAM_ID) String examId,
                                                    @Query($OFFSET) int offset,
                                                    @Query($LIMIT) int limit);

    /**
     * Overrides the Accept header for this request only, asking for the application/sdp+json media
     * type.
     */
    @GET("/v1/{project_id}/single_courses/{single_courses_id}")
    @Headers("Accept:application/sdp+json")
    Observable<ElePublicCourseInfo> getPublicCourseInfo(@Path(PROJECT_ID) String projectId, @Path(SINGLE_COURSES_ID) String singleCoursesId);

    @GET("/v1/{project_id}/jobs")
    Observable<ProjectJobs> getProjectJobs(@Path(PROJECT_ID) String projectId);

    /**
     * The only path under /v1/project/ in the singular, and one of two endpoints here that take no
     * project id; the org id alone selects the record.
     */
    @GET("/v1/project/uc_organizations/{uc_org_id}")
    Observable<UcOrganizations> getUcOrganizations(@Path(UC_ORG_ID) String ucOrgId);


    @GET("/v1/{project_id}/recommends")
    Observable<EleRecommends> getRecommends(@Path(PROJECT_ID) String projectId);

    @GET("/v1/{project_id}/tag_recommends")
    Observable<EleRecommendTag> getRecommendsTag(@Path(PROJECT_ID) String projectId);

    @GET("/v1/{project_id}/banners")
    Observable<EleRecommendsBanner> getRecommendsBanner(@Path(PROJECT_ID) String projectId);

    @GET("/v1/{project_id}/index")
    Observable<ProjectIndex> getProjectIndex(@Path(PROJECT_ID) String projectId);

    /**
     * A PUT with no request body; the two path ids are the only input.
     */
    @PUT("/v1/{project_id}/jobs/{job_id}/mine")
    Observable<ProjectJobMine> putProjectJobMine(@Path(PROJECT_ID) String projectId, @Path(JOB_ID) String id);

    @GET("/v1/{project_id}/types")
    Observable<ProjectStudyTypes> getProjectStudyTypes(@Path(PROJECT_ID) String projectId);

    /**
     * Pages with page_size instead of $limit; a null limit drops that parameter from the URL.
     */
    @GET("/v1/{project_id}/learning")
    Observable<EleStudyMineAll> getStudyMine(@Path(PROJECT_ID) String projectId, @Query("page_size") Integer limit);

    // last_train_id is sent twice, as the server call expects
    @GET("/v1/{project_id}/learning/search")
    Observable<EleStudyMine> getStudyMineSearch(@Path(PROJECT_ID) String projectId,
                                                @NonNull @Query("group") Integer group,
                                                @Query("page_size") Integer limit,
                                                @Nullable @Query("last_single_course_id") Integer lastSingleCourseId,
                                                @Nullable @Query("last_job_id") Integer lastJobId,
                                                @Nullable @Query("last_train_id") Integer lastTrainId,
                                                @Nullable @Query("last_train_id") Integer lastTrainIdExtra);

    @GET("/v1/{project_id}/trains/searchcondition")
    Observable<TrainSearchCondition> getTrainSearchCondition(@Path(PROJECT_ID) String projectId);

    /**
     * A form-encoded POST, despite its get prefix: image_url travels in the request body as a form
     * field rather than in the query string, and Retrofit encodes it.
     */
    @FormUrlEncoded
    @POST("/v1/im_material/images")
    Observable<EleImImageResource> getImImageResource(@Field(IMAGE_URL) String imageUrl);

    @GET("/v1/{project_id}/cloudcourses/searchcondition")
    Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(@Path(PROJECT_ID) String projectId);

    /**
     * This uses /v1/projects/{project_id}, while getProjectIndex uses /v1/{project_id}/index. Keep
     * each prefix exactly as written for its endpoint.
     */
    @GET("/v1/projects/{project_id}")
    Observable<EleProjectDomain> getProjectInfo(@Path(PROJECT_ID) String projectId);

    /**
     * The singular recommend path is separate from recommends near the top, and the two return
     * different types.
     */
    @GET("/v1/{project_id}/recommend")
    Observable<Recommend> getRecommend(@Path(PROJECT_ID) String projectId);

    /**
     * All four evaluation list fetchers share one response type for courses, jobs, trains and
     * single courses, and they page with the plain offset and limit keys. A null userId leaves
     * user_id out of the query, while a non-null value adds it.
     */
    @GET("/v1/{project_id}/courses/{course_id}/evaluations")
    Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(
            @Path(PROJECT_ID) String projectId,
            @Path(COURSE_ID) String courseId,
            @Query(OFFSET) Integer offset,
            @Query(LIMIT) Integer limit,
            @Nullable @Query(USER_ID) String userId
    );

    @GET("/v1/{project_id}/jobs/{job_id}/evaluations")
    Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(
            @Path(PROJECT_ID) String projectId,
            @Path(JOB_ID) String jobId,
            @Query(OFFSET) Integer offset,
            @Query(LIMIT) Integer limit,
            @Nullable @Query(USER_ID) String userId
    );

    @GET("/v1/{project_id}/trains/{train_id}/evaluations")
    Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(
            @Path(PROJECT_ID) String projectId,
            @Path(TRAIN_ID) String trainsId,
            @Query(OFFSET) Integer offset,
            @Query(LIMIT) Integer limit,
            @Nullable @Query(USER_ID) String userId
    );

    @GET("/v1/{project_id}/single_courses/{single_course_id}/evaluations")
    Observable<EleTrainingRatingListFromCloud> fetchPublicCourseRatingList(
            @Path(PROJECT_ID) String projectId,
            @Path(SINGLE_COURSE_ID) String singleCourseId,
            @Query(OFFSET) Integer offset,
            @Query(LIMIT) Integer limit,
            @Nullable @Query(USER_ID) String userId
    );

    /**
     * A DELETE on the train's enroll resource, with the response body read as a String.
     */
    @DELETE("/v1/{project_id}/trains/{train_id}/enroll")
    Observable<String> cancleTrainEnroll(
            @Path(PROJECT_ID) String projectId,
            @Path(TRAIN_ID) String trainsId
    );

    /**
     * The rating writers post the same record type as a body that the adapter's converter
     * serializes. Each one targets the evaluations path of its own kind, so the id passed must
     * belong to that kind.
     */
    @POST("/v1/{project_id}/trains/{train_id}/evaluations")
    Observable<String> addTrainingRating(
            @Path(PROJECT_ID) String projectId,
            @Path(TRAIN_ID) String trainsId,
            @Body EleTrainingRatingAddRatingRecord rating
    );

    @POST("/v1/{project_id}/jobs/{job_id}/evaluations")
    Observable<String> addJobRating(
            @Path(PROJECT_ID) String projectId,
            @Path(JOB_ID) String jobId,
            @Body EleTrainingRatingAddRatingRecord rating
    );

    @POST("/v1/{project_id}/courses/{course_id}/evaluations")
    Observable<String> addCourseRating(
            @Path(PROJECT_ID) String projectId,
            @Path(COURSE_ID) String courseId,
            @Body EleTrainingRatingAddRatingRecord rating
    );

    @POST("/v1/{project_id}/single_courses/{single_course_id}/evaluations")
    Observable<String> addPublicCourseRating(
            @Path(PROJECT_ID) String projectId,
            @Path(SINGLE_COURSE_ID) String singleCourseId,
            @Body EleTrainingRatingAddRatingRecord rating
    );

    /**
     * A PUT with no body that identifies the target by path ids alone; unlike the train enroll
     * DELETE above, it returns a typed result.
     */
    @PUT("/v1/{project_id}/single_courses/{single_course_id}/enroll")
    Observable<ElePublicCourseEnrollResult> publicCourseEnroll(@Path(PROJECT_ID)  String projectId
            , @Path(SINGLE_COURSE_ID)  String mSingleCourseId);

    //获取某项目下某培训班某考试的排名
    @GET("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/ranks")
    Observable<EleExamRank> getTrainExamRank(
            @Path(PROJECT_ID) String projectId,
            @Path(TRAIN_ID) String trainId,
            @Path(EXAM_ID) String examId,
            @Query(RANK_TYPE) String rank_type,
            @Query($OFFSET) int offset,
            @Query($LIMIT) int limit);

    //获取学时排行
    @GET("/v1/projects/{project_id}/ranks")
    Observable<EleStudyLearnRank> getStudyLearnRank(@Path(PROJECT_ID) String projectId,
                                                    @Query(RANK_TYPE) String rankType,
                                                    @Query($OFFSET) int offset,
                                                    @Query($LIMIT) int limit);

    /**
     * The train learner list pages with $offset and $limit as primitive ints, so both are always
     * sent. For example, offset 0 with limit 20 asks for the first twenty learners.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/learners")
    Observable<EleTrainLearners> getTrainLearners(@Path(PROJECT_ID) String projectId,
                                                  @Path(TRAIN_ID) String trainId,
                                                  @Query($OFFSET) int offset,
                                                  @Query($LIMIT) int limit);

    //培训班内排名接口
    @GET("/v1/projects/{project_id}/trains/{train_id}/ranks")
    Observable<EleTrainRankCollection> getTrainRankCollection(@Path(PROJECT_ID) String projectId,
                                                              @Path(TRAIN_ID) String trainId,
                                                              @Query(RANK_TYPE) String rank_type,
                                                              @Query($OFFSET) int offset,
                                                              @Query($LIMIT) int limit);

    /**
     * The path uses the singular exam/today, not the exams segment used by the rank and user
     * result endpoints.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/exam/today")
    Observable<EleExamTodayInfo> getExamTodayInfo(@Path(PROJECT_ID) String projectId, @Path(TRAIN_ID) String trainId);

    /**
     * Sends the picked courses as a PUT body serialized by the adapter's converter, and reads the
     * response as a String.
     */
    @PUT("/v1/{project_id}/trains/{train_id}/choose")
    Observable<String> saveChoseCourse(@Path(PROJECT_ID) String projectId, @Path(TRAIN_ID) String trainId, @Body EleCoursePickSaveModel coursePickSaveModel);

    //调用考试接口记录日志
    @POST("/v1/projects/{project_id}/logs")
    Observable<Boolean> uploadExamOperationLog(@Path(PROJECT_ID) String projectId, @Body EleExamApiLog elEExamApiLog);

}
