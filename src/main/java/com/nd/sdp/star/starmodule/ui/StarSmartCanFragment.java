/*
 * Inflates the subclass layout in onCreateView, hands the root to afterCreate once the activity is
 * created, and starts and stops a PageDelegate with the fragment.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.base.BaseFragment;
import com.nd.smartcan.frame.view.PageDelegate;

public abstract class StarSmartCanFragment extends BaseFragment {

    private PageDelegate mPageDelegate = new PageDelegate(this);



    protected View mRoot;

    protected LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        // The layout is inflated with no parent, so the root's XML layout params are not resolved
        // against the container.
        mRoot = inflater.inflate(getViewLayout(), null);
        return mRoot;
    }

    protected abstract int getViewLayout();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRoot is already set here, because onCreateView runs before onActivityCreated.
        afterCreate(mRoot, savedInstanceState);
    }

    protected abstract void afterCreate(View rootView, Bundle savedInstanceState);


    @Override
    public void onStart() {
        super.onStart();
        mPageDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    protected <T extends View> T findView(int id) {
        // Returns null before onCreateView has run; the cast is unchecked.
        return (mRoot == null) ? null : (T) mRoot.findViewById(id);
    }

    @Deprecated
    protected <T extends View> T findById(int id) {
        return (T) findView(id);
    }

}
