/*
 * Drives one exam session through the base director's lifecycle, handing each step to the static
 * managers and the shared ExamCacheManager. launch reads the config from the params bundle.
 * onCreate rebuilds the quiz-id map and answer cards, fetching upload info for some modes, and
 * onStart picks the starting position. onPrepareQuiz and onQuizDone load quizzes and save single
 * answers locally. onEvent adds handling for exam-specific events (timed, exit and submit saves,
 * correction upload and submission), turning each remote result into the next flow event or into
 * null.
 */
package com.nd.ele.android.measure.problem.manager;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.BaseDramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Description: 考试流程调度器
 */
public class ExamDramaDirector extends BaseDramaDirector {

    /**
     * Set in launch and passed to every manager call, so launch must run before the other
     * lifecycle methods.
     */
    private MeasureProblemConfig mMeasureProblemConfig;
    /**
     * Data of the most recent event seen by onEvent; onStart and onHandleCorrectToRemote read from
     * it, so they see whatever the last event carried.
     */
    private Bundle mEventBundle;

    @Override
    public void launch(Bundle params) {
        if (params == null){
            throw new IllegalArgumentException("bundle is null. bundle must not be null!");
        }

        mMeasureProblemConfig = (MeasureProblemConfig)params.getSerializable("MEASURE_PROBLEM_CONFIG");

        if (mMeasureProblemConfig == null){
            throw new IllegalArgumentException("mExamConfig is null. mExamConfig must not be null!");
        }

        // The launch bundle also serves as the restore source, so if it carries the keys written
        // by onSaveInstanceState, the cache's data fields come back from it.
        ExamCacheManager.getInstance().create(mMeasureProblemConfig, params);
    }

    /**
     * save data to bundle
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Adds the cache's data under its own keys after the base class's state, so a later launch
        // with this bundle restores them.
        ExamCacheManager.getInstance().onSaveInstanceState(outState);
    }

    @NonNull
    @Override
    public Observable<IEvent> onEvent(final ProblemContext context, final IEvent event) {
        // Stored before dispatch so that lifecycle steps triggered by this event can read its
        // bundle.
        mEventBundle = event.getData();

        // The base class's result is kept for unlisted event names; each listed name replaces it.
        Observable<IEvent> eventObservable = super.onEvent(context, event);

        switch (event.getName()) {
            case "ele.exam.ON_SAVE_ANSWER_BY_TIME":
                // A timed save passes no success event, so a successful upload maps to a null
                // event and the flow does not move on.
                eventObservable = onHandleAnswerToRemote(context, null);
                break;
            case "ele.exam.ON_SAVE_ANSWER_BY_EXIT":
                eventObservable = onHandleAnswerToRemote(context, "problem.ON_EXIT")
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onSaveAnswerError(throwable);
                            }

                            private void onSaveAnswerError(Throwable throwable){
                                onQuizDone(context, event.getData().getInt("problem.core.QUIZ_POSITION", -1)).subscribe();
                            }
                        });
                break;
            case "ele.exam.ON_SAVE_ANSWER_BY_SUBMIT":
                eventObservable = onHandleAnswerToRemote(context, "ele.exam.ON_SUBMIT");
                break;
            case "ele.exam.ON_SAVE_CORRECT_BY_EXIT":
                eventObservable = onHandleCorrectToRemote(context);
                break;
            case "ele.exam.ON_SUBMIT":
                eventObservable = onHandleSubmit(context);
                break;
            default:
                break;
        }

        // A null observable, such as a correction exit without a list, is replaced by one that
        // emits a null event, so callers never get null.
        return eventObservable == null ? Observable.just(null) : eventObservable;
    }

    @Override
    protected Observable<Boolean> onCreate(ProblemContext context) {
        //不同的答案单独清理缓存
        ExamCacheManager.getInstance().clearCache();
        ExamPaperManager.initQuizIdAndAnswerCardInfo(context, mMeasureProblemConfig);// 缓存QuizIdMap and AnswerCardInfo, 必有先执行

        // Only normal-response and single-analyse contexts fetch upload info; the other modes
        // complete at once with true.
        return context.isNormalResponseType() || context.isSingleAnalyseType()
                ? ExamPaperManager.getUploadInfo(mMeasureProblemConfig)
                : Observable.just(true);
    }

    /**
     * get user answer and start quiz position
     * @param context
     * @return
     */
    @Override
    protected Observable<Integer> onStart(final ProblemContext context) {
        Observable<Integer> paperStartObservable = null;

        MeasureProblemType measureProblemType = mMeasureProblemConfig.getMeasureProblemType();
        switch (measureProblemType){
            case NORMAL_RESPONSE:
                paperStartObservable = Observable.just(0);
                break;
            case CONTINUE_RESPONSE:
            case REVIEW_RESPONSE:
            case SINGLE_RESPONSE_ANALYSE:
                // Read from the last event's bundle, so an event must already have passed through
                // onEvent before onStart runs.
                int answerObtainType = mEventBundle.getInt("ANSWER_OBTAIN_TYPE");
                paperStartObservable = ExamAnswerTransformManager.getResponseUserAnswerAndStartPosition(context,
                        mMeasureProblemConfig, answerObtainType);
                break;
            case ERROR_ANALYSE:
            case ALL_ANALYSE:
                paperStartObservable = ExamAnswerTransformManager.getAnalyseUserAnswerAndStartPosition(context,
                        mMeasureProblemConfig);
                break;
            default:
                // Modes not listed start at position 0, as a first attempt does.
                paperStartObservable = Observable.just(0);
                break;
        }

        return paperStartObservable;
    }

