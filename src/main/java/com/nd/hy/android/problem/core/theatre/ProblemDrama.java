/*
 * Event hub for a problem session. Each posted event is first delivered to every live registered
 * viewer and then handed to the director, whose returned stream of follow-up events is fed back
 * into postEvent, so one event can start a chain of events. Director work runs on the subscribe
 * scheduler and results come back on the UI scheduler; both default to immediate, which makes the
 * whole chain synchronous. A director failure is turned into an ON_ERROR event that goes through
 * the same path.
 */
package com.nd.hy.android.problem.core.theatre;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.event.EventHandler;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 试卷序列事件处理器
 */
public class ProblemDrama implements EventHandler {

    /**
     * 所有的观察者列表
     */
    private final List<WeakReference<DramaViewer>> mViewers = new ArrayList<>();
    /**
     * 试卷流程的上下文
     */
    private final ProblemContext mContext;
    /**
     * 导演, 接收事件并产生后续事件
     */
    private final DramaDirector mDirector;
    /**
     * 事件订阅器线程调度器
     */
    private Scheduler mSubscribeScheduler = Schedulers.immediate();
    /**
     * UI线程调度器
     */
    private Scheduler mUiScheduler = Schedulers.immediate();

    private IEvent mCurrentEvent;

    /**
     * Gives the director a back-reference to this handler, so it can post events too.
     */
    public ProblemDrama(@NonNull ProblemContext context, @NonNull DramaDirector director) {
        this.mContext = context;
        this.mDirector = director;
        this.mDirector.setEventHandler(this);
    }

    public ProblemContext getProblemContext() {
        return mContext;
    }

    public void setSubscribeScheduler(Scheduler subscribeScheduler) {
        this.mSubscribeScheduler = subscribeScheduler;
    }

    public void setUiScheduler(Scheduler uiScheduler) {
        this.mUiScheduler = uiScheduler;
    }

    /**
     * Restarts the flow from the stored load status: 0 to 3 post the matching lifecycle event, and
     * any other status posts nothing.
     */
    public void action() {
        switch (mContext.getProblemStatus()) {
            case 0:
                postEvent("problem.core.ON_CREATE");
                break;
            case 1:
                postEvent("problem.core.ON_START");
                break;
            case 2:
                postEvent("problem.core.ON_PREPARE_QUIZ");
                break;
            case 3:
                postEvent("problem.core.ON_PREPARE_QUIZ_READY");
                break;
            default:
                break;
        }
    }

    /**
     * 注册观察者
     *
     * @param viewer 观察者
     */
    public synchronized void registerViewer(DramaViewer viewer) {
        // Weak references keep registration from holding viewers alive; cleared ones are dropped
        // during the next dispatch.
        mViewers.add(new WeakReference<>(viewer));
    }

    /**
     * 执行引擎事件
     *
     * @param eventName 事件名称
     */
    public void postEvent(final String eventName) {
        postEvent(FlowEvent.create(eventName));
    }

    /**
     * 执行引擎事件
     *
     * @param event 事件
     */
    @Override
    public void postEvent(final IEvent event) {
        Ln.d("event = " + event.getName());

        // Deferred so that dispatch happens when it is subscribed on the UI scheduler; viewers
        // always see an event before the director expands it.
        Observable.defer(new Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {
                postEventToViewers(event);
                postEventToDirector(event);
                return Observable.just(null);
            }
        })
                .subscribeOn(mUiScheduler)
                .subscribe();
    }

    /**
     * 使用导演对事件扩展
     *
     * @param event 事件
     */
    private synchronized void postEventToDirector(final IEvent event) {
        // mCurrentEvent records the latest event handed to the director. The error handler reports
        // the event whose stream failed, not whichever event was posted last.
        this.mCurrentEvent = event;
        mDirector
                .onEvent(mContext, event)//导演拓展事件
                .filter(new Func1<IEvent, Boolean>() {
                    @Override
                    public Boolean call(IEvent iEvent) {
                        return iEvent != null;
                    }
                })
                .subscribeOn(mSubscribeScheduler)
                .observeOn(mUiScheduler)
                .subscribe(new Action1<IEvent>() {
                               @Override
                               public void call(IEvent iEvent) {
                                   // Each follow-up event re-enters postEvent, so viewers get it
                                   // and the director may expand it further.
                                   postEvent(iEvent);//再次发送事件
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The error is wrapped with the failing event's name and its
                                // QUIZ_POSITION, or -1 when none is set, and posted as ON_ERROR.
                                Ln.e("fail event code\uff1a" + event.getName() + " " + throwable.toString());
                                ProblemErrorEntry entry = new ProblemErrorEntry(throwable,
                                        event.getName(),
                                        event.getData().getInt("problem.core.QUIZ_POSITION", -1));
                                postEvent(FlowEvent.create("problem.core.ON_ERROR", Arguments.create()
                                        .putSerializable("problem.core.PROBLEM_ERROR_ENTRY", entry).get()));
                            }
                        });

    }

    /**
     * 试卷引擎内部事件派发
     *
     * @param event 事件
     */
    private synchronized void postEventToViewers(final IEvent event) {
        // Iterates over a copy so that removing cleared references from mViewers inside the loop
        // does not disturb the iteration.
        List<WeakReference<DramaViewer>> listeners = new ArrayList<>();
        listeners.addAll(mViewers);
        for (WeakReference<DramaViewer> viewerWeakReference : listeners) {
            DramaViewer viewer = viewerWeakReference.get();
            if (viewer != null) {
                viewer.onEvent(mContext, event);
            } else {
                mViewers.remove(viewerWeakReference);
            }
        }
    }

    /**
     * 处理派遣保存状态事件到导演
     *
     * @param savedInstanceState 保存的状态
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (mDirector != null) {
            mDirector.onSaveInstanceState(savedInstanceState);
        }
    }

}
