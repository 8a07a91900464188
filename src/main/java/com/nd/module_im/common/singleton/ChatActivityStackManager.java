/*
 * Keeps chat screens single-top per conversation by watching every activity's lifecycle once init
 * has registered the enum with the Application. Activities are pushed in creation order and
 * removed on destroy. When a new ChatActivity opens with the same contact ID and fragment class as
 * one already in the stack, that earlier chat and everything above it are finished before the new
 * one is pushed.
 */
package com.nd.module_im.common.singleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;

import java.util.Stack;

/**
 * 对聊天的activity做single top操作
 */
public enum ChatActivityStackManager implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    /**
     * Holds all activities created after init, oldest at index 0, and only those. Activities
     * created earlier are never tracked.
     */
    private final Stack<Activity> mActivityStack = new Stack<>();


    /**
     * Callbacks are registered only when the application context is an Application. Otherwise
     * nothing is tracked. Calling init twice would register the callbacks twice.
     */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof ChatActivity) {
            Intent intent = activity.getIntent();
            String id = intent.getStringExtra("contactId");
            // The "contactId" and "type" extras are the ones ActivityUtil.getChatIntent writes.
            // The fragment classes are compared by identity.
            Class<? extends ChatFragment> clazz = (Class<? extends ChatFragment>) intent.getSerializableExtra("type");
            for (int i = 0; i < mActivityStack.size(); i++) {
                Activity act = mActivityStack.get(i);
                if (act instanceof ChatActivity) {
                    String contactId = act.getIntent().getStringExtra("contactId");
                    Class<? extends ChatFragment> fc = (Class<? extends ChatFragment>) act.getIntent().getSerializableExtra("type");
                    if (id.equals(contactId) && clazz == fc) {
                        singleTop(i);
                        break;
                    }
                }
            }
        }
        // Pushed after any pruning, so the new chat sits directly above what remained below the
        // old copy.
        mActivityStack.push(activity);
    }

    /**
     * Pops from the top down to the given index inclusive and finishes each activity. For example,
     * with [Main, ChatA, Profile] and a new ChatA found at 1, count = 3 - 1 = 2 pops, which finish
     * Profile and the old ChatA.
     */
    private void singleTop(int chatActivityPosition) {
        int count = mActivityStack.size() - chatActivityPosition;
        for (int i = 0; i < count; i++) {
            mActivityStack.pop().finish();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activities already popped by singleTop are no longer present, so their later destroy
        // callback removes nothing.
        mActivityStack.remove(activity);
    }
}
