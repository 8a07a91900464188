/*
 * Process-wide holders for the current user id, the application context, the open chat's
 * conversation id and shared image display options. The uid is looked up lazily from the account
 * client and then cached. The context falls back to the app factory's application context when
 * none has been set. All state is plain static fields with no synchronization.
 */
package com.nd.module_im;

import android.content.Context;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class IMGlobalVariable {
    private static long mUid;

    public static long getCurrentUid() {
        // Zero means not cached yet. A lookup that finds no user, or that throws, leaves it at
        // zero, so the next call tries again.
        if (mUid == 0) {
            try {
                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    User user = currentUser.getUser();
                    if (user != null) {
                        mUid = user.getUid();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mUid;
    }

    public static String getCurrentUri() {
        // The same id as a decimal string, for example 12345 gives "12345". The result is "0" when
        // no user is found.
        return "" + getCurrentUid();
    }

    public static void setUid(long uid) {
        IMGlobalVariable.mUid = uid;
    }

    private static String currChatConversationId;
    private static Context applicationContext;
    public static int CHAT_PAGE = 15;

    public static Context getContext() {
        if (applicationContext == null) {
            applicationContext = AppFactory.instance().getApplicationContext();
        }

        return applicationContext;
    }

    public static void setContext(Context ctx) {
        // Only the application context is kept, so an activity passed in here is not held by this
        // field.
        applicationContext = ctx.getApplicationContext();
    }

    public static String getCurrChatConversationId() {
        return currChatConversationId;
    }

    public static void setCurrChatConversationId(String currChatConversationId) {
        IMGlobalVariable.currChatConversationId = currChatConversationId;
    }

    /**
     * Shared options: a placeholder is shown while loading or for an empty URI, and an error image
     * on failure. EXIF orientation is honoured, and images are cached both in memory and on disk.
     */
    public static DisplayImageOptions chatDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.general_picture_normal)
            .showImageForEmptyUri(R.drawable.general_picture_normal)
            .showImageOnFail(R.drawable.general_picture_error)
            .considerExifParams(true)
            .cacheInMemory(true).cacheOnDisk(true)
            .writeLog(true)
            .build();
}
