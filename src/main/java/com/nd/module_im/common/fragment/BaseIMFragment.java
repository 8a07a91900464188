/*
 * Bridges this fragment's lifecycle into a Navi event emitter so that listeners, and the
 * RxLifecycle provider built on them, receive each Android callback. Every lifecycle override
 * calls the superclass and forwards the same arguments to the emitter. Most creation-side
 * callbacks forward after super, while the teardown callbacks (pause, stop, destroy view, destroy,
 * detach) forward before super, so listeners run while the fragment is still in its prior state.
 * The three NaviComponent methods delegate to the same emitter, which is the only state the class
 * shares across its methods.
 */
package com.nd.module_im.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.navi.internal.NaviEmitter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.navi.NaviLifecycle;

public class BaseIMFragment extends CommonBaseFragment implements NaviComponent {
    /**
     * Declared before the provider field on purpose: Java runs field initializers in order, and
     * the provider below is created from this component, whose listener methods delegate to this
     * emitter.
     */
    private final NaviEmitter base = NaviEmitter.createFragmentEmitter();
    /**
     * Returned by getFragmentLifecycleProvider, so subclasses can bind subscriptions to this
     * fragment's lifecycle events through it.
     */
    protected LifecycleProvider mFragmentLifecycleProvider = NaviLifecycle.createFragmentLifecycleProvider(this);

    /**
     * Looks up a view inside the fragment's root view, and returns null whenever getView() is
     * null, for example before onCreateView has returned or after the view is destroyed.
     */
    protected View findViewById(int id) {
        View mView = getView();
        return mView != null ? mView.findViewById(id) : null;
    }

    @Override
    public boolean handlesEvents(Event... event) {
        return this.base.handlesEvents(event);
    }

    @Override
    public <T> void addListener(Event<T> event, Listener<T> listener) {
        this.base.addListener(event, listener);
    }

    @Override
    public <T> void removeListener(Listener<T> listener) {
        this.base.removeListener(listener);
    }

    /**
     * The Activity overload is forwarded as well, so listeners for either attach variant are
     * notified whichever one the framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.base.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.base.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.base.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Forwarded before super, unlike the other creation callbacks, so view-creation listeners
        // fire before the superclass builds the view.
        this.base.onCreateView(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.base.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        this.base.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.base.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.base.onResume();
    }

    @Override
    public void onPause() {
        // Teardown order is emitter first, then super, so subscriptions bound to pause are told
        // while the fragment is still resumed.
        this.base.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        this.base.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        this.base.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.base.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        this.base.onDetach();
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.base.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.base.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.base.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.base.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取生命周期管理
     * @return  生命周期管理者
     */
    public LifecycleProvider getFragmentLifecycleProvider(){
        return mFragmentLifecycleProvider;
    }
}
