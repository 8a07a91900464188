/*
 * Deprecated application base that gives BaseHermesApp its request manager through a final
 * override delegating to the abstract getRequestManager, and offers static readiness and exit
 * helpers.
 */
package com.nd.hy.android.hermes.frame;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.service.RequestManager;

@Deprecated
public abstract class HermesApp extends BaseHermesApp {

    @Override
    protected final RequestManager getRequestManagerIfExists() {
        return getRequestManager();
    }

    protected abstract RequestManager getRequestManager();

    public static boolean isReady() {
        return AppContextUtil.isReady();
    }

    public static void exitApp() {
        BaseHermesApp.exitApp();
    }
}
