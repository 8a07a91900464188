/*
 * Turns the four problem-set lifecycle events into a chain. Each handler calls an abstract hook
 * that a subclass supplies, maps the hook's result to the next event, and on success sets the
 * context's problem status to 1 after create, 2 after start and 3 after prepare. Create leads to
 * ON_START, start leads to ON_PREPARE_QUIZ with the start position, prepare leads to
 * ON_PREPARE_QUIZ_READY, and quiz done leads to ON_QUIZ_DONE_READY. A false or negative hook
 * result, or a null hook observable, gives an observable that emits null, so the chain stops
 * without an error.
 */
package com.nd.hy.android.problem.core.theatre.director;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;
import rx.functions.Func1;

/**
 * @brief 游戏导演抽象基类
 * @details 处理 "题库->答案" 的处理流程
 */
public abstract class BaseDramaDirector extends DramaDirector {
    @NonNull
    @Override
    public Observable<IEvent> onEvent(final ProblemContext context, IEvent event) {
        Observable<IEvent> observable = null;
        switch (event.getName()) {
            case "problem.core.ON_CREATE":
                observable = onHandleCreate(context);
                break;
            case "problem.core.ON_START":
                observable = onHandleStart(context);
                break;
            case "problem.core.ON_PREPARE_QUIZ":
                observable = onHandlePrepareQuiz(context, event.getData().getInt("problem.core.QUIZ_POSITION", -1));
                break;
            case "problem.core.ON_QUIZ_DONE":
                observable = onHandleQuizDone(context, event.getData().getInt("problem.core.QUIZ_POSITION", -1));
                break;
            default:
                break;
        }
        // 如果observable为null，返回发射null的Observable
        if (observable == null) {
            observable = Observable.just(null);
        }
        return observable;
    }

    /**
     * 创建题库的回调
     * @param context 题库上下文
     * @return true 表示可以播放试卷
     */
    protected abstract Observable<Boolean> onCreate(ProblemContext context);

    /**
     * 试卷开始播放回调
     * @param context 上下文
     * @return 起始小题的位置, 如果小于0,则为异常
     */
    protected abstract Observable<Integer> onStart(ProblemContext context);

    /**
     * 准备小题的回调
     * @param context 题库上下文
     * @param quizIndex 小题位置
     * @return true 表示可以播放这道小题
     */
    protected abstract Observable<Boolean> onPrepareQuiz(ProblemContext context, int quizIndex);

    /**
     * 小题完成回调
     * @param context 题库上下文
     * @param quizPosition 相对位置
     * @return 是否继续下一道小题
     */
    protected abstract Observable<Boolean> onQuizDone(ProblemContext context, int quizPosition);

    /**
     * 处理创建题库的事件
     */
    protected Observable<IEvent> onHandleCreate(final ProblemContext context) {
        // The status change happens inside map, so it runs only when the result is subscribed to
        // and the hook emits true.
        Observable<Boolean> observable = onCreate(context);
        if (observable != null) {
            return observable.map(new Func1<Boolean, IEvent>() {
                @Override
                public IEvent call(Boolean isReady) {
                    IEvent event = null;
                    if (isReady) {
                        context.setProblemStatus(1);
                        event = FlowEvent.create("problem.core.ON_START");
                    }
                    return event;
                }
            });
        } else {
            return Observable.just(null);
        }
    }

    /**
     * 处理开始播放试卷的事件
     */
    protected Observable<IEvent> onHandleStart(final ProblemContext context) {
        Observable<Integer> observable = onStart(context);
        if (observable != null) {
            return observable.map(new Func1<Integer, IEvent>() {
                @Override
                public IEvent call(Integer quizPosition) {
                    IEvent event = null;
                    // Any position of 0 or more counts as a valid start. For example, 0 yields
                    // ON_PREPARE_QUIZ for position 0, while -1 emits null and leaves the status
                    // unchanged.
                    if (quizPosition >= 0) {
                        context.setProblemStatus(2);
                        event = QuizEvent.create("problem.core.ON_PREPARE_QUIZ", quizPosition);
                    }
                    return event;
                }
            });
        } else {
            return Observable.just(null);
        }
    }

    /**
     * 处理准备播放小题的事件
     */
    protected Observable<IEvent> onHandlePrepareQuiz(final ProblemContext context, int quizPosition) {
        //如果相对位置大于当前题列表的数量，则取最后一道题
        int quizIndex;
        // With 5 quizzes, position 7 resolves to index 4, and position 5 also gives 4 because the
        // test is greater-or-equal. Smaller positions, including the -1 default, are passed to the
        // context for translation unchanged.
        if (quizPosition >= context.getCurrentQuizCount()) {
            quizIndex = context.getCurrentQuizCount() - 1;
        } else {
            quizIndex = context.getQuizIndexByPosition(quizPosition);
        }
        Observable<Boolean> observable = onPrepareQuiz(context, quizIndex);
        // The READY event carries the original position, not the resolved index, so downstream
        // listeners keep working in positions.
        final int quizQestion = quizPosition;
        if (observable != null) {
            return observable.map(new Func1<Boolean, IEvent>() {
                @Override
                public IEvent call(Boolean result) {
                    IEvent event = null;
                    if (result) {
                        context.setProblemStatus(3);
                        event = QuizEvent.create("problem.core.ON_PREPARE_QUIZ_READY", quizQestion);
                    }
                    return event;
                }
            });
        } else {
            return Observable.just(null);
        }
    }


    /**
     * 处理播放完一道题的事件
     */
    protected Observable<IEvent> onHandleQuizDone(final ProblemContext context, final int quizPosition) {
        Observable observable;
        // The subclass hook is called only once the context reports this position done. Otherwise
        // null is emitted, onQuizDone is never invoked, and unlike the other handlers no status is
        // set on either path.
        if (context.isQuizDone(quizPosition)) {
            Observable<Boolean> result = onQuizDone(context, quizPosition);
            if (result != null) {
                observable = result.map(new Func1<Boolean, IEvent>() {
                    @Override
                    public IEvent call(Boolean result) {
                        return result ? QuizEvent.create("problem.core.ON_QUIZ_DONE_READY", quizPosition) : null;
                    }
                });
            } else {
                observable = Observable.just(null);
            }
        } else {
            observable = Observable.just(null);
        }

        return observable;
    }

}
