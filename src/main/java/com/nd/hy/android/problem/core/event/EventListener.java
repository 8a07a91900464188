package com.nd.hy.android.problem.core.event;

import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;

/**
 * Receives an event of the problem flow and answers with the events that follow it.
 */
public interface EventListener {

    Observable<IEvent> onEvent(ProblemContext context, IEvent event);
}
