/*
 * Immutable holder for an event's name and data; both create methods only forward to the
 * constructor.
 */
package com.nd.hy.android.problem.core.event;

import android.os.Bundle;

/**
 * A named event of the problem flow with its data bundle (never null).
 */
public class FlowEvent implements IEvent {

    private final String mName;
    private final Bundle mData;

    public FlowEvent(String eventName, Bundle data) {
        mName = eventName;
        // A null bundle becomes an empty one, so receivers can read keys without a null check; a
        // given bundle is kept by reference, not copied.
        mData = data != null ? data : new Bundle();
    }

    public static FlowEvent create(String eventName) {
        return new FlowEvent(eventName, null);
    }

    public static FlowEvent create(String eventName, Bundle data) {
        return new FlowEvent(eventName, data);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Bundle getData() {
        return mData;
    }
}
