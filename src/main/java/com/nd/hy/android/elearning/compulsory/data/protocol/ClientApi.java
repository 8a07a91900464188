/*
 * Declares the compulsory-learning service's HTTP GET calls as a Retrofit interface whose methods
 * return RxJava Observables. Paths are built from two constants: PROJECT for project-wide calls
 * and USER for one user's calls within a project. Path placeholders are filled from the @Path
 * arguments, and each @Query argument is added as a query parameter. The results come back as the
 * model types: single objects, lists, or paged list entities.
 */
package com.nd.hy.android.elearning.compulsory.data.protocol;

import com.nd.hy.android.elearning.compulsory.data.model.BaseListEntity;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLogEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyRankEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskStatus;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The compulsory-learning (study task) service: a project's tasks, a user's study of them, the
 * rankings and the reports.
 */
public interface ClientApi {

    /**
     * Every call starts with this prefix, so each method needs a project_id path argument.
     */
    String PROJECT = "/v1/projects/{project_id}";
    /**
     * Expands to /v1/projects/{project_id}/users/{user_id}, so any method built on USER must
     * supply both project_id and user_id.
     */
    String USER = PROJECT + "/users/{user_id}";

    /**
     * Paged with page and size; type selects which set of tasks comes back, and it is sent as
     * given.
     */
    @GET(USER + "/study_tasks")
    Observable<BaseListEntity<StudyTaskInfo>> getStudyTaskList(@Path("project_id") int projectId, @Path("user_id") long userId,
                                                               @Query("page") int pageIndex, @Query("size") int pageSize,
                                                               @Query("type") int type);

    /**
     * Returns a single task of the user, found by its String task id.
     */
    @GET(USER + "/study_tasks/{task_id}")
    Observable<StudyTaskInfo> getStudyTaskSingle(@Path("project_id") int projectId, @Path("user_id") long userId,
                                                 @Path("task_id") String taskId);

    /**
     * start_time and end_time are passed as text without any checking here, so the caller builds
     * them in the form the service expects.
     */
    @GET(USER + "/study_stat")
    Observable<StudyStat> getStudyStat(@Path("project_id") int projectId, @Path("user_id") long userId,
                                       @Query("start_time") String startTime, @Query("end_time") String endTime);

    /**
     * Project-level, with no user id: gives the task's definition, not a user's progress.
     */
    @GET(PROJECT + "/tasks/{task_id}")
    Observable<TaskDetailInfo> getTaskInfo(@Path("project_id") int projectId, @Path("task_id") String taskId);

    /**
     * Paged like the other lists, and also narrowed by the date_from and date_to text bounds.
     */
    @GET(USER + "/study_tasks/{task_id}/logs")
    Observable<StudyLogEntity<StudyLog>> getTaskDetailLogList(@Path("project_id") int projectId, @Path("user_id") long userId,
                                                              @Path("task_id") String taskId, @Query("page") int pageIndex,
                                                              @Query("size") int pageSize, @Query("date_from") String dateFrom,
                                                              @Query("date_to") String dateTo);

    /**
     * Paged list of one user's resources for a task.
     */
    @GET(USER + "/study_tasks/{task_id}/resources")
    Observable<BaseListEntity<TaskResource>> getTaskDetailResourceList(@Path("project_id") int projectId, @Path("user_id") long userId,
                                                                       @Path("task_id") String taskId, @Query("page") int pageIndex,
                                                                       @Query("size") int pageSize);

    /**
     * Takes only the project, so every user of the project gets the same banners.
     */
    @GET(PROJECT + "/recommends/banners")
    Observable<BaseListEntity<RecommendsBannerItem>> getRecommendsBanner(@Path("project_id") int projectId);

    /**
     * The result is typed as a String rather than a number, so the caller must turn it into a
     * count itself.
     */
    @GET(USER + "/study_tasks/unfinished_count")
    Observable<String> getTodayUnFinishCount(@Path("project_id") int projectId, @Path("user_id") long userId);

    /**
     * Returns the user's task status for the project.
     */
    @GET(USER + "/task_status")
    Observable<TaskStatus> getInfoForTask(@Path("project_id") int projectId, @Path("user_id") long userId);

    /**
     * date_type and rank_type are passed straight through to pick the ranking.
     */
    @GET(USER + "/ranks")
    Observable<StudyRankEntity<TaskRank>> getAllTaskRankList(@Path("project_id") int projectId, @Path("user_id") long userId,
                                                             @Query("date_type") int dateType, @Query("rank_type") int rankType,
                                                             @Query("page") int pageIndex, @Query("size") int pageSize);

    /**
     * Project-level ranking for one task, with no user id in the path.
     */
    @GET(PROJECT + "/tasks/{task_id}/ranks")
    Observable<StudyRankEntity<TaskRank>> getSingleTaskRankList(@Path("project_id") int projectId, @Path("task_id") String taskId,
                                                                @Query("page") int pageIndex, @Query("size") int pageSize);

    /**
     * Gives this user's own rank entry within one task.
     */
    @GET(USER + "/study_tasks/{task_id}/rank")
    Observable<TaskRank> getUserTaskRankData(@Path("project_id") int projectId, @Path("user_id") long userId,
                                             @Path("task_id") String taskId);

    /**
     * type is passed straight through; the result is a plain list, not a paged entity.
     */
    @GET(USER + "/rank_changes")
    Observable<List<RankChangeinfo>> getRankChange(@Path("project_id") int projectId, @Path("user_id") long userId,
                                                   @Query("type") int type);

    /**
     * type is passed straight through and parsed into RankReportInfo rows, each with its dated
     * averages.
     */
    @GET(USER + "/rank_reports")
    Observable<List<RankReportInfo>> getStudyRankReport(@Path("project_id") int projectId, @Path("user_id") long userId,
                                                        @Query("type") int type);

    /**
     * Returns the alert data for one of the user's tasks.
     */
    @GET(USER + "/study_tasks/{task_id}/alert")
    Observable<UserStudyTaskToalert> getUserStudyTaskToalert(@Path("project_id") int projectId, @Path("user_id") long userId,
                                                             @Path("task_id") String taskId);
}
