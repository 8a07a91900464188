/*
 * Builds and queries the paper layout held in ExamCacheManager, and wraps the service calls for
 * upload info and submission. initQuizIdAndAnswerCardInfo gives every question a consecutive
 * position across paper parts and records one answer card for each non-empty part. The lookup and
 * paging methods then translate between positions and quiz ids through that map.
 * initErrorAnalysePaper builds the error-analysis cards from the same layout and the user's
 * answers. getStartQuizPosition chooses where a session opens, and submitExam submits the exam and
 * then clears local answers and marks.
 */
package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.exception.ProblemException;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Description: 试卷相关操作
 */
public class ExamPaperManager {
    public static final int MAX_QUIZ_ID_PAGE_SIZE = 30;
    public static final int QUIZ_PAGE_SIZE = 10;

    /**
     * get quiz index by quiz id
     * @param quizId
     * @return
     * @throws EleExamException
     */
    public static int getQuizIndexById(String quizId) throws EleExamException {
        HashMap<Integer, String> mQuizIdMap = ExamCacheManager.getInstance().getQuizIdMap();

        // An empty or missing map throws the checked EleExamException, while an id that is not in
        // the map throws the unchecked IllegalArgumentException. quizId must be non-null.
        if(mQuizIdMap == null || mQuizIdMap.isEmpty()){
            throw new EleExamException("quizIdMap is null or empty");
        }

        // A linear scan over every entry, so the cost grows with the quiz count.
        for (Map.Entry<Integer, String> entry : mQuizIdMap.entrySet()) {
            if(quizId.equals(entry.getValue())){
                return entry.getKey();
            }
        }

        throw  new IllegalArgumentException("quizId: " + quizId + " is no exist");
    }

    /**
     * get quiz id by quiz index
     * @param index
     * @return
     * @throws EleExamException
     */
    public static String getQuizIdByIndex(int index) throws EleExamException {
        HashMap<Integer, String> mQuizIdMap = ExamCacheManager.getInstance().getQuizIdMap();

        // Positions run from 0 to size-1, so the size check acts as an upper bound; an index at or
        // past the end returns null.
        if (mQuizIdMap != null && index < mQuizIdMap.size()){
            return mQuizIdMap.get(index);
        }

        return null;
    }

    /**
     * get upload info
     *
     */
    public static Observable<Boolean> getUploadInfo(final MeasureProblemConfig config) {

        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .getUploadInfo(config.getExamId(), config.getSessionId())
                .doOnNext(new Action1<UploadInfo>() {
                    @Override
                    public void call(UploadInfo uploadInfo) {
                        cacheUploadInfo(uploadInfo);
                    }

                    // The exam id from the config is stamped onto the fetched info before it is
                    // cached, so the cached info carries it.
                    private void cacheUploadInfo(UploadInfo uploadInfo){
                        uploadInfo.setExamId(config.getExamId());
                        ExamCacheManager.getInstance().setUploadInfo(uploadInfo);
                    }
                })
                .map(new Func1<UploadInfo, Boolean>() {
                    @Override
                    public Boolean call(UploadInfo uploadInfo) {
                        return toUploadInfoPresent(uploadInfo);
                    }

                    private Boolean toUploadInfoPresent(UploadInfo uploadInfo){
                        // The emitted value only reports whether info came back; callers reach the
                        // info itself through the cache.
                        return uploadInfo != null;
                    }
                });
    }

    public static void initQuizIdAndAnswerCardInfo(ProblemContext context, MeasureProblemConfig config){// add QuizId and answerCardInfo
        // One counter runs across all parts, so positions continue from one part to the next
        // instead of restarting.
        int position = 0;

        for (Paper.PaperPart paperPart : config.getPaperParts()) {
            List<String> questionIds = paperPart.getQuestionIds();

            // Parts with no ids get no answer card, so there can be fewer cards than parts.
            if(questionIds != null && !questionIds.isEmpty()){
                AnswerCardInfo answerCardInfo = new AnswerCardInfo();
                answerCardInfo.setTitle(paperPart.getTitle());

                for (int i = 0; i < questionIds.size(); i++) {
                    String quizId = questionIds.get(i);
                    // Each id must contain "_", or lastIndexOf returns -1 and substring throws;
                    // e.g. "q42_3" is stored as "q42".
                    int lastIndex = quizId.lastIndexOf("_");
                    String realQuizId = quizId.substring(0, lastIndex);//去掉最后一个"_"及其后缀

                    ExamCacheManager.getInstance().putQuizId(position, realQuizId);

                    answerCardInfo.addQuizIndexes(position);
                    position++;
                }

                ExamCacheManager.getInstance().addAnswerCardInfo(answerCardInfo);
            }
        }

        // The total equals the map size; e.g. parts with 3 and 2 ids give positions 0–2 and 3–4,
        // two cards and a total of 5.
        context.setTotalQuizCount(ExamCacheManager.getInstance().getQuizIdMapSize());
    }

    public static List<String> getQuizIds(){
        return getQuizIds(0, ExamCacheManager.getInstance().getQuizIdMapSize());
    }

