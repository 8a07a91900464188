/*
 * Dagger module that keeps the one FileListContent given at construction and supplies it, plus a
 * presenter built around it, to FileListViewComponent.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;

import dagger.Module;
import dagger.Provides;

@Module
public class FileListViewModule {

    private final FileListContent mFileListContent;

    public FileListViewModule(FileListContent pFileListActivity){
        mFileListContent = pFileListActivity;
    }

    @Provides
    public FileListContent fileListActivity() {
        return mFileListContent;
    }

    /**
     * No scope annotation, so every injection point or presenter() call gets a separate
     * FileListViewPresenterImpl wrapping the same view.
     */
    @Provides
    public FileListViewPresenter getINetFileListPresenter() {
        return new FileListViewPresenterImpl(mFileListContent);
    }
}
