package com.nd.hy.android.hermes.frame.lifecycle;

/**
 * Stand-in for the hermes frame lifecycle events of an activity.
 */
public enum ActivityEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
