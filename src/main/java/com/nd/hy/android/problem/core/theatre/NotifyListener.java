/*
 * Contract for posting engine events, by object or by name and optionally with a quiz index,
 * registering viewers and reporting the current quiz position. It is Serializable, so an
 * implementation can be carried along with saved state.
 */
package com.nd.hy.android.problem.core.theatre;

import android.util.Log;

import com.nd.hy.android.problem.core.event.IEvent;

import java.io.Serializable;

/**
 * 发送事件监听
 */
public interface NotifyListener extends Serializable {

    void registerViewer(DramaViewer viewer);

    void postEvent(IEvent event);

    void postEvent(String eventName);

    void postEvent(String eventName, int quizIndex);

    int getCurrentQuizPosition();

    /**
     * No-op fallback: every call only logs an error, so it can stand in wherever no real listener
     * is set without causing a null check or a crash.
     */
    class NoneNotifyListener implements NotifyListener{
        @Override
        public void registerViewer(DramaViewer viewer) {
            Log.e("NotifyListener", "no impl");
        }

        @Override
        public void postEvent(IEvent event) {
            Log.e("NotifyListener", "no impl");
        }

        @Override
        public void postEvent(String eventName) {
            Log.e("NotifyListener", "no impl");
        }

        @Override
        public void postEvent(String eventName, int quizIndex) {
            Log.e("NotifyListener", "no impl");
        }

        @Override
        public int getCurrentQuizPosition() {
            Log.e("NotifyListener", "no impl");
            // Falls back to position 0 because there is no real position to report.
            return 0;
        }
    }
}
