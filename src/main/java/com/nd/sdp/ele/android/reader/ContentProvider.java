package com.nd.sdp.ele.android.reader;

import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;

/**
 * Where the reader's document comes from: load() reports the loading's start, progress and the
 * loaded document (or the failure) to the listener.
 */
public abstract class ContentProvider {

    public abstract void load(OnDocLoadingListener onDocLoadingListener);
}
