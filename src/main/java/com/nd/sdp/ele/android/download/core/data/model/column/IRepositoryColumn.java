package com.nd.sdp.ele.android.download.core.data.model.column;

/**
 * Column names of the download table; the models implement it.
 */
public interface IRepositoryColumn {
}
