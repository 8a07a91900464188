/*
 * Creates the loading, empty and error tips on first use and shows them inside a shared
 * FrameLayout. Each show method asks the factory for its extra the first time, launches it into
 * the container with the listener and problem context, then calls onCreate. Later calls only call
 * show on the cached instance. The lifecycle methods forward save, resume, pause, stop and destroy
 * to every extra created so far, in the order loading, empty, error. dismissTipView clears the
 * container and hides it.
 */
package com.nd.hy.android.problem.patterns.view.helper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.factory.tip.AbsTipFactory;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

public class TipExtraHelper {

    /**
     * Bundle key under which the error message reaches the error extra's onCreate.
     */
    public static final String KEY_FAIL_MESSAGE = "TipExtraHelper.KEY_FAIL_MESSAGE";

    private ProblemExtra mLoadingExtra;

    private ProblemExtra mEmptyExtra;

    private ProblemExtra mErrorExtra;

    private AbsTipFactory mTipExtraFactory;

    private FragmentActivity mActivity;

    private FrameLayout mFlTip;

    private NotifyListener mNotifyListener;

    private ProblemContext mProblemContext;

    public TipExtraHelper(final FragmentActivity activity, final NotifyListener notifyListener,
                          final ProblemContext problemContext, final FrameLayout flTip,
                          final AbsTipFactory tipExtraFactory){
        mActivity = activity;
        mNotifyListener = notifyListener;
        mProblemContext = problemContext;
        mFlTip = flTip;
        mTipExtraFactory = tipExtraFactory;
    }


    /**
     * First call builds and launches the extra with no saved state; each later call only shows the
     * cached instance.
     */
    public void showLoadingView() {
        if(mLoadingExtra == null){
            mLoadingExtra = mTipExtraFactory.getLoadingExtra();
            mLoadingExtra.launch(mActivity, mFlTip, mNotifyListener,mProblemContext);
            mLoadingExtra.onCreate(null);
        }else{
            mLoadingExtra.show();
        }
    }


    /**
     * Follows the same lazy pattern as the loading tip: create and launch once, then show on later
     * calls.
     */
    public void showEmptyView() {
        if(mEmptyExtra == null){
            mEmptyExtra = mTipExtraFactory.getEmptyExtra();
            mEmptyExtra.launch(mActivity, mFlTip, mNotifyListener,mProblemContext);
            mEmptyExtra.onCreate(null);
        }else{
            mEmptyExtra.show();
        }
    }

    /**
     * Returns without showing anything when the entry or its throwable is null; a throwable with a
     * null message still goes through and passes null on.
     */
    public void showErrorView(final ProblemErrorEntry problemErrorEntry) {
        if (problemErrorEntry == null) {
            return;
        }
        Throwable throwable = problemErrorEntry.getThrowable();
        if (throwable == null) {
            return;
        }
        showErrorView(throwable.getMessage());
    }
    public void showErrorView(String message) {
        // The message is stored only when the extra is first created; later calls show the
        // existing extra and do not pass on the new message.
        if(mErrorExtra == null){
            mErrorExtra = mTipExtraFactory.getErrorExtra();
            mErrorExtra.launch(mActivity, mFlTip, mNotifyListener,mProblemContext);
            Bundle savedInstanceState = new Bundle();
            savedInstanceState.putSerializable(TipExtraHelper.KEY_FAIL_MESSAGE, message);
            mErrorExtra.onCreate(savedInstanceState);
        }else{
            mErrorExtra.show();
        }
    }

    /**
     * Extras that were never shown are still null and are skipped; the rest write into the same
     * outState.
     */
    public void onSaveInstanceState(final Bundle outState) {
        if(mLoadingExtra != null){
            mLoadingExtra.onSaveInstanceState(outState);
        }
        if(mEmptyExtra != null){
            mEmptyExtra.onSaveInstanceState(outState);
        }
        if(mErrorExtra != null){
            mErrorExtra.onSaveInstanceState(outState);
        }
    }

    public void onResume(){
        if(mLoadingExtra != null){
            mLoadingExtra.onResume();
        }
        if(mEmptyExtra != null){
            mEmptyExtra.onResume();
        }
        if(mErrorExtra != null){
            mErrorExtra.onResume();
        }
    }

    public void onPause(){
        if(mLoadingExtra != null){
            mLoadingExtra.onPause();
        }
        if(mEmptyExtra != null){
            mEmptyExtra.onPause();
        }
        if(mErrorExtra != null){
            mErrorExtra.onPause();
        }
    }

    public void onStop(){
        if(mLoadingExtra != null){
            mLoadingExtra.onStop();
        }
        if(mEmptyExtra != null){
            mEmptyExtra.onStop();
        }
        if(mErrorExtra != null){
            mErrorExtra.onStop();
        }
    }
    public void onDestroy(){
        if(mLoadingExtra != null){
            mLoadingExtra.onDestroy();
        }
        if(mEmptyExtra != null){
            mEmptyExtra.onDestroy();
        }
        if(mErrorExtra != null){
            mErrorExtra.onDestroy();
        }
    }

    public void dismissTipView() {
        // Removes every tip view from the container and hides it with GONE, so it takes no space
        // in the layout.
        mFlTip.removeAllViews();
        mFlTip.setVisibility(View.GONE);
    }
}
