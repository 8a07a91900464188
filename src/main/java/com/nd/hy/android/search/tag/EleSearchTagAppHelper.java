/*
 * Holds the app-level helper for the search tag module as a single shared instance. It remembers
 * the context it is initialized with and leaves the destroy and after-create hooks empty.
 */
package com.nd.hy.android.search.tag;

import android.content.Context;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

public class EleSearchTagAppHelper extends HermesAppHelper {

    public static final EleSearchTagAppHelper INSTANCE = new EleSearchTagAppHelper();
    private Context mContext;

    @Override
    protected void onInitialize(Context context) {
        // Stored before the parent initialization runs, so the context is already set for any work
        // the parent does.
        mContext = context;
        super.onInitialize(context);
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void afterCreate() {

    }
}
