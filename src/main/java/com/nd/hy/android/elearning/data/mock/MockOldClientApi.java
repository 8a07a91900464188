/*
 * Fakes OldClientApi from packaged JSON: every method passes only its own name to read(), so its
 * parameters, ids, paging and uploaded bodies alike, are never looked at. Types come from
 * OldClientApi by reflection; for list results the type argument is itself List<X>, so those files
 * must hold JSON arrays. Each subscription reparses its file, and a missing file or a type
 * mismatch reaches the subscriber as onError.
 */
package com.nd.hy.android.elearning.data.mock;

import android.content.Context;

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
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import com.nd.hy.android.elearning.data.client.OldClientApi;

import rx.Observable;

/**
 * The mock OldClientApi of the MOCK platform: each call answers with the JSON file of its name under
 * the assets' ele_mock folder (ele_mock/<call>.json), read as the call's result type.
 */
public class MockOldClientApi extends MockApiReader implements OldClientApi {

    /**
     * Binds the reader to OldClientApi.class; result types are taken from that interface, not from
     * these overrides.
     */
    public MockOldClientApi(Context context) {
        super(context, OldClientApi.class);
    }

    /**
     * The area info and its version check read separate files, so the version in one need not
     * match the data in the other.
     */
    @Override
    public Observable<AreaInfoResult> getAreaInfo() {
        return read("getAreaInfo");
    }

    @Override
    public Observable<AreaInfoVersionResult> getAreaInfoVersion() {
        return read("getAreaInfoVersion");
    }

    /**
     * type selects no check; the String reply is the file's JSON string, the same for every type
     * value.
     */
    @Override
    public Observable<String> userCheck(String projectId, int type) {
        return read("userCheck");
    }

    @Override
    public Observable<EleFloatIconInfo> getFloatIconInfo(String projectId) {
        return read("getFloatIconInfo");
    }

    @Override
    public Observable<TargetIdItem> getChannelTargetId(String projectId, String channel) {
        return read("getChannelTargetId");
    }

