/*
 * Keeps a per-contact burn-after-reading flag in Remember preferences, keyed by the current user
 * and the contact. The flag is flipped through an Action0 that also tells the callback to reset
 * the screen. The flag only counts while the config supports burn messages.
 */
package com.nd.module_im.viewInterface.burn;

import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.tumblr.remember.Remember;

import java.util.Locale;

import nd.sdp.android.im.sdk.im.message.BurnMessageFactory;
import nd.sdp.android.im.sdk.im.message.DefaultMessageFactory;
import nd.sdp.android.im.sdk.im.message.IMessageFactory;

import rx.functions.Action0;

/**
 * 阅后即焚物理模式管理
 */
public class DefaultBurnModeManager implements IBurnModeManager {

    @NonNull
    private String mContactId;
    private BurnCallback mChatUIInterface;

    private final IMessageFactory mMessageFactory;

    public DefaultBurnModeManager(@NonNull String contactId, BurnCallback chatUIInterface) {
        mContactId = contactId;
        mChatUIInterface = chatUIInterface;
        // Chosen once from the flag at construction; switching mode later does not replace it.
        mMessageFactory = isBurn() ? new BurnMessageFactory() : new DefaultMessageFactory();
    }

    @Override
    public boolean isBurn() {
        return IMComConfig.isSupportMsgBurn() && Remember.getBoolean(getKeyFromUserId(mContactId), false);
    }

    @Override
    public Action0 switchBurn() {
        return new Action0() {
            @Override
            public void call() {
                if (isBurn()) {
                    // Removing the key is enough to turn the mode off, since isBurn reads a
                    // missing key as false.
                    Remember.remove(getKeyFromUserId(mContactId));
                    mChatUIInterface.resetActivity(false);
                } else {
                    Remember.putBoolean(getKeyFromUserId(mContactId), true);
                    mChatUIInterface.resetActivity(true);
                }
            }
        };
    }

    @Override
    public IMessageFactory getMessageFactory() {
        return mMessageFactory;
    }

    private String getKeyFromUserId(String contactId) {
        // For example, current uid 1001 and contact u2 give burn_1001_u2.
        return String.format(Locale.CHINA, "burn_%d_%s", IMGlobalVariable.getCurrentUid(), contactId);
    }
}
