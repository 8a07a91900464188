package com.nd.hy.android.ele.exam.data.service;

import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.HtsAnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;

import java.util.List;

import rx.Observable;

/**
 * 数据接口层
 */
public class DataLayer {

    /**
     * Set only in the constructor and handed out unchanged by getProblemService.
     */
    ProblemService mProblemService;

    /**
     * 构造器
     * @param problemService problemService
     */
    public DataLayer(ProblemService problemService) {
        // No null check; a null service is returned as is by getProblemService.
        mProblemService = problemService;
    }

    /**
     * 获取试题Service
     * @return ProblemService
     */
    public ProblemService getProblemService() {
        return mProblemService;
    }

    /**
     * 试题相关
     */
    public interface ProblemService {

        /**
         * 准备考试数据
         * @param examId 考试id
         * @param body body
         * @return UserExam
         *
         * POST /v1/m/exams/{exam_id}/sessions/prepare
         */
        Observable<UserExam> prepareExam(String examId, PrepareExamBody body);

        /**
         * 获取试卷
         * @param examId 考试id
         * @return ExamDetail
         *
         * GET /v1/m/exams/{exam}/mine
         */
        Observable<ExamDetail> getExamDetail(String examId);

        /**
         * 开始考试
         * @param examId 考试id
         * @return UserExam
         *
         * POST /v1/m/exams/{exam_id}/sessions
         */
        Observable<UserExam> startExam(String examId);

        /**
         * 开始考试
         * @param examId examId
         * @param sessionId sessionId
         * @return UserExam
         *
         * POST /v1/m/exams/{exam_id}/sessions/{session_id}/start
         */
        Observable<UserExam> startExamV2(String examId, String sessionId);


        /**
         * 提交试卷
         * @param examId 考试id
         * @param sessionId SessionId
         * @return 试卷信息
         */
        Observable<UserExam> submitExam(String examId, String sessionId);

        /**
         * 获取试题
         *
         * @param examId 考试id
         * @param sessionId sessionId
         * @param qids qids
         * @return List<Question>
         * GET /v1/m/exams/{exam}/sessions/{session_id}/questions
         */
        Observable<List<Question>> getQuestions(String examId, String sessionId, List<String> qids);


        /**
         * 保存AnswerInfo到DB中
         * @param answerInfo answerInfo
         * @return success
         */
        Observable<Boolean> saveAnswerInfoToDb(AnswerInfo answerInfo);


        /**
         * 从DB中获取AnswerInfo
         * @param eid eid
         * @param sid sid
         * @return List<AnswerInfo>
         */
        Observable<List<AnswerInfo>> getDbAnswerInfoList(String eid, String sid);


        /**
         * 从DB中删除AnswerInfo
         * @param eid eid
         * @param sid sid
         * @param qids qids
         * @return success
         */
        Observable<Boolean> deleteDbAnswerInfo(String eid, String sid, List<String> qids);


        /**
         * 获取服务器日期时间的毫秒值
         * GET /v1/m/other/date
         * @return 服务器日期时间的毫秒值
         */
        long getServerDate();

        /**
         * 获取上传配置信息
         * GET /v1/m/exams/{exam_id}/sessions/{session_id}/upload
         * @param eid eid
         * @param sid sid
         * @return 上传配置信息
         */
        Observable<UploadInfo> getUploadInfo(String eid, String sid);

        /**
         * 保存答案到服务器
         * PUT /v1/m/exams/{exam_id}/sessions/{session_id}/answers
         * @param eid eid
         * @param sid sid
         * @param answers 答案
         * @return 答案
         */
        Observable<String> saveAnswerInfoListToRemote(String eid, String sid, List<AnswerInfo> answers);


        /**
         * 获取远程答案
         * @param eid eid
         * @param sid sid
         * @param qids qids
         * @return AnswerInfo列表
         */
        Observable<List<AnswerInfo>> getRemoteAnswerInfoList(String eid, String sid, List<String> qids);

        /**
         * 获取用户答案结果
         * GET /v1/exams/{exam}/sessions/{session_id}/mark
         * @param eid eid
         * @param sid sid
         * @param qids qids
         * @return List<AnswerResultInfo>
         */
        Observable<List<AnswerResultInfo>> getAnswerResultList(String eid, String sid, List<String> qids);

        /**
         * 获取分析结果
         * GET /v1/m/exams/{exam_id}/sessions/{session_id}/analysis
         * @param eid eid
         * @param sid sid
         * @param qids qids
         * @return List<AnalyseDetail>
         */
        Observable<List<AnalyseDetail>> getAnalyseDetailList(String eid, String sid, List<String> qids);


        /**
         * 纠错
         * @param eid eid
         * @param correctQuestionList correctQuestionList
         * @return String
         */
        Observable<String> correctQuestion(String eid, List<CorrectQuestion> correctQuestionList);

        /**
         * 获取练一练内容
         * @param eid eid
         * @param sid sid
         * @param qids qids
         * @return List<AnalyseDetail>
         */
        Observable<List<AnalyseDetail>> getExerciseQuestionList(String eid, String sid, List<String> qids);


        /**
         * 获取HTS分析结果
         * @param eid eid
         * @param sid sid
         * @param qids qids
         * @return List<HtsAnalyseDetail>
         */
        Observable<List<HtsAnalyseDetail>> getHtsAnalyseDetailList(String eid, String sid, List<String> qids);

        /**
         * 从DB中获取AnswerMarkInfo
         * @param eid eid
         * @param sid sid
         * @return List<AnswerMarkInfo>
         */
        Observable<List<AnswerMarkInfo>> getLocalUserMark(String eid, String sid);

        /**
         * 保存AnswerMarkInfo
         * @param answerMarkInfo answerMarkInfo
         */
        Observable<Boolean> saveLocalUserMark(AnswerMarkInfo answerMarkInfo);

        /**
         * 清除本地标记
         * @param eid eid
         */
        Observable<Boolean> clearLocalUserMark(String eid);
    }
}