    /**
     * pageIndex and pageSize are ignored, so every page of the list is the same content.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchQAList(String projectId, String targetId, int quizType, int pageIndex, int pageSize, String targetType) {
        return read("fetchQAList");
    }

    /**
     * courseId narrows nothing: this list comes from its own file, independent of fetchQAList's.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, String targetId, int courseId, int quizType, int pageIndex, int pageSize, String targetType) {
        return read("fetchCourseQAList");
    }

    /**
     * Nothing is posted; the feedback comes from the file and the content text is dropped, so it
     * never appears in later fetches.
     */
    @Override
    public Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId, int catalogId, String content, String targetType) {
        return read("postQuestion");
    }

    @Override
    public Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, int quizId, int pageIndex, int pageSize) {
        return read("fetchReplyCollection");
    }

    @Override
    public Observable<EleQAListFromCloud> fetchMyQAList(String projectId, String targetId, int courseId, int pageIndex, int pageSize, String targetType) {
        return read("fetchMyQAList");
    }

    /**
     * A reply is not stored, so fetchReplyCollection keeps returning the file's collection
     * unchanged.
     */
    @Override
    public Observable<EleQAPostReplyFeedback> postReply(String projectId, int quizId, String content) {
        return read("postReply");
    }

    /**
     * isReply does not switch between question and reply; the revise and both delete calls each
     * read their own file.
     */
    @Override
    public Observable<EleQACommitFeedback> reviseQuestion(String projectId, int quizId, String content, boolean isReply) {
        return read("reviseQuestion");
    }

    @Override
    public Observable<EleQACommitFeedback> deleteQuestion(String projectId, int quizId, boolean isReply) {
        return read("deleteQuestion");
    }

    @Override
    public Observable<EleQACommitFeedback> deleteReply(String projectId, int quizId, boolean isReply) {
        return read("deleteReply");
    }

    /**
     * startExam takes appId rather than projectId, but like all the other ids here it goes unused.
     */
    @Override
    public Observable<EleExamPrePaperInfo> startExam(String appId, String targetId, int targetExamId, int unitId, int examId) {
        return read("startExam");
    }

    /**
     * Server time is whatever the packaged file says, so time-based logic sees the same instant on
     * every call.
     */
    @Override
    public Observable<EleServerTime> getServerTime() {
        return read("getServerTime");
    }

    @Override
    public Observable<EleExerciseResult> getUserLastExerciseResult(String projectId, String trainingId, String courseId, String eleExerciseId, int exerciseType) {
        return read("getUserLastExerciseResult");
    }

    @Override
    public Observable<EleExerciseBestResult> getUserBestExerciseResult(String projectId, String trainingId, String courseId, String eleExerciseId, int exerciseType) {
        return read("getUserBestExerciseResult");
    }

    /**
     * isNewRandom does not reshuffle: the same paper is returned whether it is true, false or
     * null.
     */
    @Override
    public Observable<EleExercisePaper> getExercisePaper(String projectId, String trainingId, String courseId, String eleExerciseId, int exerciseType, Boolean isNewRandom) {
        return read("getExercisePaper");
    }

    /**
     * Returns Observable<List<EleExerciseQuestion>>, so the file must be a JSON array; the
     * questionIds list does not filter it.
     */
    @Override
    public Observable<List<EleExerciseQuestion>> getExerciseQuestions(String projectId, String trainingId, String eleExerciseId, List<Integer> questionIds) {
        return read("getExerciseQuestions");
    }

    /**
     * The answer bytes are never read and the offline flag changes nothing; the per-question
     * results are a fixed JSON array.
     */
    @Override
    public Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveExerciseAnswers(String projectId, String trainingId, String eleExerciseId, String serialId, TypedByteArray answers, boolean isOfflineMark) {
        return read("saveExerciseAnswers");
    }

    /**
     * Finishing is not recorded; serialId and taskId link to nothing here.
     */
    @Override
    public Observable<EleExerciseStatusEntry> finishExercise(String projectId, String trainingId, String eleExerciseId, String serialId, String taskId) {
        return read("finishExercise");
    }

    /**
     * depth and the video and document settings are unused, so the whole catalog list in the file
     * comes back at any depth.
     */
    @Override
    public Observable<List<Catalog>> getCatalogAll(String projectId, String targetId, String courseId, int videoType, int videoQuality, int documentType, int depth) {
        return read("getCatalogAll");
    }

    @Override
    public Observable<ProgressResult> postDocProgress(String projectId, String targetId, String courseId, String documentId, String taskId, Integer seconds) {
        return read("postDocProgress");
    }

    /**
     * The TypedInput body with the urls is not consumed; the file must hold a JSON array of
     * ProgressResult.
     */
    @Override
    public Observable<List<ProgressResult>> postMultiVideoProgress(String projectId, TypedInput urls) {
        return read("postMultiVideoProgress");
    }

    /**
     * Progress is not uploaded; the ProgressResultV2 reply is fixed, so any reported position is
     * lost.
     */
    @Override
    public Observable<ProgressResultV2> uploadStudyProgress(String projectId, String targetId, String courseId, String videoId, String vs, String taskId, String targetType) {
        return read("uploadStudyProgress");
    }

    @Override
    public Observable<ProgressResult> addUserLoginLog(String projectId, String activityId, String deviceType, String deviceInfo, String ip) {
        return read("addUserLoginLog");
    }

    @Override
    public Observable<RegFieldsResult> getRegFields(String projectId, int classroom) {
        return read("getRegFields");
    }

    @Override
    public Observable<List<DeptType>> getDepartmentTypeTree(String projectId) {
        return read("getDepartmentTypeTree");
    }

    @Override
    public Observable<LastEnrollInfoResult> getUserFieldsInfo(String projectId, int classroom) {
        return read("getUserFieldsInfo");
    }

    /**
     * The enroll form is not saved, so getUserFieldsInfo still returns its own file afterwards.
     */
    @Override
    public Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String projectId, int classroom, EnrollSavemodel enrollSavemodel) {
        return read("saveUserEnrollinfo");
    }

    /**
     * List result: the file holds a JSON array of EleExamInfo.
     */
    @Override
    public Observable<List<EleExamInfo>> getExamInfoList(String appId, String targetId) {
        return read("getExamInfoList");
    }

    @Override
    public Observable<EleOfflineExamInfo> getOfflineExamInfo(String projectId, String activityId, int courseId, int examAuditionId, int itemId) {
        return read("getOfflineExamInfo");
    }

    @Override
    public Observable<EleOnlineExamInfo> getOnlineExamInfo(String projectId, String activityId, int courseId, int examAuditionId, int itemId) {
        return read("getOnlineExamInfo");
    }

    /**
     * trainingId is an int here, unlike the String ids elsewhere, but it is ignored like them; the
     * reply is a JSON string.
     */
    @Override
    public Observable<String> autoEnroll(String appId, int trainingId) {
        return read("autoEnroll");
    }
}
