/*
 * Holds one lazily created InteractionServiceExt behind the single enum constant; the synchronized
 * getter builds it on first call and then returns that same instance.
 */
package com.nd.android.store.businiss;

import com.nd.android.store.businiss.serviceExt.InteractionServiceExt;

/**
 * 总的交互服务
 */
public enum StoreServiceManager {

    INSTANCE;

    private InteractionServiceExt mInteractionServiceExt;

    public synchronized InteractionServiceExt getInteractionService() {
        if (mInteractionServiceExt == null) {
            mInteractionServiceExt = new InteractionServiceExt();
        }
        return mInteractionServiceExt;
    }
}
