/*
 * Supplies the directory list screen's bindings from the DirectoryListActivity passed in: the
 * activity itself and a DirectoryListPresenterImpl built around it, both marked ActivityScope.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;

import dagger.Provides;

@dagger.Module
public class DirectoryListActivityModule {

    /**
     * 目录列表Activity
     */
    private final DirectoryListActivity mDirectoryListActivity;

    public DirectoryListActivityModule(DirectoryListActivity pDirectoryListActivity) {
        mDirectoryListActivity = pDirectoryListActivity;
    }

    @Provides
    @ActivityScope
    public DirectoryListActivity dirListActivity() {
        return mDirectoryListActivity;
    }

    @Provides
    @ActivityScope
    public DirectoryListPresenter getIDirListPresenter() {
        // Built with new, so the presenter's own injected fields are set only through the root
        // component's inject(DirectoryListPresenterImpl).
        return new DirectoryListPresenterImpl(mDirectoryListActivity);
    }

}
