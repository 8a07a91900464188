/*
 * Declares the activity-scoped screen component for the file list: it injects a FileListActivity
 * and exposes its presenter, both from FileListActivityModule.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = FileListActivityModule.class)
public interface FileListActivityComponent {

    FileListActivity inject(FileListActivity pFileListActivity);

    FileListActivityPresenter presenter();
}
