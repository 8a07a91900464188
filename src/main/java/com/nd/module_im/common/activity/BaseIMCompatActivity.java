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
import com.trello.navi.a.b_2;
import com.trello.rxlifecycle.a_2;

/**
 * Base activity that forwards each lifecycle callback to the Navi event base so listeners added
 * through NaviComponent receive them, and reports page start and end events.
 */
public class BaseIMCompatActivity extends CommonBaseCompatActivity implements NaviComponent {

    /**
     * Taken from the runtime class, so subclasses report their own simple name as the page name.
     */
    private String PAGE_NAME = getClass().getSimpleName();

    private final b_2 base = b_2.a();
    private a_2 mActivityLifecycleProvider;

    {
        // Built in an instance initializer so the provider exists before onCreate and can be
        // requested at any point in the activity's life.
        mActivityLifecycleProvider = com.trello.rxlifecycle.c.c_2.a(this);
    }

    // region rxlifecycle
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation-type events are forwarded after super so listeners see a fully created
        // activity.
        base.b(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        base.a(savedInstanceState, persistentState);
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
        base.k();
        EventAspect.triggerEvent(this, "onPageStart", PAGE_NAME, null);
        EventAspect.triggerEvent(this, "onResume", null, null);
    }

    @Override
    protected void onPause() {
        // Teardown-type events (pause, stop, destroy) are forwarded before super, the mirror of
        // the setup order, so listeners run while the activity is still in the earlier state.
        base.i();
        super.onPause();
        // The page-end event is sent after super.onPause, while page start is sent after
        // super.onResume, so each pair brackets the visible period.
        EventAspect.triggerEvent(this, "onPageEnd", PAGE_NAME, null);
        EventAspect.triggerEvent(this, "onPause", null, null);
    }

    @Override
    protected void onDestroy() {
        base.e();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        base.l();
    }

    @Override
    protected void onStop() {
        base.m();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        base.j();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        base.e(outState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        base.c(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        base.d(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        base.b(savedInstanceState, persistentState);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        base.a(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        base.d();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        base.c();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        base.h();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        base.a(newConfig);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        base.a(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        base.a(requestCode, permissions, grantResults);
    }

    /**
     * 获取当前Activity对应的生命周期Provider
     * @return 生命周期Provider
     */
    public a_2 getActivityLifecycleProvider() {
        return mActivityLifecycleProvider;
    }

}
