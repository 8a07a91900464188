/*
 * Gathers seven service interfaces (project, job, course, train, exam, exercise, and questions and
 * answers) behind one object that callers build once and then ask for each service by its getter.
 * The constructor takes the eight collaborators, keeps the seven services in final fields and
 * passes the user provider on through a static setter rather than storing it. Most service methods
 * return an rx Observable, so callers receive results by subscribing. queryChannelList and
 * uploadStudyProgress return plain values instead, so their results must be ready when the call
 * returns. The interfaces only declare signatures, and the implementations are whatever the
 * constructor is given.
 */
package com.nd.hy.android.elearning.data;

import com.nd.hy.android.elearning.data.depend.UserProvider;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;

import android.support.annotation.Nullable;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoSvr;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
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
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseStatusEntry;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import java.util.List;
import java.util.Map;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import rx.Observable;

/**
 * The e-learning data layer: one service per kind of content (project, job, course, train, exam,
 * exercise, questions and answers), each served by its manager; the user provider is handed to the
 * managers, which read the current user through it.
 */
public class ElearningDataLayer {

    /**
     * These fields are final and set only in the constructor, so each getter hands back the same
     * instance for the life of this layer. A null passed to the constructor is kept as is and
     * returned by its getter, since nothing checks it.
     */
    private final ProjectService mProjectService;
    private final JobService mJobService;
    private final CourseService mCourseService;
    private final TrainService mTrainService;
    private final ExamService mExamService;
    private final ExerciseService mExerciseService;
    private final QAService mQAService;

    /**
     * Each service parameter has its own interface type, so passing two of them in the wrong order
     * fails to compile. The user provider comes fifth, between trainService and examService, and
     * is not kept in a field.
     */
    public ElearningDataLayer(ProjectService projectService, JobService jobService, CourseService courseService,
                              TrainService trainService, UserProvider userProvider, ExamService examService,
                              ExerciseService exerciseService, QAService qaService) {
        mProjectService = projectService;
        mJobService = jobService;
        mCourseService = courseService;
        mTrainService = trainService;
        mExamService = examService;
        mExerciseService = exerciseService;
        mQAService = qaService;
        // This is a static call, so it is tied to BaseEleDataManager as a class, not to this
        // layer. Building a second layer calls it again with that layer's provider. It runs after
        // every field has been assigned.
        BaseEleDataManager.setUserProvider(userProvider);
    }

    /**
     * The getters only return the fields; no service is created lazily or per call.
     */
    public ProjectService getProjectService() {
        return mProjectService;
    }

    public JobService getJobService() {
        return mJobService;
    }

    public CourseService getCourseService() {
        return mCourseService;
    }

