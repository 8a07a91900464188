package com.nd.social.nnv.lib.event;

/**
 * An event posted on the event bus between the web pages' screens and their actions.
 */
public interface IEvent {
    /** The event's payload as its listener applies it (null for a bare signal). */
    Object parse();
}
