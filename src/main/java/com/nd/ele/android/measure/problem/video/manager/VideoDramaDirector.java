/*
 * Drives the video quiz screen by turning problem-core events into Rx streams of follow-up events:
 * preparing loads questions through VideoQuizManager, showing a result saves answers through
 * VideoAnswerRestoreManager, and confirming exit clears local marks and tells the video player the
 * outcome. launch must run first, since every handler reads the config it stores.
 */
package com.nd.ele.android.measure.problem.video.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.ele.android.video.exercise.VideoQuestionReceiver;

import rx.Observable;
import rx.functions.Func1;

public class VideoDramaDirector extends DramaDirector{
    private MeasureProblemConfig mProblemConfig;  //问题配置信息

    @Override
    public void launch(Bundle bundle) {
        // A missing bundle, or a bundle without MEASURE_PROBLEM_CONFIG, fails fast here, before
        // the exam cache is created from it.
        if (bundle == null) {
            throw new IllegalArgumentException("bundle is null. bundle must not be null!");
        }

        mProblemConfig = (MeasureProblemConfig) bundle.getSerializable("MEASURE_PROBLEM_CONFIG");

        if (mProblemConfig == null) {
            throw new IllegalArgumentException("mVideoProblemConfig is null. mVideoProblemConfig must not be null!");
        }

        //create exam cache data
        ExamCacheManager.getInstance().create(mProblemConfig, bundle);
    }

    @NonNull
    @Override
    public Observable<IEvent> onEvent(final ProblemContext context, IEvent event) {
        Observable<IEvent> eventObservable = null;

        // Unknown event names fall through with no stream, and the null check below turns that
        // into a single null event.
        switch (event.getName()) {
            case "problem.core.ON_PREPARE_QUIZ":
                // The quiz position defaults to 0 when the event data lacks it.
                eventObservable = onHandlePrepareQuiz(context, event.getData().getInt("problem.core.QUIZ_POSITION", 0));
                break;
            case "problem.ON_SHOW_QUIZ_RESULT":
                // Passing null as the success event means this stream always emits null; it
                // triggers the save but never advances the flow.
                eventObservable = onHandleAnswerToRemote(context, null);
                break;
            case "ele.exam.ON_VIDEO_SURE_EXIT":
                // On a successful clear this yields the problem.ON_EXIT flow event.
                eventObservable = onHandleSureExit(context, "problem.ON_EXIT");
                break;
            default:
                break;
        }

        if (eventObservable == null) {
            eventObservable = Observable.just(null);
        }

        return eventObservable;
    }

    /**
     * 处理试题准备
     */
    protected Observable<IEvent> onHandlePrepareQuiz(final ProblemContext context, final int quizPosition) {
        //清空试题缓存
        ExamCacheManager.getInstance().clearCache();

        // The cache was emptied just above, so the quiz ids and answer card that VideoQuizManager
        // records start from an empty cache with nothing left from an earlier load.
        Observable<Boolean> observable = VideoQuizManager.getVideoQuizList(context, mProblemConfig);
        return observable != null ? observable.map(new Func1<Boolean, IEvent>() {
            @Override
            public IEvent call(Boolean success) {
                IEvent event = null;
                // A false result, which the loader gives only when the API returned no list,
                // leaves the event null so the quiz is not reported ready; on true the status
                // becomes 3 and the ready event carries the requested position.
                if (success) {
                    context.setProblemStatus(3);
                    event = QuizEvent.create("problem.core.ON_PREPARE_QUIZ_READY", quizPosition);
                }
                return event;
            }
        }) : Observable.just(null);
    }

    /**
     * 回答出现结果后，需要把结果上传到服务器
     */
    private Observable<IEvent> onHandleAnswerToRemote(final ProblemContext context, final String successEvent) {
        Observable<Boolean> observable = VideoAnswerRestoreManager.saveAnswerToRemote(context, mProblemConfig);
        return observable != null ? observable.map(new Func1<Boolean, IEvent>() {
            @Override
            public IEvent call(Boolean success) {
                IEvent event = null;
                if (success && successEvent != null) {
                    event = FlowEvent.create(successEvent);
                }
                return event;
            }
        }) : Observable.just(null);
    }

    /**
     * 点击确定退出按钮后，清空本地做题痕迹
     */
    private Observable<IEvent> onHandleSureExit(final ProblemContext context, final String successEvent) {
        Observable<Boolean> observable = VideoAnswerRestoreManager.clearLocalUserMark(context, mProblemConfig);
        return observable != null ? observable.map(new Func1<Boolean, IEvent>() {
            @Override
            public IEvent call(Boolean success) {
                IEvent event = null;
                // The broadcast and the exit event both depend on the clear emitting true.
                if (success && successEvent != null) {
                    // the video's question is left: its player marks it answered if it was and plays on
                    LocalBroadcastManager.getInstance(AppContextUtil.getContext()).sendBroadcast(new Intent(VideoQuestionReceiver.ACTION_VIDEO_QUIZ_RESULT)
                            .putExtra(VideoQuestionReceiver.EXERCISE_HAS_DONE, context.isPaperDone()));
                    event = FlowEvent.create(successEvent);
                }
                return event;
            }
        }) : Observable.just(null);
    }

}