    public TrainService getTrainService() {
        return mTrainService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public ExerciseService getExerciseService() {
        return mExerciseService;
    }

    public QAService getQAService() {
        return mQAService;
    }

    public interface ProjectService {
        /**
         * Marked deprecated, so any call to getRecommend draws a compiler warning.
         */
        @Deprecated
        Observable<Recommend> getRecommend(String projectId);

        Observable<ProjectIndex> getProjectIndex(String projectId);

        Observable<ProjectStudyTypes> getProjectStudyTypes(String projectId);

        /**
         * Returns a List directly rather than an Observable, so the caller has the list as soon as
         * the call returns. It is keyed by userId, not projectId.
         */
        List<StudyTypeItem> queryChannelList(String userId);

        Observable<AreaInfoResult> getAreaInfo();

        Observable<AreaInfoVersionResult> getAreaInfoVersion();

        Observable<EleRecommends> getRecommends(String projectId);

        Observable<EleRecommendsBanner> getRecommendsBanner(String projectId);

        Observable<EleRecommendTag> getRecommendsTag (String projectId);

        Observable<EleStudyMineAll> getStudyMine (String projectId, int page_size);

        /**
         * group and page_size are plain ints and always carry a value. The four last...Id
         * parameters are boxed Integers, so each may be null where an int could not.
         */
        Observable<EleStudyMine> getStudyMineSearch ( String projectId, int group, int page_size, Integer lastSingleCourseId, Integer lastJobId, Integer lastTrainId, Integer lastCloudCourseId );

        Observable<EleImImageResource> getImImgeResourse(String image_url);

        Observable<EleProjectDomain> getProjectInfo(String projectId);

        Observable<String> CancleEnroll(String projectId, String train_id);

        Observable<String> userCheck(String projectId, int type);

        Observable<UcOrganizations> getUcOrganizations(String ucOrgId);

        /**
         * offset and limit are boxed Integers here and may be null, unlike the int offset and
         * limit of getStudyLearnRank.
         */
        Observable<EleGlobalSearchVo> globalSearch(String projectId, Integer offset, Integer limit, String orderBy, String title);

        /**
         * The keyword-history calls are keyed by userId rather than projectId. The save and clean
         * calls report their outcome as an Observable Boolean.
         */
        Observable<List<SearchKeywordHistory>> getSearchKeywordHistory(String userId);

        Observable<Boolean> saveSearchKeyword(String userId, String keyword);

        Observable<Boolean> cleanSearchKeywordHistory(String userId);

        Observable<Boolean> cleanItemSearchKeywordHistory(String userId, String keyword);

        Observable<EleStudyLearnRank> getStudyLearnRank(String projectId, String rankType, int offset, int limit);

        Observable<EleFloatIconInfo> getFloatIconInfo(String projectId);

        Observable<TargetIdItem> getChannelTargetId(String projectId, String channel);
    }

    public interface JobService {
        Observable<ProjectJobs> getProjectJobs(String appId);

        Observable<ProjectJobInfo> getProjectJob(String appId, String jobId, boolean isSetCurrentJob);

        Observable<ProjectJobMine> putProjectJobMine(String appId, String jobId);

        Observable<String> addJobRating(String projectId, String jobId, EleTrainingRatingAddRatingRecord record);

        Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(String projectId, String jobId, Integer offset, Integer limit, @Nullable String userId, int scence);

        Observable<JobSearchList> getJobSearchList(String appId, Integer offset, Integer limit, String orderBy, String title);

        /**
         * Overloads the method above on its last parameter: String title there, Map
         * filterCondition here. A literal null in that position matches both, so Java rejects the
         * call as ambiguous. A caller must cast it, for example (String) null, to choose the title
         * form.
         */
        Observable<JobSearchList> getJobSearchList(String projectId, Integer offset, Integer limit, String orderBy, Map<String, String> filterCondition);
    }

    public interface CourseService {
        Observable<ProjectCourseInfo> getProjectCourse(String projectId, String courseId);

        Observable<ElePublicCourseInfo> getPublicCourseInfo(String projectId, String courseId);

        Observable<EleCloudCourseInfo> getCloudCourseInfo(String projectId, String courseId);

        Observable<ElePublicCourseEnrollResult> publicCourseEnroll(String projectId, String courseId);

        /**
         * Takes the same seven arguments, in the same order, as OldClientApi.getCatalogAll. There
         * the four int parameters become the query parameters video_type, video_quality,
         * document_type and depth.
         */
        Observable<List<Catalog>> getCatalogAll(String projectId, String targetId, String courseId, int videoType, int videoQuality, int documentType, int depth);

        /**
         * seconds is a boxed Integer and may be null.
         */
        Observable<ProgressResult> postDocProgress(String pid, String targetId, String courseId, String documentId, String tarskId, Integer seconds);

        /**
         * Takes a retrofit TypedInput rather than a model object, so the caller builds the request
         * content itself.
         */
        Observable<List<ProgressResult>> postMultiVideoProgress(String pid, TypedInput urls);

        Observable<CourseSearchCondition> getCourseSearchCondition(String projectId);

        Observable<CourseSearchList> getCourseSearchList(String projectId, Integer offset, Integer limit, String orderby, String title);

        /**
         * Overloaded on the last parameter like getJobSearchList, so a literal null there is
         * ambiguous. The same holds for the two getCloudCourseSearchList forms below.
         */
        Observable<CourseSearchList> getCourseSearchList(String projectId, Integer offset, Integer limit, String orderby, Map<String, String> filterCondition);

        Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(String projectId);

        Observable<CloudCourseSearchList> getCloudCourseSearchList(String projectId, Integer offset, Integer limit, String orderby, String title);

        Observable<CloudCourseSearchList> getCloudCourseSearchList(String projectId, Integer offset, Integer limit, String orderby, Map<String, String> filterCondition);

        /**
         * The course ids arrive as one String in cids, not as a list.
         */
        Observable<CourseSearchList> getCourseSearchListByCids(String projectId, Integer offset, Integer limit, String orderby, String cids);

        Observable<String> addCourseRating(String projectId, String courseId, EleTrainingRatingAddRatingRecord record);

        /**
         * userId may be null, as its annotation allows.
         */
        Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(String projectId, String courseId, Integer offset, Integer limit, @Nullable String userId, int scene);

        /**
         * Returns ProgressResultV2 itself, while OldClientApi.uploadStudyProgress, with the same
         * seven arguments in the same order, returns an Observable of it. With no Observable to
         * carry an error here, a failure can only reach the caller as an exception thrown by the
         * call.
         */
        ProgressResultV2 uploadStudyProgress(String projectId, String targetId, String courseId, String videoId, String vs, String taskId, String targetType);
    }

    public interface TrainService {
        Observable<TrainSearchCondition> getTrainSearchCondition(String pid);

        Observable<TrainSearchList> getTrainSearchList(String pid, Integer offset, Integer limit, String orderBy, String title);

        /**
         * Overloaded on the last parameter like getJobSearchList; a literal null there needs a
         * cast.
         */
        Observable<TrainSearchList> getTrainSearchList(String pid, Integer offset, Integer limit, String orderby, Map<String, String> filterCondition);

        Observable<TrainSearchList> getTrainSearchListByCids(String pid, Integer offset, Integer limit, String orderby, String cids);

        Observable<TrainInfo> getTrainInfo(String pid, String trainId);

        Observable<ProgressResult> addUserLoginLog(String pid, String activityId, String deviceType, String deviceInfo, String ip);

        /**
         * classroom is an int. OldClientApi places this value in the train_id path segment for the
         * enrolment calls.
         */
        Observable<RegFieldsResult> getRegFields(String pid, int classroom);

        Observable<List<DeptType>> getDepartmentTypeTree(String pid);

        Observable<LastEnrollInfoResult> getUserFieldsInfo(String pid, int classroom);

        Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String pid, int classroom, EnrollSavemodel enrollSavemodel);

        Observable<List<EleExamInfo>> getExamInfoList(String appId, String targetId);

        Observable<EleOfflineExamInfo> getOfflineExamInfo(String pid, String activityId, int courseId, int examAuditionId, int itemId);

        /**
         * Declared again on ExamService. OldClientApi has a single getServerTime for
         * /v1/server_time.
         */
        Observable<EleServerTime> getServerTime();

        Observable<EleOnlineExamInfo> getOnlineExamInfo(String pid, String activityId, int courseId, int examAuditionId, int itemId);

        Observable<String> saveChoseCourse(String appId, String classId, EleCoursePickSaveModel eleCoursePickSaveModel);

        Observable<String> addTrainingRating(String appId, String ratedId, EleTrainingRatingAddRatingRecord eleTrainingRatingAddRatingRecord);

        /**
         * createFrom may be null, as its annotation allows.
         */
        Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(String appId, String trainId, Integer offset, Integer size, @Nullable String createFrom, int scene);

        Observable<EleTrainLearners> getTrainLearners(String appId, String trainingClassId, int start, int size);

        Observable<EleTrainRankCollection> getTrainRankBoardLastWeek(String appId, String trainingClassId);

        /**
         * Takes the same (String, int) pair as OldClientApi.autoEnroll.
         */
        Observable<String> autoEntroll(String appId, int trainingId);
    }

