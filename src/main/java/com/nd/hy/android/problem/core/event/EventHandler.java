package com.nd.hy.android.problem.core.event;

/**
 * Takes events into the problem flow.
 */
public interface EventHandler {

    void postEvent(IEvent event);
}
