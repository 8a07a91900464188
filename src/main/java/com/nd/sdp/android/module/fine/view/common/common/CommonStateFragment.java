/*
 * Shows one of three overlay states inside a fragment: loading, empty or load failure.
 * onViewCreated looks up the three state views in the inflated layout, makes this fragment their
 * click listener and starts in the loading state. showState then hides all three and reveals the
 * one matching the given code. The value kept by setState is separate: setting it changes no
 * visibility, and showState does not record what it shows.
 */
package com.nd.sdp.android.module.fine.view.common.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.module.fine.R;
import com.nd.sdp.android.module.fine.view.common.EmptyView;
import com.nd.sdp.android.module.fine.view.common.LoadFailView;
import com.nd.sdp.android.module.fine.view.common.LoadingView;

/**
 * 通用状态Fragment
 * 包含开放状态：
 * 1.正在加载
 * 2.加载失败
 * 3.数据为空
 *
 */
public final class CommonStateFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "CommonStateFragment";
    /**
     * 空表示
     */
    public static final int COMMON_STATE_NONE = 0;
    /**
     * 显示loding
     */
    public static final int COMMON_STATE_LOADING = 1;
    /**
     * 显示数据为空
     */
    public static final int COMMON_STATE_EMPTY = 2;
    /**
     * 显示加载失败
     */
    public static final int COMMON_STATE_LOAD_FAIL = 3;


    /**
     * 数据为空
     */
    private EmptyView mEmptyView;
    /**
     * 加载loding
     */
    private LoadingView mLoadingView;
    /**
     * 加载失败
     */
    private LoadFailView mLoadFailView;
    /**
     * 状态
     */
    private int mState;


    /**
     * The caller's Bundle becomes the fragment arguments, which the framework keeps and hands back
     * when it recreates the fragment.
     */
    public static CommonStateFragment newInstance(Bundle args) {
        CommonStateFragment fragment = new CommonStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the view is returned unattached and the fragment manager
        // places it in the container.
        return inflater.inflate(R.layout.ele_fr_common_state, null);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = (EmptyView) view.findViewById(R.id.ele_fr_state_empty);
        // Setting a click listener makes each state view clickable, so taps on it are consumed by
        // the empty onClick rather than reaching views underneath.
        mEmptyView.setOnClickListener(this);
        mLoadingView = (LoadingView) view.findViewById(R.id.ele_fr_state_loading);
        mLoadingView.setOnClickListener(this);
        mLoadFailView = (LoadFailView) view.findViewById(R.id.ele_fr_state_load_fail);
        mLoadFailView.setOnClickListener(this);
        showState(COMMON_STATE_LOADING);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 状态
     */
    public int getState() {
        return mState;
    }

    /**
     * 设置相关状态
     */
    public void setState(int stage) {
        this.mState = stage;

    }


    /**
     * 显示状态
     */
    public void showState(int stage) {
        // All three are hidden first so that at most one is visible afterwards. COMMON_STATE_NONE
        // or any unknown code reaches the default branch and leaves all three hidden. For example,
        // showState(2) ends with only the empty view visible.
        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);
        switch (stage) {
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
                break;
        }
    }

    /**
     * 设置空间可视状态
     */
    private void setViewVisible(View view, int visibility) {
        // The three fields stay null until onViewCreated runs, so a showState call made earlier
        // does nothing instead of throwing.
        if (null != view) {
            view.setVisibility(visibility);
        }
    }

}
