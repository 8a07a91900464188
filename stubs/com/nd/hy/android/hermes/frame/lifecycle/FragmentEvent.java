package com.nd.hy.android.hermes.frame.lifecycle;

/**
 * Stand-in for the hermes frame lifecycle events of a fragment.
 */
public enum FragmentEvent {
    ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
}
