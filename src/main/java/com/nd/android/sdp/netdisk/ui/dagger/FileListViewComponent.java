/*
 * Dagger subcomponent built from FileListViewModule; it hands out the list view's presenter and
 * injects fields into a FileListContent, returning that same instance.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;

import dagger.Subcomponent;

@Subcomponent(
        modules = FileListViewModule.class
)
public interface FileListViewComponent {
    /**
     * Unscoped, so each call builds a fresh presenter for the same view.
     */
    FileListViewPresenter presenter();

    FileListContent inject(FileListContent pFileListContent);
}
