package com.nd.hy.android.ele.exam.data.service.api;

import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.HtsAnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.ServerDate;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * 考试相关接口
 */
public interface ClientApi {
    /**
     * 考试ID
     */
    String FIELD_EXAM_ID = "exam_id";

    /**
     * 会话ID
     */
    String FIELD_SESSION_ID = "session_id";

    /**
     * 题目Id
     */
    String FIELD_QUESTION_ID = "qid";
    /**
     * 服务器日期
     */
    String URL_SERVER_DATE = "/v1/m/other/date";

    /**
     * 准备考试数据
     */
    String URL_EXAM_PREPARE = "/v1/m/exams/{" + FIELD_EXAM_ID + "}/sessions/prepare";

    /**
     * 获取试卷
     */
    String URL_EXAM_DETAIL = "/v1/m/exams/{" + FIELD_EXAM_ID + "}/mine";

    /**
     * 开始考试
     */
    String URL_START_EXAM = "/v1/m/exams/{" + FIELD_EXAM_ID + "}/sessions";

    /**
     * 开始考试V2
     */
    String URL_EXAM_START_V2 = "/v1/m/exams/{" + FIELD_EXAM_ID + "}/sessions/{" + FIELD_SESSION_ID + "}/start";

    /**
     * 提交试卷
     */
    String URL_SUBMIT_EXAM = "/v1/m/exams/{" + FIELD_EXAM_ID + "}/sessions/{" + FIELD_SESSION_ID + "}/submit";

    /**
     * 获取服务器日期
     * @return 服务器日期
     */
    @GET(URL_SERVER_DATE)
    ServerDate getServerDate();

    /**
     * 获取上传信息
     * @param eid eid
     * @param sid sid
     * @return 上传信息
     */
    @GET(URL_UPLOAD_INFO)
    Observable<UploadInfo> getUploadInfo(@Path(FIELD_EXAM_ID) String eid, @Path(FIELD_SESSION_ID) String sid);

    /**
     * 获取试题
     */
    String URL_QUESTIONS = "/v1/m/exams/{exam_id}/sessions/{session_id}/questions";


    /**
     * 获取上传信息
     */
    String URL_UPLOAD_INFO = "/v1/m/exams/{exam_id}/sessions/{session_id}/upload";

    /**
     * 用户答案
     */
    String URL_USER_RESULT = "/v1/m/exams/{exam_id}/sessions/{session_id}/answers";


    /**
     * 纠错
     */
    String URL_CORRECT_QUESTION = "/v1/exams/{exam_id}/mark";

    /**
     * 获取答案结果
     */
    String URL_ANSWER_RESULT_LIST = "/v1/exams/{exam_id}/sessions/{session_id}/mark";


    /**
     * 获取分析结果
     */
    String URL_ANALYSE_DETAIL_LIST = "/v1/m/exams/{exam_id}/sessions/{session_id}/analysis";

    /**
     * 获取练一练内容
     */
    String URL_EXERCISE_QUESTION_LIST = "/v1/m/exams/{exam_id}/sessions/{session_id}/single_qa";

    /**
     * 获取HTS分析结果
     */
    String URL_HTS_ANALYSE_DETAIL_LIST = "/v1/exams/{exam_id}/sessions/{session_id}/questions";

    /**
     * 获取试题列表
     * @param examId examId
     * @param sessionId sessionId
     * @param qids qids
     * @return 试题列表
     */
    @GET(URL_QUESTIONS)
    Observable<List<Question>> getQuestions(@Path(FIELD_EXAM_ID) String examId
            , @Path(FIELD_SESSION_ID) String sessionId, @Query(FIELD_QUESTION_ID) List<String> qids);

    /**
     * 完成考试
     * @param examId examId
     * @param sessionId sessionId
     * @return 考试信息
     */
    @POST(URL_SUBMIT_EXAM)
    Observable<UserExam> submitExam(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId);

