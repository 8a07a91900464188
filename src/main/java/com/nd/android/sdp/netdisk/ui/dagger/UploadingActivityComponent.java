/*
 * Activity-scoped Dagger subcomponent for the upload screen; within one instance, presenter() and
 * the presenter injected into the UploadingActivity are the same object.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = UploadingActivityModule.class)
public interface UploadingActivityComponent {
    UploadingActivityPresenter presenter();

    UploadingActivity inject(UploadingActivity pFileListActivity);
}
