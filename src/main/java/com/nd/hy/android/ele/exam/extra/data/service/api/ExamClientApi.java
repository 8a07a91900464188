/*
 * Declares the Retrofit REST endpoints for exams, exercises, enrolment, per-user history and
 * rankings, each returning an RxJava Observable of the response body. The relative URL templates
 * are resolved against the endpoint of whichever RestAdapter builds this interface. The constants
 * at the end name the query and path parameters that the methods share.
 */
package com.nd.hy.android.ele.exam.extra.data.service.api;

import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ExamClientApi {

    String URL_ELE_EXAM_LIST = "/v1/exams/pages";

    /**
     * The enabled flag is sent as a query parameter next to page and size; ExamManager calls this
     * with page 0, size 100 and enabled true.
     */
    @GET(URL_ELE_EXAM_LIST)
    Observable<ExamList> getExamList(
            @Query(QUERY_PAGE) int page,
            @Query(QUERY_SIZE) int size,
            @Query("enabled") boolean enabled);

    String URL_EXERCISE_LIST = "/v1/exercises";

    @GET(URL_EXERCISE_LIST)
    Observable<ExercisePageResult> getExerciseList(
            @Query(QUERY_PAGE) int page,
            @Query(QUERY_SIZE) int size);

    String URL_EXAM_ENROLL = "/v1/exams/{exam_id}/candidates";

    /**
     * Sends the ExamCandidateCreate model as the serialized request body of a POST, with the exam
     * id substituted into the path.
     */
    @POST(URL_EXAM_ENROLL)
    Observable<ExamCandidate> enrollExam(@Path(FIELD_EXAM_ID) String examId, @Body ExamCandidateCreate model);

    String URL_EXAM_HISTORY = "/v1/m/exams/{exam_id}/users/{user_id}/history/pages";

    @GET(URL_EXAM_HISTORY)
    Observable<HistoryPageResult> getExamsHistory(
            @Path(FIELD_EXAM_ID) String examId,
            @Path(FIELD_USER_ID) String userId,
            @Query(QUERY_PAGE) int page,
            @Query(QUERY_SIZE) int size);

    /**
     * Same path as URL_EXAM_RANKING plus a trailing user id, so it asks for one user's ranking
     * instead of a page of rankings.
     */
    String URL_EXAM_USER_RANKING = "/v1/m/exams/{exam_id}/users/ranking/{user_id}";

    @GET(URL_EXAM_USER_RANKING)
    Observable<UserExamRanking> getExamUserRanking(
            @Path(FIELD_EXAM_ID) String examId,
            @Path(FIELD_USER_ID) String userId);

    String URL_EXAM_RANKING = "/v1/m/exams/{exam_id}/users/ranking";

    @GET(URL_EXAM_RANKING)
    Observable<ExamRankingPageResult> getExamRankingList(
            @Path(FIELD_EXAM_ID) String examId,
            @Query(QUERY_PAGE) int page,
            @Query(QUERY_SIZE) int size);

    /**
     * Parameter names shared by the annotations above; interface fields are implicitly static
     * final constants, which is why they can be used before their declaration.
     */
    String QUERY_PAGE = "page";
    String QUERY_SIZE = "size";
    String FIELD_EXAM_ID = "exam_id";
    String FIELD_USER_ID = "user_id";
}