    /**
     * 开始考试
     * @param examId examId
     * @param sessionId sessionId
     * @return 考试信息
     */
    @POST(URL_EXAM_START_V2)
    Observable<UserExam> starExamV2(@Path(FIELD_EXAM_ID) String examId, @Path(FIELD_SESSION_ID) String sessionId);

    /**
     * 开始考试
     * @param examId examId
     * @return 考试信息
     */
    @POST(URL_START_EXAM)
    Observable<UserExam> startExam(@Path(FIELD_EXAM_ID) String examId);

    /**
     * 获取用户答案
     * @param eid eid
     * @param sid sid
     * @param qids qids
     * @return AnswerInfo列表
     */
    @GET(URL_USER_RESULT)
    Observable<List<AnswerInfo>> getRemoteUserAnswer(@Path(FIELD_EXAM_ID) String eid
            , @Path(FIELD_SESSION_ID) String sid, @Query(FIELD_QUESTION_ID) List<String> qids);

    /**
     * 准备考试
     * @param examId examId
     * @param body PrepareExamBody
     * @return 考试信息
     */
    @POST(URL_EXAM_PREPARE)
    Observable<UserExam> prepareExam(@Path(FIELD_EXAM_ID) String examId, @Body PrepareExamBody body);

    /**
     * 获取试卷
     * @param examId examId
     * @return ExamDetail
     */
    @GET(URL_EXAM_DETAIL)
    Observable<ExamDetail> getExamDetail(@Path(FIELD_EXAM_ID) String examId);

    /**
     * 提交答案
     * @param eid eid
     * @param sid sid
     * @param answerInfoList answerInfoList
     * @return 答案信息
     */
    @PUT(URL_USER_RESULT)
    Observable<String> submitUserResult(@Path(FIELD_EXAM_ID) String eid, @Path(FIELD_SESSION_ID) String sid
            , @Body List<AnswerInfo> answerInfoList);

    /**
     * 纠错
     * @param eid eid
     * @param correctQuestionList correctQuestionList
     * @return String
     */
    @PUT(URL_CORRECT_QUESTION)
    Observable<String> correctQuestion(@Path(FIELD_EXAM_ID) String eid
            , @Body List<CorrectQuestion> correctQuestionList);

    /**
     * 获取答案结果
     * @param eid eid
     * @param sid sid
     * @param qids qids
     * @return List<AnswerResultInfo>
     */
    @GET(URL_ANSWER_RESULT_LIST)
    Observable<List<AnswerResultInfo>> getAnswerResultList(@Path(FIELD_EXAM_ID) String eid
            , @Path(FIELD_SESSION_ID) String sid, @Query(FIELD_QUESTION_ID) List<String> qids);

    /**
     * 获取分析结果
     * @param eid eid
     * @param sid sid
     * @param qids qids
     * @return List<AnalyseDetail>
     */
    @GET(URL_ANALYSE_DETAIL_LIST)
    Observable<List<AnalyseDetail>> getAnalyseDetailList(@Path(FIELD_EXAM_ID) String eid
            , @Path(FIELD_SESSION_ID) String sid, @Query(FIELD_QUESTION_ID) List<String> qids);

    /**
     * 获取练一练列表
     * @param eid eid
     * @param sid sid
     * @param qids qids
     * @return List<AnalyseDetail>
     */
    @GET(URL_EXERCISE_QUESTION_LIST)
    Observable<List<AnalyseDetail>> getExerciseQuestionList(@Path(FIELD_EXAM_ID) String eid
            , @Path(FIELD_SESSION_ID) String sid, @Query(FIELD_QUESTION_ID) List<String> qids);

    /**
     * 获取HTS分析结果
     * @param eid eid
     * @param sid sid
     * @param qids qids
     * @return List<HtsAnalyseDetail>
     */
    @GET(URL_HTS_ANALYSE_DETAIL_LIST)
    Observable<List<HtsAnalyseDetail>> getHtsAnalyseDetailList(@Path(FIELD_EXAM_ID) String eid
            , @Path(FIELD_SESSION_ID) String sid, @Query(FIELD_QUESTION_ID) List<String> qids);
}
