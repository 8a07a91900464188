/*
 * Fluent builder that collects a view type, an optional layout adapter and two click handlers for
 * FileListAdapter. createFileListAdapter picks the constructor: if no layout adapter is set, it
 * uses the ViewType one, which rejects a null view type or handler; otherwise it uses the given
 * adapter.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.ui.enunn.ViewType;

public class FileListAdapterBuilder {

    private ViewType mViewType;
    private IFileAdapter mViewAdapter;
    private IFileAdapter.DentryClickAndLongClick mFileDentryClickAndLongClick;
    private IFileAdapter.DentryClickAndLongClick mDirDentryClickAndLongClick;

    public FileListAdapterBuilder() {

    }

    public FileListAdapterBuilder setViewType(ViewType pViewType) {
        this.mViewType = pViewType;
        return this;
    }

    public FileListAdapterBuilder setFileDentryClickAndLongClick(IFileAdapter.DentryClickAndLongClick pFileDentryClickAndLongClick) {
        this.mFileDentryClickAndLongClick = pFileDentryClickAndLongClick;
        return this;
    }

    public FileListAdapterBuilder setDirDentryClickAndLongClick(IFileAdapter.DentryClickAndLongClick pDirDentryClickAndLongClick) {
        this.mDirDentryClickAndLongClick = pDirDentryClickAndLongClick;
        return this;
    }

    public FileListAdapterBuilder setViewAdapter(IFileAdapter pViewAdapter) {
        this.mViewAdapter = pViewAdapter;
        return this;
    }

    public FileListAdapter createFileListAdapter() {
        // Each call builds a new adapter from the current fields, so one builder can produce
        // several adapters.
        return this.mViewAdapter == null ?
                new FileListAdapter(mViewType, mFileDentryClickAndLongClick, mDirDentryClickAndLongClick) :
                new FileListAdapter(mViewAdapter, mFileDentryClickAndLongClick, mDirDentryClickAndLongClick);
    }

}
