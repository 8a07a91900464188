package com.nd.social.nnv.lib.event;

/**
 * A screen that hears events of the bus (EventBus calls onEvent).
 */
public interface IEventListener<T extends IEvent> {
    void onEvent(T event);
}
