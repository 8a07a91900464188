/*
 * Wraps a quiz position into a FlowEvent made of the given event name and an arguments bundle that
 * holds the position under EventBundleKey.QUIZ_POSITION. create is a shorthand for the
 * constructor.
 */
package com.nd.hy.android.problem.core.event;

import com.nd.hy.android.problem.core.common.EventBundleKey;
import com.nd.hy.android.problem.core.util.Arguments;

public class QuizEvent extends FlowEvent {

    public QuizEvent(String eventName, int position) {
        super(eventName, Arguments.create().putInt(EventBundleKey.QUIZ_POSITION, position).get());
    }

    public static QuizEvent create(String eventName, int position) {
        return new QuizEvent(eventName, position);
    }
}
