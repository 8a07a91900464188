/*
 * Holds an optional downstream event handler and forwards posted events to it, dropping them while
 * none is set. launch and onSaveInstanceState are empty hooks that subclasses can override to
 * restore and save their state through a Bundle.
 */
package com.nd.hy.android.problem.core.theatre.director;

import android.os.Bundle;

import com.nd.hy.android.problem.core.event.EventHandler;
import com.nd.hy.android.problem.core.event.EventListener;
import com.nd.hy.android.problem.core.event.IEvent;

import java.io.Serializable;

/**
 * @brief 游戏导演基类
 */
public abstract class DramaDirector implements EventHandler, EventListener, Serializable {
    private EventHandler mEventHandler;

    /**
     * 设置导演的事件处理
     */
    public void setEventHandler(EventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    @Override
    public void postEvent(IEvent event) {
        if (mEventHandler != null) {
            mEventHandler.postEvent(event);
        }
    }

    /**
     * 启动模式
     *
     * @param savedInstanceState
     */
    public void launch(Bundle savedInstanceState) {

    }

    /**
     * 保存
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {

    }
}
