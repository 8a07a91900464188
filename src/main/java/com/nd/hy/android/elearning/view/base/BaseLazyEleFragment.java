/*
 * Fragment that splits its setup in two. The final afterCreate always forwards to onFirstLoad,
 * while lazyLoad runs onLazyLoad at most once per instance.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;

public abstract class BaseLazyEleFragment extends BaseEleFragment {

    private boolean mHasLoadFinish;

    /**
     * 仅执行一次
     * @param savedInstanceState
     */
    @Override
    protected final void afterCreate(Bundle savedInstanceState) {
        onFirstLoad(savedInstanceState);
    }

    public void lazyLoad() {
        if (!mHasLoadFinish) {
            onLazyLoad();
            // The flag is set only after onLazyLoad returns. If onLazyLoad throws, the flag stays
            // false and the next lazyLoad call tries again.
            mHasLoadFinish = true;
        }
    }

    /**
     * 在该方法中做afterCreatView要做的事情，比如findView
     * 该方法如果需要使用到数据，请使用restoreInstance获取系统恢复的数据，而不是getArguments()
     * @param savedInstanceState 这是系统的
     */
    protected abstract void onFirstLoad(Bundle savedInstanceState);


    /**
     * 在该方法中做你要做的事情
     */
    protected abstract void onLazyLoad();
}
