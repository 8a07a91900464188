/*
 * Supplies the file list screen's bindings from the FileListActivity passed in: the activity and a
 * FileListActivityPresenterImpl wrapped around it, each marked ActivityScope.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;

import dagger.Provides;

@dagger.Module
public class FileListActivityModule {

    private final FileListActivity mFileListActivity;

    public FileListActivityModule(FileListActivity pFileListActivity) {
        mFileListActivity = pFileListActivity;
    }

    @Provides
    @ActivityScope
    public FileListActivity fileListActivity() {
        return mFileListActivity;
    }

    @Provides
    @ActivityScope
    public FileListActivityPresenter getINetFileListPresenter() {
        // Created with new, so its context, SDK and LocalFileUtil fields are set only by the
        // root's inject(FileListActivityPresenterImpl).
        return new FileListActivityPresenterImpl(mFileListActivity);
    }

}