    public interface ExamService {
        /**
         * Argument order matches OldClientApi.startExam. There examId fills a path segment while
         * targetExamId and unitId go into the query string.
         */
        Observable<EleExamPrePaperInfo> startExam(String appId, String targetId, int targetExamId, int unitId, int examId);

        Observable<EleServerTime> getServerTime();

        Observable<EleExamRank> getTrainExamRank(String appId, String trainId, String examId, String rankType, int offset, int limit);

        Observable<EleExamCheckInfo> getExamCheckResult(String appId, String trainId, String examId, int offset, int limit);

        Observable<EleExamTodayInfo> getExamTodayInfo(String appId, String trainId);
    }

    public interface ExerciseService {
        /**
         * isSaveDb has no counterpart among the parameters of
         * OldClientApi.getUserLastExerciseResult, so it is not sent by that call.
         */
        Observable<EleExerciseResult> getUserLastExerciseResult(String projectId, String trainingId, String courseId, String eleExerciseId, int exerciseType, boolean isSaveDb);

        Observable<EleExerciseBestResult> getUserBestExerciseResult(String projectId, String trainingId, String courseId, String eleExerciseId, int exerciseType);

        /**
         * isNewRandom is a boxed Boolean and may be null, unlike the other flags here.
         */
        Observable<EleExercisePaper> getExercisePaper(String projectId, String trainingId, String courseId, String eleExerciseId, int exerciseType, Boolean isNewRandom);

