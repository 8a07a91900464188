/*
 * Application-wide, singleton-scoped Dagger component over NetdiskModule. Its plus methods open
 * child subcomponents for the file list, list view, uploading and directory list screens. Its
 * inject methods fill @Inject fields in presenters, adapters, view holders and LocalFileUtil,
 * which are created with new outside Dagger.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
			modules = {
					NetdiskModule.class
			}
		)
public interface NetdiskCmp {

	// Each plus call takes a module built with that screen's own view, so a subcomponent serves
	// one screen instance while still reaching this component's singletons.
	FileListActivityComponent plus(FileListActivityModule pModule);

	FileListViewComponent plus(FileListViewModule pModule);

	// Members-injection method: the caller passes its already-constructed instance and may use its
	// @Inject fields only after this returns.
	void inject(DirectoryListPresenterImpl pDirectoryListPresenter);


	void inject(FileListViewPresenterImpl pFileListViewPresenter);

    void inject(FileListActivityPresenterImpl pFileListActivityPresenter);

	void inject(ChooseNetDiskFileActivity pChooseNetDiskFileActivity);

	void inject(FileListAdapter pFileListAdapter);

    UploadingActivityComponent plus(UploadingActivityModule pUploadingActivityModule);

    DirectoryListActivityComponent plus(DirectoryListActivityModule pDirectoryListActivityModule);

	void inject(UploadingAdapter.VH pVH);

    void inject(UploadingActivityPresenterImpl pUploadingActivityPresenter);

	void inject(FileListAdapter_List.FileViewHolder pFileViewHolder);

    void inject(LocalFileUtil pLocalFileUtil);
}
