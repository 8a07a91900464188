package com.nd.social.component.news.events;

/**
 * A view that applies an event's parse result (a pull's end, a refresh).
 */
public interface IEventApplyer {
    void apply(Object obj);
}
