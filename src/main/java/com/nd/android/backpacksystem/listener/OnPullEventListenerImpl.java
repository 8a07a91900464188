/*
 * Hides a list's empty view while the user pulls down from the top, and shows it again if the pull
 * ends without a refresh. Three flags carry state across callbacks: one remembers whether the
 * empty view was showing, one marks that the release threshold was reached, and one marks that a
 * refresh started. RESET clears the last two, and pulls from the other end are ignored.
 */
package com.nd.android.backpacksystem.listener;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * PullToRefreshListView下拉状态监听实现
 * 
 */
public class OnPullEventListenerImpl implements PullToRefreshBase.OnPullEventListener {

    /** 空view */
    private View emptyView;

    /** 空view是否正在显示 */
    private boolean emptyViewVisible = false;
    /** 是否执行刷新动作 */
    private boolean onDoRefresh = false;
    /** 是否已经可以执行刷新动作 */
    private boolean onReleaseToRefresh = false;

    public OnPullEventListenerImpl(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onPullEvent(PullToRefreshBase pullToRefreshBase, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {
        // 只处理下拉状态
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            switch (state) {
            case PULL_TO_REFRESH:// 下拉状态
                // After release-to-refresh is reached, pulling back fires this state again.
                // Skipping it keeps the visibility recorded first, which would otherwise become
                // false because the view is already hidden.
                if (!onReleaseToRefresh) {
                    // 如果空view正在显示，则设置emptyView为隐藏
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyViewVisible = true;
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyViewVisible = false;
                    }
                }
                break;
            case RELEASE_TO_REFRESH:// 释放刷新
                onReleaseToRefresh = true;
                break;
            case REFRESHING:// 刷新中的状态
                onDoRefresh = true;
                break;
            case RESET:// 重置，收起下拉箭头
                // 如果空view原来是正在显示状态，则重置状态后要重新显示空view
                if (!onDoRefresh && emptyViewVisible) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                onReleaseToRefresh = false;
                onDoRefresh = false;
                break;
            }
        }
    }

}
