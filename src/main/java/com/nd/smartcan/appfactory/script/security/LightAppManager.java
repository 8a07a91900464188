/*
 * Singleton that, on first creation, gets the LightAppClientImpl singleton and starts the init
 * check through it. The three listener callbacks do nothing.
 */
package com.nd.smartcan.appfactory.script.security;

import android.app.Activity;
import android.content.Context;

public class LightAppManager implements ILightAppListener {
    private static final String TAG = "LightAppManager";
    private static volatile LightAppManager mManager;
    private Context mContext;
    private ILightAppClient mLightAppClient;

    /**
     * Only the context from the first getInstance call is kept. Contexts passed on later calls are
     * ignored.
     */
    private LightAppManager(Context context) {
        mContext = context;
        init();
    }

    public static LightAppManager getInstance(Context context) {
        if (mManager == null) {
            synchronized (LightAppManager.class) {
                if (mManager == null) {
                    mManager = new LightAppManager(context);
                }
            }
        }
        return mManager;
    }

    private void init() {
        mLightAppClient = LightAppClientImpl.getInstance();
        // The init check runs only once, because this constructor runs only once.
        mLightAppClient.checkAppWhenInit(mContext);
    }

    @Override
    public void onPageStart(Activity container, String url) {
    }

    @Override
    public void onPageResume(Activity container, String url) {
    }

    @Override
    public void onApplicationCreate() {

    }
}
