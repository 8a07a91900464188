/*
 * Enum singleton that creates one PBLUserService lazily on the first getPBLUserService call and
 * hands back that same instance afterwards.
 */
package com.nd.android.pblsdk;

import com.nd.android.pblsdk.service.IPBLUserService;
import com.nd.android.pblsdk.service.impl.PBLUserService;

public enum  PBLServiceFactory {
    INSTANCE;

    private IPBLUserService mIPBLUserService;

    public IPBLUserService getPBLUserService() {
        if (mIPBLUserService == null) {
            mIPBLUserService = new PBLUserService();
        }

        return mIPBLUserService;
    }

}
