package com.nd.hy.android.hermes.frame.view;

/**
 * A page that can start other pages through a {@link Navigator}.
 */
public interface Navigatable {

    Navigator nav();
}