    public static List<String> getQuizIds(int position, int maxPageSize){
        HashMap<Integer, String> quizIdMap = ExamCacheManager.getInstance().getQuizIdMap();

        if (quizIdMap == null){
            return null;
        }

        // Clamps the page to the end of the map: with size 25, position 20 and max 10, 30 is not
        // below 25, so the count becomes 5 (ids 20–24). A position at or past the end gives a
        // count of zero or less, and so an empty list.
        maxPageSize = position + maxPageSize < quizIdMap.size() ? maxPageSize : quizIdMap.size() - position;
        List<String> quizIds = new ArrayList<>();

        for (int i = 0; i < maxPageSize; i++) {
            // Relies on keys running consecutively from 0; a missing key adds null to the list.
            quizIds.add(quizIdMap.get(position + i));
        }

        return quizIds;
    }

    public static void initErrorAnalysePaper(ProblemContext context){

        // The standard cards must already be built; after clearCache or addAnswerCardInfo this
        // list is non-null.
        List<AnswerCardInfo> answerCardInfoList = ExamCacheManager.getInstance().getAnswerCardInfoList();
        List<Integer> errorQuizIndexes = new ArrayList<>();
        // Cards are walked in order on the assumption that their indexes are the consecutive
        // positions from initQuizIdAndAnswerCardInfo, so this counter matches each card's quiz
        // positions.
        int index = 0;//总排序

        for (int i = 0; i < answerCardInfoList.size(); i++) {
            AnswerCardInfo answerCardInfo = new AnswerCardInfo();
            List<Integer> quizIndexes = new ArrayList<>();

            for (int j = 0; j < answerCardInfoList.get(i).getQuizIndexes().size(); j++) {
                Answer originAnswer = context.getUserAnswer(index);

                // A quiz with no answer, or with a result code of 0, 2 or 3, counts as an error;
                // any other code is skipped.
                if(originAnswer == null || originAnswer.getResult() == 2 || originAnswer.getResult() == 3
                        || originAnswer.getResult() == 0){
                    errorQuizIndexes.add(index);
                    quizIndexes.add(index);
                }

                index++;
            }

            // Cards with no error quiz are dropped, and kept ones keep their original title. They
            // are appended to the cached error list, which only clearCache empties.
            if(quizIndexes.size() > 0){
                answerCardInfo.setTitle(answerCardInfoList.get(i).getTitle());
                answerCardInfo.setQuizIndexes(quizIndexes);
                ExamCacheManager.getInstance().addErrorAnswerCardInfo(answerCardInfo);
            }
        }

        context.setErrorQuizIndexes(errorQuizIndexes);
    }

    /**
     * get start quiz position
     * @param context
     * @param config
     * @return
     */
    public static int getStartQuizPosition(ProblemContext context, MeasureProblemConfig config) {
        int startQuizPosition = 0;
        Answer answer;

        switch (config.getMeasureProblemType()){
            case NORMAL_RESPONSE:// 首次
                startQuizPosition = 0;
                break;
            case SINGLE_RESPONSE_ANALYSE:// 单题解析
            case CONTINUE_RESPONSE:// 继续答题
                // Moves forward to the first position with no answer or an unfinished one; e.g.
                // answers done at 0 and 1 but not at 2 give 2.
                for (; startQuizPosition < context.getQuizTotalCount(); startQuizPosition++) {
                    answer = context.getUserAnswer(startQuizPosition);
                    if(answer == null || !answer.isDone()){
                        break;
                    }
                }
                break;
            case ERROR_ANALYSE:
                // Uses the context's mapping from the first error-list position to a paper
                // position.
                startQuizPosition = context.getQuizIndexByPosition(0);
                break;
        }

        // If every quiz is done, the loop stops at the total, which is pulled back to the last
        // position; e.g. 5 quizzes all done give 4. With zero quizzes the result is -1, and modes
        // not listed keep 0.
        startQuizPosition = startQuizPosition < context.getQuizTotalCount() ? startQuizPosition : context.getQuizTotalCount() - 1;

        return startQuizPosition;
    }

    /**
     * delete db anwsers and clear local userMark after submit
     * @param context
     * @param config
     * @return
     */
    public static Observable<UserExam> submitExam(final ProblemContext context, final MeasureProblemConfig config) {
        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .submitExam(config.getExamId(), config.getSessionId())
                .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(UserExam userExam) {
                        return deleteDbAnswersAfterSubmit(userExam);
                    }

                    private Observable<UserExam> deleteDbAnswersAfterSubmit(UserExam userExamData) {
                        if (userExamData != null){
                            // Deletes the locally stored answers for all quiz ids; both callbacks
                            // are empty, so the outcome and any error are ignored and do not
                            // affect the emitted UserExam.
                            ExamDataLayerHelper.INSTANCE.getProblemService()
                                    .deleteDbAnswerInfo(config.getExamId(), config.getSessionId(), getQuizIds())
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                        }
                                    });

                            return Observable.just(userExamData);
                        } else {
                            // A null submission result becomes a ProblemException with the
                            // localized submit-failure message, which ends the chain with an
                            // error.
                            throw new ProblemException(AppContextUtil.getString(R.string.hyee_submit_fail));
                        }
                    }
                })
                .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(UserExam userExam) {
                        return clearLocalUserMarkAfterSubmit(userExam);
                    }

                    private Observable<UserExam> clearLocalUserMarkAfterSubmit(UserExam userExam){
                        // Clears the local user mark for this exam, again ignoring the outcome,
                        // then passes the UserExam on unchanged.
                        ExamDataLayerHelper.INSTANCE.getProblemService()
                                .clearLocalUserMark(config.getExamId())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                    }
                                });

                        return Observable.just(userExam);
                    }
                });
    }

}
