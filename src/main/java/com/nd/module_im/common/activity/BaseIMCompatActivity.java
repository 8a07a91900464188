/*
 * Base activity for the IM module that forwards each lifecycle, state, result and permission
 * callback to a Navi emitter, so listeners registered through the NaviComponent methods see the
 * same events. An RxLifecycle provider is built on this activity at construction and handed out
 * through getActivityLifecycleProvider. Setup callbacks call super before the emitter, while
 * pause, stop and destroy notify the emitter first. Resume and pause also raise page-start and
 * page-end events named after the concrete class.
 */
package com.nd.module_im.common.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;

import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.navi.internal.NaviEmitter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.navi.NaviLifecycle;

public class BaseIMCompatActivity extends CommonBaseCompatActivity implements NaviComponent {

    /**
     * Taken from the runtime class, so a subclass reports its own simple name in the page events.
     */
    private String PAGE_NAME = getClass().getSimpleName();

    /**
     * All NaviComponent methods delegate here, and field initializers run in textual order, so it
     * is assigned before the provider below is built.
     */
    private final NaviEmitter base = NaviEmitter.createActivityEmitter();
    private LifecycleProvider<ActivityEvent> mActivityLifecycleProvider;

    {
        // Runs in an instance initializer after base is assigned, because the provider is created
        // from this component, whose listener methods delegate to base.
        mActivityLifecycleProvider = NaviLifecycle.createActivityLifecycleProvider(this);
    }

    // region rxlifecycle
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        base.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public boolean handlesEvents(final Event... key) {
        return base.handlesEvents(key);
    }

    @Override
    public <T> void addListener(final Event<T> key, final Listener<T> listener) {
        base.addListener(key, listener);
    }

    @Override
    public <T> void removeListener(final Listener<T> listener) {
        base.removeListener(listener);
    }
    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        base.onResume();
        // Page events carry PAGE_NAME; the generic onResume event passes no name.
        EventAspect.triggerEvent(this, "onPageStart", PAGE_NAME, null);
        EventAspect.triggerEvent(this, "onResume", null, null);
    }

    @Override
    protected void onPause() {
        // The emitter is notified before super, so listeners react while the activity is still
        // resumed; onStop and onDestroy keep the same order.
        base.onPause();
        super.onPause();
        EventAspect.triggerEvent(this, "onPageEnd", PAGE_NAME, null);
        EventAspect.triggerEvent(this, "onPause", null, null);
    }

    @Override
    protected void onDestroy() {
        base.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        base.onStart();
    }

    @Override
    protected void onStop() {
        base.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        base.onRestart();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        base.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        base.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        base.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        base.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        base.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Listeners are notified only after the default back handling has run.
        base.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        base.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        base.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        base.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        base.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        base.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取当前Activity对应的生命周期Provider
     * @return 生命周期Provider
     */
    public LifecycleProvider<ActivityEvent> getActivityLifecycleProvider() {
        // Use this provider to bind Rx subscriptions to this activity's lifecycle events; it is
        // the same instance for the activity's whole life.
        return mActivityLifecycleProvider;
    }

}
