package com.nd.hy.android.hermes.frame.action;

import java.io.Serializable;

/**
 * Stand-in for the hermes frame's background action: work run off the main thread by the
 * RequestManager; its result goes back to the page's RequestCallback. An Action is Serializable so a
 * page can post it again after being recreated.
 */
public interface Action<Result extends Serializable> extends Serializable {

    Result execute() throws Exception;
}
