package com.nd.social.nnv.lib.event;

/**
 * An event posted on the event bus between the web pages' screens and their actions.
 */
public interface IEvent {
}