    @Override
    protected Observable<Boolean> onPrepareQuiz(ProblemContext context, int position) {
        return ExamQuizManager.getQuizzes(context, mMeasureProblemConfig, position);
    }

    @Override
    protected Observable<IEvent> onHandleQuizDone(ProblemContext context, final int quizPosition) {
        Observable<IEvent> quizDoneEvent = null;

        // A negative position means there is no quiz to save, so the flow gets a null event
        // without touching storage.
        if (quizPosition < 0){
            quizDoneEvent = Observable.just(null);
        } else {
            Observable<Boolean> quizDone = onQuizDone(context, quizPosition);

            if(quizDone != null){
                quizDoneEvent = quizDone
                        .map(new Func1<Boolean, IEvent>() {
                            @Override
                            public IEvent call(Boolean done) {
                                return toQuizDoneEvent(done);
                            }

                            private IEvent toQuizDoneEvent(Boolean done) {
                                // Only a successful local save yields ON_QUIZ_DONE_READY carrying
                                // the position; false yields null.
                                return done ? QuizEvent.create("problem.core.ON_QUIZ_DONE_READY", quizPosition) : null;
                            }
                        });
            } else {
                quizDoneEvent = Observable.just(null);
            }
        }

        return quizDoneEvent;
    }

    @Override
    protected Observable<Boolean> onQuizDone(ProblemContext context, final int quizPosition) {
        return ExamAnswerRestoreManager.saveSingleAnswerToDb(context, mMeasureProblemConfig, quizPosition);
    }

    private Observable<IEvent> onHandleAnswerToRemote(final ProblemContext context, final String successEvent) {
        return ExamAnswerRestoreManager.saveAnswerToRemote(context, mMeasureProblemConfig)
                .map(new Func1<Boolean, IEvent>() {
                    @Override
                    public IEvent call(Boolean upload) {
                        return toFlowEvent(upload);
                    }

                    private IEvent toFlowEvent(Boolean upload) {
                        // Emits the named flow event only when the upload reports success and a
                        // name was given; otherwise emits null.
                        return upload && successEvent != null ? FlowEvent.create(successEvent) : null;
                    }
                });
    }

    private Observable<IEvent> onHandleCorrectToRemote(final ProblemContext context) {
        Serializable correctSerializable = mEventBundle.getSerializable("CORRECT_QUESTION_LIST");

        Observable<IEvent> correctQuestionObservable = null;
        // A missing or non-list payload leaves the observable null, which onEvent turns into a
        // null event.
        if (correctSerializable != null && correctSerializable instanceof ArrayList){
            final ArrayList<CorrectQuestion> correctQuestionList = (ArrayList<CorrectQuestion>) correctSerializable;

            correctQuestionObservable = ExamAnswerRestoreManager
                    .saveCorrectQuestionToRemote(context, mMeasureProblemConfig, correctQuestionList)
                    .map(new Func1<Boolean, IEvent>() {
                        @Override
                        public IEvent call(Boolean result) {
                            return toCorrectExitEvent(result);
                        }

                        private IEvent toCorrectExitEvent(Boolean upload) {
                            // Only a successful correction upload leads to ON_EXIT; a failed one
                            // maps to null.
                            return upload ? FlowEvent.create("problem.ON_EXIT") : null;
                        }
                    });
        }

        return correctQuestionObservable;
    }

    private Observable<IEvent> onHandleSubmit(final ProblemContext context) {
        return ExamPaperManager.submitExam(context, mMeasureProblemConfig)
                .map(new Func1<UserExam, IEvent>() {
                    @Override
                    public IEvent call(UserExam userExam) {
                        return toSubmitReadyEvent(userExam);
                    }

                    private IEvent toSubmitReadyEvent(UserExam userExam) {
                        // The returned UserExam is passed to the next step under the USER_EXAM key
                        // of the ON_SUBMIT_READY event.
                        Bundle submitBundle = Arguments.create().putSerializable("USER_EXAM", userExam)
                                .get();

                        return FlowEvent.create("ele.exam.ON_SUBMIT_READY", submitBundle);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logSubmitError(throwable);
                    }

                    private void logSubmitError(Throwable throwable){
                        // Only logs the message; the error still reaches the subscriber.
                        Ln.d(throwable.getMessage());
                    }
                });
    }
}
