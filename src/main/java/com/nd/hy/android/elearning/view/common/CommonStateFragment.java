/*
 * Shows a loading, empty or load-failed panel inside a fragment. onCreateView inflates the state
 * layout, and onViewCreated looks up the three panels, registers the fragment as their click
 * listener and shows the loading panel first. showState hides all three panels and then reveals at
 * most one, chosen by a COMMON_STATE_* code. The value kept by getState and setState is separate,
 * and showState neither reads nor writes it.
 */
package com.nd.hy.android.elearning.view.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.R;

public final class CommonStateFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "CommonStateFragment";
    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;

    private int mState;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;

    /**
     * Factory that attaches the given bundle as the fragment's arguments before the fragment is
     * used.
     */
    public static CommonStateFragment newInstance(Bundle bundle) {
        CommonStateFragment fragment = new CommonStateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_common_state, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panels are looked up only here, so a showState call made before this point finds
        // null fields, and setViewVisible skips them.
        mEmptyView = (EmptyView) view.findViewById(R.id.state_empty);
        mEmptyView.setOnClickListener(this);
        mLoadingView = (LoadingView) view.findViewById(R.id.state_loading);
        mLoadingView.setOnClickListener(this);
        mLoadFailView = (LoadFailView) view.findViewById(R.id.state_load_fail);
        mLoadFailView.setOnClickListener(this);
        showState(COMMON_STATE_LOADING);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    /**
     * Hides every panel first so that switching states never leaves two visible. For example,
     * showState(COMMON_STATE_EMPTY) ends with only the empty panel visible, while
     * COMMON_STATE_NONE or any unknown code falls to default and leaves all three hidden.
     */
    public void showState(int state) {
        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);
        switch (state) {
            case COMMON_STATE_LOADING:
                setViewVisible(mLoadingView, View.VISIBLE);
                break;
            case COMMON_STATE_EMPTY:
                setViewVisible(mEmptyView, View.VISIBLE);
                break;
            case COMMON_STATE_LOAD_FAIL:
                setViewVisible(mLoadFailView, View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The null guard lets showState run before onViewCreated has looked up the panels, in which
     * case it changes nothing.
     */
    private void setViewVisible(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }
}
