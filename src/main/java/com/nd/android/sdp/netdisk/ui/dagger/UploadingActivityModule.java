/*
 * Dagger module that captures one UploadingActivity and provides it, along with an
 * UploadingActivityPresenterImpl wrapping it, under ActivityScope.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class UploadingActivityModule {
    private final UploadingActivity mUploadingActivity;

    public UploadingActivityModule(UploadingActivity pUploadingActivity) {
        mUploadingActivity = pUploadingActivity;
    }

    @Provides
    @ActivityScope
    public UploadingActivity fileListActivity() {
        return mUploadingActivity;
    }

    /**
     * ActivityScope caches the presenter per subcomponent, so the activity and presenter() share
     * one instance; building a new module and subcomponent per activity gives each screen its own
     * presenter.
     */
    @Provides
    @ActivityScope
    public UploadingActivityPresenter getUploadingActivityPresenter() {
        return new UploadingActivityPresenterImpl(mUploadingActivity);
    }
}
