package com.nd.android.sdp.dm;

import android.content.Context;

/**
 * The app's download manager. So far only its set-up: init keeps the application context that
 * the downloads run in; a component calls it once when it starts.
 */
public enum DownloadManager {
    INSTANCE;

    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
