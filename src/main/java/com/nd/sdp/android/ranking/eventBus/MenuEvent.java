package com.nd.sdp.android.ranking.eventBus;

/**
 * Posted by a list to its ranking page: an event type about the page at a position.
 */
public class MenuEvent {

    private final int mPosition;
    private final int mEventType;

    public MenuEvent(int position, int eventType) {
        mPosition = position;
        mEventType = eventType;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getEventType() {
        return mEventType;
    }
}
