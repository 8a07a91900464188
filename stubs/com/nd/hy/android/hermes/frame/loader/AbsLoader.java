package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * Stand-in for the hermes frame's cursor loader callbacks: a subclass makes the loader for its
 * content Uri; each loaded cursor is converted and handed to the listener. The criteria give the
 * selection and its arguments.
 */
public abstract class AbsLoader<T> implements LoaderManager.LoaderCallbacks<Cursor> {

    private final IUpdateListener<T> mListener;
    private final ProviderCriteria mCriteria;

    public AbsLoader(IUpdateListener<T> listener) {
        this(listener, null);
    }

    public AbsLoader(IUpdateListener<T> listener, ProviderCriteria criteria) {
        mListener = listener;
        mCriteria = criteria;
    }

    public abstract T convertData(Cursor data);

    @Override
    public abstract Loader<Cursor> onCreateLoader(int id, Bundle args);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mListener != null) {
            mListener.onUpdate(convertData(data));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    protected String[] getProjection() {
        return null;
    }

    protected String getSelection() {
        return mCriteria == null ? null : mCriteria.getWhereClause();
    }

    protected String[] getArguments() {
        return mCriteria == null ? null : mCriteria.getWhereParams();
    }

    protected String getSortOrder() {
        return null;
    }
}