        /**
         * This call and the two below take no courseId, unlike the three calls above.
         */
        Observable<List<EleExerciseQuestion>> getExerciseQuestions(String projectId, String trainingId, String eleExerciseId, List<Integer> questionIds);

        /**
         * answers is passed as raw bytes in a TypedByteArray, not as a model object. isOfflineMark
         * always carries a value.
         */
        Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveExerciseAnswers(String projectId, String trainingId, String eleExerciseId, String serialId, TypedByteArray answers, boolean isOfflineMark);

        Observable<EleExerciseStatusEntry> finishExercise(String projectId, String trainingId, String eleExerciseId, String serialId, String taskId);
    }

    public interface QAService {
        Observable<EleQAListFromCloud> fetchQAList(String projectId, String targetId, int quizType, int pageIndex, int pageSize, String targetType);

        /**
         * courseId is an int here, while postQuestion takes it as a String.
         */
        Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, String targetId, int courseId, int quizType, int pageIndex, int pageSize, String targetType);

        Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId, int catalogId, String content, String targetType);

        Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, int quizId, int pageIndex, int pageSize);

        Observable<EleQAListFromCloud> fetchMyQAList(String projectId, String targetId, int courseId, int pageIndex, int pageSize, String targetType);

        Observable<EleQAPostReplyFeedback> postReply(String projectId, int quizId, String content);

        /**
         * Both revise calls take the same four arguments, including isReply. OldClientApi has only
         * reviseQuestion, which covers replies through is_reply.
         */
        Observable<EleQACommitFeedback> reviseQuestion(String projectId, int quizId, String content, boolean isReply);

        Observable<EleQACommitFeedback> deleteQuestion(String projectId, int quizId, boolean isReply);

        Observable<EleQACommitFeedback> reviseReply(String projectId, int quizId, String content, boolean isReply);

        /**
         * deleteQuestion and deleteReply take the same arguments. In OldClientApi they differ only
         * in path: /quizzes/{quiz_id} against /replies/{quiz_id}.
         */
        Observable<EleQACommitFeedback> deleteReply(String projectId, int quizId, boolean isReply);
    }
}
