/*
 * Declares the activity-scoped screen component for the directory list: it injects a
 * DirectoryListActivity and exposes its presenter, both from DirectoryListActivityModule.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = DirectoryListActivityModule.class)
public interface DirectoryListActivityComponent {

    DirectoryListActivity inject(DirectoryListActivity pDirectoryListActivity);

    DirectoryListPresenter presenter();

}
