package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.IEvent;

/**
 * An observer of the problem flow: gets every event that the drama dispatches.
 */
public abstract class DramaViewer {

    public void onEvent(ProblemContext problemContext, IEvent event) {
        onReceiveEvent(problemContext, event);
    }

    protected abstract void onReceiveEvent(ProblemContext problemContext, IEvent event);
}
